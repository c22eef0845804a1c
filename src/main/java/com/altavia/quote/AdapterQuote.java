/*
 * Shows quotes in a list, one row per ListQuote; tapping a row opens the detail carousel. A delete
 * action appears only in the "my_quote" mode of QuoteCarouselActivity. Delete asks for
 * confirmation, sends a quote_delete request with the user and quote ids, and on success shows the
 * server message. Only when that message is acknowledged is the row removed from the shared list
 * and the list refreshed, and when the last row goes the carousel's empty view is shown. The
 * context must be an Activity, since dialogs are posted through runOnUiThread on it.
 */
package com.altavia.quote;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.ServerRestApi;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.altavia.view.TypefaceSpan;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Quote listing adapter
 */
public class AdapterQuote extends ArrayAdapter<ListQuote> {
    private final Context context;
    /**
     * This is the same list object given to ArrayAdapter, so removing from it and calling
     * notifyDataSetChanged changes what the adapter shows.
     */
    private final ArrayList<ListQuote> arrQuestion;
    private final int resource;


    public AdapterQuote(Context context, int layoutResourceId, ArrayList<ListQuote> arrQuote) {
        super(context, layoutResourceId, arrQuote);
        this.context = context;
        resource = layoutResourceId;
        arrQuestion = arrQuote;

    }

    /**
     * Caches a row's subviews in its tag, so recycled rows skip the findViewById lookups.
     */
    static class AttractionHolder {
        public TextView mTvQuote, mTvCategory, mTvDelete;
        public LinearLayout mLlQuote,mLlDelete;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View row = view;
        AttractionHolder holder;
        // A null view means there is no row to recycle, so a new one is inflated and its holder is
        // stored in the tag; otherwise the stored holder is reused.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(resource, parent, false);

            holder = new AttractionHolder();
            holder.mLlQuote = (LinearLayout) row.findViewById(R.id.layoutQuote);
            holder.mTvQuote = (TextView) row.findViewById(R.id.tvQuote);
            holder.mTvCategory = (TextView) row.findViewById(R.id.tvCategory);
            holder.mTvDelete = (TextView) row.findViewById(R.id.tvDelete);
            holder.mLlDelete = (LinearLayout) row.findViewById(R.id.llDelete);
            row.setTag(holder);
        } else {
            holder = (AttractionHolder) row.getTag();
        }
        // Listeners are set again on each call, replacing those a recycled row carried for its
        // earlier item.
        final ListQuote contact = arrQuestion.get(position);
        holder.mTvQuote.setText(contact.getDescription());
        holder.mTvCategory.setText(contact.getCategory());
        holder.mLlQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, QuoteCarouselDetailActivity.class);
                // The whole ListQuote goes to the detail screen as a Gson JSON string under "arr".
                String json = new Gson().toJson(contact);
                intent.putExtra("arr", json);
                context.startActivity(intent);
            }
        });
        if (QuoteCarouselActivity.strQuoteType.equals("my_quote")) {
            holder.mLlDelete.setVisibility(View.VISIBLE);
            holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final SpannableString spMessage = new SpannableString(context.getResources().getString(R.string.delete_message) + " Quote?");
                    // Each span covers the whole text, from 0 to its length, so every character
                    // uses the font.
                    spMessage.setSpan(new TypefaceSpan(context, "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    final SpannableString spButtonYes = new SpannableString(context.getString(android.R.string.yes));
                    spButtonYes.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButtonYes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    final SpannableString spButtonNo = new SpannableString(context.getString(android.R.string.no));
                    spButtonNo.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButtonNo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialogWrapper.Builder(context)
                                    .setMessage(spMessage)
                                    .setNegativeButton(spButtonYes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            JsonObject jsonKeyValue = new JsonObject();
                                            jsonKeyValue.addProperty("function", ServerRestApi.quote_delete);
                                            jsonKeyValue.addProperty("user_id", AppConstantData.getData(context, Constants.USER_ID));
                                            jsonKeyValue.addProperty("quote_id", contact.getId());
                                            ServerRestApiJson.sendHTTPRequestWithObject(context, ServerRestApi.quotes_url, jsonKeyValue, new OnComplete() {
                                                public void onRequestComplete(Exception e, String json) {
                                                    // position is the one captured when this row was
                                                    // bound, and it is used later to remove the item.
                                                    handleResponce(json, position);
                                                }
                                            });
                                        }
                                    })
                                    .setPositiveButton(spButtonNo, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    });
                }
            });
        }

        // Every call of getView fades the row in over 600 ms, on new and recycled rows alike.
        YoYo.with(Techniques.FadeIn)
                .duration(600)
                .playOn(row);

        return row;
    }

    private void handleResponce(String response, int pos) {
        // Closes the progress dialog whatever the outcome; a null response then does nothing more.
        AppDialog.getInstance().dismissDialog();
        if (response != null) {
            try {
                JSONObject jObj = new JSONObject(response);
                String success = jObj.getString("success");
                String message = jObj.getString("message");
                // Any success value other than "yes" counts as failure and shows the server's
                // message.
                if (success.equals("yes")) {
                    // Nothing is removed yet; removal waits for the OK on this dialog.
                    show_dialog(context, message, pos);

                } else {
                    DialogAlert.show_dialog(context, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void show_dialog(final Context context, final String message, final int pos) {
        final SpannableString spMessage = new SpannableString(message);
        spMessage.setSpan(new TypefaceSpan(context, "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final SpannableString spButton = new SpannableString(context.getString(R.string.ok));
        spButton.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButton.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialogWrapper.Builder(context)
                        .setMessage(spMessage)
                        .setNegativeButton(spButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Example: with three quotes, deleting position 1 leaves two and
                                // the rows rebind; when the count reaches 0 the empty view is
                                // shown.
                                arrQuestion.remove(pos);
                                notifyDataSetChanged();
                                if (arrQuestion.size() == 0) {
                                    QuoteCarouselActivity.getInstance().mRlEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        }).show();
            }
        });
    }
}
