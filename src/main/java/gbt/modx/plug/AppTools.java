/*
 * Bridges Android audio and process control to Unity through static calls on one shared instance.
 * Init must run first, because it stores the activity as the context that every other static
 * method reads, and each one returns early or -1 without it. RegisterSSS subscribes that instance
 * to system volume-change broadcasts, and onReceive then forwards the music-stream volume to
 * Unity. Destroy unregisters before dropping the instance, and doRestart schedules a relaunch,
 * then kills the process.
 */
package gbt.modx.plug;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AppTools extends BroadcastReceiver {
  
	Context myContext = null;
	/**
	 * Guards against registering twice or unregistering a receiver that is not registered.
	 */
	boolean myRegSSS = false;
	static AppTools myInstance = null;
	
	AppTools(Context context){
		myContext = context;
	}
	
	public static void Init(Activity activity){
		myInstance = new AppTools(activity);
	}
	
	public static void Destroy(){
		// Must run before the instance is cleared, since UnRegisterSSS reaches the receiver only
		// through myInstance.
		UnRegisterSSS();
		myInstance = null;
	}
	
	public static void RegisterSSS(){
		if( myInstance == null) return;
		if( myInstance.myContext == null) return;
		if( myInstance.myRegSSS == true ) return;
		
		{
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            myInstance.myContext.registerReceiver(myInstance, filter);
			myInstance.myRegSSS = true;
		}
	}
	
	public static void UnRegisterSSS(){
		if( myInstance == null) return;
		if( myInstance.myContext == null) return;
		if( myInstance.myRegSSS == false ) return;
		
		{
			myInstance.myContext.unregisterReceiver(myInstance);
			myInstance.myRegSSS = false;
		}
	}
		
	/**
	 * Gives the music-stream index, or -1 before Init or without an AudioManager. Paired with
	 * getMaxVolume, a caller can scale it, e.g. 6 of 15 is 40%.
	 */
	public static int getSoundVolume(){
		int sv = -1;
		
		if( myInstance != null && myInstance.myContext != null ){
			AudioManager am = (AudioManager)(myInstance.myContext.getSystemService( Context.AUDIO_SERVICE ));
			if( am == null ) sv = -1;
			else sv = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		
		return sv;
	} 
	
	public static int getMaxVolume(){
		int sv = -1;
		
		if( myInstance != null && myInstance.myContext != null ){
			AudioManager am = (AudioManager)(myInstance.myContext.getSystemService( Context.AUDIO_SERVICE ));
			if( am == null ) sv = -1;
			else sv = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
		
		return sv;
	}
	
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("android.media.VOLUME_CHANGED_ACTION")){

			// The volume is re-read from the music stream rather than taken from the broadcast, so
			// a change on any stream reports the music level.
			UnityPlayer.UnitySendMessage("_App", "OnMusicVolume" , String.valueOf(getSoundVolume()) );
			
		}
    }	
	
	/**
	 * Returns 0 once the relaunch is scheduled, 1 with no launch intent, 2 with no PackageManager,
	 * 3 with no context, 4 on an exception, and -1 before Init.
	 */
	public static int doRestart(){
		if( myInstance == null ) return -1;
		Context context = myInstance.myContext;
	    try {
	        //check if the context is given
	        if (context != null) {
	            //fetch the packagemanager so we can get the default launch activity
	            PackageManager pm = context.getPackageManager();
	            //check if we got the PackageManager
	            if (pm != null) {
	                //create the intent with the default start activity for your application
	                Intent mStartActivity = pm.getLaunchIntentForPackage(
	                        context.getPackageName()
	                );
	                if (mStartActivity != null) {
	                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                    //create a pending intent so the application is restarted after the process is killed.
	                    // We use an AlarmManager to call this intent in 500ms
	                    int mPendingIntentId = 223344;
	                    // FLAG_CANCEL_CURRENT replaces any pending intent with the same request
	                    // code, so repeated calls leave one launch scheduled.
	                    PendingIntent mPendingIntent = PendingIntent
	                            .getActivity(context, mPendingIntentId, mStartActivity,
	                                    PendingIntent.FLAG_CANCEL_CURRENT);
	                    AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	                    // The alarm fires 500 ms later on the wall clock, after the kill below,
	                    // and relaunches the app.
	                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, mPendingIntent);
	                    //kill the application
	                    android.os.Process.killProcess(android.os.Process.myPid());
	                    return 0;
	                } else {
	                    Log.e("error", "Was not able to restart application, mStartActivity null");
	                    return 1;
	                }
	            } else {
	                Log.e("error", "Was not able to restart application, PM null");
	                return 2;
	            }
	        } else {
	            Log.e("error", "Was not able to restart application, Context null");
	            return 3;
	        }
	    } catch (Exception ex) {
            Log.e("error", "Was not able to restart application");
            return 4;
	    }
	}
}
