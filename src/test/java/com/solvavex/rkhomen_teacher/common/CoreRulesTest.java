/*
 * Checks core rules under Robolectric. ACache drops the least recently used entry once it exceeds
 * its limit. A book configuration that can't be downloaded leaves ConfigurationFile uninitialised.
 * The app's preferences read as empty before they are set, and clear() spares a value written
 * through Story_SharePreferenceUtil into the same file.
 */
package com.solvavex.rkhomen_teacher.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.solvavex.rkhomen_teacher.TestSupport;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.story.Unit.Story_SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.turnpage.ConfigurationFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Rules of the core classes that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	@Test
	public void cacheDropsTheLeastRecentlyUsedEntryPastItsSize() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "acache");
		// Each value is four characters, so three of them pass the limit of 10 and force one out.
		ACache cache = ACache.get(dir, 10, Integer.MAX_VALUE);
		cache.put("ACTION_A", "aaaa");
		// The pauses keep each entry's recorded use time apart, so the order of use is
		// unambiguous.
		Thread.sleep(1100);
		cache.put("ACTION_B", "bbbb");
		Thread.sleep(1100);
		// Reading A makes B the least recently used, so putting C evicts B and not A.
		cache.getAsString("ACTION_A");
		cache.put("ACTION_C", "cccc");
		assertEquals("aaaa", cache.getAsString("ACTION_A"));
		assertNull(cache.getAsString("ACTION_B"));
		// A second ACache.get on the same directory still returns C.
		assertEquals("cccc", ACache.get(dir, 10, Integer.MAX_VALUE).getAsString("ACTION_C"));
	}

	@Test
	public void aBookConfigurationThatFailsToDownloadLeavesTheBookUnloaded() throws Exception {
		TestSupport.serverGone();
		try {
			ConfigurationFile config = new ConfigurationFile();
			config.getJson_Url("http://kecheng.homeschool.example/EBookService/ebook/pinyin1/main.json");
			assertFalse(config.b_isInit);
		} finally {
			// Points the proxies back at the backend, so the following tests can reach it even
			// when the assertion fails.
			TestSupport.backend();
		}
	}

	@Test
	public void preferencesDefaultToEmptyAndClearKeepsTheStoryTimer() {
		Context app = RuntimeEnvironment.getApplication();
		SharePreferenceUtil prefs = TestSupport.prefs();
		assertEquals("", prefs.getLicenseCode());
		assertEquals(0, prefs.getBabyNum());
		Story_SharePreferenceUtil story = new Story_SharePreferenceUtil(app, "saveUserTeacher");
		story.setDingshi(30);
		prefs.setClassAccount("dep2001");
		// A null password reads back as "", not null.
		prefs.setPasswd(null);
		assertEquals("", prefs.getPasswd());
		// clear() empties the class account, yet the 30 stored through Story_SharePreferenceUtil
		// in the same "saveUserTeacher" file survives.
		prefs.clear();
		assertEquals("", prefs.getClassAccount());
		assertEquals(30, story.getDingshi());
	}
}
