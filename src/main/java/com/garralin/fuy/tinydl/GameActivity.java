/*
 * Extends the Unity host activity with a second splash image over the player view, fading in from
 * transparent over 4.5 seconds, and removes it when HideSplash is called. onCreate must run before
 * HideSplash, since the posted removal uses the view created there.
 */
package com.garralin.fuy.tinydl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.pritatix.sdk.UnityActivity;

public class GameActivity extends UnityActivity {

    /**
     * Separate from UnityActivity's private field; super.onCreate already added that splash, so
     * two overlays stack until HideSplash removes both.
     */
    private ImageView myBgView = null;
    
	@Override
	protected void onCreate(Bundle icicle) {
        Log.e("upgrade", "onCreate GameActivity");
		// The superclass call comes first so mUnityPlayer exists before the image is added to it.
		super.onCreate(icicle);
        
        myBgView = new ImageView(this);
        myBgView.setBackgroundResource(getResources().getIdentifier("upgrade_splash_landscape2", "drawable", getPackageName()));
        mUnityPlayer.addView(myBgView);
        
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f); // 渐变动画
        aa.setDuration(4500); // 设置时间
        myBgView.startAnimation(aa);
	}
    
    /**
     * Also runs UnityActivity's, so both overlays are removed.
     */
    @Override
    public void HideSplash() 
    {
        Log.d("upgrade","HideSplash");
        super.HideSplash();
        
        // Removal is posted to the main looper so the view changes run on the UI thread, whichever
        // thread calls HideSplash.
        new Handler(Looper.getMainLooper()).post(new Runnable() 
        {
            public void run()
            {
                Log.d("upgrade","HideSplash run");
                myBgView.setBackgroundResource(0);
                mUnityPlayer.removeView(myBgView);
                myBgView = null;
            }
        });
    }
}
