/*
 * Shows the account screen: the signed-in email underlined, a sign-out button that moves to
 * SubMgmtLoginActivity, and a contact line with a tappable link built from the collection
 * metadata's contact address.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.auth.LoginActivity;

public class ManageAccountActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        
        setContentView(R.layout.manage_account);
        
        TextView email = (TextView) this.findViewById(R.id.current_email);
        // The email is wrapped in u tags so that Html.fromHtml renders it underlined.
        email.setText(Html.fromHtml("<u>" + getLorsaviaApplication().getEmailAddress()+ "</u>"));
        
        Button button = (Button) findViewById(R.id.sign_out_button);
        button.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManageAccountActivity.this, SubMgmtLoginActivity.class);
                startActivity(intent);
                // finish removes this screen, so back does not return to the signed-out account
                // view.
                finish();
            }
        });
        
        // Needs the collection metadata already stored on the application.
        String contactUs = BrowserActivity.buildAppLink(getLorsaviaApplication().getCollectionMetadata().getContactUs(),
                this.getString(R.string.contact_us));
            
        StringBuilder contact = new StringBuilder();
        contact.append(getString(R.string.questions)).append(" ").
            append(contactUs);
        
        TextView contactUsTextView = (TextView) this.findViewById(R.id.contact_us_view);
        // Without LinkMovementMethod, the link inside the contact text would render but not
        // respond to taps.
        contactUsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contactUsTextView.setText(Html.fromHtml(contact.toString()), TextView.BufferType.SPANNABLE);
    }
}
