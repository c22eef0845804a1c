/*
 * Shows a plain list of album names, one TextView per row, from the list given to the constructor.
 * Rows are recycled through a holder stored in the view tag, so only the text changes when a row
 * is reused.
 */
package com.altavia.photo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.altavia.R;

import java.util.ArrayList;

public class AdapterAllPhotoAlbum extends ArrayAdapter<ListAllPhotoAlbum> {
    int _resource;
    Context _context;
    ArrayList<ListAllPhotoAlbum> _allPhotoAlbum;

    public AdapterAllPhotoAlbum(Context context, int resource, ArrayList<ListAllPhotoAlbum> objects) {
        super(context, resource, objects);
        // Logs only the item count under the "userlist" tag; objects must be non-null, or size()
        // throws.
        Log.v("userlist", objects.size() + "");
        _allPhotoAlbum = objects;
        _context = context;
        _resource = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AttractionHolder holder;
        // Inflation and the findViewById lookup happen once per new row; recycled rows reuse the
        // holder from the tag.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(_resource, parent, false);
            holder = new AttractionHolder();
            holder.albumName = convertView.findViewById(R.id.all_albumname);
            convertView.setTag(holder);

        } else {
            holder = (AttractionHolder) convertView.getTag();
        }

        final ListAllPhotoAlbum contact = _allPhotoAlbum.get(position);
        // The text is set only for non-null items; for a null item, a recycled row keeps whatever
        // text it already had.
        if (contact != null) {
            holder.albumName.setText(contact.getAlbumName());

        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    static class AttractionHolder {
        public TextView albumName;
    }
}
