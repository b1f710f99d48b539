package com.vallalix.android.tapzoo;

class PostLayoutTask extends ActivityTask {
  final ZooActivity activity;

  PostLayoutTask(ZooActivity activity, ZooActivity zooActivity) {
    super(zooActivity);
    this.activity = activity;
  }

  @Override
  public void doRun() {
    // Queues the intro-finished work and best offer after the layout.
    activity.postToMain(new AfterIntroTask(this, activity));
  }
}
