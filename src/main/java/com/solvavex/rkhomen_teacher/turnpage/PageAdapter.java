/*
 * Abstract source of page views: supplies a view, fills it with content for a given id, and
 * reports how many pages exist.
 */
package com.solvavex.rkhomen_teacher.turnpage;

import android.view.View;

public abstract class PageAdapter {

	public abstract View getView();

	public abstract void addContent(View pv, int id);

	public abstract int getCount();

}
