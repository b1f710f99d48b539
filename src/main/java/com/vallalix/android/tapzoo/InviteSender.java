/*
 * Builds a share intent inviting a friend to the game and shows a chooser for it. The intent has a
 * subject and an HTML body that ends in a referral link. The link points at the app's market page,
 * with a referrer parameter derived from the user's number.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.vallalix.android.tapzoo.util.AppContextHolder;

import java.math.BigInteger;

public class InviteSender {

  private final Intent shareIntent;
  private final Context context;

  public InviteSender(Context context) {
    shareIntent = new Intent(Intent.ACTION_SEND);
    this.context = context;
    shareIntent.setType("text/html");
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Have you played Tappily Ever After yet?");
    AppContextHolder holder = new AppContextHolder();
    // The link is built once, in the constructor, from the current user number.
    String inviteMsg = buildInviteMessage(context, holder.getUserNumber());
    String msg =
        "I'm having a blast playing Tappily Ever After on my Android phone and thought you "
            + "would like it too. Come play Tappily Ever After with me - it's a lot of fun creating and "
            + "building your own kingdom!<BR/>" + inviteMsg;
    // Html.fromHtml turns the markup into styled text, so the BR and anchor become a line break
    // and a link.
    shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(msg));
  }

  private String buildInviteMessage(Context context, BigInteger userId) {
    String url = buildReferralUrl(context, userId);
    return "<A HREF='" + url + "'>" + url + "</A>";
  }

  public static String createFriendCode(BigInteger userId) {
    // not() yields -userId - 1; the constant is then added and the absolute value taken. For
    // example, userId 10 gives -11 + 486097 = 486086, so the code is friend486086.
    return "friend" + userId.not().add(new BigInteger("486097")).abs().toString();
  }

  public static String buildReferralUrl(Context context, BigInteger userId) {
    String referral = createFriendCode(userId);
    // The referrer value is the friend code with a _ReferFriend suffix.
    return "https://market.android.com/details?id=" + context.getPackageName() + "&referrer="
        + referral + "_ReferFriend";
  }

  public void showShareChooser() {
    context.startActivity(Intent.createChooser(shareIntent, "Invite A Friend To Tappily Ever After"));
  }

}
