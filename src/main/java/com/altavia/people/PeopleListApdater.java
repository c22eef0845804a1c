/*
 * Binds each ListPeople in a shared list to a swipeable row showing name, location, avatar and
 * friend-request status. The adapter holds the caller's ArrayList itself, so the fragment changes
 * that list and then calls notifyDataSetChanged. In browse mode, tapping the send icon asks for
 * confirmation and posts a friend request. On success, doSendRequest marks the person as pending
 * and refreshes through the fragment's current adapter. Tapping a row opens the detail screen with
 * the person's id and row position.
 */
package com.altavia.people;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.Utils.CircleTransform;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.OnYNPress;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.squareup.picasso.Picasso;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public class PeopleListApdater extends RecyclerView.Adapter<PeopleListApdater.AttractionHolder> {
    private Context context;
    LayoutInflater inflater;
    private ArrayList<ListPeople> arrPeople;
    boolean isSearch;
    private static final int DEFAULT_THRESHOLD = 1 * 128;


    /**
     * isSearch selects search mode, which disables swiping and leaves the friend-status icons
     * untouched.
     */
    public PeopleListApdater(Context context, ArrayList<ListPeople> arrDayList, boolean isSearch) {
        this.context = context;
        arrPeople = arrDayList;
        this.isSearch = isSearch;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public AttractionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.people_list_row, parent, false);
        return new AttractionHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull AttractionHolder holder, final int position) {
        // Contact is final so the click listeners below act on the person bound at this moment.
        final ListPeople Contact = arrPeople.get(position);
        SwipeMenuLayout item = (SwipeMenuLayout) holder.itemView;
        // Swipe is allowed only in browse mode, and never on the signed-in user's own row,
        // compared by user id.
        if (!isSearch && !Contact.getUser_id().equals(AppConstantData.getData(context, Constants.USER_ID))) {
            item.setSwipeEnable(true);
        } else {
            item.setSwipeEnable(false);
        }
        // Rows reuse the list view's bounce open and close interpolators, reached through the
        // fragment's static instance.
        item.setOpenInterpolator(PeopleFragment.getInstance().mRvPeople.getOpenInterpolator());
        item.setCloseInterpolator(PeopleFragment.getInstance().mRvPeople.getCloseInterpolator());
        holder.mTvName.setText(Contact.getFirst_name() + " " + Contact.getLast_name());
        holder.mTvCountry.setText(Contact.getCity() + ", " + Contact.getCountry());
        // An empty thumbnail loads the bundled profile drawable with Picasso. Otherwise Glide
        // fetches the thumbnail, using that drawable as placeholder and error image, and crops
        // both to a circle.
        if (Contact.getThumb().equals("")) {
            Picasso.with(context).load(R.drawable.ic_profile).transform(new CircleTransform()).into(holder.mIvPeople);
        } else {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_profile).
                    transform(new CircleCrop())
                    .error(R.drawable.ic_profile);
            Glide.with(context).load(Contact.getThumb()).apply(options).into(holder.mIvPeople);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the row was bound, and the id is read from
                // the list at that position when clicked.
                Intent intent = new Intent(context, ActivityPeopleDetail.class);
                intent.putExtra("id", arrPeople.get(position).getUser_id());
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

        // Status 0 shows the send icon, while 1 and 2 both show the pending icon. Any other value,
        // or search mode, leaves the icons as the recycled holder had them.
        if (!isSearch) {
            if (Contact.getIs_friend().equals("0")) {
                holder.mIvSendRequest.setVisibility(View.VISIBLE);
                holder.mIvRequestPending.setVisibility(View.GONE);
            } else if (Contact.getIs_friend().equals("1")) {
                holder.mIvRequestPending.setVisibility(View.VISIBLE);
                holder.mIvSendRequest.setVisibility(View.GONE);
            } else if (Contact.getIs_friend().equals("2")) {
                holder.mIvRequestPending.setVisibility(View.VISIBLE);
                holder.mIvSendRequest.setVisibility(View.GONE);
            }
        }

        holder.mIvSendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an answer of exactly Yes sends the request; any other answer closes the
                // dialog.
                DialogAlert.show_dialog_yes_no(context, context.getString(R.string.request_send_msg), new OnYNPress() {
                    @Override
                    public void onYNButtonPress(String result) {
                        if (result.equals("Yes")) {
                            doSendRequest(Contact.getUser_id(), Contact);
                        } else {
                            DialogAlert.dialog_dismiss(context);
                        }
                    }
                });
            }
        });

        holder.mIvRequestPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the pending icon only hides the row's options layout.
                holder.mLlOptions.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Posts a friend request from the stored user to friend_usewr_id. On a yes reply, the message
     * is shown, the person is set to status 2 and the fragment's current adapter is refreshed, so
     * the row switches to the pending icon. Any other reply only shows the message. A null
     * response, or a reply missing success or message, only closes the progress dialog.
     */
    private void doSendRequest(String friend_usewr_id, final ListPeople listPeople) {
        JsonObject object = new JsonObject();
        object.addProperty("function", "send_friend_request");
        object.addProperty("from_user_id", AppConstantData.getData(context, Constants.USER_ID));
        object.addProperty("friend_user_id", friend_usewr_id);
        Log.v("req", "req=" + "http://api.example/app/friend.php" + object);
        ServerRestApiJson.sendHTTPRequestWithObject(context, "http://api.example/app/friend.php", object, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String response) {
                AppDialog.getInstance().dismissDialog();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("success");
                        String message = jsonObject.getString("message");
                        if (status.equals("yes")) {
                            DialogAlert.show_dialog(context, message);
                            listPeople.setIs_friend("2");
                            PeopleFragment.getInstance().adpPeople.notifyDataSetChanged();
                        } else {
                            DialogAlert.show_dialog(context, message);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrPeople.size();
    }

    /**
     * Looks up each row's child views once, so binding does not search the layout again.
     */
    public class AttractionHolder extends RecyclerView.ViewHolder {
        public TextView mTvName,mTvCountry;
        public ImageView mIvPeople,mIvLocation,mIvSendRequest,mIvRequestPending;
        public LinearLayout mLlOptions;
        public AttractionHolder(View view) {
            super(view);
            mTvName = view.findViewById(R.id.tvPeopleName);
            mTvCountry = view.findViewById(R.id.tvCountry);
            mIvPeople = view.findViewById(R.id.ivPeople);
            mIvLocation = view.findViewById(R.id.ivLocation);
            mIvSendRequest = view.findViewById(R.id.ivSendRequest);
            mIvRequestPending = view.findViewById(R.id.ivRequestPending);
            mLlOptions = view.findViewById(R.id.llOptions);
        }
    }


}
