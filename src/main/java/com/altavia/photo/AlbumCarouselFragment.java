/*
 * Shows one album as a carousel page inside a DragLayout: its name, photo count, reformatted post
 * date and the first image as a rounded cover. The DragLayout callbacks either close the host
 * activity or open ActivityAlbumDetails. The caller sets the album list and index through bindData
 * before the view is created, and onCreateView then reads the album at that index. On recreation
 * only the shown album survives: Gson writes it as JSON under STATE_ALBUM, and it is restored as a
 * one-item list at index 0.
 */
package com.altavia.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.altavia.R;
import com.altavia.Utils.Utils;
import com.altavia.carousel.DragLayout;
import com.altavia.view.SelectableRoundedImageView;

import java.util.ArrayList;

public class AlbumCarouselFragment extends Fragment implements DragLayout.GotoDetailListener, DragLayout.GotoBackListener {

    @BindView(R.id.drag_layout)
    DragLayout dragLayout;
    @BindView(R.id.tvName)
    TextView mTvName;
    @BindView(R.id.tvDate)
    TextView mTvDate;
    @BindView(R.id.tvPhotos)
    TextView mTvPhotos;
    @BindView(R.id.iv_album_image)
    SelectableRoundedImageView mIvAlbumImage;
    private ArrayList<ListAlbum> arrAlbumList = new ArrayList<>();
    Unbinder unbinder;
    int position;
    private static final String STATE_ALBUM = "album";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the full list is gone, so the saved album becomes the only entry and
        // position is reset to 0 to point at it.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ALBUM)) {
            arrAlbumList = new ArrayList<>();
            arrAlbumList.add(new Gson().fromJson(savedInstanceState.getString(STATE_ALBUM), ListAlbum.class));
            position = 0;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bound check skips saving when position is past the list end, as when no data was
        // bound and the list is still empty.
        if (position < arrAlbumList.size()) {
            outState.putString(STATE_ALBUM, new Gson().toJson(arrAlbumList.get(position)));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindData or a restored state must supply the album before this, or get(position) reads an empty list and throws.
        View view = inflater.inflate(R.layout.fragment_album, null);
        unbinder = ButterKnife.bind(this, view);
        ListAlbum model = arrAlbumList.get(position);
        // Two corners get a 5 dp radius and the other two stay square.
        mIvAlbumImage.setCornerRadiiDP(5, 5, 0, 0);
        if (model != null) {
            mTvName.setText(model.getName());
            // The count text is the image count plus the localized photos word; for example, 3
            // images give "3 " followed by that string.
            mTvPhotos.setText(model.getImagealbum().size() + " " + getString(R.string.photos));
            // An empty post date leaves mTvDate as inflated; any other value is reformatted from
            // year-month-day to day, short month name and year.
            if (!model.getDate_of_post().equals("")) {
                String datetimeFormated = Utils.convertDateFormate(model.getDate_of_post(), "yyyy-MM-dd", "dd MMM yyyy");
                mTvDate.setText(datetimeFormated);
            }
            // The cover is the first image's url. An empty image list or an empty first url falls
            // back to the placeholder, which Glide also shows while loading and on error.
            if (model.getImagealbum().size() != 0 && !model.getImagealbum().get(0).getImage().equals("")) {
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.album_placeholder)
                        .error(R.drawable.album_placeholder);
                Glide.with(getActivity()).load(model.getImagealbum().get(0).getImage()).apply(requestOptions).into(mIvAlbumImage);
            } else {
                mIvAlbumImage.setImageResource(R.drawable.album_placeholder);
            }
        }
        dragLayout.setGotoDetailListener(this);
        dragLayout.setGotoBackListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the view fields that ButterKnife bound in onCreateView.
        unbinder.unbind();
    }

    /**
     * Must run before the fragment's view is created. The list is kept by reference, so later
     * changes to it are seen here.
     */
    public void bindData(ArrayList<ListAlbum> arrAlbumList, int position) {
        this.arrAlbumList = arrAlbumList;
        this.position = position;
    }

    @Override
    public void gotoBack() {
        // A back drag ends the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void gotoDetail() {

        // The album's images travel as one JSON string, and the name, views, comment total,
        // profile and location go as separate extras. City and country are joined with a comma, so
        // city A and country B give "A, B".
        String imageArrayJson = new Gson().toJson(arrAlbumList.get(position).getImagealbum());
        Intent intent = new Intent(getActivity(), ActivityAlbumDetails.class);
        intent.putExtra("id", arrAlbumList.get(position).getId());
        intent.putExtra("imageArray", imageArrayJson);
        intent.putExtra("full_name", arrAlbumList.get(position).getFirst_name() + " " + arrAlbumList.get(position).getLast_name());
        intent.putExtra("view", arrAlbumList.get(position).getView());
        intent.putExtra("comment", arrAlbumList.get(position).getTotal_comment());
        intent.putExtra("user_profile", arrAlbumList.get(position).getUser_profile());
        intent.putExtra("city", arrAlbumList.get(position).getCity() + ", " + arrAlbumList.get(position).getCountry());
        getActivity().startActivity(intent);
    }
}
