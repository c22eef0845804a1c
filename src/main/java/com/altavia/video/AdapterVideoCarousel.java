/*
 * Binds a list of video records into RecyclerView rows and handles each row's favourite, flag,
 * delete, play, share and comment actions. onBindViewHolder fills the views from the record at the
 * given position and attaches click listeners. The server actions post a JSON body with a
 * "function" field to one endpoint. On a "yes" reply they reset AllVideoListFragment to page 1 and
 * reload it, so the new flags come from the server. The user_id, StrFullName and StrVideoUrl
 * fields are shared by all rows: binds overwrite them, and the listeners and shareVideo read them
 * later.
 */
package com.altavia.video;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.altavia.view.OnComplete;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterVideoCarousel extends RecyclerView.Adapter<AdapterVideoCarousel.ViewHolder> {

    Context _context;
    int _resource;

    ArrayList<ListVideo> arrVideoList;
    public static int[] arr = {R.drawable.user_image_bg1, R.drawable.user_image_bg2, R.drawable.user_image_bg3, R.drawable.user_image_bg4};

    final Random random = new Random();
    /**
     * Refreshed from stored app data on every bind and read by every click handler; an empty
     * string is treated as "not logged in".
     */
    String user_id = "";
    /**
     * Scratch values that shareVideo reads; each bind overwrites them, and the share click sets
     * them again for its own row.
     */
    String StrFullName = "", StrVideoUrl = "";

    /**
     * The list is kept by reference, so getItemCount and every bind read whatever the caller's
     * list holds at that moment.
     */
    public AdapterVideoCarousel(Context context, int resource, ArrayList<ListVideo> arrVideoList) {

        this._context = context;
        this._resource = resource;
        this.arrVideoList = arrVideoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the parent for layout params but without attaching, since RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_all_video_album, parent, false);
        return new ViewHolder(view);
    }


    @Override

    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        viewHolder.mTvTitle.setText(arrVideoList.get(position).getTitle());
        // Re-read on every bind so a login or logout since the last bind is seen by the listeners
        // attached below.
        user_id = AppConstantData.getData(_context, Constants.USER_ID);

        // Movie name, duration, profile, thumb and poster id are compared with equals, so each
        // getter must return non-null; an empty string clears the text instead.
        if (!arrVideoList.get(position).getMovie_name().equals("")) {
            viewHolder.mTvMoviename.setText(arrVideoList.get(position).getMovie_name());
        } else {
            viewHolder.mTvMoviename.setText("");
        }

        if (!arrVideoList.get(position).getDuration().equals("")) {

            // Appends the localized seconds label, e.g. "30" becomes "30 " followed by
            // R.string.secs.
            viewHolder.mTvDuration.setText(arrVideoList.get(position).getDuration() + " " + _context.getResources().getString(R.string.secs));
        } else {

            viewHolder.mTvDuration.setText("");
        }

        // Counts arrive as strings and are parsed, so a non-numeric value throws
        // NumberFormatException from the bind. "150" shows "99+", while "99" shows "99" unchanged.
        if (Integer.parseInt(arrVideoList.get(position).getTotal_comment()) > 99) {
            viewHolder.mTvCommentCount.setText("99+");
        } else {
            viewHolder.mTvCommentCount.setText(arrVideoList.get(position).getTotal_comment());
        }

        if (Integer.parseInt(arrVideoList.get(position).getTotal_fav()) > 99) {
            viewHolder.mTvFavCount.setText("99+");
        } else {
            viewHolder.mTvFavCount.setText(arrVideoList.get(position).getTotal_fav());
        }

        /*
         * user profile picture
         * */

        if (arrVideoList.get(position).getUser_profile().equals("")) {

            // Every branch here and below sets the image or text, so a recycled row never keeps
            // the previous record's picture. An empty profile URL loads the local round
            // placeholder through Picasso with CircleTransform.
            Picasso.with(_context).load(R.drawable.no_image_round)
                    .transform(new CircleTransform()).into(viewHolder.mIvProfilPic);
        } else {

            // A remote profile URL goes through Glide with CircleCrop, using the same round
            // drawable while loading and on failure.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.no_image_round)
                    .transform(new CircleCrop())
                    .error(R.drawable.no_image_round);
            Glide.with(_context).load(arrVideoList.get(position).getUser_profile()).apply(options)
                    .into(viewHolder.mIvProfilPic);
        }

        /*
         * user video loading
         * */
        if(arrVideoList.get(position).getThumb().equals("")){
            // An empty thumb shows the local no_image drawable; a non-empty one is loaded by Glide
            // with no_image as placeholder and error image.
            Picasso.with(_context).load(R.drawable.no_image).error(R.drawable.no_image).into(viewHolder.mIvVideoThumb);
        }
       else{
            RequestOptions options =new RequestOptions()
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image);
            Glide.with(_context).load(arrVideoList.get(position).getThumb()).apply(options).into(viewHolder.mIvVideoThumb);
        }

        /*
         * setting favourite or abuse button image
         * */

        if (arrVideoList.get(position).getIs_favourite() != null && arrVideoList.get(position).getIs_favourite().equals("1")) {
            // Only the string "1" marks a favourite; null or any other value shows the plain icon.
            viewHolder.mIvFavourite.setImageResource(R.drawable.red_fav_icon);
        } else {

            viewHolder.mIvFavourite.setImageResource(R.drawable.fav_icon);
        }

        if (arrVideoList.get(position).getIs_abuse() != null && arrVideoList.get(position).getIs_abuse().equals("1")) {
            viewHolder.mIvVideoAbuse.setImageResource(R.drawable.video_flaged);
        } else {

            viewHolder.mIvVideoAbuse.setImageResource(R.drawable.video_unflag);
        }

        StrFullName = arrVideoList.get(position).getFirst_name() + " " + arrVideoList.get(position).getLast_name();
        // The share URL is the fixed site prefix plus the record's video path.
        StrVideoUrl = "http://www.videoapp.example/app/" + arrVideoList.get(position).getVideo();

        // Compares the poster id with the freshly read stored user id. INVISIBLE hides the delete
        // control but keeps its space in the row layout.
        if (arrVideoList.get(position).getPostedby().equals(AppConstantData.getData(_context, Constants.USER_ID))) {
            viewHolder.mRlDelete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mRlDelete.setVisibility(View.INVISIBLE);
        }

        /*
         * add video into favourite list
         * */

        viewHolder.mRlFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every server action first checks login; an empty user_id shows the login_first
                // dialog instead of sending anything.
                if (!user_id.equals("")) {

                    // A request is sent only when the flag is exactly "0"; null, "1" or any other
                    // value shows the already_favourite dialog.
                    if (arrVideoList.get(position).getIs_favourite() != null && arrVideoList.get(position).getIs_favourite().equals("0")) {

                        JsonObject param = new JsonObject();
                        param.addProperty("function", "favourite");
                        param.addProperty("menu_post_id", arrVideoList.get(position).getId());
                        param.addProperty("user_id", user_id);
                        Log.v("req", "req=" + "http://www.videoapp.example/app/video.php" + param);
                        // Sends menu_post_id, not video_id, for this function. The reply arrives
                        // later in onRequestComplete.
                        ServerRestApiJson.sendHTTPRequestWithObject(_context, "http://www.videoapp.example/app/video.php", param,
                                new OnComplete() {
                                    @Override
                                    public void onRequestComplete(Exception e, String Json) {

                                        // A null body ends the callback with no message, whatever
                                        // the exception argument holds.
                                        if (Json != null) {
                                            try {
                                                JSONObject obj = new JSONObject(Json);
                                                // getString throws JSONException when "success" or
                                                // "message" is missing; that is caught below and
                                                // only printed.
                                                String Success = obj.getString("success");
                                                String msg = obj.getString("message");

                                                if (Success.equals("yes")) {
                                                    Toast.makeText(_context, msg, Toast.LENGTH_SHORT).show();
                                                    // Swaps to the red icon at once; the page-1 reload
                                                    // that follows brings the server's updated
                                                    // is_favourite into the list.
                                                    Picasso.with(_context).load(R.drawable.red_fav_icon).into(viewHolder.mIvFavourite);
                                                    // Resetting currentpage before the call makes the
                                                    // fragment fetch from the first page again.
                                                    AllVideoListFragment.getInstance().currentpage = 1;
                                                    AllVideoListFragment.getInstance().getAllVideo(AllVideoListFragment.getInstance().currentpage);
                                                } else {

                                                    DialogAlert.show_custom_dialog(_context, msg);
                                                }
                                            } catch (JSONException ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                });
                    } else {

                        // Also reached when the flag is null, not only when it is "1".
                        DialogAlert.show_custom_dialog(_context, _context.getString(R.string.already_favourite));
                    }
                } else {

                    DialogAlert.show_custom_dialog(_context, _context.getString(R.string.login_first));
                }
            }
        });

        // Listeners use the position captured at bind time to index arrVideoList when clicked.
        viewHolder.mRlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!user_id.equals("")) {
                    JsonObject param = new JsonObject();

                    param.addProperty("function", "delete_video");
                    param.addProperty("user_id", user_id);
                    // Sends the record id as video_id, together with the requesting user's id.
                    param.addProperty("video_id", arrVideoList.get(position).getId());

                    Log.v("req", "req=" + "http://www.videoapp.example/app/video.php" + param);
                    ServerRestApiJson.sendHTTPRequestWithObject(_context, "http://www.videoapp.example/app/video.php", param,
                            new OnComplete() {
                                @Override
                                public void onRequestComplete(Exception e, String Json) {

                                    if (Json != null) {
                                        try {
                                            JSONObject obj = new JSONObject(Json);
                                            String Success = obj.getString("success");
                                            String msg = obj.getString("message");

                                            if (Success.equals("yes")) {
                                                Toast.makeText(_context, msg, Toast.LENGTH_SHORT).show();

                                                // After a successful delete, reloading page 1 is
                                                // what drops the deleted row, since the list here is
                                                // not edited.
                                                AllVideoListFragment.getInstance().currentpage = 1;
                                                AllVideoListFragment.getInstance().getAllVideo(AllVideoListFragment.getInstance().currentpage);
                                            } else {

                                                DialogAlert.show_custom_dialog(_context, msg);
                                            }
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            });
                } else {

                    DialogAlert.show_custom_dialog(_context, _context.getString(R.string.login_first));
                }
            }
        });


        /*
         * add video into abuse list
         * */

        viewHolder.mIvVideoAbuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!user_id.equals("")) {

                    // Unlike the favourite button, there is no else here: a flag that is null or
                    // not "0" makes the click do nothing.
                    if (arrVideoList.get(position).getIs_abuse() != null && arrVideoList.get(position).getIs_abuse().equals("0")) {

                        JsonObject param = new JsonObject();
                        param.addProperty("function", "abuse");
                        param.addProperty("video_id", arrVideoList.get(position).getId());
                        param.addProperty("user_id", user_id);
                        Log.v("req", "req=" + "http://www.videoapp.example/app/video.php" + param);
                        ServerRestApiJson.sendHTTPRequestWithObject(_context, "http://www.videoapp.example/app/video.php", param,
                                new OnComplete() {
                                    @Override
                                    public void onRequestComplete(Exception e, String Json) {

                                        if (Json != null) {
                                            try {
                                                JSONObject obj = new JSONObject(Json);
                                                String Success = obj.getString("success");
                                                String msg = obj.getString("message");

                                                if (Success.equals("yes")) {
                                                    Toast.makeText(_context, msg, Toast.LENGTH_SHORT).show();
                                                    // Shows the flagged icon right away; the reload
                                                    // below refreshes is_abuse from the server.
                                                    Picasso.with(_context).load(R.drawable.video_flaged).into(viewHolder.mIvVideoAbuse);

                                                    AllVideoListFragment.getInstance().currentpage = 1;
                                                    AllVideoListFragment.getInstance().getAllVideo(AllVideoListFragment.getInstance().currentpage);
                                                } else {

                                                    DialogAlert.show_custom_dialog(_context, msg);
                                                }
                                            } catch (JSONException ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                });
                    }
                } else {

                    DialogAlert.show_custom_dialog(_context, _context.getString(R.string.login_first));
                }
            }
        });

        /*
         * open video player
         * */

        viewHolder.mIvVideoThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the raw video path from the record, not the prefixed share URL, together
                // with the title.
                Intent intent = new Intent(_context, ActivityVideoPlay.class);
                intent.putExtra("video_url", arrVideoList.get(position).getVideo());
                intent.putExtra("video_title", arrVideoList.get(position).getTitle());
                _context.startActivity(intent);
            }
        });

        /*
         * video share content
         * */

        viewHolder.mRlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // share the clicked item, not the last bound one
                StrFullName = arrVideoList.get(position).getFirst_name() + " " + arrVideoList.get(position).getLast_name();
                StrVideoUrl = "http://www.videoapp.example/app/" + arrVideoList.get(position).getVideo();
                shareVideo();
            }
        });

        /*
         * comment button code
         * */

        viewHolder.mRlComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(_context, AddCommentActivity.class);
                // Hands the record id and its adapter position to the comment screen.
                intent.putExtra("id", arrVideoList.get(position).getId());
                intent.putExtra("position", position);
                _context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return arrVideoList.size();
    }

    /**
     * Looks up each child view once per created row, so binds only set values on the cached
     * references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvUserPicBg, mIvProfilPic, mIvVideoThumb, mIvFavourite, mIvVideoAbuse;
        TextView mTvTitle, mTvMoviename, mTvFavCount, mTvCommentCount, mTvDuration;
        RelativeLayout mRlFav, mRlShare, mRlComment, mRlDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvTitle = itemView.findViewById(R.id.tvTitle);
            mTvMoviename = itemView.findViewById(R.id.tvMovieName);
            mTvDuration = itemView.findViewById(R.id.tvDuration);
            mTvCommentCount = itemView.findViewById(R.id.tvCommentsCounts);
            mTvFavCount = itemView.findViewById(R.id.tvFavCount);

            mIvProfilPic = itemView.findViewById(R.id.ivUserProfilePic);
            mIvUserPicBg = itemView.findViewById(R.id.ivUserPicBg);
            mIvVideoThumb = itemView.findViewById(R.id.ivVideoThumb);
            mIvFavourite = itemView.findViewById(R.id.ivFavourite);

            mRlFav = itemView.findViewById(R.id.rlFav);
            mRlShare = itemView.findViewById(R.id.rlShare);
            mRlComment = itemView.findViewById(R.id.rlComment);
            mRlDelete = itemView.findViewById(R.id.rlDelete);
            mIvVideoAbuse = itemView.findViewById(R.id.ivVideoAbuse);
        }
    }

    /**
     * video share content
     */

    public void shareVideo() {

        // Builds the text as the full name, the share_link string, a blank line, the below_link
        // string, another blank line and then the URL. For example, "Ann Lee" gives "Ann Lee "
        // followed by share_link.
        String msg = StrFullName + " " + _context.getResources().getString(R.string.share_link)
                + "\n\n" + _context.getResources().getString(R.string.below_link);
        msg = msg + "\n\n" + StrVideoUrl;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.setType("text/plain");
        // Starts a plain-text ACTION_SEND with no chooser wrapper, so the system resolves which
        // app handles it.
        _context.startActivity(sendIntent);
    }
}
