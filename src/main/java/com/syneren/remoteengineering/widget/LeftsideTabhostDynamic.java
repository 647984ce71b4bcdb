/*
 * Keeps a tab strip and a content frame side by side: begin inflates the layout and sets the
 * strip's height from a row count, addTab appends a tab image and a page at the same index, and
 * end selects tab 0. Each page is a plain TextView placed directly in the FrameLayout, with no
 * scroll wrapper. begin must run first, because addTab and setCurrentTab do nothing while
 * tabsLayout is null. setCurrentTab shows one page and hides the rest; clearTabContent blanks
 * every page and returns to tab 0.
 */
package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syneren.remoteengineering.R;

import java.util.ArrayList;

/**
 * 
 * the tabsLayout gets an explicit height in begin()
 *
 */
public class LeftsideTabhostDynamic extends LinearLayout {
	private Context context;
	private LayoutInflater inflater = null;
	private LinearLayout tabsLayout;
	private FrameLayout contentLayout;
	/**
	 * Tag list in the order tabs were added; getTabSize counts it.
	 */
	private ArrayList<String> tabStringArray;
	private ArrayList<String> tabContentArray;

	public LeftsideTabhostDynamic(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.tabStringArray = new ArrayList<String>();
		this.tabContentArray = new ArrayList<String>();
	}

	/**
	 * inflate tabhost view and initialize tabs
	 * 
	 * @param r
	 */
	public void begin(int r, int tabsLayoutHeight) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(r, this);
		this.tabStringArray.clear();
		this.tabContentArray.clear();
		// Both tags must exist in the inflated layout, or the cast gives null and removeAllViews
		// throws NullPointerException.
		this.tabsLayout = (LinearLayout) this.findViewWithTag("tabs_layout");
		this.tabsLayout.removeAllViews();
		this.contentLayout = (FrameLayout) this.findViewWithTag("content_layout");
		this.contentLayout.removeAllViews();
		// Height is the tabsLayoutHeight argument times the spacing_58 dimension in pixels,
		// truncated to int: with a dimension of d px, an argument of 4 gives 4d pixels.
		this.tabsLayout.getLayoutParams().height = (int) (tabsLayoutHeight * this.context.getResources().getDimension(R.dimen.spacing_58));
		this.tabsLayout.requestLayout(); // 强制刷新
	}

	public void addTab(String tag, String view) {
		if (this.tabsLayout == null)
			return;
		this.tabStringArray.add(tag);
		this.tabContentArray.add(view);

		// add tab bar
		ImageView iv = new ImageView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1.0f);
		// Weight 1.0 splits the spare strip space evenly among tabs, and the bottom margin
		// separates adjacent tabs.
		lp.setMargins(0, 0, 0, (int)this.getResources().getDimension(R.dimen.spacing_10));
		iv.setLayoutParams(lp);
		this.tabsLayout.addView(iv);

		// add content view
		TextView tv = new TextView(context);
		// A fixed 14sp, which is scaled by the user's font setting, unlike the pixel dimensions
		// used for the padding.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		// The tag is what setTabContent later matches with findViewWithTag.
		tv.setTag(tag);
		tv.setText(view);
		tv.setGravity(Gravity.TOP);
		tv.setTextColor(Color.BLACK);
		tv.setPadding((int) this.getResources().getDimension(R.dimen.spacing_12), (int) this.getResources().getDimension(R.dimen.spacing_10), (int) this.getResources().getDimension(R.dimen.spacing_10), (int) this.getResources().getDimension(R.dimen.spacing_10));
		// Pages sit directly in the FrameLayout, so clearTabContent can cast each content child
		// straight to TextView.
		this.contentLayout.addView(tv);

		// Replaces this host's own layout params on every addTab call: full parent width, with
		// height wrapping the content.
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		// Position of this tab in the strip, fixed at add time: the first addTab captures 0, the
		// second 1.
		final int count = this.tabsLayout.getChildCount() - 1;
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab(count);
			}
		});
	}

	/**
	 * set size for the last tab
	 */
	public void end() {
		setCurrentTab(0);
		// Weight 1.0 and zero margins; only the last tab gets these, because no tab follows it.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1.0f);
		lp.setMargins(0, 0, 0, 0);
		if (this.tabsLayout != null) {
			View v = this.tabsLayout.getChildAt(this.tabsLayout.getChildCount() - 1);
			if (v != null) {
				v.setLayoutParams(lp);
			}
		}
	}

	public void setCurrentTab(int ix) {
		if (this.tabsLayout != null) {
			int count = this.tabsLayout.getChildCount();
			// Counts down from the last index. With ix 0 and two tabs, tab 1 gets the plain
			// drawable and GONE, and tab 0 gets the selected drawable and VISIBLE.
			while (--count >= 0) {
				if (count == ix) {
					this.tabsLayout.getChildAt(ix).setBackground(getResources().getDrawable(R.drawable.tips_tab_selected));
					this.contentLayout.getChildAt(ix).setVisibility(View.VISIBLE);
				} else {
					this.tabsLayout.getChildAt(count).setBackground(getResources().getDrawable(R.drawable.tips_tab));
					this.contentLayout.getChildAt(count).setVisibility(View.GONE);
				}
			}
		}
	}

	public void setTabContent(String tag, String content) {
		if (this.contentLayout != null) {
			// When several pages share a tag, only the first match found is updated; an unknown
			// tag changes nothing.
			TextView tv = (TextView) this.contentLayout.findViewWithTag(tag);
			if (tv != null) {
				tv.setText(content);
			}
		}
	}

	public void clearTabContent() {
		if (this.tabsLayout != null) {
			int count = this.tabsLayout.getChildCount();
			while (--count >= 0) {
				if (count == 0) {
					this.tabsLayout.getChildAt(0).setBackground(getResources().getDrawable(R.drawable.tips_tab_selected));
					this.contentLayout.getChildAt(0).setVisibility(View.VISIBLE);
				} else {
					this.tabsLayout.getChildAt(count).setBackground(getResources().getDrawable(R.drawable.tips_tab));
					this.contentLayout.getChildAt(count).setVisibility(View.GONE);
				}
			}

			count = this.contentLayout.getChildCount();
			while (--count >= 0) {
				// The casts rely on addTab having added only TextViews to contentLayout.
				TextView tv = (TextView) this.contentLayout.getChildAt(count);
				if (tv != null) {
					tv.setText("");
				}
			}

			this.setCurrentTab(0);
		}
	}

	public int getTabSize() {
		return tabStringArray.size();
	}

}
