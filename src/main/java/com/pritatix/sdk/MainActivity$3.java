/*
 * A Runnable that MainActivity.showDialog hands to runOnUiThread, carrying the activity the dialog
 * is built on and its message.
 */
package com.pritatix.sdk;

import android.app.AlertDialog;

/**
 * Shows info in a message dialog whose button dismisses it; must run on a thread with a Looper.
 */
class MainActivity$3 implements Runnable {
	final String info;
	final MainActivity activity;
	
	MainActivity$3(MainActivity activity, String str){
		this.activity = activity;
		info = str;
	}

	public void run() {
		new AlertDialog.Builder(this.activity).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new MainActivity$3$2(this)).show();
	}
}
