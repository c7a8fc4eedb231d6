/*
 * Covers what a reader meets when an issue is locked. Sign-in is refused, and the account menu
 * opens a sign-in form or the account screen depending on whether a subscriber id is set. A login
 * that cannot reach its service leaves the reader showing a dialog and then closing. setUp starts
 * Host before each test, and tearDown switches the staging domain off again. signIn is shared by
 * the login flows: it checks the launch request, fills in the form, submits it and waits for the
 * answer. accessRules checks isDocumentAccessible against login type, authorization and expiry
 * date.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.Host;
import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.auth.AuthenticationHelper;
import com.lorsavia.android.HumanResourceExecutive.auth.LoginActivity;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.JsonServiceOperation;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.DocumentDetails.LOGIN_TYPE;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private LorsaviaApplication app;

	@Before
	public void setUp() throws Exception {
		Host.start();
		app = (LorsaviaApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		JsonServiceOperation.setStaging(false);
	}

	/**
	 * Builds an issue 1106 with the given login type and authorization, so each rule can be tried
	 * without the server.
	 */
	private static DocumentDetails doc(LOGIN_TYPE type, boolean authorized) {
		DocumentDetails doc = new DocumentDetails();
		doc.setDocumentId(1106);
		doc.setUrl("/hre/2011-06");
		doc.setLoginType(type);
		doc.setAuthorized(authorized);
		return doc;
	}

	/** Signs in on the login screen the intent opens; returns it once the answer has come. */
	private LoginActivity signIn(IntentForResult login) {
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(AuthenticationHelper.LOGIN_REQUEST, login.requestCode);
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
		// The form is filled and submitted only after isServiceConnected holds.
		assertTrue(Host.settle(activity::isServiceConnected, 5000));
		((EditText) activity.findViewById(R.id.login_email)).setText("reader@example.com");
		((EditText) activity.findViewById(R.id.login_password)).setText("secret");
		activity.findViewById(R.id.login_button).performClick();
		assertTrue(Host.settle(() -> !LibraryTest.spinning(activity), 8000));
		return activity;
	}

	@Test
	public void lockedIssueOpensLoginRefusedSignInLeavesItLockedAndAccountOpensSignInForm() {
		LorsaviaTabActivity tabs = Robolectric.buildActivity(LorsaviaTabActivity.class).setup().get();
		LibraryActivity library = (LibraryActivity) tabs.getLocalActivityManager().getActivity("library");
		Button preview = library.findViewById(R.id.preview_button);
		Button subscribe = library.findViewById(R.id.subscribe_button);
		// The first issue offers "Read". After the swipe, the next issue offers "Preview" with a
		// visible "Subscribe", and the application's selected document becomes 1106.
		assertTrue(Host.screen(tabs), Host.settle(() -> "Read".equals(preview.getText().toString()), 8000));
		ReplicaTest.swipeLeft(library.findViewById(R.id.library_issues));
		assertTrue(Host.screen(tabs), Host.settle(() -> "Preview".equals(preview.getText().toString()), 3000));
		assertEquals("Subscribe", subscribe.getText().toString());
		assertEquals(View.VISIBLE, subscribe.getVisibility());
		DocumentDetails paid = app.getDocumentDetails();
		assertEquals(1106, paid.getDocumentId());
		subscribe.performClick();
		LoginActivity login = signIn(shadowOf(library).getNextStartedActivityForResult());
		// This is the same text that the content server returns for WSRegister.json.
		assertEquals("Sign-in is not available: the subscription service is not part of this build.",
				((TextView) login.findViewById(R.id.login_message)).getText().toString());
		// After the refused sign-in, the login screen stays open without RESULT_OK, the issue
		// stays locked and no subscriber id is stored.
		assertFalse(login.isFinishing());
		assertNotEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertFalse(AuthenticationHelper.isDocumentAccessible(paid));
		assertNull(app.getSubid());

		// With no subscriber id, the account item opens SubMgmtLoginActivity. Once a subid and
		// email are set, it opens ManageAccountActivity showing that email.
		shadowOf(library).clickMenuItem(R.id.account);
		Intent form = shadowOf(library).getNextStartedActivity();
		assertEquals(SubMgmtLoginActivity.class.getName(), form.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(SubMgmtLoginActivity.class, form).setup().get().findViewById(R.id.login_email).isShown());
		app.setSubid("S-1");
		app.setEmailAddress("reader@example.com");
		shadowOf(library).clickMenuItem(R.id.account);
		Intent manage = shadowOf(library).getNextStartedActivity();
		assertEquals(ManageAccountActivity.class.getName(), manage.getComponent().getClassName());
		TextView email = Robolectric.buildActivity(ManageAccountActivity.class, manage).setup().get().findViewById(R.id.current_email);
		assertEquals("reader@example.com", email.getText().toString());
	}

	@Test
	public void unreachableLoginShowsLoginUnavailableAndClosesReader() {
		app.setDocumentDetails(doc(LOGIN_TYPE.SUBSCRIBER_LOGIN, false));
		ActivityController<ReplicaActivity> controller = Robolectric.buildActivity(ReplicaActivity.class).setup();
		ReplicaActivity replica = controller.get();
		assertTrue(Host.settle(() -> shadowOf(replica).peekNextStartedActivityForResult() != null, 5000));
		IntentForResult request = shadowOf(replica).getNextStartedActivityForResult();
		// The reader is paused and stopped while the login runs, then restarted and given the
		// result before resuming, following the lifecycle order of a real return.
		controller.pause().stop();
		JsonServiceOperation.setStaging(true); // serviceDomainStaging: nobody listens there
		LoginActivity login = signIn(request);
		assertTrue(login.isFinishing());
		// A result code of 2, not RESULT_OK, is what the unreachable service produces here, and it
		// is passed back to the reader unchanged.
		assertEquals(2, shadowOf(login).getResultCode());
		controller.restart();
		shadowOf(replica).receiveResult(request.intent, 2, null);
		controller.resume();
		Host.settle(() -> true, 500);
		assertFalse(LibraryTest.spinning(replica));
		AlertDialog dialog = null;
		// Keeps the last showing dialog that is not a ProgressDialog, so a leftover spinner cannot
		// be picked. If there is none, dialog stays null and the next assertion fails.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			dialog = d.isShowing() && !(d instanceof ProgressDialog) ? (AlertDialog) d : dialog;
		}
		assertEquals(replica.getString(R.string.login_unavailable), shadowOf(dialog).getMessage().toString());
		// The reader must not start a second login after the failure.
		assertNull(shadowOf(replica).getNextStartedActivityForResult());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(replica::isFinishing, 2000);
		assertTrue(replica.isFinishing());
	}

	@Test
	public void accessRules() {
		// NO_LOGIN is always open, SUBSCRIBER_LOGIN only when authorized, and REFERRER_LOGIN only
		// while the expiry date lies ahead.
		assertTrue(AuthenticationHelper.isDocumentAccessible(doc(LOGIN_TYPE.NO_LOGIN, false)));
		assertFalse(AuthenticationHelper.isDocumentAccessible(doc(LOGIN_TYPE.SUBSCRIBER_LOGIN, false)));
		assertTrue(AuthenticationHelper.isDocumentAccessible(doc(LOGIN_TYPE.SUBSCRIBER_LOGIN, true)));
		assertFalse(AuthenticationHelper.isDocumentAccessible(doc(LOGIN_TYPE.REFERRER_LOGIN, false)));
		// One day is 24 * 60 * 60 * 1000 = 86,400,000 ms.
		long day = 24L * 60 * 60 * 1000;
		app.setExpiryDate(new Date(System.currentTimeMillis() + day));
		assertTrue(AuthenticationHelper.isDocumentAccessible(doc(LOGIN_TYPE.REFERRER_LOGIN, false)));
		// A future expiry opens referrer issues but not unauthorized subscriber issues.
		assertFalse(AuthenticationHelper.isDocumentAccessible(doc(LOGIN_TYPE.SUBSCRIBER_LOGIN, false)));
		app.setExpiryDate(new Date(System.currentTimeMillis() - day));
		assertFalse(AuthenticationHelper.isDocumentAccessible(doc(LOGIN_TYPE.REFERRER_LOGIN, false)));
	}
}
