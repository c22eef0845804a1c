/*
 * Shows poems in a list, one row per ListPoems entry, and reuses rows through a holder kept in
 * each row's tag. Tapping a row with a non-empty description opens it in a TextviewDialogFragment.
 * When the current ActivityPoems has the "my_poems" type, each row also shows a delete control.
 * Deleting asks for confirmation and sends a delete_poem request; on success the server message
 * appears, and its OK button removes the entry, refreshes the list and shows the activity's empty
 * view when nothing is left. The context is cast to Activity, and to ActivityPoems for row taps.
 */
package com.altavia.poem;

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

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterPoems extends ArrayAdapter<ListPoems> {

    private final Context context;
    private final int resource;
    /**
     * This is the same list handed to the ArrayAdapter superclass, so removing from it in
     * show_dialog changes what the adapter displays.
     */
    private final ArrayList<ListPoems> arrPoems;

    public AdapterPoems(Context context, int resource, ArrayList<ListPoems> arrPoems) {
        super(context, resource, arrPoems);
        this.context = context;
        this.resource = resource;
        this.arrPoems = arrPoems;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        final View finalRow;
        final AttractionHolder holder;
        // A null row means no recycled view is available; a recycled row already carries its
        // holder as its tag.
        if (row == null) {
            LayoutInflater layoutInflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            row = layoutInflater.inflate(resource, parent, false);

            holder = new AttractionHolder();

            holder.mLayoutPoems = (LinearLayout) row.findViewById(R.id.layoutPoem);
            holder.mTvPoemsTitle = (TextView) row.findViewById(R.id.tvPoemTitle);
            holder.mTvPoemsDescription = (TextView) row.findViewById(R.id.tvPoemDescription);
            holder.mTvPoemsCategory = (TextView) row.findViewById(R.id.tvPoemCategory);
            holder.mTvDelete = (TextView) row.findViewById(R.id.tvDelete);
            holder.mLlDelete = (LinearLayout) row.findViewById(R.id.llDelete);

            row.setTag(holder);
        } else {
            holder = (AttractionHolder) row.getTag();
        }

        // Text is set on every call because a recycled row still shows the values of its previous
        // entry.
        holder.mTvPoemsTitle.setText(arrPoems.get(position).getTitle());
        holder.mTvPoemsDescription.setText(arrPoems.get(position).getDescription());
        holder.mTvPoemsCategory.setText(arrPoems.get(position).getCategory());

        finalRow = row;
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!TextUtils.isEmpty(arrPoems.get(position).getDescription())) {
                    // block repeated taps while the dialog opens
                    finalRow.setClickable(false);
                    // The row becomes clickable again 1500 ms later on this thread's looper, so a
                    // second tap within that time does nothing.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finalRow.setClickable(true);
                        }
                    }, 1500);

                    // The dialog title puts "poem:- " in front of the poem title.
                    FragmentManager fragmentManager = ((ActivityPoems) context).getSupportFragmentManager();
                    TextviewDialogFragment fragment = TextviewDialogFragment.newInstance(arrPoems.get(position).getDescription(), "poem:- " + arrPoems.get(position).getTitle());
                    fragment.show(fragmentManager, "fragment_people");
                }
            }
        });

        // The delete strip is made visible only for the "my_poems" listing.
        if (ActivityPoems.getInstance().strPoemsType.equals("my_poems")) {
            holder.mLlDelete.setVisibility(View.VISIBLE);

            holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fonts are applied with TypefaceSpan across the full length of the message
                    // and of each button label.
                    final SpannableString sp = new SpannableString(context.getResources().getString(R.string.delete_message) + " Poem?");
                    sp.setSpan(new TypefaceSpan(context, "Comfortaa-Regular.ttf"), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    final SpannableString spButtonYes = new SpannableString(context.getString(android.R.string.yes));
                    spButtonYes.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButtonYes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    final SpannableString spButtonNo = new SpannableString(context.getString(android.R.string.no));
                    spButtonNo.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButtonNo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The yes label sits on the negative button and sends the delete
                            // request; the no label on the positive button only dismisses.
                            AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context)
                                    .setMessage(sp).setNegativeButton(spButtonYes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            String url = "http://www.app-backend.example/app/poem.php";
                                            JsonObject obj = new JsonObject();
                                            obj.addProperty("function", "delete_poem");
                                            obj.addProperty("user_id", AppConstantData.getData(context, Constants.USER_ID));
                                            // The position used here is the one captured when this
                                            // row was last bound.
                                            obj.addProperty("poem_id", arrPoems.get(position).getId());

                                            ServerRestApiJson.sendHTTPRequestWithObject(context, url, obj, new OnComplete() {
                                                @Override
                                                public void onRequestComplete(Exception ex, String response) {
                                                    handleResponce(response, position);
                                                }
                                            });

                                        }
                                    }).setPositiveButton(spButtonNo, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            builder.show();
                        }
                    });

                }
            });
        }

        // Every bind, including binds of recycled rows, replays a 600 ms fade-in on the row.
        YoYo.with(Techniques.FadeIn).duration(600).playOn(row);

        return row;
    }


    /**
     * Calls AppDialog's dismissDialog first, even for a null response. On "yes" the success dialog
     * takes care of removing the row; otherwise only the message is shown. Parse errors are only
     * printed.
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

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removal happens only when the user taps OK, not when the dialog appears. For example,
     * deleting the second of three poems removes index 1 and leaves two rows.
     */
    private void show_dialog(final Context context, String message, final int pos) {
        final SpannableString sp = new SpannableString(message);
        sp.setSpan(new TypefaceSpan(context, "Comfortaa-Regular.ttf"), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final SpannableString sp_button = new SpannableString(context.getString(R.string.ok));
        sp_button.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, sp_button.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context)
                        .setMessage(sp).setNegativeButton(sp_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                arrPoems.remove(pos);
                                notifyDataSetChanged();

                                if (arrPoems.size() == 0) {
                                    // Reaches into the current ActivityPoems instance to show its
                                    // empty view.
                                    ActivityPoems.getInstance().mRlEmpty.setVisibility(View.VISIBLE);
                                }

                            }
                        });

                builder.show();
            }
        });
    }


    /**
     * Caches the row's subviews so findViewById runs only when a row is inflated.
     */
    static class AttractionHolder {
        public LinearLayout mLayoutPoems;
        public TextView mTvPoemsCategory;
        public TextView mTvPoemsTitle;
        public ImageView mIvPoems;
        public TextView mTvPoemsDescription;
        public TextView mTvDelete;
        public LinearLayout mLlDelete;
    }

}
