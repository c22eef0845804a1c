/*
 * Shows a small top-right menu over the shayari list. It switches between all shayari and the
 * user's own, or opens PostShayariActivity. onCreateView styles the dialog window and marks the
 * current choice from the "selected" argument. onClick then drives state that belongs to other
 * screens through their getInstance() singletons: the title in NavLeftSidemenuActivity, and the
 * type filter, page counter, list and tab strip of ShayariListFragment. Those instances must
 * already exist when an option is tapped.
 */
package com.altavia.Shayari_new;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.altavia.NavLeftSidemenuActivity;
import com.altavia.R;

public class ShayariFilterDialog extends DialogFragment implements View.OnClickListener {

    //region butterkit
    private Unbinder unbinder;
    @BindView(R.id.rlAllShayari)
    RelativeLayout mRlAllShayari;
    @BindView(R.id.rlMyShayari)
    RelativeLayout mRlMyShayari;
    @BindView(R.id.rlPostShayari)
    RelativeLayout mRlPostShayari;
    @BindView(R.id.mainlayout)
    RelativeLayout mMainlayout;
    @BindView(R.id.ivAllSelected)
    ImageView mIvAllSelected;
    @BindView(R.id.ivAllUnSelected)
    ImageView mIvAllUnSelected;
    @BindView(R.id.ivMySelected)
    ImageView mIvMySelected;
    @BindView(R.id.ivMyUnSelected)
    ImageView mIvMyUnSelected;
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_shayari_filter_dialog, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Tapping outside or pressing Back closes the dialog. The window is pinned to the top
        // right, with no title and a transparent background.
        getDialog().getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();
        wmlp.width = (int) ViewGroup.LayoutParams.MATCH_PARENT;

        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard to be shown whenever this window
        // has focus.
        wmlp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        getDialog().getWindow().setAttributes(wmlp);



        mRlMyShayari.setOnClickListener(this);
        mRlPostShayari.setOnClickListener(this);
        mRlAllShayari.setOnClickListener(this);
        mMainlayout.setOnClickListener(this);

        // "selected" holds the list's current type. "" or "category" ticks the all option, and
        // "my_shayari" ticks the user's own; any other value leaves both ticks as the layout
        // defines them.
        if(getArguments()!=null){
            if(getArguments().getString("selected").equals("") || getArguments().getString("selected").equals("category")){
                mIvAllSelected.setVisibility(View.VISIBLE);
                mIvMySelected.setVisibility(View.GONE);
            } else if(getArguments().getString("selected").equals("my_shayari")){
                mIvAllSelected.setVisibility(View.GONE);
                mIvMySelected.setVisibility(View.VISIBLE);
            }
        }



        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // FLAG_DIM_BEHIND with a dimAmount of 0 keeps the list behind fully visible, with no
        // darkening.
        params.dimAmount = 0.0f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes((WindowManager.LayoutParams) params);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.rlAllShayari:

                // Selecting all shayari sets the title and clears the type filter. It then turns
                // the selected tab back into the unselected layout with its category name, resets
                // the page to 1, empties the list, calls getShayari() and closes the dialog.
                NavLeftSidemenuActivity.getInstance().mTvShayariTitle.setText(getResources().getString(R.string.all_shayari));

                ShayariListFragment.getInstance().strShayariType = "";

                int selectedTabPosition = ShayariListFragment.getInstance().mTlShayari.getSelectedTabPosition();

                // The old custom view is hidden before a fresh shayari_unselected_tab view
                // replaces it. The title is read from arrShayariCategory at the same index as the
                // tab.
                ShayariListFragment.getInstance().mTlShayari.getTabAt(selectedTabPosition).getCustomView().setVisibility(View.GONE);
                ShayariListFragment.getInstance().mTlShayari.getTabAt(selectedTabPosition).setCustomView(R.layout.shayari_unselected_tab);
                ((TextView) ShayariListFragment.getInstance().mTlShayari.getTabAt(selectedTabPosition).getCustomView().findViewById(R.id.tabTitle)).setText(ShayariListFragment.getInstance().arrShayariCategory.get(selectedTabPosition).getCategory()
                );

                ShayariListFragment.getInstance().intCurrentPage = 1;
                ShayariListFragment.getInstance().arrShayari.clear();
                ShayariListFragment.getInstance().getShayari();

                getDialog().dismiss();

                break;

            case R.id.rlMyShayari:

                NavLeftSidemenuActivity.getInstance().mTvShayariTitle.setText(getResources().getString(R.string.my_shayari));

                // This takes the same steps as the all option, but sets the type to "my_shayari",
                // the value the "selected" argument check recognises for this option.
                ShayariListFragment.getInstance().strShayariType = "my_shayari";

                int myselectedTabPosition = ShayariListFragment.getInstance().mTlShayari.getSelectedTabPosition();

                ShayariListFragment.getInstance().mTlShayari.getTabAt(myselectedTabPosition).getCustomView().setVisibility(View.GONE);
                ShayariListFragment.getInstance().mTlShayari.getTabAt(myselectedTabPosition).setCustomView(R.layout.shayari_unselected_tab);
                ((TextView) ShayariListFragment.getInstance().mTlShayari.getTabAt(myselectedTabPosition).getCustomView().findViewById(R.id.tabTitle)).setText(ShayariListFragment.getInstance().arrShayariCategory.get(myselectedTabPosition).getCategory()
                );

                ShayariListFragment.getInstance().intCurrentPage = 1;
                ShayariListFragment.getInstance().arrShayari.clear();
                ShayariListFragment.getInstance().getShayari();

                getDialog().dismiss();

                break;

            case R.id.rlPostShayari:
                // Opens the post screen and closes the menu; the list is left as it is.
                startActivity(new Intent(getActivity(), PostShayariActivity.class));
                getDialog().dismiss();
                break;

            case R.id.mainlayout:
                // The null check skips the dismiss when no dialog is attached.
                if (getDialog() != null) {
                    getDialog().dismiss();
                }

                break;

            default:break;
        }
    }


}
