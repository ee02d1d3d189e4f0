/*
 * Checks MainActivity on its own. On launch it requests a banner ad and fills four image views. A
 * first launch stores 300 coins and clears the first-time flag, so later launches add nothing.
 * Start resets Utility's static game state before opening GameActivity. Image loading runs off the
 * main thread, so the first test sleeps for real and then idles the looper until the images
 * arrive.
 */
package net.belmeren.guessworldcupfootballplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithBannerAndFourImages() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // AdView.getRequest returns the last request passed to loadAd, so a non-null value means
        // setup asked for a banner.
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).getRequest());
        // Twenty rounds of real sleep plus looper idling give the background image loads time to
        // arrive on the main thread.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        for (int id : new int[]{R.id.imageView_0, R.id.imageView_1, R.id.imageView_2, R.id.imageView_3}) {
            assertNotNull(((ImageView) activity.findViewById(id)).getDrawable());
        }
    }

    @Test
    public void firstStartGrantsCoinsOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(300, Utility.getInstance().getCoins(activity));
        assertFalse(Utility.getInstance().getFirstTime(activity));
        // A second launch finds the first-time flag cleared, so the balance stays 300 instead of
        // growing to 600.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(300, Utility.getInstance().getCoins(activity));
    }

    @Test
    public void startResetsTheGameAndOpensIt() {
        // Non-default values are set first so that the reset checked below can only come from the
        // Start tap.
        Utility.gameFinished = true;
        Utility.gameScore = 700;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.buttonStart).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Utility.gameFinished);
        assertEquals(0, Utility.gameScore);
    }
}
