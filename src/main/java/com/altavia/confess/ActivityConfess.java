/*
 * Shows a paged list of confessions fetched from the server and lets a logged-in user go to the
 * posting screen. The first load is not started in onCreate: onCreate raises
 * Constants.IS_CONFESS_POST, and onResume sees the flag and calls getConfessData for page 1.
 * getConfessData sends the page request, and handleConfessDataResponce fills arrConfess and drives
 * AdapterConfess. The previous and next arrows move intCurrentPage, clear the list and fetch
 * again. The same flag, raised again by ActivityPostConfess after a post, makes onResume reload
 * from page 1.
 */
package com.altavia.confess;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.ActivityHome;
import com.altavia.AppConstantData;
import com.altavia.BaseActivity;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.rightSidemenu.RightSideFragmentConfess;
import com.altavia.view.OnComplete;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityConfess extends BaseActivity {

    /**
     * intCurrentPage is the 1-based page sent to the server. intTotalPage stays 0 until a
     * successful response supplies "totalpage".
     */
    private int intTotalPage, intCurrentPage = 1;
    /**
     * This list object is handed to AdapterConfess, so clear and add calls on it show up after
     * notifyDataSetChanged. If the list is replaced, as onResume does, the adapter must be rebuilt
     * with it.
     */
    private ArrayList<ListConfess> arrConfess;
    private ListView mPlvConfess;
    private AdapterConfess adpConfess;
    private RelativeLayout mRlEmpty;
    private ImageView mIvPrevious,mIvAdd,mIvNext;
    private TextView txtHeader;
    private Button btnRightMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confess);

        getSlidingMenu().setMode(2);
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);

        getSupportFragmentManager().beginTransaction()
        .replace(R.id.right_menu, new RightSideFragmentConfess(this))
        .commit();

        //Lock the orientation of the screen into portrait mode only
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        arrConfess = new ArrayList<ListConfess>();
        // Setting the flag here starts the first load, because onResume runs right after onCreate
        // and fetches page 1 when the flag is set.
        Constants.IS_CONFESS_POST=true;
        mPlvConfess = findViewById(R.id.listView_confess);
        mRlEmpty = findViewById(R.id.rlEmpty);

        //Set fabric for crash report
        Fabric.with(this, new Crashlytics());

        txtHeader = findViewById(R.id.txt_header_title);
        txtHeader.setText(R.string.all_confess);

        btnRightMenu = findViewById(R.id.btn_right_menu);
        btnRightMenu.setVisibility(View.VISIBLE);

        mIvPrevious = findViewById(R.id.ivPrevious);
        mIvAdd = findViewById(R.id.ivAdd);
        mIvNext = findViewById(R.id.ivNext);

        mIvPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // On page 1 nothing is fetched and only the arrows are reset.
                if (intCurrentPage == 1) {
                    intCurrentPage = 1;
                    mIvNext.setVisibility(View.VISIBLE);
                    mIvPrevious.setVisibility(View.GONE);

                } else {
                    // The list is cleared before the fetch so the new page does not land after the
                    // old rows. getConfessData shows the previous arrow again when the new page is
                    // above 1.
                    intCurrentPage--;
                    mIvNext.setVisibility(View.VISIBLE);
                    mIvPrevious.setVisibility(View.GONE);
                    arrConfess.clear();
                    getConfessData();
                }
            }
        });

        mIvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is clamped at the total. Example with totalpage 3: on page 3 the page
                // stays 3 and next hides; on page 2 the page becomes 3, previous shows and page 3
                // is fetched.
                if(intCurrentPage==intTotalPage || intCurrentPage>intTotalPage){
                    intCurrentPage= intTotalPage;
                    mIvNext.setVisibility(View.GONE);
                }else{
                    if(intCurrentPage<intTotalPage){
                        mIvPrevious.setVisibility(View.VISIBLE);
                        intCurrentPage++;
                        arrConfess.clear();
                        getConfessData();
                    }
                }
            }
        });

        mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty stored user id counts as logged out. The posting screen opens only for
                // a logged-in user who also has a connection.
                if(AppConstantData.getData(ActivityConfess.this,Constants.USER_ID).equals("")){
                    DialogAlert.show_custom_dialog(ActivityConfess.this,getResources().getString(R.string.login_first));
                }
                else {
                    if (Utils.isConnectingToInternet(ActivityConfess.this)) {
                        Intent i = new Intent(getApplicationContext(), ActivityPostConfess.class);
                        i.putExtra("postConfess", "postConfess");
                        startActivity(i);
                    }
                }
            }
        });
    }

    // Get the confess data from server
    private void getConfessData() {

        // The arrows are set from the current values before the request, and the response handler
        // may show next again.
        if(intTotalPage==intCurrentPage){
            mIvNext.setVisibility(View.GONE);
        }
        if(intCurrentPage==1){
            mIvPrevious.setVisibility(View.GONE);
        }
        else{
            mIvPrevious.setVisibility(View.VISIBLE);
        }

        JsonObject input = new JsonObject();
        // The request body is {"function":"allconfess","page":n}.
        input.addProperty("function","allconfess");
        input.addProperty("page", intCurrentPage);

        OnComplete onComplete = new OnComplete() {
            @Override
            public void onRequestComplete(Exception ex, String args) {
                // The exception argument is ignored, and only the response text, which may be
                // null, is passed on.
                handleConfessDataResponce(args);
            }
        };

        ServerRestApiJson.sendHTTPRequestWithObjectNoCondition(this, "http://www.app-backend.example/app/confess.php", input,onComplete);
    }

    // Handle event from confess server
    private void handleConfessDataResponce(String response) {
        // A null response skips parsing but still reaches the adapter block below, so the first
        // call still attaches an adapter, which may be empty.
        if(response!=null){
            try{
                JSONObject parent = new JSONObject(response);
                if(parent.getString("success").equals("yes")){
                    // The list is cleared here only when the current page is 0. For other pages
                    // the arrow handlers clear it before the request.
                    if(intCurrentPage==0){
                        arrConfess.clear();
                        intTotalPage = parent.getInt("totalpage");

                    }
                    JSONArray arry = parent.getJSONArray("data");
                    for(int j=0;j<arry.length();j++){
                        JSONObject json = arry.getJSONObject(j);
                        // Html.fromHtml turns markup and entities in each field into plain text.
                        // The date is left empty because the rows show only the confession and
                        // unique_id.
                        String Id = Html.fromHtml(json.getString("id")).toString();
                        String Confess = Html.fromHtml(json.getString("confess")).toString();
                        String Unique_Id = Html.fromHtml(json.getString("unique_id")).toString();
                        String Datetime = "";
                        arrConfess.add(new ListConfess(Id, Confess, Unique_Id, Datetime));
                    }
                    // totalpage is read on every success so the next arrow follows the latest
                    // count. For example, totalpage 4 on page 2 shows next.
                    intTotalPage = parent.getInt("totalpage");
                    if(intTotalPage>intCurrentPage) {
                        mIvNext.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Any reply other than "yes" shows the empty view and zeroes the total, so
                    // next stays hidden.
                    mRlEmpty.setVisibility(View.VISIBLE);
                    intTotalPage = 0;
                    mIvNext.setVisibility(View.GONE);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // The adapter is null on the first response after an onResume reset. With 0 or 1 pages
        // both arrows hide; otherwise next shows.
        if(adpConfess==null) {
            adpConfess = new AdapterConfess(ActivityConfess.this, R.layout.activity_confess_row, arrConfess);
            mPlvConfess.setAdapter(adpConfess);
            if(intTotalPage == 1 || intTotalPage == 0) {
                mIvNext.setVisibility(View.GONE);
                mIvPrevious.setVisibility(View.GONE);
            } else {
                mIvNext.setVisibility(View.VISIBLE);
            }
        } else {
            // Later responses reuse the adapter over the same list and scroll back to the top of
            // the new page.
            adpConfess.notifyDataSetChanged();
            mPlvConfess.setSelection(0);
        }
    }

    // OnClickEvent For menu button and right button
    public void buttonClick(View v) {
        // Dispatches header button clicks by view id. The menu button toggles the sliding menu,
        // and the right button slides open the secondary menu that holds RightSideFragmentConfess.
        switch (v.getId()) {
        case R.id.menu:
            toggle();
            break;
        case R.id.btn_right_menu:
            getSlidingMenu().showSecondaryMenu(true);
            break;
        }
    }

    public void onBackPressed() {
        // Back always goes to ActivityHome. FLAG_ACTIVITY_CLEAR_TOP brings an existing home
        // instance forward and finishes the activities above it, then super finishes this screen.
        Intent i = new Intent(this, ActivityHome.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is a one-shot flag that forces a full reload from page 1. The adapter is nulled and
        // the list replaced together, so the next response builds a new adapter bound to the fresh
        // list.
        if(Constants.IS_CONFESS_POST==true){
            Constants.IS_CONFESS_POST=false;
            intCurrentPage = 1;
            adpConfess=null;
            mPlvConfess.setAdapter(adpConfess);
            arrConfess=new ArrayList<ListConfess>();
            getConfessData();
        }
    }
}
