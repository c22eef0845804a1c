/*
 * Binds a list of articles into inflated rows and opens the article detail screen when a row is
 * tapped. Each row shows the title, description, category and a thumbnail fetched over HTTP. When
 * the shared ActivityArticle instance reports the "my_article" type, each row also gets a delete
 * control. That control asks for confirmation, posts a delete_article request, and on a "yes"
 * reply shows the server message. The row is dropped from the backing list once that message is
 * acknowledged. The list passed to the constructor is the one ArrayAdapter itself reads, so
 * removals from arrArticle change what the adapter reports after notifyDataSetChanged.
 */
package com.altavia.article;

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

public class AdapterArticle extends ArrayAdapter<ListArticle> {

    private final Context context;
    /**
     * This is the same list handed to super, so removing from it here changes the adapter's count
     * and items.
     */
    private final ArrayList<ListArticle> arrArticle;
    /**
     * Layout resource id that is inflated for every new row.
     */
    private final int resource;

    public AdapterArticle(Context context, int resource, ArrayList<ListArticle> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.arrArticle = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AttractionHolder holder = null;
        View row = convertView;

        // Rows are recycled: a fresh row gets a holder stored in its tag, so a reused row skips
        // the findViewById lookups.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(resource, parent, false);
            holder = new AttractionHolder();

            holder.mLayoutArticle = (LinearLayout) row.findViewById(R.id.layoutArticle);
            holder.mTvArticleDescription = (TextView) row.findViewById(R.id.tvArticleDescription);
            holder.mTvArticleCategory = (TextView) row.findViewById(R.id.tvArticleCategory);
            holder.mTvArticleTitle = (TextView) row.findViewById(R.id.tvArticleTitle);
            holder.mTvDelete = (TextView) row.findViewById(R.id.tvDelete);
            holder.mLlDelete = (LinearLayout) row.findViewById(R.id.llDelete);
            holder.mIvarticle = (ImageView) row.findViewById(R.id.ivArticle);

            row.setTag(holder);
        } else
            holder = (AttractionHolder) row.getTag();

        holder.mLayoutArticle.setVisibility(View.VISIBLE);
        holder.mTvArticleDescription.setText(arrArticle.get(position).getDescription());
        holder.mTvArticleTitle.setText(arrArticle.get(position).getTitle());
        holder.mTvArticleCategory.setText(arrArticle.get(position).getCategory());

        // The thumbnail URL is the fixed upload folder plus the article's thumb value; no_image is
        // shown while loading and on failure.
        Picasso.with(context)
                .load("http://www.sample-host.example/assets/upload/users/" + arrArticle.get(position).getThumb())
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(holder.mIvarticle);

        // The listener reads the item at the captured position on each tap and passes the article
        // id and poster id to ActivityArticleDetail.
        holder.mLayoutArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntArticle = new Intent(context, ActivityArticleDetail.class);
                mIntArticle.putExtra("article_id", arrArticle.get(position).getId());
                mIntArticle.putExtra("user_id", arrArticle.get(position).getPostedby());
                context.startActivity(mIntArticle);
            }
        });

        // The delete control appears only when the activity lists the user's own articles.
        // ActivityArticle.getInstance() must return an instance with mStrAticleType set, or this
        // line throws NullPointerException.
        if (ActivityArticle.getInstance().mStrAticleType.equals("my_article")) {
            holder.mLlDelete.setVisibility(View.VISIBLE);
            holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The message, Yes and No labels each get a Comfortaa span over their full
                    // length.
                    final SpannableString spMessage = new SpannableString(context.getResources().getString(R.string.delete_message) + " Article?");
                    spMessage.setSpan(new TypefaceSpan(context, "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    final SpannableString spButtonYes = new SpannableString(context.getString(android.R.string.yes));
                    spButtonYes.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButtonYes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    final SpannableString spButtonNo = new SpannableString(context.getString(android.R.string.no));
                    spButtonNo.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButtonNo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            // The dialog is built inside runOnUiThread, which requires context to
                            // be an Activity. The Yes label sits in the negative button slot, and
                            // that button starts deletion; the No label in the positive slot only
                            // dismisses.
                            new AlertDialogWrapper.Builder(context).setMessage(spMessage)
                                    .setNegativeButton(spButtonYes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The request body carries function delete_article,
                                            // the logged-in user id read from AppConstantData, and
                                            // the article id at this row's position.
                                            JsonObject mJsonObject = new JsonObject();
                                            mJsonObject.addProperty("function", "delete_article");
                                            mJsonObject.addProperty("user_id", AppConstantData.getData(context, Constants.USER_ID));
                                            mJsonObject.addProperty("article_id", arrArticle.get(position).getId());
                                            ServerRestApiJson.sendHTTPRequestWithObject(context, "http://www.sample-host.example/app/article.php", mJsonObject, new OnComplete() {
                                                @Override
                                                public void onRequestComplete(Exception ex, String json) {
                                                    // Only the response body is passed on; the exception
                                                    // argument is not examined here.
                                                    handleResponce(json, position);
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

        // A 600 ms fade-in plays every time a row is bound, including recycled rows.
        YoYo.with(Techniques.FadeIn)
                .duration(600)
                .playOn(row);

        return row;
    }

    /**
     * Dismisses the shared progress dialog first, then parses the reply. A null body ends here
     * with nothing else shown, and parse errors or missing keys are caught and only printed.
     */
    private void handleResponce(String json, int pos) {
        AppDialog.getInstance().dismissDialog();
        if (json != null) {
            try {
                JSONObject mJsonResponse = new JSONObject(json);
                String success = mJsonResponse.getString("success");
                String message = mJsonResponse.getString("message");

                // Only the exact string "yes" counts as success. For example,
                // {"success":"yes","message":"Deleted"} leads to the removal dialog; any other
                // value shows the message through DialogAlert.
                if (success.equals("yes")) {
                    show_dialog(context, message, pos);
                } else {
                    DialogAlert.show_dialog(context, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the server message with a single OK button; the row is removed only when OK is
     * pressed, not when the reply arrives.
     */
    private void show_dialog(final Context context, final String message, final int pos) {
        final SpannableString spMessage = new SpannableString(message);
        spMessage.setSpan(new TypefaceSpan(context, "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final SpannableString spButton = new SpannableString(context.getString(R.string.ok));
        spButton.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButton.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialogWrapper.Builder(context).setMessage(spMessage).setNegativeButton(spButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Removes by the position captured when the row was bound, then refreshes
                        // the list. When the last article goes, the activity's empty-state view is
                        // shown.
                        arrArticle.remove(pos);
                        notifyDataSetChanged();
                        if (arrArticle.size() == 0)
                            ActivityArticle.getInstance().mRlEmpty.setVisibility(View.VISIBLE);
                    }
                }).show();

            }
        });

    }

    /**
     * Caches a row's views so getView can set text and listeners without fresh lookups.
     */
    static class AttractionHolder {
        public TextView mTvArticleDescription, mTvArticleTitle, mTvArticleCategory, mTvDelete;
        public LinearLayout mLayoutArticle, mLlDelete;
        public ImageView mIvarticle;
    }
}
