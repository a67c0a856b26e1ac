/*
 * Callback handed a CustomScrollView with its new and previous x and y positions.
 */
package com.solvilin.harvester.widgets.listener;

import com.solvilin.harvester.widgets.views.CustomScrollView;

public interface ScrollViewListener {
	void onScrollChanged(CustomScrollView scrollView,
			int x, int y, int oldx, int oldy);

}
