// Stand-in for Unity's player activity: the Unity engine is not rebuilt here. It only creates the
// stand-in UnityPlayer and shows it, as the game's activity would.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    /**
     * Unity's activity also forwards pause, resume and destroy to its player; this stub forwards
     * none.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
