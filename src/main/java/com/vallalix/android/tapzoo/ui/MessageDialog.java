/*
 * Base alert dialog with a title, an HTML message, and OK and cancel buttons. Subclasses supply
 * the text through getMessage and may override getTitle and onOkPressed. onCreate loads the layout
 * and wires both buttons, and show fills the text views on each call.
 */
package com.vallalix.android.tapzoo.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ZooActivity;

public abstract class MessageDialog extends AlertDialog {

  protected ZooActivity activity;

  public MessageDialog(ZooActivity activity) {
    super(activity);
    this.activity = activity;
  }

  private TextView getMessageView() {
    return (TextView) findViewById(R.id.message_dialog_message);
  }

  private void setupOkButton() {
    View okButton = findViewById(R.id.ok);
    okButton.setOnClickListener(new MessageOkClickListener(this));
  }

  private TextView getTitleView() {
    return (TextView) findViewById(R.id.message_dialog_title);
  }

  private void setupCancelButton() {
    View button = getCancelButton();
    button.setOnClickListener(new DismissListener(this));
  }

  /**
   * Hook run by the OK handler just before the dialog is dismissed; by default it does nothing.
   */
  protected void onOkPressed() {}

  public String getTitle() {
    return "Message";
  }

  public abstract String getMessage();

  public void showCancelButton() {
    getCancelButton().setVisibility(View.VISIBLE);
  }

  public View getCancelButton() {
    return findViewById(R.id.cancel);
  }

  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);
    setContentView(R.layout.message_dialog);
    setupOkButton();
    setupCancelButton();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The menu key is consumed while the dialog is open.
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public void show() {
    // Called first because the views exist only after onCreate has run during the first show.
    super.show();
    getMessageView().setText(Html.fromHtml(getMessage()));
    getTitleView().setText(getTitle());
  }

}
