/*
 * Shows one Facewall face in detail: its picture, like count and favourite count. newInstance
 * stores the face's url_name in the fragment arguments, and openOnClick attaches a listener to a
 * grid face so that a tap swaps in such a fragment through NavLeftSidemenuActivity. onCreateView
 * binds the views, hides the activity's header bars and calls getDetailList. getDetailList posts a
 * face_detail request carrying that url_name, and its callback passes the reply to
 * handleDetailListResponse, which fills in the views. The back button replaces this fragment with
 * a new list fragment.
 */
package com.altavia.facewall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.altavia.NavLeftSidemenuActivity;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class FacewallListDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * These fields are filled by ButterKnife.bind in onCreateView; they are null before that and
     * after unbind.
     */
    @BindView(R.id.ivUserProfilePic)
    ImageView mIvUserProfilePic;

    @BindView(R.id.btnBack)
    Button mBtnBack;

    @BindView(R.id.rlLike)
    RelativeLayout mRlLike;

    @BindView(R.id.tvCountLike)
    TextView mTvCountLike;

    @BindView(R.id.rlFav)
    RelativeLayout mRlFav;

    @BindView(R.id.tvCountFav)
    TextView mTvCountFav;

    @BindView(R.id.ivFavourite)
    ImageView mIvFavourite;

    @BindView(R.id.tvPrevious)
    TextView mTvPrevious;

    @BindView(R.id.tvNext)
    TextView mTvNext;

    /**
     * Holds the binding made in onCreateView so that onDestroy can release it.
     */
    Unbinder unbinder;

    /**
     * The face to show travels in the arguments under "url_name".
     */
    public static FacewallListDetailFragment newInstance(String urlName) {
        FacewallListDetailFragment fragment = new FacewallListDetailFragment();
        Bundle args = new Bundle();
        // The key must match the one getDetailList reads; if it is absent there, an empty string
        // is sent instead.
        args.putString("url_name", urlName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A tap on a face of the Facewall's grids opens that face's detail.
     */
    static void openOnClick(View face, final String urlName) {
        // Each tap builds a new fragment from the captured urlName, so repeated taps never share
        // one instance.
        face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavLeftSidemenuActivity.getInstance().loadFragment(newInstance(urlName));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_facewall_list_detail, container, false);
        // This must run before the listeners below are set, since the fields stay null until bind
        // fills them.
        unbinder = ButterKnife.bind(this, view);

        mBtnBack.setOnClickListener(this);
        mRlLike.setOnClickListener(this);
        mRlFav.setOnClickListener(this);
        mTvPrevious.setOnClickListener(this);
        mTvNext.setOnClickListener(this);

        // Hiding all seven header bars gives the detail screen the full height; these are fields
        // of the shared activity, so they stay hidden until other code shows them again.
        NavLeftSidemenuActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlFriendHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlCategoryHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForMore.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mLlAlbumHeader.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForVideo.setVisibility(View.GONE);
        NavLeftSidemenuActivity.getInstance().mRlHeaderForFacewall.setVisibility(View.GONE);

        // The request is sent each time the view is created, so returning to this fragment fetches
        // fresh counts.
        getDetailList();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view fields; a second unbind on the same binding would throw.
        unbinder.unbind();
    }


    public void getDetailList() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("function", "face_detail");
        // Reads the key stored by newInstance and defaults to an empty string if it is absent.
        jsonObject.addProperty("url_name", getArguments().getString("url_name", ""));

        String endPoint = "http://www.portal-app.example/app/facewall.php";

        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), endPoint, jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String responseMsg) {
                // All parsing happens in the handler; the callback only forwards the response
                // text.
                handleDetailListResponse(responseMsg);
            }
        });
    }

    public void handleDetailListResponse(String response) {
        // The dialog is dismissed before any parsing, so it closes even when the reply is null or
        // malformed.
        AppDialog.getInstance().dismissDialog();

        // A null reply leaves every view unchanged.
        if (response != null) {
            try {
                JSONObject jObj = new JSONObject(response);

                // For example, {"success":"yes","data":{"likecount":"12","favourite":"3",...}}
                // sets the texts to 12 and 3; any other success value leaves the views as they
                // were.
                if (jObj.getString("success").equals("yes")) {
                    JSONObject data = jObj.getJSONObject("data");
                    // Picasso fetches the thumb URL in the background and puts the image into the
                    // view once it arrives.
                    Picasso.with(getActivity()).load(data.getString("thumb")).into(mIvUserProfilePic);
                    mTvCountLike.setText(data.getString("likecount"));
                    mTvCountFav.setText(data.getString("favourite"));
                }

            } catch (Exception e) {
                // A missing key or bad JSON is only logged, and views already set before the error
                // keep their new values.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                // Back loads a fresh list fragment through the activity instead of returning to an
                // earlier instance.
                NavLeftSidemenuActivity.getInstance().loadFragment(new FacewallListFragment());
                break;
        }
    }
}
