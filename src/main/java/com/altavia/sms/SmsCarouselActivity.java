/*
 * Shows SMS one per page in a ViewPager, fetching them page by page from sms.php and appending to
 * arrSms, which each card fragment reads by its position. strSmsType chooses the request (my_sms,
 * one category with strCategoryId, otherwise the full list); being static, it is shared with the
 * cards and across instances, so strListType keeps this screen's own type and onResume copies it
 * back. reload resets the page and list, getSms fetches, and fillViewPager either builds the
 * adapter or refreshes it. Reaching the last card requests the next page while pages remain, and a
 * card's delete reloads from page 1.
 */
package com.altavia.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altavia.AppConstantData;
import com.altavia.BaseActivity;
import com.altavia.DialogAlert;
import com.altavia.R;
import com.altavia.ServerRestApi;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.Utils.OnYNPress;
import com.altavia.jokes.ListJokes;
import com.altavia.rightSidemenu.RightSideFragmentSms;
import com.altavia.view.OnComplete;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged carousel of SMS: all, my (sms_type extra) or one category's, picked by tapping the title;
 * RightSideFragmentSms is its right sliding menu.
 */
public class SmsCarouselActivity extends BaseActivity {

    /**
     * Static, so every instance of this activity and every SmsCardFragment sees the same value;
     * onResume restores it from strListType.
     */
    public static String strSmsType = "";
    private String strCategoryId = "";
    private String strListType = "";
    /**
     * Cards look items up here by position; reload assigns a new list rather than clearing this
     * one.
     */
    private ArrayList<ListJokes> arrSms = new ArrayList<ListJokes>();
    /**
     * 1-based page number sent as "page".
     */
    private int intCurrentPage = 1;
    /**
     * Taken from "totalpage"; it starts at 0, so no next-page load can start before the first
     * answer.
     */
    private int intTotalPage;
    private ViewPager viewPager;
    private TextView tvCategory, tvNoData;
    private RelativeLayout mRlEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
        getSlidingMenu().setSecondaryMenu(R.layout.activity_right_menu_section);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.right_menu, new RightSideFragmentSms(this))
                .commit();

        ((TextView) findViewById(R.id.tvModule)).setText(getString(R.string.sms));
        mRlEmpty = (RelativeLayout) findViewById(R.id.rlEmpty);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Without the extra the type is "all_sms"; every value other than "my_sms" and "category"
        // is fetched with function "lists".
        strSmsType = getIntent().hasExtra("sms_type") ? getIntent().getStringExtra("sms_type") : "all_sms";
        strListType = strSmsType;
        tvCategory.setText(getString(strSmsType.equals("my_sms") ? R.string.my_sms : R.string.all_sms));

        findViewById(R.id.tvMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSlidingMenu().showSecondaryMenu(true);
            }
        });
        tvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCategory();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reaching the last card loads the next page.
                if (position == arrSms.size() - 1 && intTotalPage > intCurrentPage) {
                    // Example: page 1 brings 10 cards and totalpage is 3; selecting position 9
                    // requests page 2, whose items are appended after them.
                    intCurrentPage++;
                    getSms();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another instance may have changed the static type meanwhile, so this screen's own type
        // is put back first.
        strSmsType = strListType;
        // Runs on every resume, the first start included, so onCreate does no fetch of its own.
        reload();
    }

    private void reload() {
        intCurrentPage = 1;
        arrSms = new ArrayList<ListJokes>();
        // Detaching the adapter makes fillViewPager build a new one for the fresh list instead of
        // only notifying the old one.
        viewPager.setAdapter(null);
        getSms();
    }

    private void getSms() {
        JsonObject params = new JsonObject();
        params.addProperty("page", intCurrentPage);
        if (strSmsType.equals("my_sms")) {
            params.addProperty("function", "my_sms");
        } else if (strSmsType.equals("category")) {
            params.addProperty("function", "category");
            params.addProperty("id", strCategoryId);
        } else {
            params.addProperty("function", "lists");
        }
        // user_id is sent with every list request, whatever the type.
        params.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
        ServerRestApiJson.sendHTTPRequestWithObjectNoCondition(this, "http://www.appserver.example/app/sms.php", params, new OnComplete() {
            public void onRequestComplete(Exception e, String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Only a "yes" answer appends; otherwise only page 1 sets the no-data text, so
                    // a failed later page keeps the cards already shown.
                    if (jObj.getString("success").equals("yes")) {
                        // The SMS items are parsed into ListJokes, the same model the joke cards
                        // use.
                        List<ListJokes> list = new Gson().fromJson(jObj.getString("data"), new TypeToken<List<ListJokes>>() {
                        }.getType());
                        arrSms.addAll(list);
                        intTotalPage = jObj.getInt("totalpage");
                    } else if (intCurrentPage == 1) {
                        tvNoData.setText(getString(R.string.no_sms));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs after every answer, a failed one included, so the empty panel shows
                // whenever no card has been loaded.
                mRlEmpty.setVisibility(arrSms.isEmpty() ? View.VISIBLE : View.GONE);
                fillViewPager();
            }
        });
    }

    private void fillViewPager() {
        // An existing adapter is only refreshed; because getItemPosition returns POSITION_NONE,
        // every card is rebuilt from the current arrSms.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            return;
        }
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Reads the field at call time, so the list that reload assigns is picked up.
                return arrSms.size();
            }

            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                // Only the position travels to the card; the card reads its SMS from the
                // activity's arrSms.
                args.putInt("position", position);
                Fragment card = new SmsCardFragment();
                card.setArguments(args);
                return card;
            }

            @Override
            public int getItemPosition(Object object) {
                // Makes each notifyDataSetChanged recreate all cards, so changed or reloaded data
                // is redrawn instead of old fragments staying.
                return POSITION_NONE;
            }
        });
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /** Lists the SMS categories; the one picked is shown in the carousel. */
    private void chooseCategory() {
        JsonObject params = new JsonObject();
        params.addProperty("function", "all_categories");
        ServerRestApiJson.sendHTTPRequestWithObject(this, "http://www.appserver.example/app/sms.php", params, new OnComplete() {
            public void onRequestComplete(Exception e, String response) {
                try {
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    // Parallel arrays: the chosen index gives both the id and the label, and each
                    // label carries its count, e.g. a category "Love" with count_sms 12 reads
                    // "Love (12)".
                    final String[] ids = new String[data.length()];
                    final String[] names = new String[data.length()];
                    for (int i = 0; i < data.length(); i++) {
                        ids[i] = data.getJSONObject(i).getString("id");
                        names[i] = data.getJSONObject(i).getString("category") + " (" + data.getJSONObject(i).getString("count_sms") + ")";
                    }
                    new AlertDialog.Builder(SmsCarouselActivity.this).setItems(names, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Both the static and the instance type are set so the choice survives
                            // onResume.
                            strSmsType = "category";
                            strListType = strSmsType;
                            strCategoryId = ids[which];
                            // The title shows the picked label, count included.
                            tvCategory.setText(names[which]);
                            // The category list starts again at page 1.
                            reload();
                        }
                    }).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /** One SMS card: text, poster and likes, with like and report (delete on one's own), as the joke card has. */
    public static class SmsCardFragment extends Fragment {
        /**
         * Kept as fields so send can update this card's views when the answer comes.
         */
        private TextView tvLikeCount;
        private ImageView ivLike, ivAbuse;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_common, container, false);
            // Restored cards stay empty until the list is loaded again and the pager refills them.
            if (getArguments().getInt("position") >= ((SmsCarouselActivity) getActivity()).arrSms.size())
                return view;
            final ListJokes sms = ((SmsCarouselActivity) getActivity()).arrSms.get(getArguments().getInt("position"));
            // Read once when the card is built; an empty id means no one is logged in.
            final String userId = AppConstantData.getData(getActivity(), Constants.USER_ID);
            // On "my_sms" lists and on the user's own SMS the report icon turns into delete.
            final boolean mine = strSmsType.equals("my_sms") || sms.getPostedby().equals(userId);
            ((TextView) view.findViewById(R.id.tvDescription)).setText(sms.getDescription());
            ((TextView) view.findViewById(R.id.tvUserName)).setText(sms.getPosted_by_name());
            tvLikeCount = (TextView) view.findViewById(R.id.tvLikeCount);
            tvLikeCount.setText(sms.getTotal_like());
            ivLike = (ImageView) view.findViewById(R.id.ivLike);
            ivAbuse = (ImageView) view.findViewById(R.id.ivAbuse);
            // An is_like of "0" means not liked; any other value shows as liked.
            ivLike.setImageResource(sms.getIs_like().equals("0") ? R.drawable.ic_new_unlike_icon : R.drawable.ic_new_like_icon);
            if (mine)
                ivAbuse.setImageResource(R.drawable.ic_new_delete_icon);
            else
                ivAbuse.setImageResource(sms.getIs_abuse().equals("0") ? R.drawable.ic_new_not_abuse_icon : R.drawable.ic_new_abuse_icon);

            ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like is sent only while is_like is "0", so taps after a like do nothing.
                    if (userId.equals("")) {
                        DialogAlert.show_custom_dialog(getActivity(), getString(R.string.login_first));
                    } else if (sms.getIs_like().equals("0")) {
                        send(ServerRestApi.sms_like, sms);
                    }
                }
            });
            ivAbuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userId.equals("")) {
                        DialogAlert.show_custom_dialog(getActivity(), getString(R.string.login_first));
                    } else if (mine) {
                        // Delete runs only after the confirm dialog answers "Yes".
                        DialogAlert.show_dialog_yes_no(getActivity(), getString(R.string.delete_message) + " SMS?", new OnYNPress() {
                            public void onYNButtonPress(String result) {
                                if (result.equals("Yes")) {
                                    send(ServerRestApi.sms_delete, sms);
                                }
                            }
                        });
                    } else if (sms.getIs_abuse().equals("0")) {
                        send(ServerRestApi.sms_abuse, sms);
                    }
                }
            });
            return view;
        }

        /** Sends like, report or delete for this SMS and shows the outcome. */
        private void send(final String function, final ListJokes sms) {
            JsonObject params = new JsonObject();
            params.addProperty("function", function);
            params.addProperty("sms_id", sms.getId());
            // The user id is read again at send time rather than taken from the card.
            params.addProperty("user_id", AppConstantData.getData(getActivity(), Constants.USER_ID));
            ServerRestApiJson.sendHTTPRequestWithObject(getActivity(), "http://www.appserver.example/app/sms.php", params, new OnComplete() {
                public void onRequestComplete(Exception error, String response) {
                    try {
                        JSONObject json_res = new JSONObject(response);
                        // A failed answer shows its message; on success like and report update the
                        // shared ListJokes and this card's views in place, and anything else
                        // (delete) reloads the whole carousel.
                        if (!json_res.getString("success").equals("yes")) {
                            DialogAlert.show_dialog(getActivity(), json_res.getString("message"));
                        } else if (function.equals(ServerRestApi.sms_like)) {
                            // The item is the same object held in arrSms, so a rebuilt card shows
                            // the like too.
                            sms.setIs_like("1");
                            // The new count comes from the answer's "data", not from adding one
                            // locally.
                            sms.setTotal_like(json_res.getJSONObject("data").getString("total_like"));
                            ivLike.setImageResource(R.drawable.ic_new_like_icon);
                            tvLikeCount.setText(sms.getTotal_like());
                        } else if (function.equals(ServerRestApi.sms_abuse)) {
                            sms.setIs_abuse("1");
                            ivAbuse.setImageResource(R.drawable.ic_new_abuse_icon);
                        } else {
                            ((SmsCarouselActivity) getActivity()).reload();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
