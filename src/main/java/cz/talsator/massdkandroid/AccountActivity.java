/*
 * Handles log in and registration on one screen that toggles between modes. The layout's fields
 * are wired once in onCreate, and showMode switches which fields and texts are visible. Submit
 * calls send, which reads the fields and calls the RestClient built from the intent's app hash and
 * language. The client's callback reaches finishWith, which returns to the main thread. There it
 * either closes the screen with a result code or re-enables submit and shows the server's message.
 * registerMode is the shared state that decides which call send makes.
 */
package cz.talsator.massdkandroid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cz.talsator.massdkandroid.Rest.CallResult;

/**
 * Log in and registration screen of the Hamburger API. Extra register_or_login_intent 1 opens it
 * for log in, 2 (or none) for registration; key_apphash and key_language name the app and language
 * sent to the server. Results: 1 = registered (extras sp_user_login, sp_user_password with the
 * plain password, for the caller to log in with), 2 = logged in (RestClient has stored the tokens).
 */
public class AccountActivity extends AppCompatActivity {

    /**
     * Result code after a successful registration. The returned intent carries the login and
     * password.
     */
    public static final int RESULT_REGISTERED = 1;
    /**
     * Result code after a successful log in. No data intent is attached.
     */
    public static final int RESULT_LOGGED_IN = 2;

    /** Set by the host app; nothing on this screen depends on it. */
    public static boolean enabled = true;

    /**
     * Built once per screen from the caller's app hash and language extras. Each request goes
     * through it.
     */
    private RestClient restClient;
    /**
     * True while the registration fields are shown. send reads it to pick register or login.
     */
    private boolean registerMode;
    private EditText login, email, name, password;
    private TextView title, message;
    private Button submit, switchMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_account_activity);
        Intent intent = getIntent();
        restClient = new RestClient(intent.getStringExtra(getString(R.string.key_apphash)),
                intent.getStringExtra(getString(R.string.key_language)), getApplicationContext());
        title = (TextView) findViewById(R.id.account_title);
        login = (EditText) findViewById(R.id.account_login);
        email = (EditText) findViewById(R.id.account_email);
        name = (EditText) findViewById(R.id.account_name);
        password = (EditText) findViewById(R.id.account_password);
        message = (TextView) findViewById(R.id.account_message);
        submit = (Button) findViewById(R.id.account_submit);
        switchMode = (Button) findViewById(R.id.account_switch);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        switchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMode(!registerMode);
            }
        });
        // Only an extra of exactly 1 opens log in. A missing extra defaults to 2, and any other
        // value such as 3 also opens registration.
        showMode(intent.getIntExtra("register_or_login_intent", 2) != 1);
    }

    /**
     * Email and name exist only in registration mode. Title and submit share one text per mode,
     * and any earlier error message is hidden on each switch.
     */
    private void showMode(boolean register) {
        registerMode = register;
        int visibility = register ? View.VISIBLE : View.GONE;
        email.setVisibility(visibility);
        name.setVisibility(visibility);
        title.setText(register ? R.string.account_register_title : R.string.account_login_title);
        submit.setText(register ? R.string.account_register_title : R.string.account_login_title);
        switchMode.setText(register ? R.string.account_to_login : R.string.account_to_register);
        message.setVisibility(View.GONE);
    }

    private void send() {
        // The login is trimmed but the password is not, so surrounding spaces count as part of the
        // password.
        final String user = login.getText().toString().trim();
        final String pass = password.getText().toString();
        // Submit stays disabled until finishWith either closes the screen or re-enables it on an
        // error, which blocks double submission.
        submit.setEnabled(false);
        message.setVisibility(View.GONE);
        if (registerMode) {
            String fullName = name.getText().toString().trim();
            // A blank name is sent as null rather than an empty string.
            restClient.register(user, email.getText().toString().trim(), pass, fullName.isEmpty() ? null : fullName,
                    new RestClient.ResultCallback() {
                        @Override
                        public void onResult(CallResult result) {
                            // The plain password goes back to the caller in the result intent, so
                            // the caller can log in right after registering.
                            Intent data = new Intent();
                            data.putExtra(getString(R.string.sp_user_login), user);
                            data.putExtra(getString(R.string.sp_user_password), pass);
                            finishWith(result, RESULT_REGISTERED, data);
                        }
                    });
        } else {
            restClient.login(user, pass, true, new RestClient.ResultCallback() {
                @Override
                public void onResult(CallResult result) {
                    finishWith(result, RESULT_LOGGED_IN, null);
                }
            });
        }
    }

    /** Called on OkHttp's thread: code 0 ends the screen with resultCode, any other shows the server's message. */
    private void finishWith(final CallResult result, final int resultCode, final Intent data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Code 0 is success. Any other code keeps the screen open with the entered values.
                if (result.getCode() == 0) {
                    setResult(resultCode, data);
                    finish();
                } else {
                    submit.setEnabled(true);
                    message.setText(result.getMessage());
                    message.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
