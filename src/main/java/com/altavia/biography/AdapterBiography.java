/*
 * Fills a ListView row for each biography with its name, category, description and thumbnail, and
 * opens ActivityBiographyDetail when the row is tapped. When ActivityBiography's current type is
 * my_biography, it also offers deletion. Deletion runs in steps: a confirmation dialog, a
 * delete_biography request to the server, handleResponce parsing the reply, and show_dialog
 * removing the item only once the user acknowledges success. ArrayAdapter keeps the same list
 * object as arrBiography, so removing from it and calling notifyDataSetChanged updates the view.
 * The context passed in must be an Activity, because the dialogs are posted through its
 * runOnUiThread.
 */
package com.altavia.biography;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Biography list
 */
public class AdapterBiography extends ArrayAdapter<ListBiography> {
    private final Context context;
    private final int resource;
    /**
     * Same list given to the superclass; listeners and the delete flow use getView's position as
     * an index into it.
     */
    private final ArrayList<ListBiography> arrBiography;
    private String date = "";

    /**
     * resource is the row layout inflated for each new row; mDate is stored in date.
     */
    public AdapterBiography(Context context, int resource,
                            ArrayList<ListBiography> objects, String mDate) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.arrBiography = objects;
        this.date = mDate;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one; the holder stored as its tag avoids repeated
        // findViewById calls.
        View itemView = convertView;
        AttractionHolder holder;
        if (null == itemView) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(resource, parent, false);
            holder = new AttractionHolder();
            holder.mTvBiographyTitle = (TextView) itemView.findViewById(R.id.tvBiographyTitle);
            holder.mTvBiographyCategory = (TextView) itemView.findViewById(R.id.tvBiographyCategory);
            holder.mTvDescription = (TextView) itemView.findViewById(R.id.tvBiographyDescription);
            holder.mIvBiography = (ImageView) itemView.findViewById(R.id.ivBiography);
            holder.mLayoutArticle = (LinearLayout) itemView.findViewById(R.id.layoutArticle);
            holder.mTvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            holder.mLlDelete = (LinearLayout) itemView.findViewById(R.id.llDelete);

            // The tag links the row to its holder so the else branch can recover the cached views.
            itemView.setTag(holder);
        } else
            holder = (AttractionHolder) itemView.getTag();

        holder.mLayoutArticle.setVisibility(View.VISIBLE);
        holder.mTvBiographyTitle.setText(arrBiography.get(position).getName());
        holder.mTvBiographyCategory.setText(arrBiography.get(position).getCategory());
        holder.mTvDescription.setText(arrBiography.get(position).getAllabout());

        // An empty thumb name loads the no_image drawable directly; otherwise the name is appended
        // to the server's upload path, with no_image shown while loading and on error.
        if (!arrBiography.get(position).getThumb().equals("")) {
            Picasso.with(context)
                    .load("http://www.app-host.example/assets/upload/users/" + arrBiography.get(position).getThumb())
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image)
                    .into(holder.mIvBiography);
        } else {
            Picasso.with(context)
                    .load(R.drawable.no_image)
                    .into(holder.mIvBiography);
        }

        // A new listener is set on each bind so it captures this call's position; the detail
        // screen receives the biography's id and name as extras.
        holder.mLayoutArticle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityBiographyDetail.class);
                intent.putExtra("biographyId", arrBiography.get(position).getId());
                intent.putExtra("user_name", arrBiography.get(position).getName());
                context.startActivity(intent);
            }
        });

        // Reads the type from ActivityBiography's static instance, so that activity must exist
        // when rows are drawn; the delete strip is made visible and wired here when the type is
        // my_biography.
        if (ActivityBiography.getInstance().biographyType.equals("my_biography")) {
            holder.mLlDelete.setVisibility(View.VISIBLE);
            holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message is the delete_message string with " Biography?" appended, set in
                    // the regular font, and the button labels use the bold font.
                    final SpannableString spMessage = new SpannableString(context.getResources().getString(R.string.delete_message) + " Biography?");
                    spMessage.setSpan(new TypefaceSpan(context, "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    final SpannableString spButtonYes = new SpannableString(context.getString(android.R.string.yes));
                    spButtonYes.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButtonYes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    final SpannableString spButtonNo = new SpannableString(context.getString(android.R.string.no));
                    spButtonNo.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButtonNo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            // The button labelled yes sits in the negative slot and is the one
                            // that sends the delete request; the positive button, labelled no,
                            // just dismisses.
                            new AlertDialogWrapper.Builder(context)
                                    .setMessage(spMessage)
                                    .setNegativeButton(spButtonYes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // The request body carries the function name, the
                                            // stored user id and the id of the biography at this
                                            // row's position.
                                            JsonObject jsonMain = new JsonObject();
                                            jsonMain.addProperty("function", "delete_biography");
                                            jsonMain.addProperty("user_id", AppConstantData.getData(context, Constants.USER_ID));
                                            jsonMain.addProperty("biography_id", arrBiography.get(position).getId());

                                            ServerRestApiJson.sendHTTPRequestWithObject(context, "http://www.app-host.example/app/biography.php", jsonMain, new OnComplete() {
                                                @Override
                                                public void onRequestComplete(Exception error, String response) {
                                                    // The error argument is not consulted; only the
                                                    // response text and the captured position are passed
                                                    // on.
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
                                    })
                                    .show();
                        }
                    });
                }
            });
        }

        // Every call fades the row in over 600 ms, recycled rows included, so rows animate again
        // while scrolling.
        YoYo.with(Techniques.FadeIn)
                .duration(600)
                .playOn(itemView);

        return itemView;
    }

    /**
     * Dismisses the shared AppDialog first, then acts on the reply; a null response ends here
     * without any message. For example, {"success":"yes","message":"Deleted"} leads to show_dialog
     * with "Deleted", while any other success value shows the message through DialogAlert. A reply
     * that is missing either key, or is not valid JSON, throws inside the try and is only printed.
     */
    private void handleResponce(String response, int pos) {
        AppDialog.getInstance().dismissDialog();

        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");

                if (success.equals("yes")) {
                    show_dialog(context, message, pos);
                } else {
                    DialogAlert.show_dialog(context, message);
                }

            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * Shows the server message with a single OK button. The item at pos is removed only when OK is
     * pressed. If that empties the list, as when the last of one item is deleted and the size
     * drops to 0, ActivityBiography's empty layout is made visible.
     */
    private void show_dialog(final Context context, String message, final int pos) {
        final SpannableString spMessage = new SpannableString(message);
        spMessage.setSpan(new TypefaceSpan(context, "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final SpannableString spButton = new SpannableString(context.getString(R.string.ok));
        spButton.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButton.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialogWrapper.Builder(context)
                        .setMessage(spMessage)
                        .setNegativeButton(spButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                arrBiography.remove(pos);
                                notifyDataSetChanged();

                                if (arrBiography.size() == 0)
                                    ActivityBiography.getInstance().mRlEmpty.setVisibility(View.VISIBLE);
                            }
                        })
                        .show();
            }
        });
    }


    /**
     * Caches a row's views; one instance is created per inflated row and is found again through
     * the row's tag.
     */
    static class AttractionHolder {
        public TextView mTvBiographyTitle;
        public TextView mTvBiographyCategory;
        public TextView mTvDescription;
        public ImageView mIvBiography;
        public LinearLayout mLayoutArticle;
        public TextView mTvDelete;
        public LinearLayout mLlDelete;
    }
}
