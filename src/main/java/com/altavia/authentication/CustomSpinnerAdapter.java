/*
 * ArrayAdapter over a list of strings that returns TextView rows for both the closed spinner and
 * its drop-down, the drop-down rows getting extra padding.
 */
package com.altavia.authentication;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends ArrayAdapter {
    private Context context;
    private ArrayList<String> arrName;
    public CustomSpinnerAdapter(@NonNull Context context, int resource, @NonNull ArrayList<String> arrName) {
        super(context, resource, arrName);
        this.context=context;
        this.arrName=arrName;
    }

    @NonNull
    @Override
    public TextView getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // The cast requires the resource passed to the constructor to have a TextView root; any
        // other layout throws ClassCastException here.
        TextView textView = (TextView) super.getView(position, convertView, parent);

        textView.setText(arrName.get(position));
        return textView;
    }

    @Override
    public TextView getDropDownView(int position,  View convertView, ViewGroup parent) {
        // Drop-down rows are built with super.getView, so they use the same resource as the closed
        // view; padding is in pixels, 45 on the left and 8 top and bottom.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setPadding(45,8,0,8);

        textView.setText(arrName.get(position));

        return textView;
    }
}
