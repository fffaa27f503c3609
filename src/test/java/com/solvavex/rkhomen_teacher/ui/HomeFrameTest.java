package com.solvavex.rkhomen_teacher.ui;

import android.content.Intent;
import com.solvavex.rkhomen_teacher.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeFrameTest {

	static void dump(android.view.View v, String ind) {
		System.out.println("DBG " + ind + v);
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int k = 0; k < g.getChildCount(); k++) dump(g.getChildAt(k), ind + "  ");
		}
	}
	@Test
	public void loginOpensFrame() {
		TestSupport.backend();
		Intent i = TestSupport.loginTeacher();
		ActivityController<HomeTabActivity> c = Robolectric.buildActivity(HomeTabActivity.class, i);
		try {
			c.create();
		} catch (Throwable t) { t.printStackTrace(System.out); }
		HomeTabActivity a = c.get();
		System.out.println("DBG tab=" + a.mTabHost.getCurrentTab() + " widget children=" + a.mTabHost.getTabWidget().getChildCount() + " tabcount=" + a.mTabHost.getTabWidget().getTabCount());
		dump(a.getWindow().getDecorView(), "");
		System.out.println("DBG same=" + (a.findViewById(android.R.id.tabs) == a.mTabHost.getTabWidget()) + " " + a.mTabHost.getTabWidget());
		System.out.println("DBG content=" + a.mTabHost.getTabContentView().getChildCount());
		c.start().postCreate(null).resume().visible(); dump(a.getWindow().getDecorView(), "");
		System.out.println("DBG after start tab=" + a.mTabHost.getCurrentTab());
		c.postCreate(null);
		System.out.println("DBG after postcreate tab=" + a.mTabHost.getCurrentTab());
	}
}
