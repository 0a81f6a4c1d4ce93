/*
 * Backs a picture pager: the adapter holds the address list and creates a PictureFragment per
 * position, passing the address through fragment arguments, and Glide loads it once the view
 * exists. As a state pager adapter it drops pages far from view and rebuilds them through getItem.
 */
package com.bm.bmcustom.utils.slidepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per picture URL; each page is a PictureFragment showing the image fitted to the screen.
 */
public class SlidePagerAdapter extends FragmentStatePagerAdapter {
	private List<String> pictures = new ArrayList<>();

	public SlidePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addAll(List<String> pics) {
		// Appends to the pictures already held; notifyDataSetChanged makes the pager read getCount
		// again.
		pictures.addAll(pics);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return PictureFragment.newInstance(pictures.get(position));
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	public static class PictureFragment extends Fragment {
		private static final String EXTRA_URL = "url";

		static PictureFragment newInstance(String url) {
			PictureFragment fragment = new PictureFragment();
			Bundle args = new Bundle();
			// Arguments survive the framework recreating the fragment through its no-arg
			// constructor, which a constructor field would not.
			args.putString(EXTRA_URL, url);
			fragment.setArguments(args);
			return fragment;
		}

		@Nullable
		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Glide.with(this) ties the load to this fragment's lifecycle, so it is cancelled when
			// the fragment goes away.
			Glide.with(this).load(getArguments().getString(EXTRA_URL)).into(imageView);
			return imageView;
		}
	}
}
