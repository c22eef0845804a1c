/*
 * Backs a list of videos: each row gets a thumbnail, title, favourite icon and delete icon from a
 * ListVideo, and its clicks are wired. Tapping a row stores the video url and id in
 * AppConstantData statics and starts ActivityVideoPlay with the url and title as extras. The
 * favourite and delete icons post JSON requests to the video endpoint. Their reply handlers mark
 * the item as favourite or remove it from the list, then call notifyDataSetChanged. ArrayAdapter
 * keeps the list passed to it, so changes made through arrVideo show up in the adapter.
 */
package com.altavia.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterVideo extends ArrayAdapter<ListVideo> {

    Context _context;
    int _resource;
    /**
     * This is the same list object given to super, so removing from it changes what the adapter
     * counts and shows.
     */
    ArrayList<ListVideo> arrVideo;

    public AdapterVideo(Context context, int resource,
                        ArrayList<ListVideo> arr) {
        super(context, resource, arr);
        arrVideo = arr;
        _context = context;
        _resource = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused; the holder lives only
        // for this call.
        View rowView = inflater.inflate(_resource, parent, false);
        final AttractionHolder holder = new AttractionHolder();

        holder.mIvVideoThumb = (ImageView) rowView.findViewById(R.id.ivVideoThumb);
        holder.mIvVideoPlay = (ImageView) rowView.findViewById(R.id.ivVideoPlay);
        holder.mIvFavorite = (ImageView) rowView.findViewById(R.id.ivFavourite);
        holder.mIvDeleteVideo = (ImageView) rowView.findViewById(R.id.ivDeleteVideo);
        holder.mTvVideoTitle = (TextView) rowView.findViewById(R.id.tvVideoTitle);

        // contact and position are final and captured by the listeners below, so each click acts
        // on the item this row was built for.
        final ListVideo contact = arrVideo.get(position);

        if (null != contact) {
            // An empty thumb path skips image loading; otherwise the relative path is added to a
            // fixed host prefix and Picasso loads it into the thumbnail.
            if (!contact.getThumb().equals("")) {
                Picasso.with(_context).load("http://www.app-host.example/app/" + contact.getThumb()).into(holder.mIvVideoThumb);
            }

            holder.mTvVideoTitle.setText(contact.getTitle());

            // Only the value "1" shows the favourite icon; any other value shows the unfavourite
            // icon.
            if (contact.getIs_favourite().equals("1"))
                holder.mIvFavorite.setImageResource(R.drawable.favirote_bio);
            else
                holder.mIvFavorite.setImageResource(R.drawable.unfavorite);

            // The delete icon is made visible only when the stored user id equals the poster id;
            // otherwise it keeps the visibility set in the layout.
            if (AppConstantData.getData(_context, Constants.USER_ID).equals(contact.getPostedby())) {
                holder.mIvDeleteVideo.setVisibility(View.VISIBLE);
            }
        }

        holder.mIvFavorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty stored user id is treated as not logged in, so a prompt is shown and no
                // request is sent.
                if(AppConstantData.getData(_context,Constants.USER_ID).equals("")){
                    DialogAlert.show_custom_dialog(_context, _context.getResources().getString(R.string.login_first));
                }else if (Utils.isConnectingToInternet((Activity) _context)) {
                    // The request only ever marks an item as favourite; an item already at "1"
                    // gets an alert instead, so this icon never unfavourites.
                    if (!contact.getIs_favourite().equals("1")) {
                        favoriteUnFavoriteVideo(contact.getVideo_id(), position);
                    } else {
                        DialogAlert.show_custom_dialog(_context, _context.getResources().getString(R.string.already_favourite));
                    }
                }
            }
        });

        holder.mIvDeleteVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet((Activity) _context)) {
                    deleteVideo(contact.getVideo_id(), position);
                }
            }
        });

        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The url and id also go into AppConstantData statics, so they stay readable after
                // the new activity starts.
                AppConstantData.url_title_video = contact.getVideo();
                AppConstantData.video_id = contact.getVideo_id();
                Intent intent = new Intent(_context, ActivityVideoPlay.class);
                intent.putExtra("video_url", contact.getVideo());
                intent.putExtra("video_title", contact.getTitle());
                _context.startActivity(intent);
            }
        });

        return rowView;

    }

    /**
     * Posts function "favourite" with the stored user_id and the video id as menu_post_id; the
     * reply goes to handleResponce with the row position captured at click time.
     */
    private void favoriteUnFavoriteVideo(String video_id, final int position) {

        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "favourite");
        jsonObject.addProperty("user_id", AppConstantData.getData(_context, Constants.USER_ID));
        jsonObject.addProperty("menu_post_id", video_id);

        String url = "http://www.app-host.example/app/video.php";

        Log.v("req", "req=" + url + jsonObject);
        ServerRestApiJson.sendHTTPRequestWithObject(_context, url, jsonObject, new OnComplete() {

            @Override
            public void onRequestComplete(Exception ex, String response) {
                handleResponce(response, position);
            }
        });

    }

    private void handleResponce(String strResponse, int position) {
        // The loading dialog is closed first, whether the reply is null, unsuccessful or
        // malformed.
        AppDialog.getInstance().dismissDialog();
        try {
            if (strResponse != null) {
                JSONObject responseObj = new JSONObject(strResponse);
                String success = responseObj.getString("success");
                String message = responseObj.getString("message");

                // On "yes" only the local item is set to "1" before redrawing; the message is read
                // but not shown. A missing "message" key throws first, so the flag stays
                // unchanged.
                if (success.equals("yes")) {
                    arrVideo.get(position).setIs_favourite("1");
                    notifyDataSetChanged();
                } else {
                    DialogAlert.show_custom_dialog(_context, message);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same endpoint with function "delete_video" and the same user_id; the reply goes to
     * handleDeleteResponce.
     */
    private void deleteVideo(String video_id, final int position) {

        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "delete_video");
        jsonObject.addProperty("user_id", AppConstantData.getData(_context, Constants.USER_ID));
        jsonObject.addProperty("video_id", video_id);

        String url = "http://www.app-host.example/app/video.php";

        Log.v("req", "req=" + url + jsonObject);
        ServerRestApiJson.sendHTTPRequestWithObject(_context, url, jsonObject, new OnComplete() {

            @Override
            public void onRequestComplete(Exception ex, String response) {
                handleDeleteResponce(response, position);
            }
        });

    }

    private void handleDeleteResponce(String strResponse, int position) {
        AppDialog.getInstance().dismissDialog();
        try {
            if (strResponse != null) {
                JSONObject responseObj = new JSONObject(strResponse);
                String success = responseObj.getString("success");
                String message = responseObj.getString("message");

                if (success.equals("yes")) {

                    // The row is removed from the list only after the server answers "yes";
                    // notifyDataSetChanged then rebuilds the visible rows.
                    arrVideo.remove(position);
                    notifyDataSetChanged();
                } else {
                    DialogAlert.show_custom_dialog(_context, message);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one row's views for a single getView call; it is never set as the row's tag.
     */
    static class AttractionHolder {
        public ImageView mIvVideoThumb;
        public ImageView mIvVideoPlay;
        public ImageView mIvFavorite;
        public ImageView mIvDeleteVideo;
        public TextView mTvVideoTitle;
    }

}
