/*
 * Robolectric tests of app start. Launching shows the welcome screen and installs CrashHandler as
 * the default uncaught exception handler. After 3.5 s of idle time the app moves on to the guide,
 * or to main when a login is stored. Pressing back before that must cancel the move.
 */
package com.eldaren.prints.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eldaren.prints.custom.message.CrashHandler;
import com.eldaren.prints.custom.ui.MainActivity;
import com.eldaren.prints.custom.ui.guide_register_login.GuideActivity;
import com.eldaren.prints.custom.ui.guide_register_login.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void newUserIsLedFromWelcomeToGuide() {
        AppDriver driver = new AppDriver();
        Activity welcome = driver.launch();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        driver.idle(3500);
        Activity guide = driver.follow();
        assertEquals(GuideActivity.class, guide.getClass());
        assertTrue(welcome.isFinishing());
        assertTrue(guide.getWindow().getDecorView().isShown());
    }

    @Test
    public void leavingTheWelcomeScreenOpensNothingLater() {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.back();
        driver.idle(3500);
        assertNull(driver.follow());
    }

    @Test
    public void storedLoginLeadsStraightToMain() {
        AppDriver driver = new AppDriver();
        driver.server.state.addUser("13800000008", "secret8");
        // The login is made before launch, so the welcome screen finds it stored.
        driver.logIn("13800000008", "secret8");

        driver.launch();
        driver.idle(3500);
        assertEquals(MainActivity.class, driver.follow().getClass());
    }
}
