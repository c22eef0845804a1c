/*
 * Lets a signed-in user change their password. A tap on the change button runs buttonClick, which
 * validates the three fields through checkValidations and checks connectivity; doChangePassword
 * then sends the stored user id with the current and new passwords and hands the server reply to
 * handleResponce. checkValidations stores the field texts in instance fields and doChangePassword
 * reads them, so validation must run first. The back row only finishes the activity.
 */
package com.altavia.authentication;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity {
    protected final static String tag = "ChangePassword";
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.edt_oldpassword)
    EditText edtOldPassword;
    @BindView(R.id.edt_newpassword)
    EditText edtNewPassword;
    @BindView(R.id.edt_confirmnewpassword)
    EditText edtConPassword;
    /**
     * Holds the binding returned by ButterKnife.bind; onDestroy releases it, and releasing it a
     * second time throws IllegalStateException.
     */
    Unbinder unbinder;
    /**
     * Snapshots of the three fields taken by checkValidations and read by doChangePassword; they
     * keep old text until validation runs again.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmNewPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepassword_activity);
        // ButterKnife.bind fills the @BindView fields through ChangePassword_ViewBinding, so it
        // must come after setContentView and before llBack is used below.
        unbinder = ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Utils.setStatusBarColor(this, R.color.frnd_name);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields, so no view may be touched after this.
        unbinder.unbind();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one message each: old
     * empty, new empty, new shorter than 7 characters, confirm empty, confirm different. Example:
     * a new password of "secret1" (7 characters) passes the length test, while "secret" (6) shows
     * valid_password_msg even if confirm is empty. Nothing is trimmed, so a single space counts as
     * non-empty, and the old password is only checked for emptiness.
     */
    private boolean checkValidations() {
        oldPassword = edtOldPassword.getText().toString();
        newPassword = edtNewPassword.getText().toString();
        confirmNewPassword = edtConPassword.getText().toString();
        if (oldPassword.equals(""))   //check empty
        {
            DialogAlert.show_dialog(ChangePassword.this, getResources().getString(R.string.password_current_msg));
            return false;
        } else if (newPassword.equals(""))   //check empty
        {
            DialogAlert.show_dialog(ChangePassword.this, getResources().getString(R.string.newpassword_mag));
            return false;
        } else if (newPassword.length() < 7)   //check minimum length
        {
            DialogAlert.show_dialog(ChangePassword.this, getResources().getString(R.string.valid_password_msg));
            return false;
        } else if (confirmNewPassword.equals(""))   //check empty
        {
            DialogAlert.show_dialog(ChangePassword.this, getResources().getString(R.string.confirmpassword_mag));
            return false;
        } else if (!(confirmNewPassword.equals(newPassword))) {
            DialogAlert.show_dialog(ChangePassword.this, getResources().getString(R.string.password_same_msg));
            return false;
        }
        return true;
    }

    private void doChangePassword() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "change_password");
        // user_id is the value LoginFragment saves under Constants.USER_ID after a successful
        // login.
        jsonObject.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
        jsonObject.addProperty("current_password", oldPassword);
        jsonObject.addProperty("new_password", newPassword);
        // The callback's exception is ignored; only the response string reaches handleResponce.
        ServerRestApiJson.sendHTTPRequestWithObject(ChangePassword.this, "http://www.app-server.example/app/authentication.php?", jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception ex, String response) {
                handleResponce(response);
            }
        });
    }

    /**
     * Expects a JSON object with string fields success and message; a missing field or unparsable
     * text throws, is caught and printed, and no dialog appears. A null response is dropped with
     * no feedback.
     */
    private void handleResponce(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                // Only the exact string "yes" counts as success; on success the message is shown
                // and all three fields are cleared for a new attempt.
                if (success.equals("yes")) {
                    DialogAlert.show_dialog(ChangePassword.this, message);
                    edtOldPassword.setText("");
                    edtNewPassword.setText("");
                    edtConPassword.setText("");
                } else {
                    DialogAlert.show_dialog(ChangePassword.this, message);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
    }

    /**
     * Public with a single View parameter, the signature a layout android:onClick attribute needs;
     * no listener for btn_change_password is set in this class. When offline, nothing is sent from
     * here.
     */
    public void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_password:
                if (checkValidations()) {
                    if (Utils.isConnectingToInternet(ChangePassword.this)) {
                        doChangePassword();
                    }
                }
                break;
        }
    }
}
