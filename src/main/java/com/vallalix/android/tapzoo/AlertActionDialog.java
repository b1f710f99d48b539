/*
 * Message dialog for an AlertMessage whose OK button acts on the alert's URL field. Two special
 * values open the invite share chooser or the offer wall, and any other non-null value is opened
 * as a view intent.
 */
package com.vallalix.android.tapzoo;

import android.content.Intent;
import android.net.Uri;

import com.vallalix.android.tapzoo.ui.MessageDialog;
import com.vallalix.android.tapzoo.ui.OfferWallDialog;

class AlertActionDialog extends MessageDialog {
    final AlertMessage owner;
    final String text;
    AlertActionDialog(AlertMessage owner, ZooActivity activity, String messageText) {
        super(activity);
        this.owner = owner;
        this.text = messageText;
    }

    @Override
    protected void onOkPressed() {
        if ("showfriendreferral".equals(owner.alertTwoButtonURLURL)) {
            new InviteSender(activity).showShareChooser();
        } else if ("showOfferwall".equals(owner.alertTwoButtonURLURL)) {
            new OfferWallDialog(activity, activity.getPlayer().getExperience()).show();
        } else if (owner.alertTwoButtonURLURL != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(owner.alertTwoButtonURLURL)));
        }
    }

    @Override
    public String getTitle() {
        // Uses the base dialog's title when the alert supplies none.
        return owner.alertTwoButtonURLTitle != null
                ? owner.alertTwoButtonURLTitle
                : super.getTitle();
    }

    @Override
    public String getMessage() {
        return text;
    }

}
