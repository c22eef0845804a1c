/*
 * Renders one shayari entry from a shared list as a draggable carousel card, and wires up its
 * like, report/delete, post and share actions. bindData must run before the view is created,
 * because onCreateView reads arrShayari at position to fill in the text, the avatar and the icons.
 * Like, report and delete each send a JSON request, keyed by a "function" field, to the same
 * server script. Each reply goes to a matching handle method that updates the icons; for delete,
 * it removes the entry and asks the carousel activity to refresh. DragLayout calls gotoDetail and
 * gotoBack to open the detail screen with shared-element transitions or to close the activity.
 */
package com.altavia.shayari;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.Spannable;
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

//Fragment that shows one shayari as a card in the carousel.
public class ShayariCarouselFragment extends Fragment implements DragLayout.GotoDetailListener, DragLayout.GotoBackListener {

    /**
     * These views are kept as fields so the response handlers can update the like icon, the count
     * and the report/delete icon after a request finishes, and so gotoDetail can use llTop,
     * llBottom and tvDescription as shared elements.
     */
    LinearLayout llTop;
    LinearLayout llBottom;
    RelativeLayout rlMain;
    TextView tvDescription;
    TextView tvUserName;
    ImageView ivUserProfilePic;
    TextView tvTagLine;
    TextView tvLikeCount;
    ImageView ivLike;
    ImageView ivAbuse;
    ImageView ivPost;
    ImageView ivShare;

    /**
     * Index of the shown entry within arrShayari; both fields are set only by bindData.
     */
    int position;
    /**
     * Starts empty, so creating the view before bindData would throw IndexOutOfBoundsException at
     * the first get(position).
     */
    private ArrayList<ListJokes> arrShayari = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View gamesListView = inflater.inflate(R.layout.fragment_common, null);

        DragLayout dragLayout = (DragLayout) gamesListView.findViewById(R.id.drag_layout);

        llTop = (LinearLayout) dragLayout.findViewById(R.id.llTop);
        llBottom = (LinearLayout) dragLayout.findViewById(R.id.llBottom);
        rlMain = (RelativeLayout) dragLayout.findViewById(R.id.rlMain);
        tvDescription = (TextView) dragLayout.findViewById(R.id.tvDescription);
        tvUserName = (TextView) dragLayout.findViewById(R.id.tvUserName);
        tvTagLine = (TextView) dragLayout.findViewById(R.id.tvTagLine);
        tvLikeCount = (TextView) dragLayout.findViewById(R.id.tvLikeCount);

        ivUserProfilePic = (ImageView) gamesListView.findViewById(R.id.ivUserProfilePic);
        ivLike = (ImageView) gamesListView.findViewById(R.id.ivLike);
        ivAbuse = (ImageView) gamesListView.findViewById(R.id.ivAbuse);
        ivPost = (ImageView) gamesListView.findViewById(R.id.ivPost);
        ivShare = (ImageView) gamesListView.findViewById(R.id.ivShare);

        tvDescription.setText(arrShayari.get(position).getDescription());
        tvUserName.setText(arrShayari.get(position).getPosted_by_name());
        tvTagLine.setText(arrShayari.get(position).getPosted_by_tagline());
        tvLikeCount.setText(arrShayari.get(position).getTotal_like());

        // The entry's photo path is appended to the server base address; the default avatar icon
        // shows while loading and if loading fails, and CircleTransform is applied to the loaded
        // image.
        Picasso.with(getActivity())
                .load("http://www.shayari-app.example/app/"+arrShayari.get(position).getPhoto())
                .transform(new CircleTransform())
                .placeholder(R.drawable.ic_new_user_avatar_icon)
                .error(R.drawable.ic_new_user_avatar_icon)
                .into(ivUserProfilePic);

        // An is_like of "0" shows the unlike icon; any other value, including an unexpected one,
        // shows the like icon.
        if (arrShayari.get(position).getIs_like().equals("0"))
            ivLike.setImageResource(R.drawable.ic_new_unlike_icon);
        else
            ivLike.setImageResource(R.drawable.ic_new_like_icon);

        // There are three cases. In the activity's "my_shayari" list every card shows delete.
        // Elsewhere, entries posted by someone other than the stored user id show the report icon
        // in its reported or not-reported state, and the user's own entries show delete. The abuse
        // click listener below follows the same three branches, so the icon and its action match.
        if (ShayariCarouselActivity.getInstance().strShayariType.equals("my_shayari")) {//Display delete icon for own shayari
            ivAbuse.setImageResource(R.drawable.ic_new_delete_icon);
        } else if(!arrShayari.get(position).getPostedby().equals(AppConstantData.getData(getActivity(), Constants.USER_ID))) {//Display abuse icon for other shayari
            if (arrShayari.get(position).getIs_abuse().equals("0")) {
                ivAbuse.setImageResource(R.drawable.ic_new_not_abuse_icon);
            } else {
                ivAbuse.setImageResource(R.drawable.ic_new_abuse_icon);
            }
        }else {
            ivAbuse.setImageResource(R.drawable.ic_new_delete_icon);//Display delete icon for own share shayari
        }

        // An empty stored user id means no login, so the tap shows the login prompt; otherwise a
        // like request is sent only while the entry's is_like is "0".
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                } else {
                    if (arrShayari.get(position).getIs_like().equals("0")) {
                        AddLike();
                    }
                }
            }
        });
        // The branches mirror the icon setup: a login prompt when no user id is stored, and delete
        // (after confirmation) for "my_shayari" or for the user's own entries. For other entries a
        // report is sent only while is_abuse is "0".
        ivAbuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                } else if (ShayariCarouselActivity.getInstance().strShayariType.equals("my_shayari")) {
                    delete();
                } else if(!arrShayari.get(position).getPostedby().equals(AppConstantData.getData(getActivity(), Constants.USER_ID))) {
                    if (arrShayari.get(position).getIs_abuse().equals("0")) {
                        AddAbuse();
                    }
                }else {
                    delete();
                }
            }
        });

        // Opens the posting screen only for a logged-in user with a network connection; without a
        // connection the tap does nothing.
        ivPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConstantData.getData(getActivity(), Constants.USER_ID).equals("")) {
                    DialogAlert.show_custom_dialog(getActivity(), getResources().getString(R.string.login_first));
                } else {
                    if (Utils.isConnectingToInternet(getActivity())) {
                        Intent intent = new Intent(getActivity(), ActivityShayariPost.class);
                        intent.putExtra("postShayari", "postShayari");
                        startActivity(intent);
                    }
                }
            }
        });

        // Sends the entry's description as plain text to whichever app handles ACTION_SEND; no
        // login is needed.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, arrShayari.get(position).getDescription());
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
            }
        });

        // Registering this fragment makes DragLayout's gestures call gotoDetail and gotoBack.
        dragLayout.setGotoDetailListener(this);
        dragLayout.setGotoBackListener(this);

        return gamesListView;
    }

    /**
     * Pairs the top bar, bottom bar and description with transition names so the scene transition
     * animates them into the detail screen. getContext is cast to Activity, so the fragment must
     * be attached to an Activity when this runs. The entry travels as an Intent extra, which
     * requires ListJokes to be Parcelable or Serializable.
     */
    @Override
    public void gotoDetail() {
        final Activity activity = (Activity) getContext();
        ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation
                (activity,
                        new Pair<View, String>(llTop, "top_layout"),
                        new Pair<View, String>(llBottom, "bottom_layout"),
                        new Pair<View, String>(tvDescription, "text_description"));

        Intent intent = new Intent(activity, ShayariCarouselDetailActivity.class);
        intent.putExtra("arr", arrShayari.get(position));
        ActivityCompat.startActivity(activity, intent, activityOptions.toBundle());
    }

    /**
     * Must be called before onCreateView. The list reference is stored as given, so the removal in
     * handleDeleteResponce also changes the caller's list.
     */
    public void bindData(ArrayList<ListJokes> arrShayari, int position) {
        this.arrShayari = arrShayari;
        this.position = position;
    }

    //Called AddLike api for all shayari like
    private void AddLike() {
        // The request carries function "like", the entry id and the stored user id; the reply goes
        // to handleLikeResponce.
        JsonObject object = new JsonObject();
        object.addProperty("function", "like");
        object.addProperty("shayari_id", arrShayari.get(position).getId());
        object.addProperty("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "http://www.shayari-app.example/app/shayari.php", object, new OnComplete() {
            @Override
            public void onRequestComplete(Exception Ex, String response) {
                handleLikeResponce(response);
            }
        });
    }

    /**
     * Expects a JSON reply with "success" and "message"; a null reply does nothing, and parse
     * errors are only printed. On "yes", "data" is parsed as an object holding total_like. An
     * empty total_like shows 0; otherwise the new count goes to this card and to the carousel
     * activity's entry at its current position. Any other success value shows the message in a
     * dialog.
     */
    private void handleLikeResponce(String response) {
        if (response != null) {
            try {
                JSONObject jObject = new JSONObject(response);
                String success = jObject.getString("success");
                String message = jObject.getString("message");
                if (success.equals("yes")) {
                    // getString returns a nested object's JSON text as well as a plain string, so
                    // either form of "data" parses here.
                    JSONObject jsonObject = new JSONObject(jObject.getString("data"));

                    ivLike.setImageResource(R.drawable.ic_new_like_icon);
                    if (!jsonObject.getString("total_like").equals("")) {
                        tvLikeCount.setText(jsonObject.getString("total_like"));
                        // Writes the new count into the activity's list at currposition, so that
                        // list holds the count after the like.
                        ShayariCarouselActivity.getInstance().arrShayari.get(ShayariCarouselActivity.getInstance().currposition).setTotal_like(jsonObject.getString("total_like"));
                    } else
                        tvLikeCount.setText("0");
                } else {
                    DialogAlert.show_dialog(getActivity(), message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //Called AddAbuse api for all shayari abuse
    private void AddAbuse() {
        JsonObject object = new JsonObject();
        object.addProperty("function", "add_abuse");
        object.addProperty("shayari_id", arrShayari.get(position).getId());
        object.addProperty("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));
        ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "http://www.shayari-app.example/app/shayari.php", object, new OnComplete() {
            @Override
            public void onRequestComplete(Exception Ex, String response) {
                handleAbuseResponce(response);
            }
        });
    }

    /**
     * Uses the same reply format as likes; on "yes" only the icon switches to the reported state,
     * otherwise the server message is shown.
     */
    private void handleAbuseResponce(String response) {
        if (response != null) {
            try {
                JSONObject jObject = new JSONObject(response);
                String success = jObject.getString("success");
                String message = jObject.getString("message");
                if (success.equals("yes")) {
                    ivAbuse.setImageResource(R.drawable.ic_new_abuse_icon);

                } else {
                    DialogAlert.show_dialog(getActivity(), message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the confirmation text and button labels as spans using TypefaceSpan with the named
     * font files, then shows the dialog on the UI thread. The "yes" label sits on the negative
     * button and "no" on the positive, so the delete request runs from the negative button's
     * listener.
     */
    private void delete() {
        final SpannableString spMessage = new SpannableString(getActivity().getResources().getString(R.string.delete_message)+" Shayari?");
        spMessage.setSpan(new TypefaceSpan(getActivity(), "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final SpannableString spButtonYes = new SpannableString(getActivity().getString(android.R.string.yes));
        spButtonYes.setSpan(new TypefaceSpan(getActivity(), "Comfortaa-Bold.ttf"), 0, spButtonYes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final SpannableString spButtonNo = new SpannableString(getActivity().getString(android.R.string.no));
        spButtonNo.setSpan(new TypefaceSpan(getActivity(), "Comfortaa-Bold.ttf"), 0, spButtonNo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new AlertDialogWrapper.Builder(getActivity())
                        .setMessage(spMessage)
                        .setNegativeButton(spButtonYes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // The request carries function "delete_shayari", the stored user
                                // id and this card's entry id; position is passed on so the
                                // handler removes that same index.
                                JsonObject object = new JsonObject();
                                object.addProperty("function", "delete_shayari");
                                object.addProperty("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));
                                object.addProperty("shayari_id", arrShayari.get(position).getId());
                                ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "http://www.shayari-app.example/app/shayari.php", object, new OnComplete() {
                                    @Override
                                    public void onRequestComplete(Exception Ex, String response) {
                                        handleDeleteResponce(response, position);
                                    }
                                });
                            }
                        })
                        .setPositiveButton(spButtonNo, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * The position parameter shadows the field and comes from delete. On "yes" the entry at that
     * index is removed from arrShayari, and the fragment at the same index is removed from the
     * activity's fragment list. notifyViewPager then refreshes the carousel, so both lists must
     * share the same indexing. The sizes are logged before the removal.
     */
    private void handleDeleteResponce(String response, int position) {
        if (response != null) {
            try {
                JSONObject jObject = new JSONObject(response);
                String success = jObject.getString("success");
                String message = jObject.getString("message");
                if (success.equals("yes")) {
                    Log.v("Detail Array List","Size "+ShayariCarouselActivity.getInstance().arrShayari.size());
                    Log.v("Detail Fragment List","Size "+ShayariCarouselActivity.getInstance().fragments.size());
                    arrShayari.remove(position);
                    ShayariCarouselActivity.getInstance().fragments.remove(position);
                    ShayariCarouselActivity.getInstance().notifyViewPager();

                } else {
                    DialogAlert.show_dialog(getActivity(), message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by DragLayout on a back drag; closes the hosting activity.
     */
    @Override
    public void gotoBack() {
        getActivity().finish();
    }
}
