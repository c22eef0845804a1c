/*
 * Sign-in screen hosted in NavLeftSidemenuActivity. onCreateView inflates and binds the layout,
 * switches the host to its plain header with the menu icon, and registers this fragment as the
 * click listener. A login click validates email and password, then two requests run in sequence.
 * doLogin posts the credentials; on success handleResponce saves the user id and name and calls
 * getUserInfo, whose handler saves profile fields and restarts the host on the Dashboard fragment.
 * A failure at either step shows the server's message.
 */
package com.altavia.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.NavLeftSidemenuActivity;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.view.OnComplete;

import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.edt_pass)
    EditText edtPassword;
    @BindView(R.id.txtSignUp)
    TextView txtSignUp;
    @BindView(R.id.txtForgotPassword)
    TextView txtForgotPassword;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    Unbinder unbinder;

    /**
     * Set from the fields in onClick just before doLogin reads them.
     */
    private String str_usenm = "";
    private String str_pass = "";
    private String IsLogout = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Binds through LoginFragment_ViewBinding with the inflated view as source; it must run
        // before the bound fields are used below.
        unbinder = ButterKnife.bind(this,view);

        txtSignUp.setText(Html.fromHtml("Don't have an account? <font color='#f66a59'>Sign up now</font>"), TextView.BufferType.SPANNABLE);

        // Reaches the host through the static NavLeftSidemenuActivity.getInstance(), so that
        // activity must already exist. Only mRlHeader and mIvMenu are made visible; the other
        // headers and the change-password button are hidden.
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeader_for_shayari.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mBtnChangePassword.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mIvMenu.setVisibility(View.VISIBLE);
        txtSignUp.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);

        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // strip spaces typed into the email field
                String newString = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(newString)) {
                    edtEmail.setText(newString);
                    edtEmail.setSelection(newString.length());
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; a second unbind would throw IllegalStateException.
        unbinder.unbind();
    }

    private void doLogin() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "login");
        jsonObject.addProperty("email", str_usenm);
        jsonObject.addProperty("password", str_pass);
        // Login uses sendHTTPPostRequestWithObject, while the other requests in this package use
        // sendHTTPRequestWithObject; the callback's exception is ignored.
        ServerRestApiJson.sendHTTPPostRequestWithObject(getActivity(), "http://www.app-server.example/app/authentication.php?", jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception ex, String response) {
                handleResponce(response);
            }
        });
    }

    /**
     * Needs success and message as strings. On "yes" it also needs data, whose string form is
     * parsed again as a JSON object holding user_id and user_name. Any missing key or bad JSON is
     * caught and printed with no dialog, and a null response does nothing.
     */
    private void handleResponce(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String data;

                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                if (success.equals("yes")) {
                    data = jsonObject.getString("data");
                    JSONObject jsonObject_login = new JSONObject(data);
                    String userId = jsonObject_login.getString("user_id");
                    String userName = jsonObject_login.getString("user_name");
                    // The USER_ID saved here is what ChangePassword later sends as user_id. It is
                    // stored before the profile request, so it stays saved even if getUserInfo
                    // fails.
                    AppConstantData.saveData(getActivity(), Constants.USER_ID, userId);
                    AppConstantData.saveData(getActivity(), Constants.USER_NAME, userName);

                    getUserInfo(userId);
                } else {
                    DialogAlert.show_dialog(getActivity(), message);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
    }

    /**
     * Second step of login, sent only after handleResponce has seen success.
     */
    private void getUserInfo(String mUserId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "userinfo");
        jsonObject.addProperty("user_id", mUserId);
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "http://www.app-server.example/app/authentication.php?", jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception ex, String response) {

                handleUserInfoResponce(response);
            }
        });
    }

    private void handleUserInfoResponce(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);


                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                if (success.equals("yes")) {

                    // Here data is read directly as a nested object, unlike the login reply. All
                    // five profile keys are read before anything is saved, so one missing key
                    // skips every save through the catch.
                    JSONObject jobjData = jsonObject.getJSONObject("data");
                    String mFirstName = jobjData.getString("first_name");
                    String mLastName = jobjData.getString("last_name");
                    String mImage = jobjData.getString("image");
                    String mCity = jobjData.getString("city");
                    String mCountry = jobjData.getString("country");
                    Log.v("Image","url :- http://www.app-server.example/assets/upload/users/"+mImage);
                    AppConstantData.saveData(getActivity(), Constants.USER_IMAGE, mImage);
                    AppConstantData.saveData(getActivity(), Constants.FIRST_NAME, mFirstName);
                    AppConstantData.saveData(getActivity(), Constants.LAST_NAME, mLastName);
                    AppConstantData.saveData(getActivity(), Constants.CITY_NAME, mCity);
                    AppConstantData.saveData(getActivity(), Constants.COUNTRY_NAME, mCountry);

                    // Opens a new host on the Dashboard fragment and finishes the current one, so
                    // back does not return to login.
                    startActivity(new Intent(getActivity(), NavLeftSidemenuActivity.class).putExtra("fragment","Dashboard"));
                    getActivity().finish();
                } else {
                    DialogAlert.show_dialog(getActivity(), message);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
    }



    public void onBackPressed() {
        if (!IsLogout.equals("")) {
            Log.v("logout", " : " + IsLogout);
            android.os.Process.killProcess(android.os.Process.myPid());
            super.onDestroy();
        }
    }

    @Override
    public void onClick(View view) {

        // Login checks stop at the first failure: empty email, email failing Utils.emailValidator,
        // then empty password. The password has no length rule here, unlike ChangePassword's
        // minimum of 7.
        switch (view.getId()) {
            case R.id.btn_login:
                str_usenm = edtEmail.getText().toString();
                str_pass = edtPassword.getText().toString();

                if (str_usenm.equals("")) {
                    DialogAlert.show_dialog(getActivity(), getResources().getString(R.string.email_mag));
                } else if (!(Utils.emailValidator(str_usenm) )) {
                    DialogAlert.show_dialog(getActivity(), getResources().getString(R.string.email_valid_mag));
                }
                else if (str_pass.equals("")) {
                    DialogAlert.show_dialog(getActivity(), getResources().getString(R.string.password_msg));
                }

                else {
                    if (Utils.isConnectingToInternet(getActivity())) {
                        doLogin();
                    }

                }
                break;

            case R.id.txtForgotPassword:
                // Forgot password and sign up open new activities without finishing the host.
                startActivity(new Intent(getActivity(), ForgotPassword.class));
                break;

            case R.id.txtSignUp:
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
        }

    }
}
