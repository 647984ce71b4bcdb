/*
 * Builds a tab host by hand: begin inflates a layout that holds a tag-marked tab strip and a
 * content frame, addTab appends one image tab and one scrollable text page per call, and end
 * selects the first tab. Tab child i in tabsLayout always pairs with content child i in
 * contentLayout, so every method that touches one index touches both. begin must run before
 * addTab; after that, setTabContent and clearTabContent change the text and the selection.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.syneren.remoteengineering.R;

import java.util.ArrayList;

/*
 * don't depend on TabHost, TabActivity and LocalActivityManager
 */
public class LeftsideTabhost extends LinearLayout {
	private Context context;
	private LayoutInflater inflater = null;
	/**
	 * Found by tag in begin and null until then; addTab and the other methods test this to return
	 * early.
	 */
	private LinearLayout tabsLayout;
	private FrameLayout contentLayout;
	/**
	 * Tags in the order they were added; getTabSize reports the tab count from this list, not from
	 * the views.
	 */
	private ArrayList<String> tabStringArray;
	private ArrayList<String> tabContentArray;

	public LeftsideTabhost(Context context, AttributeSet attrs) {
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
	public void begin(int r) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates resource r with this as parent, so the layout's views become children of this
		// host.
		inflater.inflate(r, this);
		this.tabStringArray.clear();
		this.tabContentArray.clear();
		// The inflated layout must hold views tagged tabs_layout and content_layout; if either is
		// missing, the cast gives null and the next removeAllViews throws NullPointerException.
		this.tabsLayout = (LinearLayout) this.findViewWithTag("tabs_layout");
		this.tabsLayout.removeAllViews();
		this.contentLayout = (FrameLayout) this.findViewWithTag("content_layout");
		this.contentLayout.removeAllViews();
	}

	public void addTab(String tag, String view) {
		if (this.tabsLayout == null)
			return;
		this.tabStringArray.add(tag);
		this.tabContentArray.add(view);

		// add tab bar
		ImageView iv = new ImageView(context);
		// Weight 1.0 gives every tab an equal share of the strip's spare space, and the bottom
		// margin separates each tab from the one after it.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1.0f);
		lp.setMargins(0, 0, 0, (int) this.getResources().getDimension(R.dimen.spacing_10));
		iv.setLayoutParams(lp);
		this.tabsLayout.addView(iv);

		// add content view
		TextView tv = new TextView(context);
		// The tag goes on the TextView rather than the ScrollView, so setTabContent's
		// findViewWithTag, which also searches descendants, finds the text view directly.
		tv.setTag(tag);
		tv.setText(view);
		tv.setGravity(Gravity.TOP);
		tv.setTextColor(Color.BLACK);
		tv.setPadding((int) this.getResources().getDimension(R.dimen.spacing_12), (int) this.getResources().getDimension(R.dimen.spacing_10), (int) this.getResources().getDimension(R.dimen.spacing_10), (int) this.getResources().getDimension(R.dimen.spacing_10));
		// getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX and is
		// not scaled a second time.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.size_16));
		ScrollView sv = new ScrollView(context);
		sv.addView(tv);
		this.contentLayout.addView(sv);

		// Index of the tab just added, captured for the click listener: after the third addTab the
		// strip holds three children, so count is 2.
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
		// Selects tab 0, then gives the last tab zero margins, because no tab follows it. On an
		// empty host, getChildAt returns null and nothing changes.
		setCurrentTab(0);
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
			// Walks the indices from last to first. With three tabs and ix 1, tab 1 gets the
			// selected drawable and its page becomes VISIBLE, while tabs 0 and 2 go GONE. An ix
			// outside the range leaves every page GONE.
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
			// If several tabs share a tag, only the first match in the view tree is updated.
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
				ScrollView sv = (ScrollView) this.contentLayout.getChildAt(count);
				// Each content child is a ScrollView whose only child is the TextView added in
				// addTab.
				TextView tv = (TextView) sv.getChildAt(0);
				if (tv != null) {
					tv.setText("");
				}
			}

			// Runs after the text is blanked, so tab 0 ends up selected and its page visible.
			this.setCurrentTab(0);
		}
	}

	public int getTabSize() {
		return tabStringArray.size();
	}

}
