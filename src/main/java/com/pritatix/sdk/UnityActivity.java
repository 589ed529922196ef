/*
 * Adds a splash image over the Unity player view when the activity is created, fading it in from
 * transparent over 4500 ms, and removes it on the main thread when HideSplash is called.
 * HideSplash relies on onCreate having set the image first.
 */
package com.pritatix.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayerActivity;

public class UnityActivity extends UnityPlayerActivity {

    private ImageView myBgView = null;
    
	@Override
	protected void onCreate(Bundle icicle) {
        Log.e("upgrade", "onCreate GameActivity");
		super.onCreate(icicle);
        
        myBgView = new ImageView(this);
        myBgView.setBackgroundResource(getResources().getIdentifier("upgrade_splash_landscape2", "drawable", getPackageName()));
        mUnityPlayer.addView(myBgView);
        
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f); // 渐变动画
        aa.setDuration(4500); // 设置时间
        myBgView.startAnimation(aa);
	}
    
    public void HideSplash() 
    {
        Log.d("upgrade","HideSplash");
        
        new Handler(Looper.getMainLooper()).post(new Runnable() 
        {
            public void run()
            {
                Log.d("upgrade","HideSplash run");
                // Clearing the background drops the drawable, and nulling the field lets the view
                // be collected once it is removed.
                myBgView.setBackgroundResource(0);
                mUnityPlayer.removeView(myBgView);
                myBgView = null;
            }
        });
    }
}
