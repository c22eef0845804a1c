/*
 * Shows a question's comments as RecyclerView rows with the comment text, a formatted date and a
 * thumbnail loaded through Picasso. Tapping a non-empty thumbnail opens an ImageFragment dialog on
 * ActivityQuestionDetail's fragment manager, so the context must be that activity. The tap is
 * briefly disabled to stop repeated opens.
 */
package com.altavia.questions;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavia.R;
import com.altavia.Utils.Utils;
import com.altavia.biography.ImageFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterQuestionComment extends RecyclerView.Adapter<AdapterQuestionComment.AttractionHolder> {

    private final Context context;
    private final ArrayList<ListQuestionComment> arrComment;
    private LayoutInflater inflater;

    public AdapterQuestionComment(Context context, ArrayList<ListQuestionComment> arrComment) {
        this.context = context;
        this.arrComment = arrComment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AttractionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_question, parent, false);
        return new AttractionHolder(v);
    }

    @Override
    public void onBindViewHolder(final AttractionHolder holder, int position) {
        final ListQuestionComment contact = arrComment.get(position);
        holder.txtComment.setText(contact.getComment());
        // The date is reformatted by Utils.displayyyyymm and then passed through fromHtml, so any
        // markup in the result is rendered, not shown as text.
        holder.tvDateOfPost.setText(Html.fromHtml(Utils.displayyyyymm(contact.getDate())));
        // getThumb must not be null, because equals is called on it. An empty string loads only
        // the placeholder image.
        if (contact.getThumb().equals("")) {
            Picasso.with(context).load(R.drawable.single_placeholder).into(holder.imgthumb);
        } else {
            // For a real image URL, the placeholder shows while loading and again if the load
            // fails.
            Picasso.with(context).load(contact.getThumb())
                    .placeholder(R.drawable.single_placeholder)
                    .error(R.drawable.single_placeholder).into(holder.imgthumb);
        }

        holder.imgthumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty thumbnail makes the tap do nothing, matching the placeholder-only case
                // above.
                if (contact.getThumb().length() != 0) {
                    // The image is made unclickable for 1500 ms, so a quick double tap cannot open
                    // two image dialogs.
                    holder.imgthumb.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.imgthumb.setClickable(true);
                        }
                    }, 1500);
                    // The cast fails unless this adapter was created with an
                    // ActivityQuestionDetail as its context.
                    FragmentManager fm = ((ActivityQuestionDetail) context).getSupportFragmentManager();
                    ImageFragment imgFragment = ImageFragment.newInstance(contact.getThumb());
                    imgFragment.show(fm, "fragment_people");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrComment.size();
    }

    static class AttractionHolder extends RecyclerView.ViewHolder {

        public TextView txtComment;
        public TextView tvDateOfPost;
        public ImageView imgthumb;

        public AttractionHolder(View itemView) {
            super(itemView);
            txtComment = (TextView) itemView.findViewById(R.id.txt_comment);
            tvDateOfPost = (TextView) itemView.findViewById(R.id.txt_date);
            imgthumb = (ImageView) itemView.findViewById(R.id.ivThumb);
        }
    }
}
