/*
 * Shows a swipeable gallery of the pictures passed in the intent, with a row of dots under it that
 * marks the current page. onCreate reads the picture list and the starting index from the intent.
 * It builds one dot per picture through initIndicator, hands the pictures to a SlidePagerAdapter
 * on the ViewPager, and registers a page-change listener that re-colours the dots as the user
 * swipes. The static instance field points at this activity from onCreate until its onDestroy.
 */
package com.bm.bmcustom.utils.slidepage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.utils.BCL;

import java.util.ArrayList;
import java.util.List;

public class SlidePagerActivity extends BaseActivity
{
	
	// 页面指示器
	private LinearLayout llPageIndicator;
	/**
	 * Intent key for the serializable List<String> of pictures; the separate "currentPosition" int
	 * extra picks the first page shown and defaults to 0.
	 */
	public static final String EXTRA_PICTURES = "pictures";
	/**
	 * Holds the most recently created instance of this activity until it is destroyed.
	 */
	public static SlidePagerActivity instance=null;
	
	/**
	 * Indicator dots in page order. The list stays empty for zero or one picture, so the page
	 * listener below changes nothing then.
	 */
	private List<ImageView> imageViews=new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance=this;
		setContentView(R.layout.activity_slide_pager);
		
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		SlidePagerAdapter pagerAdapter = new SlidePagerAdapter(
				getSupportFragmentManager());
		
		if (getIntent() != null)
		{
			llPageIndicator = (LinearLayout) findViewById(R.id.llPageIndicator);
			List<String> pics = (List<String>) getIntent().getSerializableExtra(
					EXTRA_PICTURES);
			int position=getIntent().getIntExtra("currentPosition", 0);
			
			// The dots get the same position that setCurrentItem uses below, so the focused dot
			// matches the page shown first.
			initIndicator(pics.size(), position);

			pagerAdapter.addAll(pics);
			pager.setAdapter(pagerAdapter);
			pager.setCurrentItem(position);
			
			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageSelected(int position) {
					try{
						// Only the new page's dot and its immediate neighbours are redrawn; for
						// example, going from page 2 to page 3 of 5 focuses dot 3 and resets dots
						// 2 and 4.
						if(imageViews != null && imageViews.size() > 1){
							imageViews.get(position).setImageResource(R.drawable.ic_page_indicator_focused);
							
							// Edge pages have a single neighbour, so position 0 resets only dot 1
							// and the last position resets only the dot before it.
							if(position == 0)
							{
								imageViews.get(position+1).setImageResource(R.drawable.ic_page_indicator);
							}
							else if(position == imageViews.size()-1)
							{
								imageViews.get(position-1).setImageResource(R.drawable.ic_page_indicator);
							}
							else
							{
								try{
									imageViews.get(position-1).setImageResource(R.drawable.ic_page_indicator);
									imageViews.get(position+1).setImageResource(R.drawable.ic_page_indicator);
								}catch(Exception e)
								{
									BCL.e(e);
								}
							}
							
						}
					}catch (Exception e)
					{
						BCL.e(e);
					}
					
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
		}
	}
	
	@Override
	public void OnClick(View v) {
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The field is cleared only while it still points at this activity, so destroying an older
		// activity does not null out a newer one.
		if (instance == this)
			instance = null;
	}
	
	/**
	 * 初始化页面指示器,只有多于一页时才显示
	 * 
	 * @param size
	 */
	private void initIndicator(int size,int position)
	{
		// A single picture gets no dots at all. If creating a dot fails, the loop stops, and the
		// dots already added stay both in the layout and in imageViews.
		if (size > 1)
		{
			for (int i = 0; i < size; i++)
			{
				try{
					ImageView ivIndicator = new ImageView(mContext);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Each dot gets a 10 px right margin to space it from the next.
					params.setMargins(0, 0, 10, 0);
					ivIndicator.setLayoutParams(params);
					ivIndicator
							.setImageResource((i == position ? R.drawable.ic_page_indicator_focused
									: R.drawable.ic_page_indicator));
					llPageIndicator.addView(ivIndicator);
					imageViews.add(ivIndicator);
				}
				catch(Exception e){
					BCL.e(e);
					return;
				}
			}
		}
	}
}
