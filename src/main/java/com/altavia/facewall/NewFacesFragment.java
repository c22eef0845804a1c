/*
 * Loads the first page of new faces and lays them out by hand in rows of three square thumbnails,
 * each tied to its face's url_name for a tap. onCreateView measures the screen width, then getList
 * posts the request; a successful answer refills arrList and setData rebuilds the rows from it. A
 * "no" answer shows the server's message in an alert; a failed request or unreadable answer leaves
 * the grid as it was.
 */
package com.altavia.facewall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The "new faces" tab of FacewallListFragment: the latest faces ("allface" with type "new") in rows of three.
 */
public class NewFacesFragment extends Fragment {

    LinearLayout mLlGirdviewcustom;
    ArrayList<FacewalllistModel> arrList = new ArrayList<>();
    /**
     * Screen width in pixels; each thumbnail is resized to a third of it.
     */
    int width = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_most_popular_facewall_list, container, false);
        mLlGirdviewcustom = view.findViewById(R.id.girdviewcustom);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Measured before the request, so width is set by the time setData resizes the images.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;

        getList();
        return view;
    }

    public void getList() {
        JsonObject mObject = new JsonObject();
        mObject.addProperty("function", "allface");
        mObject.addProperty("type", "new");
        // Only page 1 is requested, and only while the device is online.
        mObject.addProperty("page", 1);
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "http://www.app-server.example/app/facewall.php", mObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception error, String response) {
                handlegetListResponce(response);
            }
        });
    }

    private void handlegetListResponce(String response) {
        AppDialog.getInstance().dismissDialog();
        // A null response means the request failed; isAdded stops the work once the fragment has
        // left its activity.
        if (response != null && isAdded()) {
            try {
                JSONObject mainresponce = new JSONObject(response);
                if (mainresponce.getString("success").equals("yes")) {
                    // Gson fills thumb and url_name from each object's matching keys.
                    List<FacewalllistModel> list = new Gson().fromJson(mainresponce.getJSONArray("data").toString(),
                            new TypeToken<List<FacewalllistModel>>() {
                            }.getType());
                    // Replaced, not appended, so a later answer does not duplicate faces.
                    arrList.clear();
                    arrList.addAll(list);
                    setData();
                } else {
                    DialogAlert.show_dialog(getActivity(), mainresponce.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Rows of three, the last one partly filled
    public void setData() {
        // Cleared first, so a redraw does not stack a second grid under the first.
        mLlGirdviewcustom.removeAllViews();
        int[] ids = {R.id.a31, R.id.a32, R.id.a33};
        // i steps by three, one row per step: 7 faces give rows at i = 0, 3 and 6.
        for (int i = 0; i < arrList.size(); i += 3) {
            View row = getActivity().getLayoutInflater().inflate(R.layout.layout_three, null);
            // The i + j bound stops at the last face, so with 7 faces the last row fills only a31
            // and leaves the other two views as the layout has them.
            for (int j = 0; j < 3 && i + j < arrList.size(); j++) {
                ImageView img = row.findViewById(ids[j]);
                Picasso.with(getActivity()).load(arrList.get(i + j).getThumb()).placeholder(R.drawable.single_placeholder)
                        .resize(width / 3, width / 3).into(img);
                // Passes the image and this face's url_name to
                // FacewallListDetailFragment.openOnClick, which attaches the tap.
                FacewallListDetailFragment.openOnClick(img, arrList.get(i + j).getUrl_name());
            }
            mLlGirdviewcustom.addView(row);
        }
    }
}
