/*
 * Title bar layout that builds one centered TextView in code on a light background, with the
 * default text "Options", size 20 and a dark gray color. Both constructors build it at once, so
 * the setters work right after construction.
 */
package com.mobile.vehicle.cleaning.model.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 自定义标题布局
 */
public class TitleRelativeLayout extends RelativeLayout {

	protected TextView textViewTitle;
	protected int width_buttonBack;

	public TitleRelativeLayout(Context context) {
		super(context);
		initLayout();
	}

	public TitleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}
	
	/**
	 * 初始化布局
	 */
	private void initLayout() {

		/* 控件外层布局背景色 */
		setBackgroundColor(Color.parseColor("#fefefe"));

		/* 标题控件 */
		textViewTitle = new TextView(getContext());
		// Wrap-content width with CENTER_IN_PARENT centers the view horizontally; full height with
		// Gravity.CENTER centers the text vertically.
		LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		textViewTitle.setLayoutParams(titleParams);
		textViewTitle.setText("Options");
		textViewTitle.setGravity(Gravity.CENTER);
		textViewTitle.setTextSize(20);
		textViewTitle.setTextColor(Color.parseColor("#343434"));

		/* 将标题控件添加到控件布局 */
		addView(textViewTitle);
	}

	public void setTitleTextContent(String content) {
		textViewTitle.setText(content);
	}

	public void setTitleTextSize(int dpSize) {
		// The value is applied in scaled pixels, the same unit that the default size of 20 uses.
		textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, dpSize);
	}

	public void setTitleTextColor(String colorARGB) {
		// The argument comes without the leading '#', e.g. "ff343434" becomes "#ff343434";
		// Color.parseColor throws on a malformed string.
		textViewTitle.setTextColor(Color.parseColor("#" + colorARGB));
	}

	public void setWidgetVisible(boolean isVisibleTitle, boolean isVisibleBack, boolean isVisibleOption) {
		// Only isVisibleTitle is read, and only true changes anything.
		if (isVisibleTitle)
			textViewTitle.setVisibility(View.VISIBLE);
	}

}
