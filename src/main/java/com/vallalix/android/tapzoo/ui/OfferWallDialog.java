/*
 * Shows a full-screen page in a web view with JavaScript enabled. The page address is built from
 * two device identifiers and the player's experience value.
 */
package com.vallalix.android.tapzoo.ui;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vallalix.android.tapzoo.util.AppContextHolder;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.tapjoy.TapjoyConnectCore;

/**
 * Popup live offer wall.
 */
public class OfferWallDialog extends BackKeyDialog {

	private WebView webView;
	/**
	 * Passed into the offer-wall address each time the dialog is shown.
	 */
	private final long experience;

	public OfferWallDialog(Context context, long experience) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.experience = experience;
	}

	@Override
	public void show() {
		// A new web view is created and loaded on every show call, and set as the content before
		// the base show displays the dialog.
		webView = new WebView(getContext());
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		String offerWallUrl = TapZooServer.offerWallURL(TapjoyConnectCore.getDeviceID(), AppContextHolder.getUdid(), experience);
		webView.loadUrl(offerWallUrl);

		setContentView(webView);

		super.show();
	}
}
