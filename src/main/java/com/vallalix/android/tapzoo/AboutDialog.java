/*
 * Title-less About dialog built from the about_dialog layout. It wires the exit view to dismiss
 * it, shows the device's Android ID and hardware ID, and appends the installed version name to the
 * title text that the layout already holds.
 */
package com.vallalix.android.tapzoo;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.util.AppContextHolder;
import com.vallalix.android.tapzoo.ui.BackKeyDialog;
import com.tapjoy.TapjoyConnectCore;

public class AboutDialog extends BackKeyDialog {

  public AboutDialog(ZooActivity activity) {
    super(activity);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Android requires window features to be requested before setContentView, so this line must
    // stay above it.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.about_dialog);

    findViewById(R.id.about_exit).setOnClickListener(new AboutExitListener(this));

    TextView id = (TextView) findViewById(R.id.about_android_id);
    // Both IDs are read each time the dialog is created, and the format string puts them on two
    // separate lines.
    String idText = String.format("Android ID: %s\nHardware ID: %s", AppContextHolder.getAndroidId(),
        TapjoyConnectCore.getDeviceID());
    id.setText(idText);

    TextView iap = (TextView) findViewById(R.id.about_iap);
    iap.setText("In-App Purchases Powered by " +
        (GameConfig.soundEnabled ? "Google" : "Amazon"));

    TextView title = (TextView) findViewById(R.id.about_title);
    // append the app's version name to the title
    try {
      // getText() keeps the layout's own title, so the version is appended to it. If the package
      // lookup fails, the title stays as the layout set it and only the stack trace is printed.
      title.setText(title.getText() +
          getContext().getApplicationContext().getPackageManager().
          getPackageInfo(getContext().getPackageName(), 0).versionName);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }
}
