/*
 * Checks the main screen's tab strip and its back-press exit. A SystemSettingActivity is built
 * beside MainActivity; its finishing shows that the exit also closes other open screens. The
 * back-press window is timed on the real clock, so this test truly sleeps past it.
 */
package com.renviza.kddocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J6 the main tabs switch; back twice within two seconds exits, once shows the hint. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends StandInTest {

    @Test
    public void tabsSwitchAndASecondBackWithinTwoSecondsExits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SystemSettingActivity other = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // The tab buttons are the children of the indicator's first child.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_indicator)).getChildAt(0);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The order 1, 0, 2, 0 moves to each neighbour and then jumps from the third tab back to
        // the first, so the first page must be rebuilt.
        for (int tab : new int[] {1, 0, 2, 0}) {
            tabs.getChildAt(tab).performClick();
            assertEquals(tab, pager.getCurrentItem());
            assertTrue(tabs.getChildAt(tab).isSelected());
        }
        // The first page was let go on the way to the third; it shows again on the way back.
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, page 0's view must be attached to the pager again.
        assertSame(pager, ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().getParent());

        // Any non-zero value works here; the exit must reset it to 0.
        main.getSharedPreferences("login", 0).edit().putLong("com.renviza.kddocs.validcodetime", 42).commit();
        main.onBackPressed();
        Ui.toast(R.string.back_press);
        // The press after a real 2.1-second wait counts as a new first press, so it only shows the
        // hint again.
        Thread.sleep(2100); // MainActivity reads the real clock: a press over two seconds later
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press comes within two seconds of the previous one, so the screen and the other
        // activity finish.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
        assertEquals(0, main.getSharedPreferences("login", 0).getLong("com.renviza.kddocs.validcodetime", -1));
    }
}
