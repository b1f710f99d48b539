// Stand-in for the cocos2d engine: nodes that keep an opacity and a colour (used by the fades).
package org.cocos2d.protocols;

import org.cocos2d.types.ccColor3B;

public interface CCRGBAProtocol {
    void setOpacity(int opacity);

    int getOpacity();

    void setColor(ccColor3B color);

    ccColor3B getColor();
}
