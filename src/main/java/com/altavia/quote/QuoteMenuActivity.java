package com.altavia.quote;

import android.os.Bundle;
import android.view.View;

import com.altavia.BaseActivity;
import com.altavia.R;
import com.altavia.rightSidemenu.RightSideFragmentQuotes;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * The quote section's menu screen: the quote categories, with RightSideFragmentQuotes as its
 * right sliding menu.
 */
public class QuoteMenuActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_menu);
        // LEFT_RIGHT mode lets the secondary (right) menu set below open at all; buttonClick
        // depends on it.
        getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        // R.id.right_menu lives in the secondary menu layout, so that layout must be set before
        // this transaction runs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.right_menu, new RightSideFragmentQuotes(this))
                .replace(R.id.container_body, new QuoteCategoryListFragment())
                .commit();
    }

    // OnClickEvent for the right menu button
    public void buttonClick(View v) {
        getSlidingMenu().showSecondaryMenu(true);
    }
}
