package com.lorsavia.android.HumanResourceExecutive.activities;

import android.os.Bundle;

import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.auth.LoginActivity;

/**
 * Sign out of the subscription: forgets the subscriber and shows the sign-in form.
 */
public class SubMgmtLoginActivity extends LoginActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LorsaviaApplication app = getLorsaviaApplication();
		// Cleared and saved before the form is used, so the sign-out holds even if the user leaves
		// without signing in again.
		app.setSubid(null);
		app.setEmailAddress(null);
		app.saveSettings();
	}
}
