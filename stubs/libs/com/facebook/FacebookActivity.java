// Stand-in for the Facebook SDK's sign-in screen (FacebookActivity): instead of Facebook's pages it
// asks for a name and an optional email, keeps that account (FacebookAccount) and returns RESULT_OK
// with the account's token; back returns RESULT_CANCELED. LoginButton starts it for result with
// REQUEST_CODE and CallbackManager.onActivityResult turns the result into onSuccess / onCancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FacebookActivity extends Activity {

    public static final int REQUEST_CODE = 0xface;
    /** String array: the permissions LoginButton asks for, shown on the screen. */
    public static final String EXTRA_PERMISSIONS = "com.facebook.standin.PERMISSIONS";
    /** String: the token of the signed-in account, in the RESULT_OK intent. */
    public static final String EXTRA_TOKEN = "com.facebook.standin.TOKEN";
    /** View tags of the name field, the email field and the sign-in button. */
    public static final String TAG_NAME = "facebook_name";
    public static final String TAG_EMAIL = "facebook_email";
    public static final String TAG_SIGN_IN = "facebook_sign_in";

    private EditText nameField;
    private EditText emailField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("Sign in with Facebook");
        title.setTextSize(20);
        root.addView(title);

        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions != null && permissions.length > 0) {
            TextView asks = new TextView(this);
            asks.setText("Asks for: " + TextUtils.join(", ", permissions));
            root.addView(asks);
        }

        nameField = new EditText(this);
        nameField.setTag(TAG_NAME);
        nameField.setHint("Name");
        nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        root.addView(nameField);

        emailField = new EditText(this);
        emailField.setTag(TAG_EMAIL);
        emailField.setHint("Email (optional)");
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        root.addView(emailField);

        Button signIn = new Button(this);
        signIn.setTag(TAG_SIGN_IN);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
        root.addView(signIn);

        setContentView(root);
    }

    private void signIn() {
        String name = nameField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        if (name.isEmpty()) {
            nameField.setError("Required");
            return;
        }
        FacebookAccount account = FacebookAccount.signIn(name, email.isEmpty() ? null : email);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, account.getToken()));
        finish();
    }
}
