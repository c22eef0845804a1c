/*
 * Adapter that shows each album's url_name in a row and opens ActivityAllPhoto with that album's
 * id when the row's layout is tapped. Every getView call inflates a new row and ignores the
 * recycled convertView.
 */
package com.altavia.photo;

import android.app.Activity;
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

public class AdapterAllAlbum extends ArrayAdapter<ListAllAlbum> {

    /**
     * Must be an Activity, because the click handler casts it to start the next screen.
     */
    Context _context;
    int _resource;
    ArrayList<ListAllAlbum> _list;

    public AdapterAllAlbum(Context context, int resource, ArrayList<ListAllAlbum> objects) {
        super(context, resource, objects);
        _context = context;
        _resource = resource;
        _list = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(_resource, parent, false);
        TextView mTvAlbumName = convertView.findViewById(R.id.tvUrlName);
        mTvAlbumName.setText(_list.get(position).getUrl_name());
        LinearLayout lLayout = convertView.findViewById(R.id.lLayoutAllAlbum);
        lLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_context, ActivityAllPhoto.class);
                // position is final and captured, so each listener reads the album its row was
                // built for.
                intent.putExtra("id", _list.get(position).getId());
                ((Activity) _context).startActivity(intent);
            }
        });
        return convertView;
    }
}
