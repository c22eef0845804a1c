/*
 * Acts as the app's portrait-only home menu: onCreate inflates the tile layout, starts Crashlytics
 * and gives every tile a click listener. Article, Forum, Quote, Jokes, Shayari and People start
 * their screens only when Utils.isConnectingToInternet returns true, while Confess, SMS, Question,
 * Club and Biography show a coming-soon toast. The menu button opens the drawer held by
 * NavLeftSidemenuActivity's shared instance. Back press works through the is_exit flag and a
 * delayed Handler reset, so leaving from the task's last screen takes two presses.
 */
package com.altavia;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.altavia.Utils.Utils;
import com.altavia.article.ActivityArticle;
import com.altavia.forum.ActivityForum;
import com.altavia.jokes.JokeMenuActivity;
import com.altavia.people.ActivitySearchPeople;
import com.altavia.quote.QuoteMenuActivity;
import com.altavia.shayari.ShayariMenuActivity;

import io.fabric.sdk.android.Fabric;

import java.util.List;

/**
 * Home screen grid of sections; the article, forum, quote, jokes, shayari and people tiles open
 * another screen, and back press needs a second tap within 1.5 seconds to leave.
 */
public class ActivityHome extends AppCompatActivity {
    private TextView txtHeader;
    private Button btnRightMenu;
    /**
     * Set by the first back press when this is the only activity in its task; while true, the next
     * back press leaves, and a posted Runnable clears it 1500 ms later.
     */
    private boolean is_exit = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Starts Fabric with the Crashlytics kit each time this screen is created.
        Fabric.with(this, new Crashlytics());

        LinearLayout llQuote = (LinearLayout) findViewById(R.id.llQuote);
        LinearLayout llConfess = (LinearLayout) findViewById(R.id.llConfess);
        LinearLayout llJokes = (LinearLayout) findViewById(R.id.llJokes);
        LinearLayout llShayari = (LinearLayout) findViewById(R.id.llShayari);
        LinearLayout llArticle = (LinearLayout) findViewById(R.id.llArticle);
        LinearLayout llQuestion = (LinearLayout) findViewById(R.id.llQuestion);
        LinearLayout llSms = (LinearLayout) findViewById(R.id.llSms);
        LinearLayout llClub = (LinearLayout) findViewById(R.id.llClub);
        LinearLayout llForum = (LinearLayout) findViewById(R.id.llForum);
        LinearLayout llBiography = (LinearLayout) findViewById(R.id.llBiography);
        LinearLayout llPeople = (LinearLayout) findViewById(R.id.llPeople);

        // Article, Forum, Quote, Jokes and Shayari open their section's screen when online; the other
        // tiles below that only run the connectivity check do nothing further.
        llQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the check returns false, this listener does nothing further.
                if (Utils.isConnectingToInternet(ActivityHome.this)) {
                    startActivity(new Intent(ActivityHome.this, QuoteMenuActivity.class));
                }
            }
        });
        // Confess, SMS, Question, Club and Biography behave the same way: a short coming-soon
        // toast and no navigation.
        llConfess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ActivityHome.this, R.string.comming_soon, Toast.LENGTH_SHORT).show();
            }
        });
        llJokes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isConnectingToInternet(ActivityHome.this)) {
                    startActivity(new Intent(ActivityHome.this, JokeMenuActivity.class));
                }
            }
        });
        llShayari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isConnectingToInternet(ActivityHome.this)) {
                    startActivity(new Intent(ActivityHome.this, ShayariMenuActivity.class));
                }
            }
        });
        llArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isConnectingToInternet(ActivityHome.this )) {
                    startActivity(new Intent(ActivityHome.this, ActivityArticle.class));
                }
            }
        });
        llSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ActivityHome.this, R.string.comming_soon, Toast.LENGTH_SHORT).show();
            }
        });
        llQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ActivityHome.this, R.string.comming_soon, Toast.LENGTH_SHORT).show();
            }
        });
        llClub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ActivityHome.this, R.string.comming_soon, Toast.LENGTH_SHORT).show();
            }
        });
        llForum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isConnectingToInternet(ActivityHome.this )) {
                    startActivity(new Intent(ActivityHome.this, ActivityForum.class));
                }
            }
        });
        llBiography.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ActivityHome.this, R.string.comming_soon, Toast.LENGTH_SHORT).show();
            }
        });

        llPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isConnectingToInternet(ActivityHome.this)) {
                    // The intent carries no extras, so ActivitySearchPeople gets no preset values
                    // from this screen.
                    Intent intIndivisual = new Intent(ActivityHome.this, ActivitySearchPeople.class);
                    startActivity(intIndivisual);
                }
            }
        });


    }


    /**
     * Public and taking a View, so a layout can name it as an onClick handler; only the view with
     * id menu reacts, by opening the left drawer of NavLeftSidemenuActivity's shared instance.
     */
    public void buttonClick(View v) {
        if (v.getId() == R.id.menu) {
            NavLeftSidemenuActivity.getInstance().drawer.openDrawer(Gravity.LEFT);
        }
    }


    @Override
    public void onBackPressed() {
        if (is_exit) {
            super.onBackPressed();
        } else {
            ActivityManager mngr = (ActivityManager) getSystemService(ACTIVITY_SERVICE );

            // Asks for up to 10 running tasks, but only the first entry, the foreground task, is
            // read.
            List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(10);

            // The two-press exit applies only when this screen is the sole activity in the task,
            // so a back press here would close the task; with other activities beneath it, back
            // works normally.
            if (taskList.get(0).numActivities == 1 &&
                    taskList.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
                Toast.makeText(this, getResources().getString(R.string.back_exit), Toast.LENGTH_SHORT).show();
                is_exit = true;
                // Example: a first press at t=0 shows the toast and sets is_exit; a second press
                // at t=1.2 s reaches super.onBackPressed, while a press at t=2 s finds the flag
                // reset and shows the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        is_exit = false;
                    }
                }, 1500);
            } else {
                super.onBackPressed();
            }


        }
    }
}
