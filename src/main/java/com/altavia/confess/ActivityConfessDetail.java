/*
 * Shows one confession in full: the id is taken from the "ConfessId" intent extra, a single
 * confess_detail request is sent, and the confession, its unique id and its formatted post date
 * are filled in from the reply. The header shows a back button and the right sliding menu, and the
 * left menu button is hidden.
 */
package com.altavia.confess;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.BaseActivity;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Utils;
import com.altavia.rightSidemenu.RightSideFragmentConfess;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

public class ActivityConfessDetail extends BaseActivity {

    private TextView txtHeader,mTvConfession,mTvUniqueId,mTvPostedOn;
    private Button btnRightMenu,mBtnMenu,mBtnBack;
    /**
     * Because the field is static, it is shared by all instances. An intent without "ConfessId"
     * reuses the id left by the previous detail screen, or "" if there was none.
     */
    private static String ConfessId= "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confess_detail);

        getSlidingMenu().setMode(1);
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.right_menu, new RightSideFragmentConfess(this))
                .commit();

        //Lock the orientation of the screen into portrait mode only
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        txtHeader = findViewById(R.id.txt_header_title);
        txtHeader.setText(R.string.confess_detail);

        btnRightMenu = findViewById(R.id.btn_right_menu);
        btnRightMenu.setVisibility(View.VISIBLE);

        mBtnBack=findViewById(R.id.back);
        mBtnBack.setVisibility(View.VISIBLE);

        mBtnMenu=findViewById(R.id.menu);
        mBtnMenu.setVisibility(View.GONE);

        Fabric.with(this, new Crashlytics());

        mTvConfession=findViewById(R.id.tvConfession);
        mTvUniqueId=findViewById(R.id.tvConfessId);
        mTvPostedOn=findViewById(R.id.tvPostedOn);

        // This lets a long confession scroll inside its own TextView.
        mTvConfession.setMovementMethod(new ScrollingMovementMethod());

        if (getIntent().hasExtra("ConfessId")) {
            ConfessId= getIntent().getExtras().getString("ConfessId");
        }

        // The data is loaded once per creation, and nothing reloads it on resume.
        getConfessData();
    }

    // Get the confess data from server
    private void getConfessData() {

        JsonObject input = new JsonObject();
        // The request body holds function confess_detail and the confess_id taken from the intent.
        input.addProperty("function","confess_detail");
        input.addProperty("confess_id", ConfessId);

        OnComplete onComplete = new OnComplete() {
            @Override
            public void onRequestComplete(Exception ex, String args) {
                handleConfessDataResponce(args);
            }
        };

        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.app-backend.example/app/confess.php", input, onComplete);
    }

    private void handleConfessDataResponce(String response) {

        // The shared AppDialog is dismissed before the null check, so it closes even when no
        // response text arrives.
        AppDialog.getInstance().dismissDialog();
        if(response!=null){

            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("success");
                // "message" is read before the status is checked, so a reply without it throws and
                // leaves the views blank even on success.
                String message = jsonObject.getString("message");

                if(status.equals("yes")) {
                    // The "data" field is read as text and parsed again as a JSON object.
                    JSONObject confessDetail=new JSONObject(jsonObject.getString("data"));

                    String confession=confessDetail.getString("confess");
                    String uniqueId=confessDetail.getString("unique_id");
                    String dateOfPost=confessDetail.getString("date_of_post");

                    mTvConfession.setText(confession);
                    // The raw date_of_post is passed through Utils.displayyyyymmdd before display.
                    mTvPostedOn.setText(Utils.displayyyyymmdd(dateOfPost));
                    mTvUniqueId.setText(uniqueId);

                }else{
                    // On failure the server's message is shown in a dialog.
                    DialogAlert.show_dialog(ActivityConfessDetail.this, message);
                }
            } catch (Exception e) {
                // Errors are printed only, and the views keep their earlier text.
                e.printStackTrace();
            }
        }
    }

    // OnClickEvent For right button and back button
    public void buttonClick(View v) {
        // The back button routes to onBackPressed, and the right button opens the secondary
        // sliding menu.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_right_menu:
                getSlidingMenu().showSecondaryMenu(true);
                break;
        }
    }

}
