/*
 * Lets a user write a confession and send it to the server with the stored user id. A save click
 * trims and checks the text, doPostConfess sends a save_confess request, and handleResponce shows
 * the server's message. A successful save raises Constants.IS_CONFESS_POST so the list screen
 * reloads from page 1 when it resumes. Views are bound through ButterKnife in onCreate and
 * released in onDestroy.
 */
package com.altavia.confess;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class ActivityPostConfess extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the ButterKnife binding made in onCreate so onDestroy can release it.
     */
    Unbinder unbinder;

    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.tvAddType)
    TextView mTvAddType;
    @BindView(R.id.edt_confess)
    EditText mEtConfess;
    @BindView(R.id.btn_save)
    Button mBtnSave;

    /**
     * Holds the trimmed text captured on the save click, which doPostConfess then reads.
     */
    private String str_confess = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_confess);

        // Binding runs after setContentView so the views exist, and it fills the @BindView fields
        // before the listeners below are attached.
        unbinder=ButterKnife.bind(this);

        //Set fabric for crash report
        Fabric.with(this, new Crashlytics());

        mIvBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);

        mTvAddType.setText(getString(R.string.post_confess));

        //Lock the orientation of the screen into portrait mode only
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    // Call request to server
    private void doPostConfess() {
        // The request body holds function save_confess, the confession text and the user_id read
        // from stored app data.
        JsonObject input = new JsonObject();
        input.addProperty("function","save_confess");
        input.addProperty("confess",str_confess);
        input.addProperty("user_id", AppConstantData.getData(ActivityPostConfess.this, Constants.USER_ID));

        OnComplete onComplete = new OnComplete() {
            @Override
            public void onRequestComplete(Exception ex, String args) {
                // The exception argument is ignored, and only the response text is handled.
                handleResponce(args);
            }
        };
        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.app-backend.example/app/confess.php", input, onComplete);
    }

    // Handle confess post response from server
    private void handleResponce(String response) {
        if(response!=null){

            try {

                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("success");
                String message=jsonObject.getString("message");

                if(status.equals("yes")) {
                    // Raising the flag makes ActivityConfess reload page 1 on resume. The editor
                    // is emptied only on success, so on failure the text stays for another try.
                    Constants.IS_CONFESS_POST=true;
                    DialogAlert.show_dialog(ActivityPostConfess.this, message);
                    mEtConfess.setText("");
                }else{
                    DialogAlert.show_dialog(ActivityPostConfess.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_save:
                // Text that is only whitespace trims to "" and gets the prompt dialog without any
                // request. Without a connection nothing is posted.
                str_confess = mEtConfess.getText().toString().trim();
                if(str_confess.equals("")){
                    DialogAlert.show_dialog(ActivityPostConfess.this,getResources().getString(R.string.post_your_confess_msg));
                }else {
                    if (Utils.isConnectingToInternet(ActivityPostConfess.this)) {
                        doPostConfess();
                    }
                }
                break;

            case R.id.ivBack:
                onBackPressed();
                break;

        }
    }
}
