/*
 * Binds a caller-owned list of SideMenuModel entries to row_side_menu rows and reports taps back
 * as positions. The adapter only reads the list, so when the caller changes it, the caller must
 * also call a notify method before the change shows.
 */
package com.altavia;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavia.Utils.OnRecyclerViewItemClick;
import com.altavia.model.SideMenuModel;

import java.util.ArrayList;

/**
 * Left drawer rows: an icon and a title each; a tap on a row reports its position.
 */
public class SideMenuAdapter extends RecyclerView.Adapter<SideMenuAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it live.
     */
    private ArrayList<SideMenuModel> arrSideMenu;
    private OnRecyclerViewItemClick onRecyclerViewItemClick;

    public SideMenuAdapter(Context context, ArrayList<SideMenuModel> arrSideMenu, OnRecyclerViewItemClick onRecyclerViewItemClick) {
        this.context = context;
        this.arrSideMenu = arrSideMenu;
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_side_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // getIcon is used as a drawable resource id and getTitle as the row's text.
        holder.mIvSideMenuIcon.setImageResource(arrSideMenu.get(position).getIcon());
        holder.mTvSideMenuTitle.setText(arrSideMenu.get(position).getTitle());
        // A new listener is set on each bind. It reads the holder's position at tap time rather
        // than the bound position, so a row that has moved reports where it is now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION occurs while a row is being removed or the data is changing; taps
                // then are dropped.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onRecyclerViewItemClick.onViewClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrSideMenu.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvSideMenuIcon;
        TextView mTvSideMenuTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does not search the view tree again.
            mIvSideMenuIcon = itemView.findViewById(R.id.ivSideMenuIcon);
            mTvSideMenuTitle = itemView.findViewById(R.id.tvSideMenuTitle);
        }
    }
}
