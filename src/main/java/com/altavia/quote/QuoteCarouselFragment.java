/*
 * Shows one quote as a page of a swipeable carousel and lets the viewer like, report, delete, post
 * or share it. The hosting code calls bindData with a list and an index before the view is
 * created. onCreateView then fills the text, avatar and icons from that item and wires the click
 * handlers. Like, report and delete each send a JSON request to the quotes endpoint. When the
 * reply's success is "yes", they update the icons, the like count or the host activity's lists.
 * The drag layout calls gotoDetail to open the detail screen with a shared-element animation, and
 * gotoBack to close the activity.
 */
package com.altavia.quote;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.Utils.CircleTransform;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.carousel.DragLayout;
import com.altavia.jokes.ListJokes;
import com.altavia.view.OnComplete;
import com.altavia.view.TypefaceSpan;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Serves as the drag layout's listener for both the detail and the back gesture; both are
 * registered at the end of onCreateView.
 */
public class QuoteCarouselFragment extends Fragment implements DragLayout.GotoDetailListener, DragLayout.GotoBackListener {
    LinearLayout llBottom, llTop;
    RelativeLayout rlMain;
    TextView tvDescription,tvUserName,tvTagLine,tvLikeCount;
    ImageView ivUserProfilePic, ivLike, ivAbuse, ivPost, ivShare;

    /**
     * Starts empty, so a fragment that was never bound shows a blank page. bindData replaces it
     * with the caller's list reference, not a copy, so a removal in handleDeleteResponce also
     * changes the caller's list.
     */
    private ArrayList<ListJokes> arrQuote = new ArrayList<ListJokes>();
    /**
     * Index into arrQuote of the quote this page shows; it stays zero until bindData sets it.
     */
    int position;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_common, null);
        DragLayout dragLayout = (DragLayout) view.findViewById(R.id.drag_layout);
        llTop = (LinearLayout) dragLayout.findViewById(R.id.llTop);
        llBottom = (LinearLayout) dragLayout.findViewById(R.id.llBottom);
        rlMain = (RelativeLayout) dragLayout.findViewById(R.id.rlMain);
        tvDescription = (TextView) dragLayout.findViewById(R.id.tvDescription);
        tvUserName = (TextView) dragLayout.findViewById(R.id.tvUserName);
        tvTagLine = (TextView) dragLayout.findViewById(R.id.tvTagLine);
        tvLikeCount = (TextView) dragLayout.findViewById(R.id.tvLikeCount);
        // The avatar and action icons are looked up from the whole inflated view, while the text
        // views are looked up inside the drag layout.
        ivUserProfilePic = (ImageView) view.findViewById(R.id.ivUserProfilePic);
        ivLike = (ImageView) view.findViewById(R.id.ivLike);
        ivAbuse = (ImageView) view.findViewById(R.id.ivAbuse);
        ivPost = (ImageView) view.findViewById(R.id.ivPost);
        ivShare = (ImageView) view.findViewById(R.id.ivShare);

        // Guards against an unbound fragment or an index past the end of the list, for example
        // position 5 with 5 items. The view is then returned without text, icons, click listeners
        // or drag callbacks.
        if (position >= arrQuote.size())
            return view;

        tvDescription.setText(arrQuote.get(position).getDescription());
        tvUserName.setText(arrQuote.get(position).getPosted_by_name());
        tvTagLine.setText(arrQuote.get(position).getPosted_by_tagline());
        tvLikeCount.setText(arrQuote.get(position).getTotal_like());

        // Loads the poster's photo by appending its path to the base address and crops it to a
        // circle; the default avatar shows while loading and on failure.
        Picasso.with(getActivity())
                .load("http://www.sample-host.example/app/"+arrQuote.get(position).getPhoto())
                .transform(new CircleTransform())
                .placeholder(R.drawable.ic_new_user_avatar_icon)
                .error(R.drawable.ic_new_user_avatar_icon)
                .into(ivUserProfilePic);

        // An is_like of "0" means the current user has not liked the quote; any other value shows
        // the filled icon.
        if (arrQuote.get(position).getIs_like().equals("0"))
            ivLike.setImageResource(R.drawable.ic_new_unlike_icon);
        else
            ivLike.setImageResource(R.drawable.ic_new_like_icon);

        // One icon serves for both delete and report. It offers deletion on the user's own quote
        // list, or when the poster id equals the stored user id. Otherwise it shows whether the
        // quote was already reported.
        if (QuoteCarouselActivity.getInstance().strQuoteType.equals("my_quote"))
            ivAbuse.setImageResource(R.drawable.ic_new_delete_icon);
        else if (!arrQuote.get(position).getPostedby().equals(AppConstantData.getData(getActivity(), Constants.USER_ID))) {
            if(arrQuote.get(position).getIs_abuse().equals("0"))
                ivAbuse.setImageResource(R.drawable.ic_new_not_abuse_icon);
            else
                ivAbuse.setImageResource(R.drawable.ic_new_abuse_icon);

        } else
            ivAbuse.setImageResource(R.drawable.ic_new_delete_icon);


        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user id shows the login prompt. A like is sent only while
                // is_like is "0", so tapping an already liked quote does nothing.
                if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                } else if (arrQuote.get(position).getIs_like().equals("0"))
                    AddLike();
            }
        });

        ivAbuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same branches as the icon choice above, so the tap deletes wherever
                // the delete icon is shown and reports only a quote that has not been reported
                // yet.
                if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                } else if (QuoteCarouselActivity.getInstance().strQuoteType.equals("my_quote"))
                    delete();
                else if (!arrQuote.get(position).getPostedby().equals(AppConstantData.getData(getActivity(), Constants.USER_ID))) {
                    if(arrQuote.get(position).getIs_abuse().equals("0"))
                        AddAbuse();
                } else
                    delete();
            }
        });

        ivPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                } else if (Utils.isConnectingToInternet(getActivity())) {
                    Intent intent = new Intent(getActivity(), ActivityPostQuote.class);
                    intent.putExtra("postQuote", "postQuote");
                    startActivity(intent);
                }
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the quote text as plain text, and the system resolves which app receives
                // it.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.putExtra(Intent.EXTRA_TEXT, arrQuote.get(position).getDescription());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        // set the event listener for the "goto detail" event
        dragLayout.setGotoDetailListener(this);
        dragLayout.setGotoBackListener(this);

        return view;
    }

    /**
     * Pairs the top bar, bottom bar and description with named transitions, then starts the detail
     * activity with the current quote under the "arr" extra. getContext() is cast to Activity, so
     * the fragment must be attached to an activity.
     */
    @Override
    public void gotoDetail() {

        Activity activity = ((Activity) getContext());

        ActivityOptionsCompat options = ActivityOptionsCompat.

                makeSceneTransitionAnimation(activity,
                        new Pair<View, String>(llTop, "top_layout"),
                        new Pair<View, String>(llBottom, "bottom_layout"),
                        new Pair<View, String>(tvDescription, "text_description"));
        Intent intent = new Intent(activity, QuoteCarouselDetailActivity.class);
        intent.putExtra("arr", arrQuote.get(position));
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    /**
     * Must run before onCreateView. It stores the list reference and the index this page displays.
     */
    public void bindData(ArrayList<ListJokes> arrayList,int pos) {
        this.arrQuote = arrayList;
        position = pos;
    }

    /**
     * Sends a like for the current quote with the stored user id. The callback does not inspect
     * its error argument; only the response text is handled.
     */
    private void AddLike() {

        JsonObject params = new JsonObject();
        params.addProperty("function", "like");
        params.addProperty("quote_id", arrQuote.get(position).getId());
        params.addProperty("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));


        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "https://www.sample-host.example/app/quotes.php",
                params, new OnComplete() {
                    public void onRequestComplete(Exception error, String response) {
                        handleLikeResponce(response);
                    }
                });
    }

    /**
     * On success, switches to the filled like icon and shows the server's total_like. It also
     * writes that count into the host activity's list at the activity's current position. An empty
     * total_like shows "0" and leaves the host list unchanged. A null response does nothing. A
     * reply missing success or message, or missing data on success, throws, and the exception is
     * caught and printed.
     */
    private void handleLikeResponce(String response) {

        if (response != null) {
            try {
                JSONObject json_res = new JSONObject(response);
                String success = json_res.getString("success");
                String message = json_res.getString("message");

                if (success.equals("yes")) {
                    JSONObject json_data = new JSONObject(json_res.getString("data"));
                    ivLike.setImageResource(R.drawable.ic_new_like_icon);
                    if(!json_data.getString("total_like").equals("")) {
                        tvLikeCount.setText(json_data.getString("total_like"));
                        QuoteCarouselActivity.getInstance().arrQuote.get(QuoteCarouselActivity.getInstance().currposition).setTotal_like(json_data.getString("total_like"));
                    }
                    else
                        tvLikeCount.setText("0");


                } else {
                    DialogAlert.show_dialog(getActivity(), message);
                }
            } catch (
                    Exception e)

            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reports the current quote as abusive for the stored user; handleAbuseResponce changes the
     * icon only when the server answers yes.
     */
    private void AddAbuse() {

        JsonObject params = new JsonObject();
        params.addProperty("function", "add_abuse");
        params.addProperty("quote_id", arrQuote.get(position).getId());
        params.addProperty("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));

        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "https://www.sample-host.example/app/quotes.php",
                params, new OnComplete() {
                    public void onRequestComplete(Exception error, String response) {
                        handleAbuseResponce(response);
                    }
                });
    }

    private void handleAbuseResponce(String response) {

        if (response != null) {
            try {
                JSONObject json_res = new JSONObject(response);
                String success = json_res.getString("success");
                String message = json_res.getString("message");

                if (success.equals("yes")) {
                    ivAbuse.setImageResource(R.drawable.ic_new_abuse_icon);
                } else {
                    DialogAlert.show_dialog(getActivity(), message);
                }
            } catch (
                    Exception e)

            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the confirmation message and the button labels as spans that cover the whole text
     * with custom typefaces, then shows the dialog on the UI thread. Confirming sends delete_quote
     * for the current quote; cancelling only dismisses the dialog.
     */
    private void delete() {
        final SpannableString spMessage = new SpannableString(getActivity().getResources().getString(R.string.delete_message) + " Quote?");
        spMessage.setSpan(new TypefaceSpan(getActivity(), "Comfortaa-Regular.ttf"), 0, spMessage.length(), 33);

        final SpannableString spButtonYes = new SpannableString(getActivity().getString(android.R.string.yes));
        spButtonYes.setSpan(new TypefaceSpan(getActivity(), "Comfortaa-Bold.ttf"), 0, spButtonYes.length(), 33);

        final SpannableString spButtonNo = new SpannableString(getActivity().getString(android.R.string.no));
        spButtonNo.setSpan(new TypefaceSpan(getActivity(), "Comfortaa-Bold.ttf"), 0, spButtonNo.length(), 33);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // "Yes" sits in the negative slot and confirms the deletion
                new AlertDialogWrapper.Builder(getActivity())
                        .setMessage(spMessage)
                        .setNegativeButton(spButtonYes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();

                                JsonObject params = new JsonObject();
                                params.addProperty("function", "delete_quote");
                                params.addProperty("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));
                                params.addProperty("quote_id", arrQuote.get(position).getId());

                                ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "https://www.sample-host.example/app/quotes.php",
                                        params, new OnComplete() {
                                            public void onRequestComplete(Exception error, String response) {
                                                // Passes the index captured when the request is
                                                // sent, so the reply removes the entry this page
                                                // showed.
                                                handleDeleteResponce(response,position);
                                            }
                                        });
                            }
                        })
                        .setPositiveButton(spButtonNo, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }
    /**
     * On success, removes the item from this fragment's list and the fragment at the same index
     * from the host activity, then asks the host to refresh its pager. Both removals use one
     * index, so the two lists must stay in step. For example, deleting index 2 of 4 shifts the
     * later entries down by one in both lists.
     */
    private void handleDeleteResponce(String response,final int position) {
        if (response != null) {

            try {
                JSONObject json_res = new JSONObject(response);
                String success = json_res.getString("success");
                String message = json_res.getString("message");
                if (success.equals("yes")) {

                    // Logs both host list sizes before the removal, so any mismatch between them
                    // shows up in the log.
                    Log.v("Detail Array List", "Size " + QuoteCarouselActivity.getInstance().arrQuote.size());
                    Log.v("Detail Fragment List", "Size " + QuoteCarouselActivity.getInstance().fragments.size());

                    arrQuote.remove(position);
                    QuoteCarouselActivity.getInstance().fragments.remove(position);
                    QuoteCarouselActivity.getInstance().notifyViewPager();

                } else {
                    DialogAlert.show_dialog(getActivity(), message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the hosting activity when the drag layout reports the back gesture.
     */
    @Override
    public void gotoBack() {
        getActivity().finish();
    }
}
