/*
 * Sets up the jokes category screen with left and right sliding menus, and RightSideFragmentJokes
 * fills the right menu. Each onResume asks the server for all_categories and builds the list from
 * the answer's data rows. The adapter is set after parsing whatever the outcome. A refused or
 * unreadable answer therefore leaves the list empty.
 */
package com.altavia.jokes;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.altavia.BaseActivity;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.rightSidemenu.RightSideFragmentJokes;
import com.altavia.view.OnComplete;
import com.google.gson.JsonObject;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The jokes menu screen: the joke categories with their counts, with RightSideFragmentJokes as
 * its right sliding menu.
 */
public class JokeMenuActivity extends BaseActivity {

    private RecyclerView mRvCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_menu);
        // LEFT_RIGHT enables a second menu; setSecondaryMenu gives it the layout whose right_menu
        // container the transaction below fills.
        getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.right_menu, new RightSideFragmentJokes(this))
                .commit();
        mRvCategory = (RecyclerView) findViewById(R.id.rvCategory);
        mRvCategory.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so the counts follow what was posted meanwhile.
        JsonObject params = new JsonObject();
        params.addProperty("function", "all_categories");
        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.appserver.example/app/jokes.php", params, new OnComplete() {
            public void onRequestComplete(Exception error, String response) {
                // A new list on each answer, so rows do not pile up across resumes.
                ArrayList<ListJokesCategory> arrCategory = new ArrayList<>();
                try {
                    JSONObject json_res = new JSONObject(response);
                    if (json_res.getString("success").equals("yes")) {
                        JSONArray data = json_res.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject c = data.getJSONObject(i);
                            // Each row's count_joke goes in as the category count, kept as text.
                            arrCategory.add(new ListJokesCategory(c.getString("id"), c.getString("category"), c.getString("count_joke")));
                        }
                    } else {
                        DialogAlert.show_dialog(JokeMenuActivity.this, json_res.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mRvCategory.setAdapter(new AdapterJokesCategory(JokeMenuActivity.this, arrCategory));
            }
        });
    }

    // OnClickEvent for the right menu button
    public void buttonClick(View v) {
        // Bound to the right menu button; opens the secondary menu with animation.
        getSlidingMenu().showSecondaryMenu(true);
    }
}
