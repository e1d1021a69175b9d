/*
 * Displays the activity_home layout; no view is bound to the ccImageView field here.
 */
package com.lorrirex.client;

import android.app.Activity;
import android.os.Bundle;

import com.lorrirex.ui.CCImageView;

public class HomeActivity extends Activity {

	CCImageView ccImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
	}

}
