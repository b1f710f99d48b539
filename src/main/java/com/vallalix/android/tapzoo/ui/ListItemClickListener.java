/*
 * Item handler for the achievement details list. It reads the clicked row's Requirement from the
 * list adapter, and only an unmet requirement opens its own dialog, with a DismissAction for when
 * that dialog closes; clicks on met requirements do nothing.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallalix.android.tapzoo.model.Requirement;

class ListItemClickListener extends DebouncedItemClickListener {
  final AchievementDetailsDialog owner;
  final ListView listView;

  ListItemClickListener(AchievementDetailsDialog achievementDetailsDialog,
      ListView listView) {
    owner = achievementDetailsDialog;
    this.listView = listView;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapter, View view, int pos,
      long id) {
    Requirement clickedReq = (Requirement) listView.getAdapter().getItem(pos);
    if (!clickedReq.isMet(owner.stats, owner.achievement)) {
      clickedReq.showDialog(owner.activity, new DismissAction(this));
    }
  }
}
