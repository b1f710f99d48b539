/*
 * Chains visibility changes on a held View. findView replaces the held view with the found
 * descendant, so any later hide or show acts on that child.
 */
package com.vallalix.android.tapzoo.views;

import android.view.View;

public class ViewHolders {

	View view;

	public ViewHolders(View v) {
		view = v;
	}
	
	public static ViewHolders of(View v) {
		return new ViewHolders(v);
	}

	public ViewHolders hide() {
		view.setVisibility(View.GONE);
		return this;
	}

	public ViewHolders show() {
		view.setVisibility(View.VISIBLE);
		return this;
	}

	public ViewHolders findView(int id) {
		view = view.findViewById(id);
		return this;
	}

}
