/*
 * Shows shayari entries one per page in a swiping ViewPager and loads them from the server page by
 * page. onResume starts the first request when the shared post flag is set. getShayari sends a
 * JSON body whose "function" depends on the static type read from the intent. handleResponce
 * appends the parsed items to arrShayari and one fragment per item to fragments, then
 * fillViewPager creates the adapter or refreshes it. Selecting the last loaded item requests the
 * next page while pages remain, and fragments must stay index-aligned with arrShayari because the
 * adapter counts one list and indexes the other.
 */
package com.altavia.shayari;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.altavia.AppConstantData;
import com.altavia.R;
import com.altavia.ServerRestApiJson;
import com.altavia.Utils.Constants;
import com.altavia.carousel.CustPagerTransformer;
import com.altavia.jokes.ListJokes;
import com.altavia.view.AppDialog;
import com.altavia.view.OnComplete;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShayariCarouselActivity extends FragmentActivity {


    /**
     * The constructor assigns this, so it holds the most recently constructed activity.
     */
    private static ShayariCarouselActivity instance;
    /**
     * Static, so a value from an earlier launch persists when a later intent has no "shayari_type"
     * extra. getShayari maps "my_shayari" and "category" to their own server functions and
     * anything else to "lists".
     */
    public static String strShayariType = "";

    public static synchronized ShayariCarouselActivity getInstance() {
        if (instance == null) {
            instance = new ShayariCarouselActivity();
        }
        return instance;
    }

    /**
     * Items received so far; its size is the pager's page count, and onResume replaces it with a
     * new empty list on reload.
     */
    public ArrayList<ListJokes> arrShayari;
    /**
     * Grows by one fragment per received item, so the fragment at index i displays arrShayari item
     * i.
     */
    public List<ShayariCarouselFragment> fragments = new ArrayList<ShayariCarouselFragment>();
    private RelativeLayout mRlEmpty;
    private String strCategoryId = "";
    TextView tvNoData, tvCategory, tvModule, tvMenu;
    public ViewPager viewPager;
    private static String strShayariCategory = "";
    /**
     * Copied from the server's "totalpage" on each successful response and set to 0 when nothing
     * comes back, which stops further paging.
     */
    private int intTotalPage;
    /**
     * One-based number sent as "page" and incremented before each follow-up request.
     */
    private int intCurrentPage = 1;
    /**
     * Last selected pager position, restored by notifyViewPager after it rebuilds the adapter.
     */
    public int currposition;

    public ShayariCarouselActivity() {
        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        mRlEmpty = (RelativeLayout) findViewById(R.id.rlEmpty);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvModule = (TextView) findViewById(R.id.tvModule);
        tvModule.setText(getResources().getString(R.string.shayari));
        tvMenu = (TextView) findViewById(R.id.tvMenu);
        viewPager = (ViewPager) findViewById(R.id.viewpager);


        arrShayari = new ArrayList<>();
        Constants.IS_SHAYARI_POST = true;
        Fabric.with(this, new Crashlytics());

        if (getIntent().hasExtra("shayari_type")) {
            intCurrentPage = 1;
            strShayariType = getIntent().getExtras().getString("shayari_type");
            if (strShayariType.equals("my_shayari")) {
                tvCategory.setText(getResources().getString(R.string.my_shayari));
            } else {
                tvCategory.setText(getResources().getString(R.string.all_shayari));
            }


        }

        // A category name overrides the title chosen from the type above.
        if (getIntent().hasExtra("shayari_category")) {
            strShayariCategory = getIntent().getExtras().getString("shayari_category");
            tvCategory.setText(strShayariCategory);
        }

        // Sent as "id" only when the type is "category".
        if (getIntent().hasExtra("category_id")) {
            strCategoryId = getIntent().getExtras().getString("category_id");
        }


        initImageLoader();


        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShayariCarouselActivity.this, ShayariMenuActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Example: type "category" on page 2 sends page 2, function "shayari_by_category", the
     * category id and the stored user id.
     */
    private void getShayari() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", intCurrentPage);
        if (strShayariType.equals("my_shayari")) {
            jsonObject.addProperty("function", "my_shayari");
        } else if (strShayariType.equals("category")) {
            jsonObject.addProperty("function", "shayari_by_category");
            jsonObject.addProperty("id", strCategoryId);
        } else {
            jsonObject.addProperty("function", "lists");
        }
        jsonObject.addProperty("user_id", AppConstantData.getData(ShayariCarouselActivity.this, Constants.USER_ID));


        ServerRestApiJson.sendHTTPRequestWithObjectNoCondition(ShayariCarouselActivity.this, "https://www.poetry-host.example/app/shayari.php", jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String result) {

                // The exception argument is dropped; a null result skips parsing but still
                // refreshes the pager with the data already held.
                handleResponce(result);
            }
        });
    }

    /**
     * Dismisses the loading dialog first, then parses the reply. Any parse exception is only
     * printed, and fillViewPager still runs at the end.
     */
    private void handleResponce(String result) {

        AppDialog.getInstance().dismissDialog();
        if (result != null) {
            try {
                List<ListJokes> arrayShayari;

                JSONObject jObj = new JSONObject(result);
                if (jObj.getString("success").equals("yes")) {
                    if (intCurrentPage == 0) {
                        arrShayari.clear();
                        intTotalPage = jObj.getInt("totalpage");
                    }
                    JSONArray jsonArray = jObj.getJSONArray("data");

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<ListJokes>>() {
                    }.getType();

                    // Gson parses the same "data" array into ListJokes objects; the JSONArray
                    // above is used only to count items.
                    arrayShayari = gson.fromJson(jObj.getString("data"), listType);
                    arrShayari.addAll(arrayShayari);

                    intTotalPage = jObj.getInt("totalpage");


                    // A reply with 10 items adds 10 items to arrShayari and 10 fragments, keeping
                    // both lists the same length.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        fragments.add(new ShayariCarouselFragment());
                    }


                } else {
                    // Any "success" value other than "yes" shows the empty layout with the no-data
                    // text.
                    mRlEmpty.setVisibility(View.VISIBLE);
                    tvNoData.setText(getString(R.string.no_shayari));
                    intTotalPage = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        fillViewPager();
    }

    private void fillViewPager() {

        viewPager.setPageTransformer(false, new CustPagerTransformer(ShayariCarouselActivity.this));
        // The adapter is created once; later calls only notify it, so new pages appear without
        // losing the current position.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    final ShayariCarouselFragment f = fragments.get(position);
                    // Each fragment gets the whole list plus its own index.
                    f.bindData(arrShayari, position);
                    return f;
                }

                @Override
                public int getCount() {
                    return arrShayari.size();
                }
            });
        } else {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        // Cleared before adding so repeated calls leave a single listener; otherwise one selection
        // would fire several page requests.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currposition = position;
                // Load the next page once the last item is reached
                if (position == arrShayari.size() - 1 && intTotalPage > intCurrentPage) {
                    intCurrentPage++;
                    Log.e("page", "Scroll :- " + intCurrentPage);
                    getShayari();

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Configures the global ImageLoader singleton with three FIFO threads, a 2 MB LRU memory
     * cache, and a disk cache of up to 50 MB or 100 files named by hash code.
     */
    private void initImageLoader() {

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(this))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Constants.IS_SHAYARI_POST) {
            Constants.IS_SHAYARI_POST = false;
            intCurrentPage = 1;
            viewPager.setAdapter(null);
            arrShayari = new ArrayList<>();

            getShayari();
        }
    }

    /**
     * Unlike fillViewPager, replaces the adapter outright instead of notifying it, so every page
     * is rebuilt from the current lists.
     */
    public void notifyViewPager() {
        Log.v("Array List", "Size" + arrShayari.size());
        Log.v("Fragment List", "Size" + fragments.size());
        viewPager.setAdapter(null);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                final ShayariCarouselFragment f = fragments.get(position);
                f.bindData(arrShayari, position);
                return f;
            }

            @Override
            public int getCount() {
                return arrShayari.size();
            }
        });
        // The new adapter starts at position 0, so this returns the user to the page last
        // selected.
        viewPager.setCurrentItem(currposition);
    }
}
