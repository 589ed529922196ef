/*
 * Dialog button click handler that just dismisses the dialog it was shown in.
 */
package com.pritatix.sdk;

import android.content.DialogInterface;

class MainActivity$3$2 implements DialogInterface.OnClickListener {
	final MainActivity$3 parent;
	
	MainActivity$3$2(MainActivity$3 parent){
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
