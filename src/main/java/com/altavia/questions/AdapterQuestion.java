/*
 * Fills a list of question rows showing category and question text. Tapping a row opens
 * ActivityQuestionDetail for that question id. When ActivityQuestion's shared instance is showing
 * the "my_question" list, each row also gets a delete link. Deleting takes a confirm dialog, then
 * a delete_question request, then handleResponce, then a success dialog whose OK removes the row
 * from the same list the adapter was built on. The context must be an Activity, since the dialogs
 * are posted through runOnUiThread.
 */
package com.altavia.questions;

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

public class AdapterQuestion extends ArrayAdapter<ListQuestion> {

    private final Context context;
    private final int resource;
    /**
     * This is the same list handed to the superclass, so removing from it here also changes what
     * the adapter reports.
     */
    private final ArrayList<ListQuestion> arrQuestion;

    public AdapterQuestion(Context context, int resource, ArrayList<ListQuestion> arrQuestion) {
        super(context, resource, arrQuestion);
        this.context = context;
        this.resource = resource;
        this.arrQuestion = arrQuestion;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AttractionHolder holder;

        // Views are found only when a row is first inflated; recycled rows reuse the holder stored
        // in the tag.
        if (row == null) {
            LayoutInflater inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            row = inflater.inflate(resource, parent, false);

            holder = new AttractionHolder();
            holder.layoutQuestion = (LinearLayout) row.findViewById(R.id.layoutQuestion);
            holder.txtCategory = (TextView) row.findViewById(R.id.tvQuestionCategory);
            holder.txtQuestion = (TextView) row.findViewById(R.id.tvQuestionDescription);
            holder.mTvDelete = (TextView) row.findViewById(R.id.tvDelete);
            holder.mLlDelete = (LinearLayout) row.findViewById(R.id.llDelete);

            row.setTag(holder);
        } else {
            holder = (AttractionHolder) row.getTag();
        }

        final ListQuestion contact = arrQuestion.get(position);

        holder.layoutQuestion.setVisibility(View.VISIBLE);
        holder.txtQuestion.setText(contact.getQuestion());
        holder.txtCategory.setText(contact.getCategory());

        holder.layoutQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ActivityQuestionDetail.class);
                i.putExtra("question_id", contact.getId());
                context.startActivity(i);
            }
        });

        // The delete link is only made visible here and its listener only set here; rows outside
        // "my_question" mode keep whatever visibility the layout or an earlier use of the row gave
        // them.
        if (ActivityQuestion.getInstance().questionType.equals("my_question")) {
            holder.mLlDelete.setVisibility(View.VISIBLE);
            holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Message, Yes and No labels are built as spans so each is drawn in the
                    // Comfortaa font through TypefaceSpan.
                    final SpannableString spMessage = new SpannableString(context.getResources().getString(R.string.delete_message) + " Question?");
                    spMessage.setSpan(new TypefaceSpan(context, "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    final SpannableString spButtonYes = new SpannableString(context.getString(android.R.string.yes));
                    spButtonYes.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButtonYes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    final SpannableString spButtonNo = new SpannableString(context.getString(android.R.string.no));
                    spButtonNo.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButtonNo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context)
                                    .setMessage(spMessage)
                                    .setNegativeButton(spButtonYes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            /*Delete Question*/
                                            JsonObject jsonObject = new JsonObject();
                                            jsonObject.addProperty("function", "delete_question");
                                            jsonObject.addProperty("user_id", AppConstantData.getData(context, Constants.USER_ID));
                                            // The question id and position are captured when the
                                            // row is bound; the position later tells
                                            // handleResponce which list entry to drop.
                                            jsonObject.addProperty("question_id", contact.getId());
                                            ServerRestApiJson.sendHTTPRequestWithObject(context, "http://api.askboard.example/app/questioning.php", jsonObject, new OnComplete() {
                                                @Override
                                                public void onRequestComplete(Exception networkException, String responce) {
                                                    handleResponce(responce, position);
                                                }
                                            });
                                        }
                                    })
                                    .setPositiveButton(spButtonNo, new DialogInterface.OnClickListener() {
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

        // Every call to getView replays a 600 ms fade-in, including on rebinding recycled rows
        // while scrolling.
        YoYo.with(Techniques.FadeIn)
                .duration(600)
                .playOn(row);
        return row;
    }

    /**
     * Dismisses the dialog held by AppDialog's shared instance before anything else, so it closes
     * even if the response is null or unparsable. On "yes" it defers removal to the OK button of
     * show_dialog; any other result only shows the server message.
     */
    private void handleResponce(String responce, final int pos) {
        AppDialog.getInstance().dismissDialog();
        if (responce != null) {
            try {
                JSONObject jsonObject = new JSONObject(responce);
                String str_result = jsonObject.getString("success");
                String str_message = jsonObject.getString("message");
                if (str_result.equals("yes")) {
                    show_dialog(context, str_message, pos);
                } else {
                    DialogAlert.show_dialog(context, str_message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void show_dialog(final Context context, String message, final int pos) {
        final SpannableString spMessage = new SpannableString(message);
        spMessage.setSpan(new TypefaceSpan(context, "Comfortaa-Regular.ttf"), 0, spMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final SpannableString spButton = new SpannableString(context.getString(R.string.ok));
        spButton.setSpan(new TypefaceSpan(context, "Comfortaa-Bold.ttf"), 0, spButton.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context)
                        .setMessage(spMessage)
                        .setNegativeButton(spButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Removes by index. For example, with three questions and pos 1,
                                // the middle one goes and the old index 2 becomes index 1.
                                arrQuestion.remove(pos);
                                notifyDataSetChanged();
                                // When the last question is removed, ActivityQuestion's
                                // empty-state layout is shown in place of the list.
                                if (arrQuestion.size() == 0)
                                    ActivityQuestion.getInstance().mRlEmpty.setVisibility(View.VISIBLE);
                            }
                        });
                builder.show();
            }
        });
    }

    /**
     * Caches a row's looked-up views so getView can rebind a recycled row without searching for
     * them again.
     */
    static class AttractionHolder {
        public TextView txtQuestion, txtCategory;
        public LinearLayout layoutQuestion;
        public TextView mTvDelete;
        public LinearLayout mLlDelete;
    }
}
