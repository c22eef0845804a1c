/*
 * Shows friends or friend requests in a RecyclerView whose rows are swipe-menu layouts, one
 * ListFriend per row. The mode string picks which fragment supplies swipe interpolators and which
 * option panel is shown. Row taps open ActivityPeopleDetail. Option taps hide their panel and pass
 * an id and the row position to FriendFragment or PendingFriendListFragment through getInstance(),
 * so the matching fragment must exist while rows are bound or clicked.
 */
package com.altavia.friend;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altavia.R;
import com.altavia.Utils.CircleTransform;
import com.altavia.people.ActivityPeopleDetail;
import com.squareup.picasso.Picasso;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;

public class AdapterFriend extends RecyclerView.Adapter<AdapterFriend.AttractionHolder> {

    Context context;
    /**
     * Layout inflated for every row; its root must be a SwipeMenuLayout because onBindViewHolder
     * casts itemView to it, and it must hold every id looked up in AttractionHolder.
     */
    int resource;
    ArrayList<ListFriend> arrFriend;
    /**
     * Row mode: "pending" shows the accept/reject panel and "list" uses FriendFragment's
     * interpolators; any other value gets PendingFriendListFragment's interpolators together with
     * the delete panel.
     */
    String strFriendType;
    private static final int DEFAULT_THRESHOLD = 128;

    public AdapterFriend(Context context, int resource, ArrayList<ListFriend> arrFriend, String strFriendType) {
        this.context = context;
        this.resource = resource;
        this.arrFriend = arrFriend;
        this.strFriendType = strFriendType;
    }

    @Override
    @NonNull
    public AttractionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent still lets the row root's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new AttractionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AttractionHolder holder, final int position) {

        SwipeMenuLayout itemView = (SwipeMenuLayout) holder.itemView;
        itemView.setSwipeEnable(true);
        // Swipe open and close animations follow the owning list: any mode other than "list" reads
        // them from PendingFriendListFragment's mLvFriend.
        if (!strFriendType.equals("list")) {
            itemView.setOpenInterpolator(PendingFriendListFragment.getInstance().mLvFriend.getOpenInterpolator());
            itemView.setCloseInterpolator(PendingFriendListFragment.getInstance().mLvFriend.getCloseInterpolator());
        } else {
            itemView.setOpenInterpolator(FriendFragment.getInstance().mRvFriend.getOpenInterpolator());
            itemView.setCloseInterpolator(FriendFragment.getInstance().mRvFriend.getCloseInterpolator());
        }

        final ListFriend Contact;
        Contact = arrFriend.get(position);

        holder.mTvName.setText(Contact.getFirst_name() + " " + Contact.getLast_name());
        holder.mTvCountry.setText(Contact.getCity() + ", " + Contact.getCountry());

        // An empty thumb loads the bundled profile drawable; otherwise the thumb is loaded as an
        // image path with that drawable as placeholder, and both are cropped to a circle.
        if (Contact.getThumb().equals("")) {
            Picasso.with(context).load(R.drawable.ic_profile)
                    .transform(new CircleTransform()).into(holder.mIvFriend);
        } else {
            Picasso.with(context).load(Contact.getThumb())
                    .placeholder(R.drawable.ic_profile)
                    .transform(new CircleTransform()).into(holder.mIvFriend);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               // The extra depends on FriendFragment's own strFriendType, not this adapter's:
               // "pending" sends the row's user_id, any other value sends its id.
               if (!FriendFragment.getInstance().strFriendType.equals("pending")) {
                    Intent mIntent = new Intent(context, ActivityPeopleDetail.class);
                    mIntent.putExtra("id", arrFriend.get(position).getId());
                    context.startActivity(mIntent);
                }else {
                    Intent mIntent = new Intent(context, ActivityPeopleDetail.class);
                    mIntent.putExtra("id", arrFriend.get(position).getUser_id());
                    context.startActivity(mIntent);

                }
            }
        });

        // The panel is hidden at once, then the delete call gets the friend's id and the position
        // captured when this row was bound.
        holder.mLlOptions.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.mLlOptions.setVisibility(View.GONE);
                FriendFragment.getInstance().doDeletFriend(Contact.getId(), position);
            }
        });

        // Accept and reject send user_id rather than id, and both hide the whole pending panel
        // before calling the fragment.
        holder.mLlRequestAccept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.mLlOptionsForpending.setVisibility(View.GONE);
                PendingFriendListFragment.getInstance().doAcceptFriend(Contact.getUser_id(), position);
            }
        });

        holder.mLlRequestReject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.mLlOptionsForpending.setVisibility(View.GONE);
                PendingFriendListFragment.getInstance().doRejectFriend(Contact.getUser_id(), position);
            }
        });

        // Both panels are set on every bind because holders are reused; otherwise a recycled row
        // could keep the other mode's panel visible.
        if (strFriendType.equals("pending")) {
            holder.mLlOptions.setVisibility(View.GONE);
            holder.mLlOptionsForpending.setVisibility(View.VISIBLE);
        } else {
            holder.mLlOptions.setVisibility(View.VISIBLE);
            holder.mLlOptionsForpending.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return arrFriend.size();
    }


    /**
     * Looks up the row's child views once per inflated row so that each bind reuses them instead
     * of searching the view tree again.
     */
    static class AttractionHolder extends RecyclerView.ViewHolder {
        public TextView mTvName;
        public TextView mTvCountry;
        public ImageView mIvFriend;
        public ImageView mIvLocation;
        public LinearLayout mLlOptions;
        public LinearLayout mLlRequestAccept;
        public LinearLayout mLlRequestReject;
        public LinearLayout mLlOptionsForpending;

        public AttractionHolder(@NonNull View v) {
            super(v);
            mTvName = v.findViewById(R.id.tvFriendName);
            mTvCountry = v.findViewById(R.id.tvCountry);
            mIvFriend = v.findViewById(R.id.ivFriend);
            mIvLocation = v.findViewById(R.id.ivLocation);
            mLlRequestAccept = v.findViewById(R.id.llRequestAccept);
            mLlRequestReject = v.findViewById(R.id.llRequestReject);
            mLlOptions = v.findViewById(R.id.llOptions);
            mLlOptionsForpending = v.findViewById(R.id.llOptionForPending);

        }
    }
}
