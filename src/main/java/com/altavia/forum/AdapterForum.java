/*
 * Binds each ListForum to a reused row showing its topic, description and category, and wires two
 * taps: the row opens ActivityForumDetail for that forum id, and the delete link asks for
 * confirmation before posting a delete_forums request with the stored user id. The server reply
 * goes to handleResponce, which either shows the error or calls show_dialog. The item is removed
 * from arrForum, and the list refreshed, only when the user acknowledges that success message.
 * arrForum is the same list handed to the ArrayAdapter superclass, so removing from it changes
 * what the adapter shows. The context must be an Activity, because it is cast to one to post
 * dialogs on the UI thread.
 */
package com.altavia.forum;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.altavia.view.TypefaceSpan;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterForum extends ArrayAdapter<ListForum> {

    /**
     * Kept separately from getContext() because the click listeners and dialogs cast it to
     * Activity and start activities from it.
     */
    private final Context context;
    /**
     * Same list reference given to super, so remove() here followed by notifyDataSetChanged()
     * updates the displayed rows.
     */
    private final ArrayList<ListForum> arrForum;
    private final int resource;
    /**
     * Only the value "my_forum" changes behaviour, by revealing the delete row.
     */
    private final String forumtype;

    public AdapterForum(Context context, int resource, ArrayList<ListForum> arrayList, String forumtype) {
        super(context, resource, arrayList);
        this.arrForum = arrayList;
        this.context = context;
        this.resource = resource;
        this.forumtype = forumtype;
    }

    /**
     * Caches the row's child views in the row's tag so findViewById runs once per inflated row,
     * not on every bind.
     */
    static class AttractionHolder {
        public TextView tvForumTitle, tvForumDescription, tvCategory, tvdelete;
        public LinearLayout layoutForum, layoutdelete;
        public ImageView mIvForum;

    }

    /**
     * Fills a row for the given position, inflating it only when no recycled view is supplied, and
     * re-attaches listeners on each bind so they capture the current position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AttractionHolder viewHolder;
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(resource, parent, false);

            viewHolder = new AttractionHolder();

            viewHolder.layoutForum = (LinearLayout) convertView.findViewById(R.id.layoutForum);
            viewHolder.tvForumDescription = (TextView) convertView.findViewById(R.id.tvForumDescription);
            viewHolder.tvCategory = (TextView) convertView.findViewById(R.id.tvForumCategory);
            viewHolder.tvForumTitle = (TextView) convertView.findViewById(R.id.tvForumTitle);
            viewHolder.tvdelete = (TextView) convertView.findViewById(R.id.tvDelete);
            viewHolder.layoutdelete = (LinearLayout) convertView.findViewById(R.id.llDelete);
            viewHolder.mIvForum = (ImageView) convertView.findViewById(R.id.ivForum);

            // Stores the holder so a later recycled convertView can recover it in the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AttractionHolder) convertView.getTag();
        }

        viewHolder.layoutForum.setVisibility(View.VISIBLE);
        viewHolder.tvForumDescription.setText(arrForum.get(position).getDescription());
        viewHolder.tvCategory.setText(arrForum.get(position).getCategory());
        viewHolder.tvForumTitle.setText(arrForum.get(position).getTopic());
        arrForum.get(position).getUrl_topic();
        // Uses equals on forumtype, so a null forum type passed to the constructor would throw
        // here.
        if (forumtype.equals("my_forum")) {
            viewHolder.layoutdelete.setVisibility(View.VISIBLE);
        }

        // The listener builds styled strings for the message and buttons, then shows the dialog on
        // the UI thread.
        viewHolder.tvdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is the localized delete_message text followed by a space and the
                // literal "Forum?".
                String dialogMessage = context.getResources().getString(R.string.delete_message) + " " + "Forum?";
                SpannableString spMessage = new SpannableString(dialogMessage);
                spMessage.setSpan(new TypefaceSpan(context, "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString spButtonYes = new SpannableString(context.getString(android.R.string.yes));
                spButtonYes.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButtonYes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString spButtonNo = new SpannableString(context.getString(android.R.string.no));
                spButtonNo.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButtonNo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The "yes" label is placed in the negative-button slot and "no" in the
                        // positive slot, so the delete request hangs off setNegativeButton.
                        new AlertDialogWrapper.Builder(context)
                                .setMessage(spMessage)
                                .setNegativeButton(spButtonYes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Request body: function "delete_forums", the user id read
                                        // from AppConstantData, and the id of the forum at the
                                        // bound position.
                                        JsonObject obj = new JsonObject();
                                        obj.addProperty("function", "delete_forums");
                                        obj.addProperty("user_id", AppConstantData.getData(context, Constants.USER_ID));
                                        obj.addProperty("forum_id", arrForum.get(position).getId());
                                        ServerRestApiJson.sendHTTPRequestWithObject(context, "http://www.app-host.example/app/forums.php", obj, new OnComplete() {
                                            @Override
                                            public void onRequestComplete(Exception e, String result) {
                                                // The exception argument is ignored; a failed
                                                // request is expected to arrive as a null result,
                                                // which handleResponce skips.
                                                handleResponce(result, position);
                                            }
                                        });

                                    }
                                })
                                .setPositiveButton(spButtonNo, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining only closes the dialog; no request is sent.
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                });
            }
        });

        viewHolder.layoutForum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityForumDetail.class);
                // ActivityForumDetail receives the forum id under the key "forum_id".
                intent.putExtra("forum_id", arrForum.get(position).getId());

                context.startActivity(intent);
            }
        });
        // Runs a 600 ms fade-in on every bind, including recycled rows.
        YoYo.with(Techniques.FadeIn)
                .duration(600)
                .playOn(convertView);

        return convertView;
    }

    /**
     * Handles the response of the forum delete request
     */

    private void handleResponce(String response, int pos) {
        // Dismisses the shared progress dialog first so it closes whatever the outcome, even for a
        // null response.
        AppDialog.getInstance().dismissDialog();
        if (response != null) {
            try {
                JSONObject jobResponce = new JSONObject(response);
                // getString throws if "success" or "message" is absent; the catch below then only
                // logs it and no dialog appears.
                String success = jobResponce.getString("success");
                String strMsg = jobResponce.getString("message");

                // Any value other than exactly "yes" is treated as failure and the server message
                // is shown through DialogAlert.
                if (success.equals("yes")) {
                    show_dialog(context, strMsg, pos);

                } else {
                    DialogAlert.show_dialog(context, strMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the delete result message and removes the deleted forum from the list
     */
    private void show_dialog(final Context context, final String msg, final int pos) {
        // The message and OK label get the Comfortaa fonts through TypefaceSpan before being
        // passed to the dialog.
        SpannableString spMessage = new SpannableString(msg);
        spMessage.setSpan(new TypefaceSpan(context, "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spNegativeButton = new SpannableString(context.getString(R.string.ok));
        spNegativeButton.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spNegativeButton.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new AlertDialogWrapper.Builder(context).setMessage(spMessage).setNegativeButton(spNegativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // pos is the position captured when the row was bound;
                        // notifyDataSetChanged then rebinds the rows so later listeners see
                        // shifted positions.
                        arrForum.remove(pos);
                        notifyDataSetChanged();
                        // After the last forum is removed, ActivityForum's empty view is shown;
                        // this relies on ActivityForum.getInstance() returning a live activity.
                        if (arrForum.size() == 0) {
                            ActivityForum.getInstance().mRlEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }).show();
            }
        });
    }
}
