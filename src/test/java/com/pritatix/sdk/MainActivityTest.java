/*
 * Calls the two methods the game uses on MainActivity. After the main looper is idled, it checks
 * that the toast shows the text with LENGTH_LONG and that the dialog shows the message and closes
 * on its positive button.
 */
package com.pritatix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void gameShowsLongToastAndDialogThatItsButtonDismisses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.showToast("已领取奖励");
        // Idling runs whatever runOnUiThread queued before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已领取奖励", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        activity.showDialog("网络异常");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络异常", shadowOf(dialog).getMessage().toString());
        // Clicking goes through the button listener that MainActivity$3 set; idling lets the
        // dismissal finish before isShowing is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
