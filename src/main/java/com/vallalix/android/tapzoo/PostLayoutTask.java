package com.vallalix.android.tapzoo;

class PostLayoutTask extends ActivityTask {
  final ZooActivity activity;

  PostLayoutTask(ZooActivity activity, ZooActivity zooActivity) {
    super(zooActivity);
    this.activity = activity;
  }

  @Override
  public void doRun() {
    // Delays the intro-finished work and best offer until runAfterIntro runs them.
    activity.runAfterIntro(new AfterIntroTask(this, activity));
  }
}
