/*
 * Shows one photo full screen in a TouchImageView. The photo arrives as JSON in the intent's
 * "imageData" extra, which Gson turns into an imagealbum object. Without that extra the view stays
 * as laid out.
 */
package com.altavia.photo;

import android.app.Activity;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altavia.R;
import com.altavia.view.TouchImageView;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;

public class ActivityFullViewPhoto extends Activity {
    private TouchImageView mIvImage;
    private imagealbum imgPojo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view_photo);
        mIvImage = (TouchImageView) findViewById(R.id.img_photo);
        Fabric.with(this, new Crashlytics());
        if (getIntent().hasExtra("imageData")) {
            String data = getIntent().getStringExtra("imageData");
            Type type = new TypeToken<imagealbum>() {
            }.getType();
            imgPojo = new Gson().fromJson(data, type);
            // An empty image path leaves the view as laid out; otherwise Picasso loads the path
            // appended to the server base, showing no_image until the image arrives.
            if (!imgPojo.getImage().equals("")) {
                Picasso.with(this).load("http://www.appserver.example/app/" + imgPojo.getImage()).placeholder(R.drawable.no_image).into(mIvImage);
            }
        }
    }
}
