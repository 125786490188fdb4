package com.eldaren.prints.custom;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): starts the app from the manifest's launcher intent with
 * MyApplication and the server replacement, follows the screens it opens, writes a PNG of the
 * last one and prints its activity's name and visible texts. Not a test: run it by name.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        Activity screen = driver.launch();
        for (Activity next = screen; next != null; next = driver.follow()) {
            screen = next;
            driver.idle(3500);
        }
        File png = new File(System.getProperty("start.png", "target/start.png"));
        AppDriver.screenshot(screen, png);
        System.out.println("Activity: " + screen.getClass().getName());
        System.out.println("Texts: " + AppDriver.visibleTexts(screen));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
