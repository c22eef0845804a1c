/*
 * Feeds a RecyclerView with ListJokes items shown as shayari rows. onCreateViewHolder inflates
 * row_shayari_new, and the holder binds its text view and expandable layout. onBindViewHolder then
 * builds a text for the item at the bound position: the description, the R.string.shayari_in text
 * and the category, with only the category styled. The adapter holds the caller's list directly,
 * so getItemCount and each bind read whatever that list holds at that moment.
 */
package com.altavia.Shayari_new;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altavia.R;
import com.altavia.jokes.ListJokes;
import com.altavia.view.ExpandaleLayoutLinear;

import java.util.ArrayList;

public class AdapterShayariList extends RecyclerView.Adapter<AdapterShayariList.ViewHolder> {

    Context mContext;
    /**
     * The caller's own list, not a copy; rows are read from it by position.
     */
    ArrayList<ListJokes> arrShayari;
    private RecyclerView recyclerView;
    private int lastExpandedCardPosition = 0;

    public AdapterShayariList(Context mContext, ArrayList<ListJokes> arrShayari, RecyclerView recyclerView) {
        this.mContext = mContext;
        this.arrShayari = arrShayari;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shayari_new, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final ListJokes jokes = arrShayari.get(position);

        String strDescription = jokes.getDescription();

        // Only its length is used. Both strings share this prefix, so the length marks where the
        // category begins inside strFullname.
        String strAddedBy = jokes.getDescription()+mContext.getResources().getString(R.string.shayari_in);

        String strFullname = strDescription + mContext.getResources().getString(R.string.shayari_in) + jokes.getCategory();

        // Example: a five-character description and a four-character shayari_in text give
        // grapeStart 9. With category "Love" the span then covers indices 9 to 13, the category
        // alone.
        final int grapeStart = strAddedBy.length();

        SpannableString ss = new SpannableString(strFullname);

        // onClick does nothing, so the span only changes how the category is drawn:
        // updateDrawState applies the selected colour, a bold face and no underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.shayri_selected_color));
                ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ds.setUnderlineText(false);
            }
        };


        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the style from spreading to text inserted at either edge
        // of the range. An empty category gives an empty range at the end of the text.
        ss.setSpan(clickableSpan, grapeStart, strFullname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.mTvShayari.setText(ss);
        // A ClickableSpan receives touches only when the TextView uses LinkMovementMethod.
        holder.mTvShayari.setMovementMethod(LinkMovementMethod.getInstance());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jokes.isExpanded()) {
                    jokes.setExpanded(false);
                    holder.mLlExpandedView.toggle();
                } else {
                    jokes.setExpanded(false);
                    holder.mLlExpandedView.toggle();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on every call, so items added to or removed from
        // it show up once the adapter is notified.
        return arrShayari.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvShayari)
        TextView mTvShayari;
        @BindView(R.id.llExpandedView)
        ExpandaleLayoutLinear mLlExpandedView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind fills mTvShayari and mLlExpandedView from the row view, and it
            // throws if either id is missing from the layout.
            ButterKnife.bind(this, itemView);

        }

        private void initializeClicks() {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mLlExpandedView.isExpanded()) {
                        mLlExpandedView.setExpanded(false);
                        mLlExpandedView.toggle();
                        arrShayari.get(getAdapterPosition()).setExpanded(false);

                    } else {

                        mLlExpandedView.setExpanded(true);
                        arrShayari.get(getAdapterPosition()).setExpanded(true);
                        mLlExpandedView.toggle();


                        if (lastExpandedCardPosition != getAdapterPosition() && recyclerView.findViewHolderForAdapterPosition(lastExpandedCardPosition) != null) {
                            ((ExpandaleLayoutLinear) recyclerView.findViewHolderForAdapterPosition(lastExpandedCardPosition).itemView.findViewById(R.id.llExpandedView)).setExpanded(false);
                            arrShayari.get(lastExpandedCardPosition).setExpanded(false);

                            ((ExpandaleLayoutLinear) recyclerView.findViewHolderForAdapterPosition(lastExpandedCardPosition).itemView.findViewById(R.id.llExpandedView)).toggle();

                        } else if (lastExpandedCardPosition != getAdapterPosition() && recyclerView.findViewHolderForAdapterPosition(lastExpandedCardPosition) == null) {
                            arrShayari.get(lastExpandedCardPosition).setExpanded(false);
                        }

                        lastExpandedCardPosition = getAdapterPosition();
                    }

                }
            });
        }
    }
}
