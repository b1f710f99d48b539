/*
 * Alert dialog that shows HTML text and an image above an OK button. It is built either from an
 * achievement's unlock message and completion image or from raw text and a file path. onCreate
 * sets the layout and binds OK. show() fills the message and image only after super.show(), since
 * the dialog's views exist only once it has been created. Subclasses react to OK through
 * onOkClicked, which runs before the dialog dismisses.
 */
package com.vallalix.android.tapzoo.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.util.ResourceManager;

/**
 * Dialog base class that shows some text and an image above an ok button.
 */
public class BookDialog extends AlertDialog {
    private String messageHtml;
    private String filePath;
    protected ZooActivity activity;

    public BookDialog(ZooActivity activity, Achievement def) {
        this(activity, def.getDefinition().getUnlockMessage(), def.getDefinition().getCompletionImagePath());
    }

    public BookDialog(ZooActivity context, String html, String filePath) {
        super(context);
        this.activity = context;
        // Literal backslash-n pairs in the text become HTML breaks, so "Hi\\nThere" renders on two
        // lines; html must not be null.
        this.messageHtml = html.replace("\\n", "<br/>");
        this.filePath = filePath;
    }

    private void bindOkButton() {
        View ok = findViewById(R.id.ok);
        ok.setOnClickListener(new OkClickListener(this));
    }

    /**
     * Empty hook for subclasses; OkClickListener calls it just before dismissing.
     */
    protected void onOkClicked() {
    }

    public TextView getMessageView() {
        return (TextView) findViewById(R.id.book_dialog_message);
    }

    public ImageView getImageView() {
        return (ImageView) findViewById(R.id.book_dialog_src);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_dialog);
        bindOkButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // suppress menu popup
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Returning true consumes the menu key so no menu pops up; every other key goes to the
            // default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        getMessageView().setText(Html.fromHtml(messageHtml));
        ResourceManager.getInstance().loadImage(getImageView(), filePath, false);
    }
}
