package com.lorsavia.android.HumanResourceExecutive.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.auth.AuthenticationHelper;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.WSBase;

/**
 * Use for activities that require authentication. Provides check to see if the
 * user has access to the document in this activity.
 * 
 * 
 */
public abstract class SecureActivity extends LorsaviaActivity {

	/**
	 * Kept so onActivityResult can check access to the same document.
	 */
	DocumentDetails details;
	/**
	 * Set once the login returned code 2. After that, checkAccess no longer launches the login.
	 */
	boolean loginUnavailable;

	/**
	 * Stores the document and checks access to it; the activity finishes if
	 * the check fails.
	 */
	protected void checkAccess(DocumentDetails details) {
		this.details = details;
		if (loginUnavailable) { // closing on the login-unavailable dialog: don't ask again
			setLoading(false);
		} else if (!AuthenticationHelper.launchLogin(this, details)) {
			setLoading(false);
			finish();
		}
	}

	/**
	 * Handle response from login prompt
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 12312 is the login request, 2 means the login could not be reached
		if (requestCode == 12312) {
			// Access is checked first, whatever the result code, so a granted document opens even
			// after a failed prompt.
			if (AuthenticationHelper.isDocumentAccessible(details)) {
				onAccessGranted();
			} else if (resultCode == 2) {
				loginUnavailable = true;
				showLoginUnavailable();
			} else {
				// Any other outcome without access closes the activity.
				finish();
			}
		}
	}

	/**
	 * Notification that the user has been authenticated on the device.
	 */
	protected abstract void onAccessGranted();

	@Override
	public void onResult(WSBase result, int operationCode) {
	}

	@Override
	public void onError(WSBase result, int operationCode) {
	}

	/**
	 * Set up account settings menu item if available
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no menu; it appears only for documents with a subscriber login.
		boolean result = false;
		DocumentDetails details = getLorsaviaApplication().getDocumentDetails();
		if (details != null && AuthenticationHelper.isSubscriberLogin(details)) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.account_menu, menu);
			result = true;
		}
		return result;
	}

	/**
	 * Attempt account settings
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// Handle item selection
		if (item.getItemId() == R.id.account) {
			AuthenticationHelper.openAccountManagement(this);
			result = true;
		}
		return result;
	}
	
	public void showLoginUnavailable() {
        // Posted to the UI thread so it can be called from any thread. Pressing OK closes the
        // activity.
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                setLoading(false);
                String message = getString(R.string.login_unavailable);
                AlertDialog.Builder dialog = new AlertDialog.Builder(SecureActivity.this).setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SecureActivity.this.finish();
                            }
                        }).setIcon(R.drawable.icon).setMessage(message);
                dialog.create().show();
            }
        });
    }

}
