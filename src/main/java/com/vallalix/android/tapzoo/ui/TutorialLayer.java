/*
 * Cocos2d overlay that shows a tutorial panel: an image, a white bitmap-font label and an OK
 * button. The button starts hidden, and so does the whole layer. Touches reach the layer as a
 * targeted delegate and go to a TouchRouter. waitForOk registers a TutorialDismissTask on the
 * button, and the task acts only after showOkButton has made the button visible.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import com.vallalix.android.tapzoo.HudLayer;
import com.vallalix.android.tapzoo.TouchRouter;

public class TutorialLayer extends CCLayer {
    CCBitmapFontAtlas label;
    String text;
    public CCSprite okButton;
    TouchRouter touchHandler;
    CCSprite tutorialImage;

    public TutorialLayer() {
        // Registered with priority 0 and swallowing on, so touches this layer claims are not
        // passed to other targeted delegates.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
        touchHandler = new TouchRouter(this);

        tutorialImage = CCSprite.sprite("Tutorial/tutorial_1.png",
                CGRect.make(0, 0, 186f, 121f));
        CGSize size = CCDirector.sharedDirector().winSize();
        float x = HudLayer.scaled(4);
        // Uses the height before the 1.6 scale is applied. With anchor (0, 1), y marks the image's
        // top edge.
        float y = size.height - tutorialImage.getHeight()
                + HudLayer.scaled(20);
        tutorialImage.setScale(1.6f);
        tutorialImage.setPosition(x, y);
        tutorialImage.setAnchorPoint(0f, 1f);
        addChild(tutorialImage, 0);

        float labelY = y - HudLayer.scaled(35);
        // The label starts with a single space, and setText replaces it.
        label = CCBitmapFontAtlas.bitmapFontAtlas(" ", "arial20.fnt");
        label.setPosition(HudLayer.scaled(5) + x, labelY);
        label.setAnchorPoint(0f,  1f);
        label.setColor(ccColor3B.ccWHITE);
        addChild(label, 1);

        okButton = CCSprite.sprite("UIElements/ok_0.png", CGRect.make(0, 0,
                102f, 35f));
        // Centres the button under the image's unscaled width and places it 124 scaled units below
        // the image's top.
        x += tutorialImage.getWidth() / 2 - okButton.getWidth() / 2;
        okButton.setPosition(x, y - HudLayer.scaled(124));
        okButton.setAnchorPoint(0f, 0f);
        okButton.setVisible(false);
        addChild(okButton, 1);

        setVisible(false);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        return touchHandler.onTouchBegan(event);
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        return touchHandler.onTouchEnded(event);
    }

    public void showOkButton() {
        okButton.setVisible(true);
    }

    public void hideOkButton() {
        okButton.setVisible(false);
    }

    /**
     * Can be called before the button is shown, since the dismiss task checks visibility only when
     * the button is touched.
     */
    public void waitForOk(Runnable onDismiss) {
        touchHandler.addHandler(okButton,
                new TutorialDismissTask(this, onDismiss));
    }

    /**
     * Keeps the text field in step with what the label displays.
     */
    public void setText(String text) {
        this.text = text;
        label.setString(text);
    }
}
