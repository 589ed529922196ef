/*
 * Runnable that shows the stored text as a long toast in the given activity when run.
 */
package com.pritatix.sdk;

import android.widget.Toast;

class MainActivity$4 implements Runnable {
	final String info;
	final MainActivity activity;
	
	MainActivity$4(MainActivity activity, String str){
		this.activity = activity;
		info = str;
	}

	public void run() {
		Toast toast = Toast.makeText(this.activity, info, Toast.LENGTH_LONG);
		toast.show();
	}
}
