/*
 * Checks AppTools, which the game calls through static methods. Before Init its queries return -1;
 * after Init they read the music stream from AudioManager. RegisterSSS and UnRegisterSSS turn on
 * and off the forwarding of volume broadcasts to the game through UnitySendMessage, and doRestart
 * schedules the launch Intent and kills the process. tearDown calls Destroy so AppTools' static
 * state does not carry into the next test.
 */
package gbt.modx.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;

import com.garralin.fuy.tinydl.UpgradeSplashActivity;
import com.pritatix.sdk.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppToolsTest {

    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @After
    public void tearDown() {
        AppTools.Destroy();
    }

    @Test
    public void volumeIsReadAndEachChangeIsSentToTheGameWhileRegistered() {
        // Destroy comes first, so the -1 results show the uninitialized state even if something
        // set AppTools up earlier.
        AppTools.Destroy();
        assertEquals(-1, AppTools.getSoundVolume());
        assertEquals(-1, AppTools.getMaxVolume());
        assertEquals(-1, AppTools.doRestart());

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The volume is set before Init so the value read back is a known 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        AppTools.Init(activity);
        assertEquals(5, AppTools.getSoundVolume());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AppTools.getMaxVolume());

        AppTools.RegisterSSS();
        // Registering twice still gives one message per broadcast, so a repeated RegisterSSS adds
        // no second listener.
        AppTools.RegisterSSS();
        assertEquals(1, volumeChangeMessages());
        // The game gets the current music volume as the message text, sent to _App.OnMusicVolume.
        assertEquals("UnitySendMessage _App.OnMusicVolume(5)", ShadowLog.getLogsForTag("Unity").get(0).msg);

        AppTools.UnRegisterSSS();
        assertEquals(0, volumeChangeMessages());
        // A second UnRegisterSSS, with nothing registered, must not throw.
        AppTools.UnRegisterSSS();
    }

    @Test
    public void doRestartSetsAnAlarmForTheLaunchIntentAndKillsTheProcess() {
        AppTools.Init(activity);
        long now = System.currentTimeMillis();

        // Returns 0 once initialized, where the uninitialized call above gave -1.
        assertEquals(0, AppTools.doRestart());

        ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        // The alarm fires about 500 ms from now, with 200 ms allowed for the test's own running
        // time.
        assertTrue(Math.abs(alarm.triggerAtTime - now - 500) < 200);
        Intent launch = shadowOf(alarm.operation).getSavedIntent();
        // The restart goes back through the update splash, not straight into the game.
        assertEquals(UpgradeSplashActivity.class.getName(), launch.getComponent().getClassName());
        // Robolectric only records the kill, so the test JVM keeps running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Sends one volume broadcast and counts what reached the game. */
    private int volumeChangeMessages() {
        // Clearing the log first means the count includes only this broadcast's messages.
        ShadowLog.clear();
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        // The broadcast is delivered only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("Unity").size();
    }
}
