/*
 * Logs a plain user in and checks the main screen. The pager must have four tabs, and each tab
 * must set the title from main_title_array. A single back press does not finish the activity; a
 * second press right after it does.
 */
package com.eldaren.prints.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.eldaren.prints.custom.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MainScreenTest {

    @Test
    public void fourTabsSwitchWithTheirTitlesAndBackTwiceLeaves() {
        AppDriver driver = new AppDriver();
        driver.server.state.addUser("13800000007", "secret7");
        Activity main = driver.logIn("13800000007", "secret7");
        assertEquals(MainActivity.class, main.getClass());
        driver.idle(2000);

        String[] titles = main.getResources().getStringArray(R.array.main_title_array);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        TextView title = (TextView) main.findViewById(R.id.title);
        assertEquals(4, pager.getAdapter().getCount());
        // Tabs are visited from 3 down to 0, so each setCurrentItem is a real change if the pager
        // starts on tab 0.
        for (int tab = 3; tab >= 0; tab--) {
            pager.setCurrentItem(tab);
            driver.idle(500);
            assertEquals(titles[tab], title.getText().toString());
        }

        // The first back press leaves the activity running, and the second press finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
