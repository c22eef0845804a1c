/*
 * Fetches the app list once when the view is created, then shows either a ListView of apps or a
 * text with the server's message. onCreateView wires the views and the tap handler, then
 * getAppList posts the request; its callback runs handleResponce, which refills arrMoreApp and
 * chooses which of the two views is visible. The tap handler reads arrMoreApp by position, so the
 * list and the adapter share one array. While this screen is built, the shared header bar of
 * NavLeftSidemenuActivity is switched to its More variant.
 */
package com.altavia.MoreAppList;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.altavia.NavLeftSidemenuActivity;
import com.altavia.R;
import com.altavia.ServerRestApi;
import com.altavia.ServerRestApiJson;
import com.altavia.view.OnComplete;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "More" screen: lists the maker's other apps, and a tap on one opens its link.
 */
public class MoreFragment extends Fragment {

    /**
     * Found in onCreateView; after that only handleResponce uses it, toggling its visibility
     * against mTvMoreEmpty.
     */
    private ListView mLvMoreApps;
    private TextView mTvMoreEmpty;
    /**
     * Backs both the adapter and the click handler, so a list position indexes it directly; each
     * answer clears and refills it.
     */
    private ArrayList<ListMoreApp> arrMoreApp = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        mLvMoreApps = (ListView) view.findViewById(R.id.rvMoreApps);
        mTvMoreEmpty = (TextView) view.findViewById(R.id.tvMoreEmpty);

        // Of the activity's header bars, only mRlHeaderForMore stays visible; a header added to
        // the activity would also need hiding here.
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeader_for_shayari.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.VISIBLE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);

        mLvMoreApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes arrMoreApp, which is the adapter's own list, so the tapped row
                // and the entry match.
                String link = arrMoreApp.get(position).getApp_link();
                // A missing or empty link does nothing instead of firing ACTION_VIEW with an empty
                // Uri.
                if (link != null && !link.equals("")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                }
            }
        });
        // Called after the listener is set. When offline, ServerRestApiJson sends nothing and the
        // callback never runs, so both views keep their layout defaults.
        getAppList();
        return view;
    }

    private void getAppList() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", ServerRestApi.applist);
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), ServerRestApi.applist_url, jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String response) {
                // The exception is dropped; a failed request arrives with a null response and
                // handleResponce returns early.
                handleResponce(response);
            }
        });
    }

    private void handleResponce(String response) {
        // The answer can come after the user has left this screen.
        if (response == null || !isAdded()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws when "success" is absent; the catch below then leaves the screen as
            // it was.
            String success = jsonObject.getString("success");
            String message = jsonObject.optString("message");
            // Cleared before the success test, so a "no" answer empties the list and shows the
            // message instead of old rows.
            arrMoreApp.clear();
            if (success.equals("yes")) {
                String data = jsonObject.getJSONArray("data").toString();
                // Gson maps each object's app_name, app_image and app_link keys to the matching
                // fields of ListMoreApp.
                List<ListMoreApp> list = new Gson().fromJson(data, new TypeToken<List<ListMoreApp>>() {
                }.getType());
                arrMoreApp.addAll(list);
            }
            if (arrMoreApp.isEmpty()) {
                mLvMoreApps.setVisibility(View.GONE);
                mTvMoreEmpty.setVisibility(View.VISIBLE);
                // optString gives "" when the answer has no message, so the empty view is then
                // blank.
                mTvMoreEmpty.setText(message);
            } else {
                mTvMoreEmpty.setVisibility(View.GONE);
                mLvMoreApps.setVisibility(View.VISIBLE);
                mLvMoreApps.setAdapter(new ArrayAdapter<ListMoreApp>(getActivity(), R.layout.row_side_menu, arrMoreApp) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Reuses the recycled row when there is one and inflates row_side_menu
                        // only for new rows.
                        if (convertView == null) {
                            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_side_menu, parent, false);
                        }
                        ImageView ivAppImage = (ImageView) convertView.findViewById(R.id.ivSideMenuIcon);
                        TextView tvAppName = (TextView) convertView.findViewById(R.id.tvSideMenuTitle);
                        ListMoreApp app = getItem(position);
                        tvAppName.setText(app.getApp_name());
                        if (app.getApp_image() != null && !app.getApp_image().equals("")) {
                            // The image value is a file name added to the upload folder: "x.png"
                            // loads from imagedisplaybase_url + "assets/upload/apps/x.png", with
                            // no_image shown while loading and on failure.
                            Picasso.with(getContext()).load(ServerRestApi.imagedisplaybase_url + "assets/upload/apps/" + app.getApp_image())
                                    .placeholder(R.drawable.no_image).error(R.drawable.no_image).into(ivAppImage);
                        } else {
                            // Set explicitly so a recycled row does not keep the previous app's
                            // picture.
                            ivAppImage.setImageResource(R.drawable.no_image);
                        }
                        return convertView;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
