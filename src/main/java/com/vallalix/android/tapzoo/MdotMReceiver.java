package com.vallalix.android.tapzoo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Receives the install referrer broadcast for MdotM.
 */
public class MdotMReceiver extends BroadcastReceiver {

	/**
	 * Forwards the referrer, package name and device id to the MdotM
	 * receiver.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The two placeholder values tell a missing extra apart from a failure to read it.
		String referrer = "exception_found_retrieving_referrer";
		try {
			referrer = intent.getStringExtra("referrer");
			if (referrer == null) {
				referrer = "null_referrer_found";
			}
		} catch (Exception ex) {
			// keep the default referrer
		}

		TelephonyManager tel = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String deviceid = tel.getDeviceId();

		Package thepackage = getClass().getPackage();
		final String packagename = thepackage == null ? "null_package" : thepackage
				.getName();

		// Network calls may not run on the main thread, so the report is sent from another one
		// while the broadcast is kept pending.
		final String sentReferrer = referrer;
		// goAsync keeps the broadcast pending until finish() is called. The worker calls finish()
		// in its finally block, so it runs on every path.
		final PendingResult pending = goAsync();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Each value is URL-encoded so that a referrer containing & or = stays a
					// single parameter.
					String mdotmURL = "http://ads.mdotm.com/ads/receiver.php?referrer="
							+ URLEncoder.encode(sentReferrer) + "&package="
							+ URLEncoder.encode(packagename) + "&deviceid="
							+ URLEncoder.encode(deviceid);

					HttpClient httpclient = new DefaultHttpClient();
					HttpGet request = new HttpGet(mdotmURL);
					httpclient.execute(request);
				} catch (Exception ignored) {
					// failures are ignored
				} finally {
					pending.finish();
				}
			}
		}).start();
	}

}
