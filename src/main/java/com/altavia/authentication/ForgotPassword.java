/*
 * Asks the server to start a password reset for an email address. buttonClick validates the
 * address typed into edtEmail and stores it in email_address; when online, doForgotPassword sends
 * it. handleResponce first dismisses the AppDialog instance and then shows the server's message in
 * one of two dialog styles. The sign-in link replaces this screen with NavLeftSidemenuActivity
 * opened on its SignIn fragment.
 */
package com.altavia.authentication;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.DialogAlert;
import com.altavia.NavLeftSidemenuActivity;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Utils;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

public class ForgotPassword extends Activity {
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.edt_email_address)
    EditText edtEmail;
    @BindView(R.id.txtSignIn)
    TextView txtSignIn;

    Unbinder unbinder;

    /**
     * Starts empty and is set by buttonClick just before doForgotPassword reads it.
     */
    private String email_address = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotpassword_activity);
        unbinder = ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        txtSignIn.setText(Html.fromHtml("Already have an account? <font color='#f66a59'>Sign in now</font>"));
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setStatusBarGradiantCommon(ForgotPassword.this);
    }

    /**
     * Does nothing below API 21. From 21 on, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window
     * paint its own bars, so both the status and navigation bars take frnd_name.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarGradiantCommon(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.frnd_name));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.frnd_name));
        }
    }


    private void doForgotPassword() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "forget_password");
        jsonObject.addProperty("email", email_address);
        ServerRestApiJson.sendHTTPRequestWithObject(ForgotPassword.this, "http://www.app-server.example/app/authentication.php?", jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception ex, String response) {
                handleResponce(response);
            }
        });
    }

    private void handleResponce(String response) {
        // Dismissal runs before the null check, so it also happens for null responses and parse
        // failures.
        AppDialog.getInstance(). dismissDialog();
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                // Only "yes" is success and uses show_dialog_back; any other value uses
                // show_custom_dialog. A missing success or message key throws, is caught and
                // printed, and no dialog is shown.
                if (success.equals("yes")) {
                    DialogAlert.show_dialog_back(ForgotPassword.this,message);
                } else {
                    DialogAlert.show_custom_dialog(ForgotPassword.this, message);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
    }

    /**
     * Handles btnSend and txtSignIn by id, with no click listeners for them set in this class. The
     * email checks stop at the first failure: empty first, then Utils.emailValidator.
     */
    public void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                email_address = edtEmail.getText().toString();
                if (email_address.equals("")) {
                    DialogAlert.show_dialog(ForgotPassword.this, getResources().getString(R.string.email_mag));
                } else if (!(Utils.emailValidator(email_address))){
                    DialogAlert.show_dialog(ForgotPassword.this, getResources().getString(R.string.email_valid_mag));
                } else {
                    if (Utils.isConnectingToInternet(ForgotPassword.this)) {
                        doForgotPassword();
                    }
                }
                break;
            case R.id.txtSignIn:
                Intent i = new Intent(ForgotPassword.this, NavLeftSidemenuActivity.class);
                i.putExtra("fragment", "SignIn");
                startActivity(i);
                // finish removes this screen, so back does not return to it.
                finish();
                break;
        }

    }
}
