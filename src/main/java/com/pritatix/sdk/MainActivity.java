/*
 * Both methods can be called from any thread, because each one wraps the text in a Runnable and
 * passes it to runOnUiThread.
 */
package com.pritatix.sdk;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Calls the game makes into Java. Has no anonymous classes: its helpers are the named
 * MainActivity$N classes beside it.
 */
public class MainActivity extends UnityPlayerActivity {

	public void showToast(String info) {
		runOnUiThread(new MainActivity$4(this, info));
	}

	public void showDialog(String info) {
		runOnUiThread(new MainActivity$3(this, info));
	}
}
