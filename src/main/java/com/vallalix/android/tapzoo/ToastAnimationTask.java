/*
 * Runs as a GL resource task to set the toast text and slide HudLayer's message banner up, hold
 * it, and slide it back down.
 */
package com.vallalix.android.tapzoo;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;

class ToastAnimationTask implements GLResourceHelper.GLResourceTask {

  final HudLayer owner;

  final String text;

  ToastAnimationTask(HudLayer owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  @Override
  public void perform(GL10 gl) {
    owner.messageLabel.setString(text);
    CCMoveTo in = CCMoveTo.action(0.25f, CGPoint.ccp(0, 0));
    CCDelayTime d = CCDelayTime.action(5f);
    CCMoveTo out = CCMoveTo.action(0.25f, CGPoint.ccp(0,
            -HudLayer.bannerHeight));
    // From y = -60 the banner rises to 0 in 0.25 s, stays for 5 s, then drops back, 5.5 s in all.
    owner.messageBanner.runAction(CCSequence.actions(in, d, out));
  }

}
