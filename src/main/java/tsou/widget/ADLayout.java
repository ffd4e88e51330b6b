/*
 * Child order is fixed: image at 0, title strip at 1, points row at 2. show is the only place that
 * changes the displayed ad; setData, taps and run all go through it, and mIndex tracks the current
 * ad.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.bean.ADBean;

/**
 * Ad banner: one ad's image and title at a time, over a point per ad.
 */
public class ADLayout extends FrameLayout implements Runnable, View.OnClickListener {
	private static final long SCROLL_DELAY = 3000;

	private XImageView mImage;
	private TextView mTitle;
	private LinearLayout mPoints;
	private List<ADBean> mList = new ArrayList<ADBean>();
	private int mIndex;

	public ADLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImage = new XImageView(context, null);
		mImage.setScaleType(XImageView.ScaleType.CENTER_CROP);
		addView(mImage);
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setBackgroundColor(0x80000000);
		addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		mPoints = new LinearLayout(context);
		addView(mPoints, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
				| Gravity.RIGHT));
	}

	/** Shows the first ad, with one point per ad. */
	public void setData(List<ADBean> list) {
		// The list must not be empty, since show(0) reads index 0; CommonAsyncTask calls this only
		// on SUCCESS, which means a non-empty list.
		mList = list;
		mPoints.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			// Each point is a 12 by 12 pixel view with 4 px margins; show gives it its color.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12, 12);
			lp.setMargins(4, 4, 4, 4);
			mPoints.addView(new View(getContext()), lp);
		}
		show(0);
	}

	/** Shows the ad at index; its point is white, the others grey. */
	private void show(int index) {
		mIndex = index;
		// Starts a new download on every change; the old image stays until the new bitmap arrives.
		mImage.setImageURL(mList.get(index).getLogo());
		mTitle.setText(mList.get(index).getTitle());
		for (int i = 0; i < mPoints.getChildCount(); i++) {
			mPoints.getChildAt(i).setBackgroundColor(i == index ? Color.WHITE : Color.GRAY);
		}
	}

	@Override
	public void onClick(View v) {
		if (!mList.isEmpty()) {
			// Wraps around: with 2 ads, index 1 goes to (1 + 1) % 2 = 0.
			show((mIndex + 1) % mList.size());
		}
	}

	@Override
	public void run() {
		onClick(this);
		// Reposts itself, so once started, auto-scroll keeps advancing every SCROLL_DELAY ms.
		postDelayed(this, SCROLL_DELAY);
	}

	public void hideTitle() {
		mTitle.setVisibility(GONE);
	}

	public void hidePoint() {
		mPoints.setVisibility(GONE);
	}

	public LinearLayout getADPointLayout() {
		return mPoints;
	}

	/** A tap on the banner shows the next ad. */
	public void openNavigator() {
		setOnClickListener(this);
	}

	/** Shows the next ad every few seconds. */
	public void openAutoScroll() {
		// Drops any pending run first, so calling this twice keeps one 3 s cycle rather than two.
		removeCallbacks(this);
		postDelayed(this, SCROLL_DELAY);
	}
}
