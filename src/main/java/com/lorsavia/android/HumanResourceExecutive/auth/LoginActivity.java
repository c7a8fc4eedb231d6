/*
 * Sign-in form for the application's current document, whose texts label the button and the
 * message area. A click queues a RegisterOperation with the trimmed email and the password exactly
 * as typed. onResult either shows the server's message and keeps the form open, or saves the
 * subscriber id, the email and, for referrer access, an expiry date, then finishes with RESULT_OK.
 * onError finishes with result 2. The current document must be set before this screen starts,
 * because onCreate and onResult read it without a null check.
 */
package com.lorsavia.android.HumanResourceExecutive.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.activities.LorsaviaActivity;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.RegisterOperation;
import com.lorsavia.android.HumanResourceExecutive.util.AnalyticsTracker;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.DocumentDetails.LOGIN_TYPE;
import com.lorsavia.webreader.view.data.response.RegisterMetadata;
import com.lorsavia.webreader.view.data.response.WSBase;

import java.util.Date;

/**
 * Sign-in form for the current document. Result: RESULT_OK when the server
 * accepted the sign-in, 2 when it could not be reached.
 */
public class LoginActivity extends LorsaviaActivity {

	/**
	 * Equals 86,400,000 milliseconds; declaring it long keeps the expiry calculation in long
	 * arithmetic.
	 */
	private static final long DAY_MS = 24L * 60 * 60 * 1000;
	private EditText emailEdit;
	private EditText passwordEdit;
	private TextView messageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		emailEdit = (EditText) findViewById(R.id.login_email);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		messageView = (TextView) findViewById(R.id.login_message);
		Button button = (Button) findViewById(R.id.login_button);

		DocumentDetails doc = getLorsaviaApplication().getDocumentDetails();
		if (doc.getSignInButton() != null) {
			button.setText(doc.getSignInButton());
		}
		if (doc.getSubscribeLabel1() != null) {
			// The first label ends with a line break so that the second label starts on its own
			// line.
			messageView.append(doc.getSubscribeLabel1() + "\n");
		}
		if (doc.getSubscribeLabel2() != null) {
			messageView.append(doc.getSubscribeLabel2());
		}
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setLoading(true);
				service.enqueue(RegisterOperation.create(getBaseContext(), service, LoginActivity.this,
						emailEdit.getText().toString().trim(), passwordEdit.getText().toString()), LoginActivity.this);
			}
		});
		startMonitoring();
	}

	@Override
	public void onResult(WSBase result, int requestId) {
		setLoading(false);
		// Any status other than "success", including null, counts as a refusal and leaves the form
		// open with the server's message.
		boolean accepted = "success".equals(result.getStatus());
		AnalyticsTracker.trackSignInAttempt(accepted);
		if (!accepted) {
			messageView.setText(result.getMessage());
			return;
		}
		LorsaviaApplication app = getLorsaviaApplication();
		DocumentDetails doc = app.getDocumentDetails();
		// A successful reply must be a RegisterMetadata, or this cast fails.
		app.setSubid(((RegisterMetadata) result).getSubscriberId());
		app.setEmailAddress(emailEdit.getText().toString().trim());
		if (doc.getLoginType() == LOGIN_TYPE.REFERRER_LOGIN) {
			// Only the first referrer's expiry days are used; for example, 30 days adds 30 ×
			// 86,400,000 = 2,592,000,000 ms to the current time.
			app.setExpiryDate(new Date(System.currentTimeMillis() + doc.getReferrers().get(0).getExpirationDays() * DAY_MS));
		}
		// Saved before the caller receives RESULT_OK.
		app.saveSettings();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onError(WSBase result, int requestId) {
		setLoading(false);
		AnalyticsTracker.trackSignInAttempt(false);
		// Result 2 marks an unreachable server, as distinct from the RESULT_CANCELED a caller gets
		// when the user leaves with Back.
		setResult(2);
		finish();
	}
}
