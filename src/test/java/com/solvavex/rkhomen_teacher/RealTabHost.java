package com.solvavex.rkhomen_teacher;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting (robolectric.properties "shadows"). Robolectric's own TabHost, TabSpec and
 * TabActivity shadows replace the widget with a list: a tab's indicator never reaches the
 * TabWidget, no tab activity is started (so TabHost.getCurrentTabView() stays null), and
 * TabActivity.getTabHost() answers with a TabHost of its own. These shadows put Android's real
 * TabHost, TabSpec and TabActivity back, so HomeTabActivity's five tabs run as on a device: each
 * tab's activity is started by the real LocalActivityManager (see NoSdkSandbox) and shown in the
 * tab content, and getCurrentActivity() answers with it.
 */
public final class RealTabHost {

	/**
	 * Only a holder for the nested shadows; it is never instantiated.
	 */
	private RealTabHost() {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@SuppressWarnings("deprecation")
	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivityGroup {
		@RealObject
		private TabActivity realTabActivity;

		/**
		 * Returns the real LocalActivityManager's current activity, which the real TabHost sets
		 * when a tab is chosen. StartApp names its per-tab pictures from this.
		 */
		@Override
		@Implementation
		protected Activity getCurrentActivity() {
			return realTabActivity.getLocalActivityManager().getCurrentActivity();
		}
	}
}
