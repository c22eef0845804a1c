/*
 * Shows jokes as a swipeable carousel. The intent picks all, own or category jokes. Each reply
 * appends one page to arrJokes and adds one fragment per joke, and selecting the last loaded joke
 * requests the next page. Loading starts in onResume: onCreate sets Constants.IS_JOKE_POST so the
 * first resume loads, and another screen setting it after a post causes a reload. The pager's
 * getItem binds fragment i to joke i.
 */
package com.altavia.jokes;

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

/**
 * Keeps a static reference to the most recently constructed instance, readable through
 * getInstance.
 */
public class JokeCarouselActivity extends FragmentActivity {

    TextView tvMenu, tvCategory, tvModule, tvNoData;
    public ArrayList<ListJokes> arrJokes;
    public List<JokeCarouselFragment> fragments = new ArrayList<JokeCarouselFragment>();
    public ViewPager viewPager;
    /**
     * Static, so the chosen type persists across instances until another intent carrying
     * jokes_type replaces it.
     */
    public static String strJokesType = "";
    public int currposition;
    private int intTotalPage;
    private RelativeLayout mRlEmpty;

    /**
     * Page to request next. It starts at 1 and is reset to 1 on every full reload.
     */
    private int intCurrentPage = 1;
    private static JokeCarouselActivity instance;
    private String strCategoryId = "";

    private static String strJokesCategory = "";

    public JokeCarouselActivity() {
        instance = this;
    }

    /**
     * Returns the stored instance, constructing one only when none has been stored yet.
     */
    public static synchronized JokeCarouselActivity getInstance() {
        if (instance == null) {
            instance = new JokeCarouselActivity();
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mRlEmpty = (RelativeLayout) findViewById(R.id.rlEmpty);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvModule = (TextView) findViewById(R.id.tvModule);
        tvModule.setText(getResources().getString(R.string.jokes));

        tvMenu = (TextView) findViewById(R.id.tvMenu);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        arrJokes = new ArrayList<ListJokes>();
        // Setting the flag makes the following onResume run the first load.
        Constants.IS_JOKE_POST = true;
        //init Crashlytics
        Fabric.with(this, new Crashlytics());

        // The type extra decides which function getJokes sends. The title set here is replaced by
        // the category name when that extra is also present.
        if (getIntent().hasExtra("jokes_type")) {
            intCurrentPage = 1;
            strJokesType = getIntent().getExtras().getString("jokes_type");
            if (strJokesType.equals("my_jokes")) {
                tvCategory.setText(getResources().getString(R.string.my_jokes));
            } else {
                tvCategory.setText(getResources().getString(R.string.all_jokes));
            }
        }
        if (getIntent().hasExtra("jokes_category")) {
            strJokesCategory = getIntent().getExtras().getString("jokes_category");
            tvCategory.setText(strJokesCategory);
        }

        if (getIntent().hasExtra("category_id")) {
            strCategoryId = getIntent().getExtras().getString("category_id");
        }

        // Configures the global ImageLoader before any page is shown.
        initImageLoader();
        tvMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent jokeItent = new Intent(JokeCarouselActivity.this, JokeMenuActivity.class);
                JokeCarouselActivity.this.startActivity(jokeItent);
            }
        });
    }

    /**
     * Picks the function from strJokesType: "my_jokes", "category" (with the category id), or
     * "lists" for any other value. The page number and the stored user id are always sent.
     */
    private void getJokes() {
        JsonObject objJokes = new JsonObject();
        objJokes.addProperty("page", intCurrentPage);
        if (strJokesType.equals("my_jokes")) {
            objJokes.addProperty("function", "my_jokes");
        } else if (strJokesType.equals("category")) {
            objJokes.addProperty("function", "category");
            objJokes.addProperty("id", strCategoryId);
        } else {
            objJokes.addProperty("function", "lists");
        }
        objJokes.addProperty("user_id", AppConstantData.getData(JokeCarouselActivity.this, Constants.USER_ID));
        ServerRestApiJson.sendHTTPRequestWithObjectNoCondition(JokeCarouselActivity.this, "http://www.appserver.example/app/jokes.php", objJokes, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String response) {
                handleResponce(response);
            }
        });
    }

    /**
     * Dismisses the progress dialog first. On success it appends the page's jokes and one new
     * fragment per joke. On failure it shows the empty view and sets intTotalPage to 0, which
     * stops further paging. The pager is refreshed in every case, including a null reply.
     */
    private void handleResponce(String response) {
        AppDialog.getInstance().dismissDialog();
        if (response != null) {
            try {
                JSONObject jObj = new JSONObject(response);
                String success = jObj.getString("success");


                if (success.equals("yes")) {
                    if (intCurrentPage == 0) {
                        arrJokes.clear();
                        intTotalPage = jObj.getInt("totalpage");
                    }

                    JSONArray jArr = jObj.getJSONArray("data");
                    Gson gsonJokes = new Gson();
                    Type t = new TypeToken<List<ListJokes>>() {
                    }.getType();
                    // The same data array is read twice: Gson maps it to ListJokes objects, and
                    // jArr's length sets how many fragments are added.
                    List<ListJokes> list = gsonJokes.fromJson(jObj.getString("data"), t);

                    arrJokes.addAll(list);
                    // Refreshed on each successful page, so the paging check uses the latest
                    // total.
                    intTotalPage = jObj.getInt("totalpage");

                    for (int i = 0; i < jArr.length(); i++) {
                        fragments.add(new JokeCarouselFragment());
                    }

                } else {
                    mRlEmpty.setVisibility(View.VISIBLE);
                    tvNoData.setText(getString(R.string.no_joke));
                    intTotalPage = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        fillViewPager();
    }

    /**
     * Creates the adapter when none is set, which is the case after onResume clears it. Otherwise
     * it only notifies the existing adapter. Listeners are cleared before adding one, so only one
     * page listener is active.
     */
    private void fillViewPager() {
        viewPager.setPageTransformer(false, new CustPagerTransformer(this));

        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int index) {
                    JokeCarouselFragment f = fragments.get(index);
                    f.bindData(arrJokes, index);
                    return f;

                }

                @Override
                public int getCount() {
                    // The page count follows arrJokes, so getItem relies on fragments holding at
                    // least that many entries.
                    return  arrJokes.size();
                }
            });
        } else
            viewPager.getAdapter().notifyDataSetChanged();

        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {

                // Saved so notifyViewPager can return to this page after rebuilding the adapter.
                currposition = index;

                // load the next page once the last joke is shown
                if (index == arrJokes.size() - 1) {
                    // For example, with 10 jokes loaded on page 1 of 3, selecting index 9 moves to
                    // page 2 and requests it. Once on page 3, no further request is made.
                    if (intTotalPage > intCurrentPage) {
                        intCurrentPage = intCurrentPage + 1;
                        Log.e("page", "Scroll :- " + intCurrentPage);
                        getJokes();
                    }
                }

            }
        });
    }

    /**
     * Memory cache is capped at 2 MB, the disk cache at 50 MB and 100 files, and three slightly
     * lowered-priority threads download images in FIFO order.
     */
    private void initImageLoader() {

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(JokeCarouselActivity.this)
                .memoryCacheExtraOptions(480, 800) // default = device screen
                // dimensions
                .threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13).discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(JokeCarouselActivity.this))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Runs a full reload only when the flag is set. It resets paging to 1, detaches the adapter
     * and replaces arrJokes, so the reply builds a fresh adapter. Clearing the flag first means
     * returning to the screen without a new post keeps the current list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Constants.IS_JOKE_POST) {
            Constants.IS_JOKE_POST = false;
            intCurrentPage = 1;
            viewPager.setAdapter(null);
            arrJokes = new ArrayList<ListJokes>();
            getJokes();
        }
    }

    /**
     * Replaces the adapter with a new one so every page is created and bound again, then returns
     * to currposition. No page-change listener is set here.
     */
    public void notifyViewPager() {
        Log.v("Array List", "Size" + arrJokes.size());
        Log.v("Fragment List", "Size" + fragments.size());
        viewPager.setAdapter(null);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int index) {
                JokeCarouselFragment f = fragments.get(index);
                f.bindData(arrJokes, index);
                return f;
            }

            @Override
            public int getCount() {
                return  arrJokes.size();
            }
        });

        viewPager.setCurrentItem(currposition);

    }
}
