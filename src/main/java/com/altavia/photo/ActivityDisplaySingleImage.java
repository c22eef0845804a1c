/*
 * Shows the fixed activity_display_single_image layout, with no data loaded or handled in code.
 */
package com.altavia.photo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.altavia.R;

public class ActivityDisplaySingleImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_single_image);
    }
}
