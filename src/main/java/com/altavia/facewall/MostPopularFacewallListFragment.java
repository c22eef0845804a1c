/*
 * Requests the first page of face entries from the server and parses the JSON reply into
 * FacewalllistModel objects. The entries are then laid out as stacked rows of one, two or three
 * square Picasso-loaded thumbnails inside a LinearLayout. The row builders share the cursor field
 * position: setData resets it to zero, and each getView method reads the item at position and
 * advances it once per image filled, so the rows use up the list in order. Each thumbnail is sized
 * from the screen width and is handed to FacewallListDetailFragment.openOnClick with its item's
 * url name. Rows are built only when the reply reports success for page 1.
 */
package com.altavia.facewall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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

public class MostPopularFacewallListFragment extends Fragment {

    Unbinder unbinder;
    @BindView(R.id.girdviewcustom)
    LinearLayout mLlGirdviewcustom;
    /**
     * Screen width in pixels; a row of n images resizes each one to a (width / n) square, so 1080
     * gives 540 in a two-image row and 360 in a three-image row.
     */
    int width = 0;
    /**
     * position is the index of the next entry to draw; setData resets it and each image placed
     * advances it by one.
     */
    int position = 0, positionImage = 0;
    ArrayList<FacewalllistModel> arrList;
    int size;
    /**
     * Static, so the page number is shared by every instance and outlives any one fragment.
     */
    private static int intCurrentPage = 1;
    private static int intTotalPage;
    private static MostPopularFacewallListFragment instance;

    /**
     * Returns the most recently constructed fragment, because the constructor assigns instance. A
     * new one is created here only when none has been constructed yet.
     */
    public static synchronized MostPopularFacewallListFragment getInstance() {
        if (instance == null)
            instance = new MostPopularFacewallListFragment();
        return instance;
    }


    /**
     * Every construction, including the pager's and the page listener's, replaces the static
     * instance.
     */
    public MostPopularFacewallListFragment() {
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_most_popular_facewall_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A fresh list per view creation; handlegetListResponce fills it and the row builders read
        // it by position.
        arrList = new ArrayList<FacewalllistModel>();

        getList();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Builds one full-width square row from the entry at position. It needs at least one entry
     * left and advances position by one.
     */
    public View getViewone() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_one, null);
        ImageView img = (ImageView) view.findViewById(R.id.a11);
        Picasso.with(getActivity()).
                load(arrList.get(position).getThumb()).placeholder(R.drawable.single_placeholder).
                resize(width, width).into(img);
        FacewallListDetailFragment.openOnClick(img, arrList.get(position).getUrl_name());
        position++;
        return view;
    }

    /**
     * Builds two half-width images with no bounds check, so two entries must remain; otherwise
     * arrList.get throws IndexOutOfBoundsException.
     */
    public View getViewTwo() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_two, null);
        ImageView img = (ImageView) view.findViewById(R.id.a21);
        ImageView img1 = (ImageView) view.findViewById(R.id.a22);
        Picasso.with(getActivity()).
                load(arrList.get(position).getThumb()).placeholder(R.drawable.single_placeholder).
                resize(width / 2, width / 2).into(img);
        FacewallListDetailFragment.openOnClick(img, arrList.get(position).getUrl_name());
        position++;
        Picasso.with(getActivity()).
                load(arrList.get(position).getThumb()).placeholder(R.drawable.single_placeholder).
                resize(width / 2, width / 2).into(img1);
        FacewallListDetailFragment.openOnClick(img1, arrList.get(position).getUrl_name());
        position++;

        return view;
    }

    /**
     * The first image is filled unconditionally; the second and third are filled only while
     * entries remain, so a final short row leaves its later image views as layout_three defines
     * them.
     */
    public View getViewThree() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_three, null);
        ImageView img = (ImageView) view.findViewById(R.id.a31);
        ImageView img1 = (ImageView) view.findViewById(R.id.a32);
        ImageView img2 = (ImageView) view.findViewById(R.id.a33);
        Picasso.with(getActivity()).
                load(arrList.get(position).getThumb()).placeholder(R.drawable.single_placeholder).
                resize(width / 3, width / 3).into(img);
        FacewallListDetailFragment.openOnClick(img, arrList.get(position).getUrl_name());
        position++;
        // Example: with 10 entries, the last row starts at position 9 and fills one image;
        // position becomes 10, and 10 > 10 is false, so both remaining slots are skipped.
        if (arrList.size() > position) {
            Picasso.with(getActivity()).
                    load(arrList.get(position).getThumb()).placeholder(R.drawable.single_placeholder).
                    resize(width / 3, width / 3).into(img1);
            FacewallListDetailFragment.openOnClick(img1, arrList.get(position).getUrl_name());
            position++;
            if (arrList.size() > position) {
                Picasso.with(getActivity()).
                        load(arrList.get(position).getThumb()).placeholder(R.drawable.single_placeholder).
                        resize(width / 3, width / 3).into(img2);
                FacewallListDetailFragment.openOnClick(img2, arrList.get(position).getUrl_name());
                position++;
            }
        }
        return view;
    }

    public void getList() {

        // The request body is {"function":"allface","page":intCurrentPage}; only the response
        // string reaches the handler, and the error argument is not passed on.
        JsonObject mObject = new JsonObject();
        mObject.addProperty("function", "allface");
        mObject.addProperty("page", intCurrentPage);
        Log.v("req", "req=http://www.app-server.example/app/friend.php" + mObject);
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "http://www.app-server.example/app/facewall.php", mObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception error, String response) {
                handlegetListResponce(response);
            }
        });
    }

    private void handlegetListResponce(String response) {
        // The progress dialog is dismissed before any check, so it closes for a null reply, a
        // failure reply and a parse error alike.
        AppDialog.getInstance().dismissDialog();
        if (response != null) {
            try {
                JSONObject mainresponce = new JSONObject(response);
                // getString throws when a key is absent; the catch below only prints the trace, so
                // nothing is drawn.
                String success = mainresponce.getString("success");
                String message = mainresponce.getString("message");

                // Any value other than "yes" shows the server's message in an alert instead of
                // building rows.
                if (success.equals("yes")) {
                    // Only page 1 clears the list and rebuilds the rows; a success reply for any
                    // other page changes nothing.
                    if (intCurrentPage == 1) {
                        arrList.clear();
                        intTotalPage = mainresponce.getInt("totalpage");
                        String responseFriend = mainresponce.getJSONArray("data").toString();
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so Gson creates
                        // FacewalllistModel objects rather than generic maps.
                        List<FacewalllistModel> list = gson.fromJson(responseFriend, new TypeToken<List<FacewalllistModel>>() {
                        }.getType());
                        arrList.addAll(list);

                        setData();
                    }
                } else {
                    DialogAlert.show_dialog(getActivity(), message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * For 1 to 9 entries, a fixed mix of row sizes uses every entry exactly once, for example 7 =
     * 2 + 2 + 3 and 8 = 2 + 3 + 3. Larger counts fall through to rows of three.
     */
    public void setData() {
        position = 0;
        size = arrList.size();

        if (size == 1) {
            mLlGirdviewcustom.addView(getViewone());
        } else if (size == 2) {
            mLlGirdviewcustom.addView(getViewTwo());
        } else if (size == 3) {
            mLlGirdviewcustom.addView(getViewThree());
        } else if (size == 4) {
            mLlGirdviewcustom.addView(getViewTwo());
            mLlGirdviewcustom.addView(getViewTwo());
        } else if (size == 5) {
            mLlGirdviewcustom.addView(getViewTwo());
            mLlGirdviewcustom.addView(getViewThree());
        } else if (size == 6) {
            mLlGirdviewcustom.addView(getViewThree());
            mLlGirdviewcustom.addView(getViewThree());
        } else if (size == 7) {
            mLlGirdviewcustom.addView(getViewTwo());
            mLlGirdviewcustom.addView(getViewTwo());
            mLlGirdviewcustom.addView(getViewThree());
        } else if (size == 8) {
            mLlGirdviewcustom.addView(getViewTwo());
            mLlGirdviewcustom.addView(getViewThree());
            mLlGirdviewcustom.addView(getViewThree());
        } else if (size == 9) {
            mLlGirdviewcustom.addView(getViewThree());
            mLlGirdviewcustom.addView(getViewThree());
            mLlGirdviewcustom.addView(getViewThree());
        } else {
            // Rows of three; a partial last row counts as one more row
            int mod = size % 3;
            if (mod != 0)
                mod = 1;
            // Examples: 10 entries give 3 + 1 = 4 rows, the last holding one image; 12 give 4 full
            // rows; an empty list also reaches this branch and gives 0 rows, so nothing is added.
            int count = ((size / 3) + mod);
            for (int i = 0; i < count; i++) {
                mLlGirdviewcustom.addView(getViewThree());
            }
        }
    }

}
