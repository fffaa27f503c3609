package com.solvavex.rkhomen_teacher;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Host setting (robolectric.properties "shadows"). Robolectric's own TabHost, TabSpec and
 * TabActivity shadows replace the widget with a list: a tab's indicator never reaches the
 * TabWidget, no tab activity is started, and TabActivity.getTabHost() answers with a TabHost of
 * its own. The empty shadows below put Android's real TabHost, TabSpec and TabActivity back.
 * Android's LocalActivityManager launches a tab's activity through ActivityThread, which
 * Robolectric does not host, so {@link Lam} launches it through Robolectric's ActivityController
 * instead and moves it through the same states (one resumed activity at a time, following the
 * parent); TabHost then shows its window's decor view in the tab content.
 */
public final class RealTabHost {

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

		@Override
		@Implementation
		protected Activity getCurrentActivity() {
			return realTabActivity.getLocalActivityManager().getCurrentActivity();
		}
	}

	@SuppressWarnings("deprecation")
	@Implements(LocalActivityManager.class)
	public static class Lam {
		private static final int CREATED = 1;
		private static final int STARTED = 2;
		private static final int RESUMED = 3;

		private final Map<String, Child> children = new LinkedHashMap<String, Child>();
		private Child resumed;
		private int state;

		private static class Child {
			String id;
			Intent intent;
			ActivityController<? extends Activity> controller;
			int state;
			boolean postCreated;
		}

		@Implementation
		public Window startActivity(String id, Intent intent) {
			Child child = children.get(id);
			if (resumed != null && resumed != child && state == RESUMED) {
				moveTo(resumed, STARTED);
			}
			if (child != null && !child.intent.filterEquals(intent)) {
				destroy(child);
				child = null;
			}
			if (child == null) {
				child = new Child();
				child.id = id;
				child.intent = intent;
				child.controller = Robolectric.buildActivity(activityClass(intent), intent).create();
				child.state = CREATED;
				children.put(id, child);
			}
			moveTo(child, state);
			resumed = child;
			return child.controller.get().getWindow();
		}

		@Implementation
		public Window destroyActivity(String id, boolean finish) {
			Child child = children.remove(id);
			if (child == null) {
				return null;
			}
			Window window = child.controller.get().getWindow();
			destroy(child);
			return window;
		}

		@Implementation
		public Activity getCurrentActivity() {
			return resumed == null ? null : resumed.controller.get();
		}

		@Implementation
		public String getCurrentId() {
			return resumed == null ? null : resumed.id;
		}

		@Implementation
		public Activity getActivity(String id) {
			Child child = children.get(id);
			return child == null ? null : child.controller.get();
		}

		@Implementation
		public void dispatchCreate(Bundle state) {
			this.state = CREATED;
		}

		@Implementation
		public Bundle saveInstanceState() {
			return null;
		}

		@Implementation
		public void dispatchResume() {
			state = RESUMED;
			if (resumed != null) {
				moveTo(resumed, RESUMED);
			}
		}

		@Implementation
		public void dispatchPause(boolean finishing) {
			state = STARTED;
			if (resumed != null) {
				moveTo(resumed, STARTED);
			}
		}

		@Implementation
		public void dispatchStop() {
			state = CREATED;
			for (Child child : children.values()) {
				moveTo(child, CREATED);
			}
		}

		@Implementation
		public HashMap<String, Object> dispatchRetainNonConfigurationInstance() {
			return null;
		}

		@Implementation
		public void removeAllActivities() {
			dispatchDestroy(true);
		}

		@Implementation
		public void dispatchDestroy(boolean finishing) {
			List<Child> all = new ArrayList<Child>(children.values());
			children.clear();
			resumed = null;
			for (Child child : all) {
				destroy(child);
			}
		}

		private static Class<? extends Activity> activityClass(Intent intent) {
			try {
				return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
		}

		private static void moveTo(Child child, int target) {
			ActivityController<? extends Activity> c = child.controller;
			while (child.state < target) {
				if (child.state == CREATED) {
					c.start();
					if (!child.postCreated) {
						c.postCreate(null);
						child.postCreated = true;
					}
					child.state = STARTED;
				} else {
					c.resume().postResume();
					child.state = RESUMED;
				}
			}
			while (child.state > target) {
				if (child.state == RESUMED) {
					c.pause();
					child.state = STARTED;
				} else {
					c.stop();
					child.state = CREATED;
				}
			}
		}

		private void destroy(Child child) {
			moveTo(child, CREATED);
			child.controller.destroy();
			if (resumed == child) {
				resumed = null;
			}
		}
	}
}
