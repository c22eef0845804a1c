/*
 * Shows the bundled terms page in a WebView, with a back row that closes the screen. onCreate sets
 * the layout, binds the two annotated views, starts crash reporting, then loads the local HTML
 * asset.
 */
package com.altavia.authentication;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.altavia.R;

import io.fabric.sdk.android.Fabric;

public class TermsAndConditionActivity extends Activity {

    Unbinder unbinder;
    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.llBack)
    LinearLayout llBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms_and_condition);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout. The returned Unbinder is kept in a field.
        unbinder = ButterKnife.bind(this);
        Fabric.with(this, new Crashlytics());

        // JavaScript is switched on before loadUrl so that scripts in the asset page run on first
        // load.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.loadUrl("file:///android_asset/term.html");

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the back row behaves like the system back key.
                onBackPressed();
            }
        });
    }

}
