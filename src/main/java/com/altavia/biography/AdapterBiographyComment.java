/*
 * Binds a list of biography comments to RecyclerView rows. Each row shows the comment's HTML text,
 * its formatted post date and a thumbnail loaded with Picasso. Tapping a thumbnail that has a file
 * name opens an ImageFragment dialog with the full image, using the fragment manager of the
 * hosting ActivityBiographyDetail. The adapter keeps the list it was given by reference, so the
 * caller's later changes show once the adapter is notified.
 */
package com.altavia.biography;

import android.content.Context;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterBiographyComment extends RecyclerView.Adapter<AdapterBiographyComment.AttractionHolder> {


    LayoutInflater inflater;

    private final ArrayList<ListBiographyComment> arrComment;

    private final Context context;

    /**
     * The list is stored as passed. The context must be an ActivityBiographyDetail, because the
     * thumbnail click handler casts it to that type.
     */
    public AdapterBiographyComment(Context context, ArrayList<ListBiographyComment> arrComment) {
        this.arrComment = arrComment;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public AttractionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView adds the row to the parent
        // itself.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_biography_comment, parent, false);

        AttractionHolder attractionHolder = new AttractionHolder(row);
        return attractionHolder;
    }

    @Override
    public void onBindViewHolder(AttractionHolder holder, int position) {

        final ListBiographyComment contact = arrComment.get(position);

        holder.txtComment.setText(Html.fromHtml(contact.getComment_text()));
        holder.tvDateOfPost.setText(Utils.displayyyyymm(contact.getDate()));



        // The thumb name must be non-null here. An empty name shows only the placeholder. Any
        // other name is appended to the server path, and the placeholder also covers loading and
        // failure.
        if (contact.getThumb_comment().equals("")) {

            Picasso.with(context).load(R.drawable.single_placeholder)
                    .into(holder.imgthumb);

        } else {

            Picasso.with(context)
                    .load("http://www.portal.example/app/" + contact.getThumb_comment())
                    .placeholder(R.drawable.single_placeholder)
                    .error(R.drawable.single_placeholder)
                    .into(holder.imgthumb);


        }

        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so the captured contact always belongs to the current row.
        holder.imgthumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (contact.getThumb_comment().length() != 0) {
                    // Block repeated taps while the dialog opens
                    holder.imgthumb.setClickable(false);
                    // The Handler is created on the UI thread inside onClick, so clicks are
                    // re-enabled on that thread 1500 ms later.
                    new android.os.Handler().postDelayed(new Runnable() {
                        public void run() {
                            holder.imgthumb.setClickable(true);
                        }
                    }, 1500);

                    // Any context other than ActivityBiographyDetail makes this cast throw
                    // ClassCastException.
                    FragmentManager supportFragmentManager = ((ActivityBiographyDetail) context).getSupportFragmentManager();
                    String picurl = "http://www.portal.example/app/" + contact.getThumb_comment();
                    ImageFragment imageFragment = ImageFragment.newInstance(picurl);
                    imageFragment.show(supportFragmentManager, "fragment_people");


                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return arrComment.size();
    }


    /**
     * Looks up the three row views once per inflated row, so binding does not repeat findViewById.
     */
    static class AttractionHolder extends RecyclerView.ViewHolder {
        public TextView txtComment;
        public TextView tvDateOfPost;
        public ImageView imgthumb;

        public AttractionHolder(View itemView) {
            super(itemView);

            txtComment = (TextView) itemView.findViewById(R.id.txt_comment);
            tvDateOfPost=(TextView)itemView.findViewById(R.id.txt_date);
            imgthumb = (ImageView) itemView.findViewById(R.id.ivThumb);

        }

    }


}
