/*
 * Runs a full-screen guide of five images in a ViewPager, with a radio group acting as the page
 * indicator. Each page change checks the matching radio button, and reaching the last one shows
 * the layout that holds the go-home button. Tapping that button checks the user's login state
 * through ClientUtils, opens either the login screen or the main tab, and closes the guide.
 */
package com.jd.dh.app.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.rm.R;

public class UserGuideActivity extends BaseFullScreenActivity implements RadioGroup
		.OnCheckedChangeListener,
		View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * imgIds and tabIDs match by index: onPageSelected looks up tabIDs with the pager position, so
	 * there cannot be more images than tab ids.
	 */
	private static final int[] imgIds = new int[] {
			R.drawable.guide1,
			R.drawable.guide2,
			R.drawable.guide3,
			R.drawable.guide4,
			R.drawable.guide5
	};
	private final int[] tabIDs = {
			R.id.item_splash1,
			R.id.item_splash2,
			R.id.item_splash3,
			R.id.item_splash4,
			R.id.item_splash5
	};
	@BindView(R.id.frame_radio)
	FrameLayout indicatorLayout;
	@BindView(R.id.viewpage_splash)
	ViewPager viewPager;
	@BindView(R.id.radio_splash)
	RadioGroup radioGroup;
	@BindView(R.id.frame_btn)
	FrameLayout gotoLayout;
	@BindView(R.id.btn_tohome)
	Button gotoHomeBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		// Views must be bound before initView uses them.
		ButterKnife.bind(this);
		initView();

	}

	private void initView() {
		viewPager.addOnPageChangeListener(this);
		viewPager.setAdapter(new VpPagerAdapter());
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	@OnClick({R.id.btn_tohome})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.frame_btn:
			case R.id.btn_tohome:
				checkUser();
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Called from onPageSelected, checking the button makes the group call back here once more
		// with the same id; the button is then already checked, so the recursion stops.
		RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
		radioButton.setChecked(true);
		// Example: on page index 4 the id is tabIDs[4], the last one, so the go-home layout
		// appears; any earlier page hides it.
		if (checkedId == tabIDs[tabIDs.length - 1]) {
			gotoLayout.setVisibility(View.VISIBLE);
		} else {
			gotoLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		onCheckedChanged(radioGroup, tabIDs[position]);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class VpPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgIds.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their views, since instantiateItem returns the ImageView itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			AppCompatImageView iv = new AppCompatImageView(UserGuideActivity.this);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setImageResource(imgIds[position]);
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
					.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object != null) {
				container.removeView((View) object);
			}
		}
	}

	private void checkUser() {
		// Both outcomes call finish, so the guide does not stay on the back stack; success opens
		// main tab index 0.
		ClientUtils.checkUser(new ClientUtils.ICheckUserCallback() {
			@Override
			public void onFail(String msg) {
				Navigater.gotoLogin(UserGuideActivity.this);
				finish();
			}

			@Override
			public void onSuccess() {
				Navigater.gotoMainTab(UserGuideActivity.this, 0);
				finish();
			}
		});
	}
}
