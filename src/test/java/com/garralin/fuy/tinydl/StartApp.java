/*
 * Drives the whole app in Robolectric from its launcher entry. start polls the main looper until
 * the splash starts another activity or shows a dialog, and print walks the final view tree.
 * launch turns any Intent into a set-up Activity through its component's class name, so one helper
 * serves both the launcher Intent and the one the splash starts.
 */
package com.garralin.fuy.tinydl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: Robolectric is Android here, and this class does the host's part. It
 * launches the manifest's launcher activity as the home screen would, with external storage
 * mounted and the shipped pritatix.properties, runs the main looper until the splash starts the
 * next activity or shows a dialog, starts that activity, and prints the app's log and what the
 * final screen holds. Run as the README says, with the stand-in update server up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Sends the app's Log output to stdout, so it appears alongside the printed screen.
        ShadowLog.stream = System.out;
        // Storage must read as mounted: with MEDIA_REMOVED the splash shows its 外部存储不可用 dialog
        // instead, as the upgrade tests check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = launch(launch);
        Intent next = null;
        // Polls every 50 ms for at most 60 s. The sleep gives the splash's own threads time to
        // answer between idles, and the loop stops as soon as an Intent is started.
        for (long end = System.currentTimeMillis() + 60000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A showing dialog ends the run early, printing only its message and not the screen or
            // the patch folder.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog: " + shadowOf(dialog).getMessage());
                return;
            }
        }
        // If no activity was started within the minute, next stays null and the splash screen
        // itself is printed.
        if (next != null) {
            screen = launch(next);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "  ");
        // patch under the external files folder is where upgraded files land, as the upgrade tests
        // assert; a missing folder prints an empty list.
        File dir = new File(app.getExternalFilesDir(""), "patch");
        System.out.println("== " + dir + ": " + String.join(", ", dir.exists() ? dir.list() : new String[0]));
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // An Intent without a component gives a NullPointerException here, and a class that is not
        // an Activity makes asSubclass throw ClassCastException.
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible, as a
        // real launch would.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view.getBackground() != null) {
            // When the drawable was not inflated from a resource, the id is not positive, so the
            // Drawable's own toString is printed instead of a resource entry name.
            int id = shadowOf(view.getBackground()).getCreatedFromResId();
            line += " background=" + (id > 0 ? view.getResources().getResourceEntryName(id) : view.getBackground());
        }
        if (view instanceof TextView) {
            line += " text=\"" + ((TextView) view).getText() + "\"";
        }
        // INVISIBLE and GONE are both marked hidden.
        System.out.println(line + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        // Recurses depth first, adding two spaces per level, so the indentation of the printout
        // mirrors the view hierarchy.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
