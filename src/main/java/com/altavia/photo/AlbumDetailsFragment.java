/*
 * Shows one page of an album as four photo slots, each paired with a flag icon that reports that
 * photo to the server. The host must call bindData with the photo list and this page's index
 * before the view is built. onCreateView then maps page p to list indices 4p to 4p+3, loads each
 * photo with Glide, draws the flag drawable through Picasso for photos whose abuse status is "1",
 * and hides slots past the end of the list. A click on the flag of a photo with status "0" calls
 * doAbuseVideo, which posts an abuse request and, on a "yes" reply, sets that photo's status to
 * "1" so later clicks only redraw the icon. The carousel's back gesture finishes the host
 * activity.
 */
package com.altavia.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.altavia.AppConstantData;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.carousel.DragLayout;
import com.altavia.view.OnComplete;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as one page of the carousel: DragLayout calls gotoBack on it, and gotoDetail is part of
 * the same contract.
 */
public class AlbumDetailsFragment extends Fragment  implements DragLayout.GotoDetailListener, DragLayout.GotoBackListener {

    /**
     * The four photo slots, in page order; slot k shows list item 4 * position + k - 1.
     */
    @BindView(R.id.img1)
    ImageView mIvImage1;
    @BindView(R.id.img2)
    ImageView mIvImage2;
    @BindView(R.id.img3)
    ImageView mIvImage3;
    @BindView(R.id.img4)
    ImageView mIvImage4;

    @BindView(R.id.tvName1)
    TextView mTvName1;
    @BindView(R.id.tvName2)
    TextView mTvName2;
    @BindView(R.id.tvName3)
    TextView mTvName3;
    @BindView(R.id.tvName4)
    TextView mTvName4;

    /**
     * Flag icons, one per slot; each shows the flag drawable once its photo's abuse status is "1"
     * and doubles as the button that reports the photo.
     */
    @BindView(R.id.ivAbuseimg1)
    ImageView mIvAbuseimg1;

    @BindView(R.id.ivAbuseimg2)
    ImageView mIvAbuseimg2;

    @BindView(R.id.ivAbuseimg3)
    ImageView mIvAbuseimg3;

    @BindView(R.id.ivAbuseimg4)
    ImageView mIvAbuseimg4;

    /**
     * Zero-based page index, set by bindData; it picks which four list items this page shows and
     * decides which branch of onCreateView runs.
     */
    int position;
    /**
     * List index of this page's first photo, position * 4; it stays 0 on page 0. The click
     * listeners read this field when clicked, not when created, so it must not change after
     * onCreateView sets it.
     */
    int positionImage = 0;
    Unbinder unbinder;
    /**
     * Holds the list object handed to bindData, not a copy, so status changes made in doAbuseVideo
     * are seen by every holder of that list. It starts empty, so building the view before bindData
     * leaves nothing to show.
     */
    private ArrayList<imagealbum> arrAlbumList = new ArrayList<>();

    /**
     * Builds the page from the fields set in bindData; every slot is either filled from the list
     * or hidden, so no slot keeps its layout default once the checked branch runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {

        // Inflates without a parent view; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_album_photo, null);
        // Binds the annotated view fields to this layout; the returned Unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this, view);

        // Every page except a first page that is not also the last checks each slot against the
        // list size, because the last page may hold fewer than four photos. That first page reads
        // four items without checks, so the list must then hold at least four items.
        if (ActivityAlbumDetails.getInstance().fragments.size() - 1 == position || position != 0) {
            // A page at index 0 that reaches this branch is the only page, so it reads indices 0
            // to 3; with position 0 these match position * 4 + k.
            if (position == 0) {
                // Example for a list of two photos on a single page: slots 1 and 2 load items 0
                // and 1, and the checks for slots 3 and 4 fail, so both are hidden.
                if (arrAlbumList.size() > position) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.single_placeholder)
                            .error(R.drawable.single_placeholder);
                    // The placeholder shows while the image loads and also stays if loading fails.
                    Glide.with(getActivity()).load(arrAlbumList.get(position).getImage()).apply(options).into(mIvImage1);

                    // Only status "1" draws the flag here; any other status leaves the icon as the
                    // layout defines it.
                    if(arrAlbumList.get(position).getAbuse_status().equals("1")){
                        Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg1);
                    }

                    // The listener reads the status at click time, so a photo flagged after the
                    // view was built takes the redraw path instead of sending a second request.
                    mIvAbuseimg1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Status "0" sends the report; "1" only redraws the flag; any other
                            // value makes the click do nothing.
                            if(arrAlbumList.get(position).getAbuse_status().equals("0")){
                                doAbuseVideo(mIvAbuseimg1 , position);
                            }else if(arrAlbumList.get(position).getAbuse_status().equals("1")){
                                Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg1);
                            }

                        }
                    });
                } else {
                    // Hiding both the photo and its flag keeps an empty slot from offering a
                    // report button for a photo that does not exist.
                    mIvImage1.setVisibility(View.GONE);
                    mIvAbuseimg1.setVisibility(View.GONE);

                }

                // Each remaining slot repeats the same check with the next index, so a short list
                // hides the trailing slots one by one.
                if (arrAlbumList.size() > position + 1) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.single_placeholder)
                            .error(R.drawable.single_placeholder);
                    Glide.with(getActivity()).load(arrAlbumList.get(position + 1).getImage()).apply(options).into(mIvImage2);

                    if(arrAlbumList.get(position+1).getAbuse_status().equals("1")){
                        Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg2);
                    }
                    mIvAbuseimg2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(arrAlbumList.get(position+1).getAbuse_status().equals("0")){
                                doAbuseVideo(mIvAbuseimg2 , position+1);
                            }else if(arrAlbumList.get(position+1).getAbuse_status().equals("1")){
                                Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg2);
                            }

                        }
                    });
                } else {
                    mIvImage2.setVisibility(View.GONE);
                    mIvAbuseimg2.setVisibility(View.GONE);
                }

                if (arrAlbumList.size() > position + 2) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.single_placeholder)
                            .error(R.drawable.single_placeholder);
                    Glide.with(getActivity()).load(arrAlbumList.get(position + 2).getImage()).apply(options).into(mIvImage3);

                    if(arrAlbumList.get(position+2).getAbuse_status().equals("1")){
                        Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg3);
                    }
                    mIvAbuseimg3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(arrAlbumList.get(position+2).getAbuse_status().equals("0")){
                                doAbuseVideo(mIvAbuseimg3 , position+2);
                            }else if(arrAlbumList.get(position+2).getAbuse_status().equals("1")){
                                Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg3);
                            }

                        }
                    });
                } else {
                    mIvImage3.setVisibility(View.GONE);
                    mIvAbuseimg3.setVisibility(View.GONE);
                }

                if (arrAlbumList.size() > position + 3) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.single_placeholder)
                            .error(R.drawable.single_placeholder);
                    Glide.with(getActivity()).load(arrAlbumList.get(position + 3).getImage()).apply(options).into(mIvImage4);
                    if(arrAlbumList.get(position+3).getAbuse_status().equals("1")){
                        Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg4);
                    }
                    mIvAbuseimg4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(arrAlbumList.get(position+3).getAbuse_status().equals("0")){
                                doAbuseVideo(mIvAbuseimg4 , position+3);
                            }else if(arrAlbumList.get(position+3).getAbuse_status().equals("1")){
                                Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg4);
                            }

                        }
                    });
                } else {
                    mIvImage4.setVisibility(View.GONE);
                    mIvAbuseimg4.setVisibility(View.GONE);
                }
            } else {
                // Each page shows four photos
                positionImage = position * 4;
                // Example with ten photos and three pages: page 2 gets positionImage 8, so slots 1
                // and 2 show items 8 and 9, while 10 > 10 fails for slot 3 and 11 fails for slot
                // 4, so those two are hidden.
                if (arrAlbumList.size() > positionImage) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.single_placeholder)
                            .error(R.drawable.single_placeholder);
                    Glide.with(getActivity()).load(arrAlbumList.get(positionImage).getImage()).apply(options).into(mIvImage1);

                    if(arrAlbumList.get(positionImage).getAbuse_status().equals("1")){
                        Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg1);
                    }

                    mIvAbuseimg1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // positionImage is read from the field here; since onCreateView
                            // assigns it once per instance, each click still targets the same item
                            // this slot shows.
                            if(arrAlbumList.get(positionImage).getAbuse_status().equals("0")){
                                doAbuseVideo(mIvAbuseimg1 , positionImage);
                            }else if(arrAlbumList.get(positionImage).getAbuse_status().equals("1")){
                                Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg1);
                            }
                        }
                    });
                } else {
                    // Reached only when the page index points past the list end, for example when
                    // the page count exceeds ceil(size / 4).
                    mIvImage1.setVisibility(View.GONE);
                    mIvAbuseimg1.setVisibility(View.GONE);
                }

                if (arrAlbumList.size() > positionImage + 1) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.single_placeholder)
                            .error(R.drawable.single_placeholder);
                    Glide.with(getActivity()).load(arrAlbumList.get(positionImage + 1).getImage()).apply(options).into(mIvImage2);
                    if(arrAlbumList.get(positionImage+1).getAbuse_status().equals("1")){
                        Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg2);
                    }
                    mIvAbuseimg2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(arrAlbumList.get(positionImage+1).getAbuse_status().equals("0")){
                                doAbuseVideo(mIvAbuseimg2 , positionImage+1);
                            }else if(arrAlbumList.get(positionImage+1).getAbuse_status().equals("1")){
                                Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg2);
                            }

                        }
                    });
                } else {
                    mIvImage2.setVisibility(View.GONE);
                    mIvAbuseimg2.setVisibility(View.GONE);
                }

                if (arrAlbumList.size() > positionImage + 2) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.single_placeholder)
                            .error(R.drawable.single_placeholder);
                    Glide.with(getActivity()).load(arrAlbumList.get(positionImage + 2).getImage()).apply(options).into(mIvImage3);

                    if(arrAlbumList.get(positionImage+2).getAbuse_status().equals("1")){
                        Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg3);
                    }
                    mIvAbuseimg3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(arrAlbumList.get(positionImage+2).getAbuse_status().equals("0")){
                                doAbuseVideo(mIvAbuseimg3 , positionImage+2);
                            }else if(arrAlbumList.get(positionImage+2).getAbuse_status().equals("1")){
                                Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg3);
                            }

                        }
                    });
                } else {
                    mIvImage3.setVisibility(View.GONE);
                    mIvAbuseimg3.setVisibility(View.GONE);
                }

                // Last slot of the page; with ten photos it is filled on pages 0 and 1 only.
                if (arrAlbumList.size() > positionImage + 3) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.single_placeholder)
                            .error(R.drawable.single_placeholder);
                    Glide.with(getActivity()).load(arrAlbumList.get(positionImage + 3).getImage()).apply(options).into(mIvImage4);
                    if(arrAlbumList.get(positionImage+3).getAbuse_status().equals("1")){
                        Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg4);
                    }
                    mIvAbuseimg4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(arrAlbumList.get(positionImage+3).getAbuse_status().equals("0")){
                                doAbuseVideo(mIvAbuseimg4 , positionImage+3);
                            }else if(arrAlbumList.get(positionImage+3).getAbuse_status().equals("1")){
                                Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg4);
                            }

                        }
                    });
                } else {
                    mIvImage4.setVisibility(View.GONE);
                    mIvAbuseimg4.setVisibility(View.GONE);
                }
            }
        } else {
            // position is always 0 here, because the outer condition sends every page with another
            // index to the checked branch above.
            if (position == 0) {

                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.single_placeholder)
                        .error(R.drawable.single_placeholder);
                // With no size checks, these reads throw IndexOutOfBoundsException if the list
                // holds fewer items than the indices used below.
                Glide.with(getActivity()).load(arrAlbumList.get(position).getImage()).apply(options).into(mIvImage1);

                if(arrAlbumList.get(position).getAbuse_status().equals("1")){
                    Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg1);
                }
                mIvAbuseimg1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(arrAlbumList.get(position).getAbuse_status().equals("0")){
                            doAbuseVideo(mIvAbuseimg1 , position);
                        }else if(arrAlbumList.get(position).getAbuse_status().equals("1")){
                            Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg1);
                        }

                    }
                });

                // Both arms of the status test that follows fill slots 2 to 4 and give each a
                // click listener, so the page ends with four photos either way.
                Glide.with(getActivity()).load(arrAlbumList.get(position + 1).getImage()).apply(options).into(mIvImage2);
                // Status "1" on the second item draws its flag, then loads slots 3 and 4 from
                // position + 2 and position + 3.
                if(arrAlbumList.get(position+1).getAbuse_status().equals("1")){
                    Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg2);
                    mIvAbuseimg2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(arrAlbumList.get(position+1).getAbuse_status().equals("0")){
                                doAbuseVideo(mIvAbuseimg2 , position+1);
                            }else if(arrAlbumList.get(position+1).getAbuse_status().equals("1")){
                                Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg2);
                            }

                        }
                    });

                    // The same RequestOptions object serves every slot on this page, because every
                    // slot uses the same placeholder and error image.
                    Glide.with(getActivity()).load(arrAlbumList.get(position + 2).getImage()).apply(options).into(mIvImage3);

                    if(arrAlbumList.get(position+2).getAbuse_status().equals("1")){
                        Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg3);
                    }
                    mIvAbuseimg3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(arrAlbumList.get(position+2).getAbuse_status().equals("0")){
                                doAbuseVideo(mIvAbuseimg3 , position+2);
                            }else if(arrAlbumList.get(position+2).getAbuse_status().equals("1")){
                                Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg3);
                            }

                        }
                    });
                    Glide.with(getActivity()).load(arrAlbumList.get(position + 3).getImage()).apply(options).into(mIvImage4);

                    if(arrAlbumList.get(position+3).getAbuse_status().equals("1")){
                        Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg4);
                    }
                    mIvAbuseimg4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(arrAlbumList.get(position+3).getAbuse_status().equals("0")){
                                doAbuseVideo(mIvAbuseimg4 , position+3);
                            }else if(arrAlbumList.get(position+3).getAbuse_status().equals("1")){
                                Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg4);
                            }

                        }
                    });
                } else {
                    // Reached when the second item is not flagged; positionImage is 0 here, so
                    // slots 1 to 4 are loaded again from items 0 to 3 and each gets a fresh
                    // listener reading positionImage.
                    positionImage = position * 4;
                    // Reloads slot 1 and replaces the listener set above; both point at item 0
                    // because positionImage equals position here.
                    Glide.with(getActivity()).load(arrAlbumList.get(positionImage).getImage()).apply(options).into(mIvImage1);

                    if(arrAlbumList.get(positionImage).getAbuse_status().equals("1")){
                        Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg1);
                    }

                    mIvAbuseimg1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(arrAlbumList.get(positionImage).getAbuse_status().equals("0")){
                                doAbuseVideo(mIvAbuseimg1 , positionImage);
                            }else if(arrAlbumList.get(positionImage).getAbuse_status().equals("1")){
                                Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg1);
                            }

                        }
                    });

                    Glide.with(getActivity()).load(arrAlbumList.get(positionImage + 1).getImage()).apply(options).into(mIvImage2);
                    if(arrAlbumList.get(positionImage+1).getAbuse_status().equals("1")){
                        Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg2);
                    }

                    mIvAbuseimg2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(arrAlbumList.get(positionImage+1).getAbuse_status().equals("0")){
                                doAbuseVideo(mIvAbuseimg2 , positionImage+1);
                            }else if(arrAlbumList.get(positionImage+1).getAbuse_status().equals("1")){
                                Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg2);
                            }

                        }
                    });

                    Glide.with(getActivity()).load(arrAlbumList.get(positionImage + 2).getImage()).apply(options).into(mIvImage3);

                    if(arrAlbumList.get(positionImage+2).getAbuse_status().equals("1")){
                        Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg3);
                    }

                    mIvAbuseimg3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(arrAlbumList.get(positionImage+2).getAbuse_status().equals("0")){
                                doAbuseVideo(mIvAbuseimg3 , positionImage+2);
                            }else if(arrAlbumList.get(positionImage+2).getAbuse_status().equals("1")){
                                Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg3);
                            }

                        }
                    });
                    Glide.with(getActivity()).load(arrAlbumList.get(positionImage + 3).getImage()).apply(options).into(mIvImage4);

                    if(arrAlbumList.get(positionImage+3).getAbuse_status().equals("1")){
                        Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg4);
                    }

                    mIvAbuseimg4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(arrAlbumList.get(positionImage+3).getAbuse_status().equals("0")){
                                doAbuseVideo(mIvAbuseimg4 , positionImage+3);
                            }else if(arrAlbumList.get(positionImage+3).getAbuse_status().equals("1")){
                                Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuseimg4);
                            }

                        }
                    });
                }
            }
        }

        // Slots that were filled keep loading in the background after the view is returned.
        return view;
    }

    @Override
    public void gotoDetail() {

    }

    /**
     * Releases the ButterKnife bindings when the fragment is destroyed; unbinder is null if
     * onCreateView never ran, so this call then throws.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * The back gesture closes the whole host activity rather than stepping back between pages.
     */
    @Override
    public void gotoBack() {
        getActivity().finish();
    }


    /**
     * Must run before the view is created, since onCreateView reads both values and the click
     * listeners keep reading the list afterwards. The list is kept by reference.
     */
    public void bindData(ArrayList<imagealbum> arrAlbumList, int position) {
        this.arrAlbumList = arrAlbumList;
        this.position = position;
    }

    /**
     * Reports the photo at pos and, on success, updates both the icon and the list so the report
     * is sent at most once per status change. mIvAbuse is the icon to redraw; pos is the list
     * index that is reported.
     */
    public void doAbuseVideo(final ImageView mIvAbuse , final int pos){
        // Checks the status again, because callers may hold an older view of it; only "0" starts a
        // request.
        if(arrAlbumList.get(pos).getAbuse_status().equals("0")) {
            JsonObject jsonObject = new JsonObject();

            // The request names the server action in its "function" field and carries the photo id
            // and the id of the current user.
            jsonObject.addProperty("function", "abuse");
            jsonObject.addProperty("photo_id", arrAlbumList.get(pos).getPhoto_id());
            // The user id comes from the app's stored data under Constants.USER_ID.
            jsonObject.addProperty("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));

            Log.v("req", "req=https://www.photoapp.example/app/photo_album.php" + jsonObject);
            // The reply arrives through OnComplete; the exception argument is not examined, and
            // only the result string is used.
            ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "https://www.photoapp.example/app/photo_album.php", jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception exception, String result) {
                    // A null result, for example after a network failure, leaves the icon and the
                    // status unchanged, so the user can tap again to retry.
                    if (result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Both "success" and "message" must be present; a missing key throws
                            // JSONException, which is caught below and changes nothing.
                            String success = jsonObject.getString("success");
                            String message = jsonObject.getString("message");
                            // Only the exact string "yes" counts as success; any other value is
                            // shown to the user as the server's message.
                            if (success.equals("yes")) {

                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuse);
                                // Updating the list entry makes this slot's listener take the
                                // redraw path on later clicks instead of posting again.
                                arrAlbumList.get(pos).setAbuse_status("1");
                            } else {

                                // On a refusal the status stays "0", so the photo can be reported
                                // again.
                                DialogAlert.show_custom_dialog(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON only logs the stack trace; the icon
                            // and the status stay as they were.
                            e.printStackTrace();
                        }
                    }

                }
            });
        }else {
            // A status other than "0" only redraws the flag, whatever that status is.
            Picasso.with(getActivity()).load(R.drawable.video_flaged).into(mIvAbuse);
        }
    }
}
