package com.altavia.video;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altavia.R;

import java.util.ArrayList;

/**
 * Lists video categories with their video counts. Tapping a row opens the video list for that
 * category.
 */
public class AdapterVideosCategory extends ArrayAdapter<ListVideoCategory> {

    private final Context context;
    private final int resource;
    private final ArrayList<ListVideoCategory> arrVideosCategory;



    public AdapterVideosCategory(Context context, int resource, ArrayList<ListVideoCategory> arrVideosCategory) {

        super(context, resource, arrVideosCategory);

        this.context = context;
        this.resource = resource;
        this.arrVideosCategory = arrVideosCategory;
    }

    // Android calls this function when it needs to display, load or initialize items for our ListView.

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Holds instances of each view
        AttractionHolder holder = new AttractionHolder();
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each call inflates a fresh row, so every view below starts from the layout's defaults.
        View rowView = inflater.inflate(resource, parent, false);

        // Gets reference to all view objects so they can be modified
        holder.mLayoutCategoty = (LinearLayout) rowView.findViewById(R.id.layoutCategory);
        holder.mTvVideo = (TextView) rowView.findViewById(R.id.tvCategory);
        holder.mTvCount = (TextView) rowView.findViewById(R.id.tvCount);

        // The container is forced visible so the row always shows, whatever its default visibility
        // in the layout.
        holder.mLayoutCategoty.setVisibility(View.VISIBLE);

        holder.mTvVideo.setText(arrVideosCategory.get(position).getCategory());
        // The count is wrapped in parentheses, so 12 shows as "(12)".
        holder.mTvCount.setText("(" + arrVideosCategory.get(position).getCount_video() + ")");

        // When user clicks on any item at ListView, the video list of that category is opened
        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The name and id are taken from the position captured for this row when it was
                // built.
                Intent intent = new Intent(context, ActivityAllVideoList.class);
                intent.putExtra("category_name", arrVideosCategory.get(position).getCategory());
                intent.putExtra("category_id", arrVideosCategory.get(position).getId());
                context.startActivity(intent);
            }
        });
        return rowView;
    }

    static class AttractionHolder {
        public LinearLayout mLayoutCategoty;
        public TextView mTvVideo;
        public TextView mTvCount;
    }
}
