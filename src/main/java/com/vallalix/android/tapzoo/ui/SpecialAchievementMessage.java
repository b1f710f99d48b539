package com.vallalix.android.tapzoo.ui;

import android.view.View;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.util.ResourceManager;
import com.vallalix.android.tapzoo.model.Achievement;

/**
 * Message dialog whose title, text and background come from an achievement.
 */
public class SpecialAchievementMessage extends MessageDialog {

	/**
	 * getTitle, getMessage and show all read from this achievement's definition.
	 */
	private final Achievement achievement;

	public SpecialAchievementMessage(ZooActivity context,
			Achievement achievement) {
		super(context);
		this.achievement = achievement;
	}

	@Override
	public String getTitle() {
		return achievement.getDefinition().getCompletionTitle();
	}

	@Override
	public String getMessage() {
		// Achievement text carries literal backslash-n pairs, which become HTML line breaks here.
		return achievement.getDefinition().getUnlockMessage().replace("\\n", "<br/>");
	}

	@Override
	public void show() {
		super.show();
		// Looked up only after super.show(), since the wrapper view exists only once the dialog
		// content is in place.
		View wrapper = findViewById(R.id.message_dialog_wrapper);
		// Cleared before any new background is set, whichever branch runs below.
		wrapper.setTag(null); // old background may not be held onto.
		// A null URL falls back to the built-in drawable; any other value is handed to the
		// resource manager to load.
		String backgroundUrl = achievement.getDefinition().getCompletionImagePath();
		// Either branch sets a background, so a reused wrapper never keeps the previous
		// achievement's image.
		if (backgroundUrl != null) {
			ResourceManager.getInstance().loadBackground(wrapper,
					backgroundUrl, false);
		} else {
			// no background given, use the built-in one
			wrapper.setBackgroundResource(R.drawable.prompt_4);
		}
	}
}
