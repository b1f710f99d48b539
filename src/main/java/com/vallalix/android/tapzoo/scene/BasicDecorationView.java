/*
 * Decoration view that keeps every default from DecorationView unchanged.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.model.Decoration;

public class BasicDecorationView extends DecorationView {

	public BasicDecorationView(Decoration deco) {
		super(deco);
	}

}
