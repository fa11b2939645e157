/*
 * Launches MainActivity with native graphics rendering, lets its startup requests and the splash
 * period finish through the AppTestSupport helpers, then draws the window into a PNG and prints
 * where it went.
 */
package com.brivanix.browser;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The README's start: boots MainActivity with the back-end stand-in and saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestSupport {
    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The startup requests finish before toMainPage advances the clock.
        settle();
        toMainPage();
        File png = screenshot(controller.get(), "start");
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
