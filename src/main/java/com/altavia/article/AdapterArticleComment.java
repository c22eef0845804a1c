/*
 * Shows article comments in a RecyclerView, each with its text, a formatted post date and a
 * thumbnail image. When a comment has a thumbnail URL, tapping the image opens it in an
 * ImageFragment dialog on the hosting ActivityArticleDetail. Comments with an empty thumb show a
 * local placeholder and ignore taps.
 */
package com.altavia.article;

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

public class AdapterArticleComment extends RecyclerView.Adapter<AdapterArticleComment.AttractionHolder> {

    private final Context context;
    private final ArrayList<ListArticleComment> arrComment;
    LayoutInflater inflater;
    public AdapterArticleComment(Context context, ArrayList<ListArticleComment> arrComment) {
        this.context = context;
        this.arrComment=arrComment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AttractionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_article_comment, parent, false);
        AttractionHolder holder = new AttractionHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AttractionHolder holder, int i) {
        final ListArticleComment contact=arrComment.get(i);
        holder.txtComment.setText(contact.getComment_text());
        // An empty thumb value loads the bundled placeholder directly; otherwise the URL is
        // loaded, with the same placeholder used while loading and on error.
        if (contact.getThumb_comment().equals("")) {
            Picasso.with(context)
                    .load(R.drawable.single_placeholder)
                    .into(holder.imgthumb);
        } else {
            Picasso.with(context)
                    .load(contact.getThumb_comment())
                    .placeholder(R.drawable.single_placeholder)
                    .error(R.drawable.single_placeholder)
                    .into(holder.imgthumb);
        }
        // The date string is reformatted by Utils.displayyyyymm and then rendered as HTML, so any
        // markup in its output takes effect.
        holder.tvDateOfPost.setText(Html.fromHtml(Utils.displayyyyymm(contact.getDate())));
        holder.imgthumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only comments that have a thumbnail open the viewer.
                if(contact.getThumb_comment().length()!=0)
                {
                    // Disables the image for 1500 ms so a quick second tap does not open a second
                    // dialog.
                    holder.imgthumb.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.imgthumb.setClickable(true);
                        }
                    }, 1500);
                    // Requires context to be an ActivityArticleDetail; any other host makes this
                    // cast throw ClassCastException.
                    FragmentManager fm = ((ActivityArticleDetail) context).getSupportFragmentManager();
                    ImageFragment editNameDialogFragment = ImageFragment.newInstance(contact.getThumb_comment());
                    editNameDialogFragment.show(fm, "fragment_people");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrComment.size();
    }

    /**
     * Per-row cache of the comment text, date and thumbnail views.
     */
    static class AttractionHolder extends RecyclerView.ViewHolder {
        public TextView txtComment, tvDateOfPost;
        public ImageView imgthumb;

        public AttractionHolder(View convertView) {
            super(convertView);

            txtComment = (TextView) convertView.findViewById(R.id.txt_comment);
            tvDateOfPost = (TextView) convertView.findViewById(R.id.txt_date);
            imgthumb=(ImageView)convertView.findViewById(R.id.ivThumb);
        }
    }

}
