/*
 * Launches the main activity with no stored state and checks that the consent screen, a
 * GrantFragment, is visible once pending work settles.
 */
package com.brivanix.browser;

import static org.junit.Assert.assertTrue;

import com.brivanix.browser.fragment.GrantFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {
    @Test
    public void firstLaunchShowsConsentScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GrantFragment && f.isVisible()));
    }
}
