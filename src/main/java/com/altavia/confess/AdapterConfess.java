/*
 * Binds ListConfess items to list rows that show the confession text and its unique id. Rows are
 * inflated only when none can be recycled, and their child views are cached in a holder kept as
 * the row's tag. Tapping a row opens ActivityConfessDetail with that item's id, and each bound row
 * fades in.
 */
package com.altavia.confess;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.altavia.R;

import java.util.ArrayList;

public class AdapterConfess extends ArrayAdapter<ListConfess> {

    private final Context context;
    private final int resource;
    /**
     * This is the same list object the caller passes in, so changes the caller makes to it appear
     * after notifyDataSetChanged.
     */
    private final ArrayList<ListConfess> arrConfess;

    public AdapterConfess(Context context, int resource, ArrayList<ListConfess> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.arrConfess = objects;
    }

    /**
     * Caches the row's child views so a recycled row needs no new findViewById calls.
     */
    static class AttractionHolder{
        public LinearLayout layoutConfess;
        public TextView tvConfess,tvConfessId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AttractionHolder holder;

        // A new row is inflated only when there is no recycled row to reuse.
        if (row == null) {
            LayoutInflater inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            row = inflater.inflate(resource, parent, false);
            holder = new AttractionHolder();
            holder.layoutConfess = row.findViewById(R.id.layoutConfess);
            holder.tvConfess = row.findViewById(R.id.tvConfess);
            holder.tvConfessId = row.findViewById(R.id.tvConfessId);

            row.setTag(holder);

        }
        else {
            holder = (AttractionHolder) row.getTag();
        }

        holder.tvConfess.setText(arrConfess.get(position).getConfess());
        holder.tvConfessId.setText(arrConfess.get(position).getUnique_id());

        // The listener is attached again on every bind, so a recycled row opens the item now at
        // this position. The "ConfessId" key matches what ActivityConfessDetail reads.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                Intent intent = new Intent(context,ActivityConfessDetail.class);
                intent.putExtra("ConfessId",arrConfess.get(position).getId());
                context.startActivity(intent);
            }
        });

        // The 600 ms fade-in plays every time a row is bound, including recycled rows while
        // scrolling.
        YoYo.with(Techniques.FadeIn)
                .duration(600)
                .playOn(row);

        return row;
    }
}
