/*
 * Shows one shayari entry, received as the serialized intent extra "arr", on a detail screen where
 * the user can like it, report it, delete it, share its text or open the posting screen. onCreate
 * binds the views and fills them from the entry. It picks icons from the entry's flags and from
 * the shared ShayariCarouselActivity instance, then wires the click handlers. Like, abuse and
 * delete each build a JsonObject with a "function" key and send it to the same endpoint through
 * ServerRestApiJson. Their callbacks parse a JSON reply carrying "success" and "message". A
 * successful delete edits the carousel's lists at its current position, so that activity's
 * instance must exist while this screen runs.
 */
package com.altavia.shayari;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.Utils.CircleTransform;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.Utils;
import com.altavia.jokes.ListJokes;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.altavia.view.TypefaceSpan;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

/**
 * Detail screen opened from the carousel; it reads and changes ShayariCarouselActivity's public
 * state through getInstance().
 */
public class ShayariCarouselDetailActivity extends FragmentActivity {

    /**
     * The entry shown on this screen. It is assigned only when the "arr" extra exists, yet every
     * click handler and request builder reads it, so they rely on that extra being present.
     */
    private ListJokes listShayari;
    /**
     * These three names are set as transition names on the top bar, bottom bar and text, so a
     * shared-element transition can match these views by name.
     */
    public static final String BOTTOM_LAYOUT = "bottom_layout";
    public static final String TOP_LAYOUT = "top_layout";
    public static final String TEXT_DESCRIPTION = "text_description";
    ImageView ivClose, ivPost, ivAbuse, ivShare, ivLike;
    ImageView ivUserProfilePic;
    TextView tvDescription, tvUserName, tvTagLine, tvLikeCount;
    RelativeLayout rlMain;
    LinearLayout llBottom, llTop;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);
        llTop = (LinearLayout) findViewById(R.id.llTop);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        rlMain = (RelativeLayout) findViewById(R.id.rlMain);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvTagLine = (TextView) findViewById(R.id.tvTagLine);
        tvLikeCount = (TextView) findViewById(R.id.tvLikeCount);

        ivUserProfilePic = (ImageView) findViewById(R.id.ivUserProfilePic);

        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivLike = (ImageView) findViewById(R.id.ivLike);
        ivAbuse = (ImageView) findViewById(R.id.ivAbuse);
        ivPost = (ImageView) findViewById(R.id.ivPost);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        // Starts Crashlytics crash reporting through Fabric for this activity's context.
        Fabric.with(this, new Crashlytics());
        // A ScrollingMovementMethod lets a long description scroll inside its own TextView instead
        // of being cut off.
        tvDescription.setMovementMethod(new ScrollingMovementMethod());
        if (getIntent().hasExtra("arr")) {
            listShayari = (ListJokes) getIntent().getSerializableExtra("arr");

            tvDescription.setText(listShayari.getDescription());
            tvUserName.setText(listShayari.getPosted_by_name());
            tvTagLine.setText(listShayari.getPosted_by_tagline());
            tvLikeCount.setText(listShayari.getTotal_like());
            // The photo value is a path appended to the host's app folder. CircleTransform crops
            // it round, and the default avatar shows while loading and when loading fails.
            Picasso.with(ShayariCarouselDetailActivity.this)
                    .load("http://www.poetry-host.example/app/" + listShayari.getPhoto())
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.ic_new_user_avatar_icon)
                    .error(R.drawable.ic_new_user_avatar_icon)
                    .into(ivUserProfilePic);
            // An is_like of "0" means not yet liked; any other string shows the liked icon.
            if (listShayari.getIs_like().equals("0")) {
                ivLike.setImageResource(R.drawable.ic_new_unlike_icon);
            } else {
                ivLike.setImageResource(R.drawable.ic_new_like_icon);
            }
            // The abuse slot turns into a delete button in the "my_shayari" listing or when the
            // poster id equals the stored user id. Otherwise it shows whether this user has
            // already reported the entry.
            if (ShayariCarouselActivity.getInstance().strShayariType.equals("my_shayari")) {
                ivAbuse.setImageResource(R.drawable.ic_new_delete_icon);
            } else {
                if (!listShayari.getPostedby().equals(AppConstantData.getData(ShayariCarouselDetailActivity.this, Constants.USER_ID))) {
                    if (listShayari.getIs_abuse().equals("0")) {
                        ivAbuse.setImageResource(R.drawable.ic_new_not_abuse_icon);
                    } else {
                        ivAbuse.setImageResource(R.drawable.ic_new_abuse_icon);
                    }
                } else {
                    ivAbuse.setImageResource(R.drawable.ic_new_delete_icon);
                }
            }
        }

        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored user id means nobody is logged in, so the login prompt is shown
                // instead of any request.
                if (AppConstantData.getData(ShayariCarouselDetailActivity.this, Constants.USER_ID).equals("")) {

                    DialogAlert.show_custom_dialog(ShayariCarouselDetailActivity.this, getResources().getString(R.string.login_first));
                } else {
                    // A like request is sent only while the entry reads as not liked, so taps on a
                    // liked entry do nothing.
                    if (listShayari.getIs_like().equals("0")) {
                        AddLike();
                    }
                }
            }
        });


        ivAbuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConstantData.getData(ShayariCarouselDetailActivity.this, Constants.USER_ID).equals("")) {

                    DialogAlert.show_custom_dialog(ShayariCarouselDetailActivity.this, getResources().getString(R.string.login_first));
                } else {
                    // The branches follow the same order as the icon choice in onCreate, so a tap
                    // always performs the action its icon shows.
                    if (ShayariCarouselActivity.getInstance().strShayariType.equals("my_shayari")) {

                        delete();
                    } else {
                        if (!listShayari.getPostedby().equals(AppConstantData.getData(ShayariCarouselDetailActivity.this, Constants.USER_ID))) {
                            if (listShayari.getIs_abuse().equals("0")) {
                                // An entry already reported (is_abuse not "0") ignores the tap.
                                AddAbuse();
                            }
                        } else {
                            delete();
                        }
                    }
                }
            }
        });

        ivPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConstantData.getData(ShayariCarouselDetailActivity.this, Constants.USER_ID).equals("")) {

                    DialogAlert.show_custom_dialog(ShayariCarouselDetailActivity.this, getResources().getString(R.string.login_first));
                } else {
                    // When there is no connection the tap is dropped without any message.
                    if (Utils.isConnectingToInternet(ShayariCarouselDetailActivity.this)) {
                        Intent intent = new Intent(getApplicationContext(), ActivityShayariPost.class);
                        // The extra uses "postShayari" as both key and value; ActivityShayariPost
                        // can check for it to know why it was opened.
                        intent.putExtra("postShayari", "postShayari");
                        startActivity(intent);
                    }
                }
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with type text/plain offers the description to any app that accepts
                // shared plain text.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra(Intent.EXTRA_TEXT, listShayari.getDescription());
                i.setType("text/plain");
                startActivity(i);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
        ViewCompat.setTransitionName(llTop, TOP_LAYOUT);
        ViewCompat.setTransitionName(llBottom, BOTTOM_LAYOUT);
        ViewCompat.setTransitionName(tvDescription, TEXT_DESCRIPTION);

    }


    /**
     * Sends {"function":"like","shayari_id":id,"user_id":stored id}. The callback ignores the
     * exception argument and passes only the result string on.
     */
    private void AddLike() {

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("function", "like");
        jsonObject.addProperty("shayari_id", listShayari.getId());
        jsonObject.addProperty("user_id", AppConstantData.getData(ShayariCarouselDetailActivity.this, Constants.USER_ID));

        ServerRestApiJson.sendHTTPRequestWithObject(ShayariCarouselDetailActivity.this, "http://www.poetry-host.example/app/shayari.php", jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String result) {

                handleLikeResponce(result);
            }
        });


    }

    private void handleLikeResponce(String result) {
        // The shared AppDialog is dismissed before anything else, so it closes even when the
        // result is null or unreadable.
        AppDialog.getInstance().dismissDialog();
        // A null result ends the method silently, and the icon stays unchanged.
        if (result != null) {
            try {
                JSONObject jObj = new JSONObject(result);
                String success = jObj.getString("success");
                String message = jObj.getString("message");
                // Only the exact string "yes" counts as success; otherwise the server's message is
                // shown. A missing "success" or "message" key throws a JSONException, which the
                // catch only prints.
                if (success.equals("yes")) {
                    // The "data" value is parsed and thrown away. If it is not JSON object text,
                    // the parse throws and control jumps to the catch before the icon changes.
                    new JSONObject(jObj.getString("data"));
                    // Only the icon changes; listShayari's like flag and the shown count keep
                    // their old values.
                    ivLike.setImageResource(R.drawable.ic_new_like_icon);
                } else {
                    DialogAlert.show_dialog(ShayariCarouselDetailActivity.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same request shape as AddLike, with "add_abuse" as the function.
     */
    private void AddAbuse() {

        JsonObject jsonObject = new JsonObject();


        jsonObject.addProperty("function", "add_abuse");
        jsonObject.addProperty("shayari_id", listShayari.getId());
        jsonObject.addProperty("user_id", AppConstantData.getData(ShayariCarouselDetailActivity.this, Constants.USER_ID));

        ServerRestApiJson.sendHTTPRequestWithObject(ShayariCarouselDetailActivity.this, "http://www.poetry-host.example/app/shayari.php", jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String result) {

                handleAbuseResponce(result);
            }
        });

    }

    /**
     * Mirrors handleLikeResponce, except that no "data" field is read, so a "yes" reply alone
     * switches the icon.
     */
    private void handleAbuseResponce(String result) {

        AppDialog.getInstance().dismissDialog();
        if (result != null) {
            try {
                JSONObject jObj = new JSONObject(result);
                String success = jObj.getString("success");
                String message = jObj.getString("message");
                if (success.equals("yes")) {
                    ivAbuse.setImageResource(R.drawable.ic_new_abuse_icon);

                } else {
                    DialogAlert.show_dialog(ShayariCarouselDetailActivity.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for confirmation before deleting. The "yes" label sits on the negative button and
     * carries the request, while "no" sits on the positive button and only dismisses.
     */
    private void delete() {
        // The message is the delete_message string followed by " Shayari?". Each span covers the
        // whole text, 0 up to length, so every character uses the Comfortaa font.
        final SpannableString spMessage = new SpannableString(getResources().getString(R.string.delete_message) + " Shayari?");
        spMessage.setSpan(new TypefaceSpan(this, "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final SpannableString spButtonYes = new SpannableString(getString(android.R.string.yes));
        spButtonYes.setSpan(new TypefaceSpan(this, "Comfortaa-Bold.ttf"), 0, spButtonYes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final SpannableString spButtonNo = new SpannableString(getString(android.R.string.no));
        spButtonNo.setSpan(new TypefaceSpan(this, "Comfortaa-Bold.ttf"), 0, spButtonNo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Building the dialog inside runOnUiThread keeps it on the main thread; called from a
        // click handler, it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialogWrapper.Builder(ShayariCarouselDetailActivity.this)
                        .setMessage(spMessage)
                        .setNegativeButton(spButtonYes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // The dialog is dismissed first, then the request
                                // {"function":"delete_shayari","user_id","shayari_id"} is sent.
                                JsonObject jAuth = new JsonObject();
                                jAuth.addProperty("function", "delete_shayari");
                                jAuth.addProperty("user_id", AppConstantData.getData(ShayariCarouselDetailActivity.this, Constants.USER_ID));
                                jAuth.addProperty("shayari_id", listShayari.getId());
                                ServerRestApiJson.sendHTTPRequestWithObject(ShayariCarouselDetailActivity.this, "http://www.poetry-host.example/app/shayari.php", jAuth, new OnComplete() {
                                    @Override
                                    public void onRequestComplete(Exception e, String result) {

                                        handleDeleteResponce(result);
                                    }

                                });

                            }
                        })
                        .setPositiveButton(spButtonNo, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Unlike the like and abuse handlers, this one does not dismiss AppDialog.
     */
    private void handleDeleteResponce(String result) {
        if (result != null) {
            try {
                JSONObject jObj = new JSONObject(result);
                String success = jObj.getString("success");
                String message = jObj.getString("message");

                if (success.equals("yes")) {
                    // These logs record the sizes of both carousel lists before removal.
                    Log.v("Detail Array List", "Size " + ShayariCarouselActivity.getInstance().arrShayari.size());
                    Log.v("Detail Fragment List", "Size " + ShayariCarouselActivity.getInstance().fragments.size());
                    // Both lists lose the same index so that page data and fragments stay aligned.
                    // With currposition 2 and five items each, both drop to four, and the item
                    // that was at 3 moves to 2.
                    ShayariCarouselActivity.getInstance().arrShayari.remove(ShayariCarouselActivity.getInstance().currposition);
                    ShayariCarouselActivity.getInstance().fragments.remove(ShayariCarouselActivity.getInstance().currposition);
                    // The pager is refreshed only after both removals, so it never sees lists of
                    // different lengths.
                    ShayariCarouselActivity.getInstance().notifyViewPager();
                    // Leaves the detail screen once the carousel no longer holds the deleted
                    // entry.
                    onBackPressed();

                } else {
                    DialogAlert.show_dialog(ShayariCarouselDetailActivity.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // The close button is hidden before the activity finishes. The close icon and a successful
        // delete both leave through this method.
        ivClose.setVisibility(View.GONE);
        super.onBackPressed();
    }
}
