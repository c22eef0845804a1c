/*
 * Backs a list of clubs with rows showing a title, description and category, plus an image loaded
 * with Picasso. Each row also has a delete control, shown only when the adapter was built with the
 * type "my_club". Deleting asks for confirmation, then posts a delete_club request carrying the
 * stored user id and the row's club id, and hands the reply to handleResponce. A success reply
 * opens a message dialog whose button removes the item from the shared list, refreshes the adapter
 * and shows the host activity's empty view once no clubs remain. Tapping a row with a non-empty
 * description opens a text dialog fragment.
 */
package com.altavia.club;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.altavia.biography.TextviewDialogFragment;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.altavia.view.TypefaceSpan;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterClub extends ArrayAdapter<ListClub> {

    private final Context context;
    /**
     * Same list object passed to the superclass, so a removal here changes what the adapter shows;
     * notifyDataSetChanged must follow each removal.
     */
    private final ArrayList<ListClub> arrClub;
    private final int resource;
    /**
     * Compared with "my_club" in getView to show or hide the delete row; any other value,
     * including the empty default, hides it.
     */
    private String Club_type = "";

    public AdapterClub(Context context, int resource, ArrayList<ListClub> objects, String club_type) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.arrClub = objects;
        this.Club_type = club_type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ClubViewHolder holder;
        View row = convertView;
        if (row == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(resource, parent, false);

            holder = new ClubViewHolder();
            holder.mLayoutClub = row.findViewById(R.id.layoutClub);
            holder.mTvClubDescription = row.findViewById(R.id.tvClubDescription);
            holder.mTvClubCategory = row.findViewById(R.id.tvClubCategory);
            holder.mTvClubTitle = row.findViewById(R.id.tvClubTitle);
            holder.mTvDelete = row.findViewById(R.id.tvDelete);
            holder.mLlDelete = row.findViewById(R.id.llDelete);
            holder.mIvClub = row.findViewById(R.id.ivClub);
            row.setTag(holder);
        } else {
            holder = (ClubViewHolder) row.getTag();
        }

        ListClub contact = arrClub.get(position);
        // Forced visible on each bind, whatever state a recycled row carried.
        holder.mLayoutClub.setVisibility(View.VISIBLE);
        holder.mTvClubDescription.setText(contact.getDescription());
        holder.mTvClubTitle.setText(contact.getGang_name());
        holder.mTvClubCategory.setText(contact.getCategory());
        // The image file name is appended to a fixed upload path; no_image is shown while loading
        // and also when the load fails.
        Picasso.with(context).load("http://www.club-site.example/assets/upload/users/" + contact.getImage()).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.mIvClub);
        // Delete control appears only for the "my_club" list; for example, a "category" list hides
        // it with GONE, so it takes no space.
        holder.mLlDelete.setVisibility(Club_type.equals("my_club") ? View.VISIBLE : View.GONE);
        holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation text is the delete_message string followed by " Club?", styled
                // over its whole length with the regular typeface; the yes and no labels below use
                // the bold one.
                final SpannableString spMessage = new SpannableString(context.getResources().getString(R.string.delete_message) + " Club?");

                spMessage.setSpan(new TypefaceSpan(context, "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                final SpannableString spButtonYes = new SpannableString(context.getString(android.R.string.yes));
                spButtonYes.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButtonYes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                final SpannableString spButtonNo = new SpannableString(context.getString(android.R.string.no));
                spButtonNo.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButtonNo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        // Yes is attached to the negative button and No to the positive one, so
                        // the deleting action sits in the negative slot of the dialog.
                        AlertDialogWrapper.Builder dialog = new AlertDialogWrapper.Builder(context);
                        dialog.setMessage(spMessage).setNegativeButton(spButtonYes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // delete club api call
                                dialog.dismiss();
                                // Request body holds the function name, the user id read from
                                // stored app data, and the id of the club at this row's position
                                // when Yes is pressed.
                                JsonObject json = new JsonObject();
                                json.addProperty("function", "delete_club");
                                json.addProperty("user_id", AppConstantData.getData(context, Constants.USER_ID));
                                json.addProperty("club_id", arrClub.get(position).getId());
                                ServerRestApiJson.sendHTTPRequestWithObject(context, "http://www.club-site.example/app/club.php", json, new OnComplete() {
                                    public void onRequestComplete(Exception e, String response) {
                                        // Only the response text and this row's position are
                                        // passed on; the exception argument is not read.
                                        handleResponce(response, position);
                                    }
                                });
                            }
                        })
                                .setPositiveButton(spButtonNo, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });
            }
        });

        // Copied into a final local so the click listener and the delayed runnable can refer to
        // the row.
        final View finalRow = row;
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row whose description is null or empty ignores the tap.
                if (!TextUtils.isEmpty(arrClub.get(position).getDescription())) {
                    // Disables the row for 1500 ms, so a quick second tap cannot open another
                    // dialog while the first is appearing.
                    finalRow.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finalRow.setClickable(true);
                        }
                    }, 1500);
                    // Casts the context to ActivityClub to get its support fragment manager; any
                    // other host activity would throw a ClassCastException here.
                    FragmentManager fm = ((ActivityClub) context).getSupportFragmentManager();
                    TextviewDialogFragment dialog = TextviewDialogFragment.newInstance(arrClub.get(position).getDescription(), "club");
                    dialog.show(fm, "fragment_people");
                }
            }
        });

        // The 600 ms fade-in runs on every bind, including for recycled rows as they scroll back
        // in.
        YoYo.with(Techniques.FadeIn).duration(600).playOn(row);
        return row;
    }

    /**
     * Holds a row's child views, so findViewById runs once per inflated row instead of on every
     * bind.
     */
    static class ClubViewHolder {
        public LinearLayout mLayoutClub;
        public TextView mTvClubTitle;
        public TextView mTvClubDescription;
        public TextView mTvClubCategory;
        public TextView mTvDelete;
        public LinearLayout mLlDelete;
        public ImageView mIvClub;
    }

    /**
     * Dismisses the shared progress dialog first, then parses the JSON reply. If "success" equals
     * "yes", show_dialog receives the server message and the position; any other value shows the
     * message in a plain alert. A null response does nothing after the dismissal, and a parse
     * error or a missing key is only printed.
     */
    private void handleResponce(String response, int position) {
        AppDialog.getInstance().dismissDialog();
        if (response != null) {
            try {
                JSONObject jobj = new JSONObject(response);
                String success = jobj.getString("success");
                String message = jobj.getString("message");
                if (success.equals("yes")) {
                    show_dialog(context, message, position);
                } else {
                    DialogAlert.show_dialog(context, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the server message with a single OK button. The item at pos is removed only when that
     * button is pressed, so the list stays unchanged until the user closes the dialog. The dialog
     * is built inside runOnUiThread, so it reaches the main thread whichever thread calls this.
     */
    private void show_dialog(final Context ctx, String msg, final int pos) {
        final SpannableString spMessage = new SpannableString(msg);
        spMessage.setSpan(new TypefaceSpan(ctx, "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final SpannableString spButton = new SpannableString(ctx.getString(R.string.ok));
        spButton.setSpan(new TypefaceSpan(ctx, "Comfortaa-Bold.ttf"), 0, spButton.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
                AlertDialogWrapper.Builder dialog = new AlertDialogWrapper.Builder(ctx);
                dialog.setMessage(spMessage).setNegativeButton(spButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        arrClub.remove(pos);
                        AdapterClub.this.notifyDataSetChanged();
                        // When the last club is removed, the host activity's empty-state view,
                        // reached through its static instance, is made visible.
                        if (arrClub.size() == 0) {
                            ActivityClub.getInstance().mRlEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }).show();
            }
        });

    }
}
