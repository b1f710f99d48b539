/*
 * Holds a server-sent alert with a newer and an older message text, plus an optional button URL
 * and title, and shows it as an AlertActionDialog. The dialog reads the URL and title straight
 * from this object's package-private fields.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.server.ServerMessage;
import com.vallalix.android.tapzoo.ui.MessageDialog;

public class AlertMessage {

    private final ServerMessage primaryMessage;
    final String alertTwoButtonURLURL;
    private final ServerMessage fallbackMessage;
    final String alertTwoButtonURLTitle;

    public AlertMessage() {
        this(null, null, null, null);
    }

    public AlertMessage(String alertTwoButtonTextNew,
            String alertTwoButtonTextOld, String alertTwoButtonURLTitle,
            String alertTwoButtonURLURL) {
        primaryMessage = new ServerMessage(alertTwoButtonTextNew);
        this.alertTwoButtonURLURL = alertTwoButtonURLURL;
        fallbackMessage = new ServerMessage(alertTwoButtonTextOld);
        this.alertTwoButtonURLTitle = alertTwoButtonURLTitle;
    }

    public void show(ZooActivity activity) {
        final String messageText;
        // The older text is checked first and wins when both are relevant, with relevance judged
        // against GameConfig.soundEnabled; if neither is relevant, nothing is shown.
        if (fallbackMessage.isRelevant(GameConfig.soundEnabled)) {
            messageText = fallbackMessage.getText();
        } else if (primaryMessage.isRelevant(GameConfig.soundEnabled)) {
            messageText = primaryMessage.getText();
        } else {
            return;
        }
        MessageDialog mDialog = new AlertActionDialog(this, activity,
                messageText);
        mDialog.show();
        // A cancel button is added only when there is a URL for OK to act on.
        if (alertTwoButtonURLURL != null) {
            mDialog.showCancelButton();
        }
    }

    public boolean isPresent() {
        // The older text plays no part here; only the URL or the newer message counts.
        return (alertTwoButtonURLURL != null || primaryMessage.isPresent());
    }

}
