/*
 * Checks that GameActivity starts with two children on its player view, each drawn from
 * upgrade_splash_landscape2, and that HideSplash leaves the player with none.
 */
package com.garralin.fuy.tinydl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void splashCoversThePlayerAndHideSplashUncoversTheGame() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The first child of the content frame is the player view, and the splash images are added
        // to it.
        ViewGroup player = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        int splash = game.getResources().getIdentifier("upgrade_splash_landscape2", "drawable", game.getPackageName());
        assertEquals(2, player.getChildCount());
        for (int i = 0; i < player.getChildCount(); i++) {
            assertEquals(splash, shadowOf(player.getChildAt(i).getBackground()).getCreatedFromResId());
        }

        game.HideSplash();
        // Idling runs anything HideSplash posted to the main thread before the child count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, player.getChildCount());
    }
}
