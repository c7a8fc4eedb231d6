package com.lorsavia.android.HumanResourceExecutive.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.activities.ManageAccountActivity;
import com.lorsavia.android.HumanResourceExecutive.activities.SubMgmtLoginActivity;
import com.lorsavia.android.HumanResourceExecutive.util.AnalyticsTracker;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.DocumentDetails.LOGIN_TYPE;

import java.util.Date;
import java.util.UUID;

/**
 * Access to documents: device id, access rules and the login screens.
 */
public class AuthenticationHelper {
	/**
	 * Request code of the login activity result.
	 */
	public static final int LOGIN_REQUEST = 12312;
	private static final String KEY_DEVICE_UUID = "deviceUuid";

	/** A random id made once per install and kept in the preferences. */
	public static synchronized String getDeviceUuid() {
		// Mode 0 is MODE_PRIVATE. The method is synchronized so two first calls cannot create two
		// different ids.
		SharedPreferences prefs = LorsaviaApplication.getContext().getSharedPreferences("TtyPrefs", 0);
		String uuid = prefs.getString(KEY_DEVICE_UUID, null);
		// Clearing the preferences produces a new id, and EncryptionHelper derives its key from
		// it. Cache files written before can then no longer be decrypted.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_DEVICE_UUID, uuid).commit();
		}
		return uuid;
	}

	/** Free issues, issues the server authorized, and referrer access until its expiry date. */
	public static boolean isDocumentAccessible(DocumentDetails doc) {
		Date expiry = ((LorsaviaApplication) LorsaviaApplication.getContext()).getExpiryDate();
		// Referrer access needs a stored expiry later than now; a null expiry never grants it.
		return doc.getLoginType() == LOGIN_TYPE.NO_LOGIN || doc.isAuthorized()
				|| (doc.getLoginType() == LOGIN_TYPE.REFERRER_LOGIN && expiry != null && expiry.after(new Date()));
	}

	public static boolean isSubscriberLogin(DocumentDetails doc) {
		return doc.getLoginType() == LOGIN_TYPE.SUBSCRIBER_LOGIN;
	}

	/** Opens the login screen; its result comes back with LOGIN_REQUEST. */
	public static boolean launchLogin(Activity activity, DocumentDetails doc) {
		AnalyticsTracker.trackNoAccessToIssue();
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), LOGIN_REQUEST);
		// Always returns true.
		return true;
	}

	public static void openAccountManagement(Activity activity) {
		// A stored subscriber id counts as signed in; otherwise the sign-in screen opens.
		boolean signedIn = ((LorsaviaApplication) activity.getApplication()).getSubid() != null;
		activity.startActivity(new Intent(activity, signedIn ? ManageAccountActivity.class : SubMgmtLoginActivity.class));
	}
}
