/*
 * Shows quotes as a swipeable carousel of fragments, loaded page by page from a remote endpoint.
 * onCreate reads the launch extras that choose the list and raises Constants.IS_QUOTE_POST, so
 * onResume resets to page 1 and calls getQuote. Its callback hands the reply to handleResponce,
 * which appends parsed items to arrQuote, adds one QuoteCarouselFragment per item to fragments,
 * and calls fillViewPager. The adapter pairs the two lists by index, and a page-change listener
 * requests the next page when the last item is selected.
 */
package com.altavia.quote;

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

public class QuoteCarouselActivity extends FragmentActivity
{
	/**
	 * Set by the constructor, so it points at the most recently created activity; getInstance
	 * builds one itself only when none has been constructed yet.
	 */
	private static QuoteCarouselActivity instance;

	public QuoteCarouselActivity()
	{
		instance = this;
	}

	public static synchronized QuoteCarouselActivity getInstance()
	{
		if (instance == null)
		{
			instance = new QuoteCarouselActivity();
		}
		return instance;
	}

	RelativeLayout mRlEmpty;
	public ViewPager viewPager;
	public List<QuoteCarouselFragment> fragments = new ArrayList<QuoteCarouselFragment>();
	private int intCurrentPage = 1;
	private int intTotalPage;
	/**
	 * Static, so the list type outlives the activity: if a later launch carries no quote_type
	 * extra, the previous value still decides which list getQuote requests.
	 */
	public static String strQuoteType = "";
	private static String strQuoteCategory = "";
	TextView tvCategory;
	TextView tvMenu;
	TextView tvNoData;
	public int currposition;
	public ArrayList<ListJokes> arrQuote;
	private String strCategoryId="";
	TextView tvModule;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mRlEmpty = (RelativeLayout) findViewById(R.id.rlEmpty);
		tvCategory = (TextView) findViewById(R.id.tvCategory);
		tvNoData = (TextView) findViewById(R.id.tvNoData);

		tvModule = (TextView) findViewById(R.id.tvModule);
		tvModule.setText(getResources().getString(R.string.quotes));

		tvMenu = (TextView) findViewById(R.id.tvMenu);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		arrQuote = new ArrayList<ListJokes>();
		// Raising this flag makes the following onResume do the first load, since onResume only
		// fetches while it is set.
		Constants.IS_QUOTE_POST = true;
		Fabric.with(this, new Crashlytics());

		if (getIntent().hasExtra("quote_type"))
		{
			intCurrentPage = 1;
			strQuoteType = getIntent().getExtras().getString("quote_type");
			if (strQuoteType.equals("my_quote"))
			{
				tvCategory.setText(getResources().getString(R.string.my_quotes));
			}
			else
			{
				tvCategory.setText(getResources().getString(R.string.all_quotes));
			}

		}
		if (getIntent().hasExtra("quote_category"))
		{
			strQuoteCategory = getIntent().getExtras().getString("quote_category");
			tvCategory.setText(strQuoteCategory);
		}
		if (getIntent().hasExtra("category_id"))
		{
			strCategoryId = getIntent().getExtras().getString("category_id");
		}
		initImageLoader();
		tvMenu.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(QuoteCarouselActivity.this, QuoteMenuActivity.class);
				startActivity(i);
			}
		});
	}


	private void getQuote()
	{
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("page", intCurrentPage);
		// The function name picks the list: my_quote and category map directly, the latter also
		// sending strCategoryId as id, and any other type, including the empty default, asks for
		// allquoteinfo.
		if(strQuoteType.equals("my_quote")){
			jsonObject.addProperty("function", "my_quote");	
		}else if(strQuoteType.equals("category")){
			jsonObject.addProperty("function", "category");
			jsonObject.addProperty("id", strCategoryId);
		}else{
			jsonObject.addProperty("function", "allquoteinfo");
		}
		jsonObject.addProperty("user_id", AppConstantData.getData(this, Constants.USER_ID));
		ServerRestApiJson.sendHTTPRequestWithObjectNoCondition(this, "https://www.quotes-server.example/app/quotes.php", jsonObject,
				new OnComplete()
		{

			@Override
			public void onRequestComplete(Exception exception, String response)
			{
				// The exception argument is ignored and only the response text is passed on;
				// handleResponce skips parsing when it is null.
				handleResponce(response);
			}
		});
	}

	private void handleResponce(String response)
	{

		AppDialog.getInstance().dismissDialog();

		try
		{
			if (response != null)
			{
				JSONObject jSonobj = new JSONObject(response);
				String strSuccess = jSonobj.getString("success");
				if (strSuccess.equals("yes"))
				{
					// The list is cleared and the page count read here only when intCurrentPage is
					// 0; pages requested from 1 upward append instead.
					if (intCurrentPage == 0)
					{
						arrQuote.clear();
						intTotalPage = jSonobj.getInt("totalpage");

					}
					JSONArray jsonArray = jSonobj.getJSONArray("data");
					Gson gson = new Gson();
					Type type = new TypeToken<List<ListJokes>>() {
					}.getType();
					// The data array is read twice: Gson turns it into ListJokes items to append,
					// and the JSONArray length sets how many fragments are added, keeping
					// fragments at least as long as arrQuote for getItem.
					List<ListJokes> result = gson.fromJson(jSonobj.getString("data"), type);
					arrQuote.addAll(result);
					intTotalPage = jSonobj.getInt("totalpage");
					for (int i = 0; i < jsonArray.length(); i++)
					{
						fragments.add(new QuoteCarouselFragment());
					}

				}
				else
				{
					mRlEmpty.setVisibility(View.VISIBLE);
					tvNoData.setText(getString(R.string.no_quote));
					intTotalPage = 0;
				}

			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Runs even after an exception or a null response, so the pager still gets an adapter
		// showing whatever arrQuote holds.
		fillViewPager();
	}

	private void fillViewPager()
	{
		viewPager.setPageTransformer(false, new CustPagerTransformer(this));

		// The adapter is built once and later pages only notify it; onResume and notifyViewPager
		// set it to null, which makes the next call here build a fresh one.
		if (viewPager.getAdapter() == null)
		{
			viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager())
			{

				@Override
				public int getCount()
				{
					return arrQuote.size();
				}

				@Override
				public Fragment getItem(int position)
				{
					// Fragments are taken from the list by position rather than created, so
					// fragments must hold an entry for every index below arrQuote.size().
					QuoteCarouselFragment fragment = fragments.get(position);
					fragment.bindData(arrQuote,position);
					return fragment;
				}
			});
		}
		else
		{
			viewPager.getAdapter().notifyDataSetChanged();
		}

		// The listener of an earlier call is removed, so one selection fires a single listener.
		viewPager.clearOnPageChangeListeners();
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				currposition = position;
				int lastPostion = arrQuote.size() - 1;
				// Loads the next page once the last loaded item is selected and more pages remain;
				// with 10 items, intTotalPage 3 and intCurrentPage 1, selecting position 9
				// requests page 2, after which 20 items make position 19 the trigger.
				if (position == lastPostion && intTotalPage > intCurrentPage)
				{
					intCurrentPage++;
					Log.e("page", "Scroll :- " + intCurrentPage);
					getQuote();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
	}

	private void initImageLoader()
	{
		// Three loader threads in FIFO order, a 2 MB in-memory LRU cache with images capped at 480
		// by 800 pixels, and a disc cache limited to 50 MB and 100 files named by hash code.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).memoryCacheExtraOptions(480, 800).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1).tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory()

				.memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)

				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100).discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(this)).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs()

				.build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (Constants.IS_QUOTE_POST)
		{
			Constants.IS_QUOTE_POST = false;
			// Starts over from page 1 with a new list object, which getCount and getItem read
			// through the field, and drops the adapter so fillViewPager creates a new one.
			intCurrentPage = 1;
			viewPager.setAdapter(null);
			arrQuote = new ArrayList<ListJokes>();
			getQuote();

		}
	}

	public void notifyViewPager()
	{
		Log.v("Array List","Size"+arrQuote.size());
		Log.v("Fragment List","Size"+fragments.size());


		viewPager.setAdapter(null);
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager())
		{

			@Override
			public int getCount()
			{
				return arrQuote.size();
			}

			@Override
			public Fragment getItem(int position)
			{

				QuoteCarouselFragment fragment = fragments.get(position);
				fragment.bindData(arrQuote, position);
				return fragment;
			}

		});

		// Restores the position last reported by the page listener, since the pager starts over
		// with the new adapter.
		viewPager.setCurrentItem(currposition);

	}


}
