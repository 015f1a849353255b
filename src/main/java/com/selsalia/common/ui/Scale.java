/*
 * Scales a view tree by one uniform factor: the smaller of container width and height over root
 * width and height, so the root fits inside the container with its aspect kept. Each view's fixed
 * size, margins, padding and, for AutoResizeTextView, text size are multiplied in place, then its
 * children are visited depth first.
 */
package com.selsalia.common.ui;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;

public class Scale 
{
	public static void scaleContents(View rootView, View container)
	{
		scaleContents(rootView, container, rootView.getWidth(), rootView.getHeight());
	}

	public static void scaleContents(View rootView, View container, int rootWidth, int rootHeight)
	{
		// For a 1080 by 1920 root in a 540 by 1200 container, x gives 0.5 and y gives 0.625, so
		// 0.5 is used.
		float xScale = (float) container.getWidth() / rootWidth;
		float yScale = (float) container.getHeight() / rootHeight;
		float scale = Math.min(xScale, yScale);
		scaleViewAndChildren(rootView, scale, 0);
	}

	/**
	 * Each call multiplies the current values, so running it twice on the same tree applies the
	 * factor twice.
	 */
	public static void scaleViewAndChildren(View root, float scale, int level) 
	{
		// Retrieve the item's layout params
		LayoutParams layoutParams = root.getLayoutParams();

		// Scale only fixed sizes; MATCH_PARENT and WRAP_CONTENT stay as they are
		if (layoutParams.width != LayoutParams.MATCH_PARENT && layoutParams.width != LayoutParams.WRAP_CONTENT) 
		{
			// The compound assignment truncates back to int: 101 at scale 0.5 becomes 50.
			layoutParams.width *= scale;
		}

		if (layoutParams.height != LayoutParams.MATCH_PARENT && layoutParams.height != LayoutParams.WRAP_CONTENT) 
		{
			layoutParams.height *= scale;
		}

		if (layoutParams instanceof MarginLayoutParams) 
		{
			MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
			marginLayoutParams.leftMargin *= scale;
			marginLayoutParams.topMargin *= scale;
			marginLayoutParams.rightMargin *= scale;
			marginLayoutParams.bottomMargin *= scale;
		}

		root.setLayoutParams(layoutParams);
		// Padding is read back from the view and truncated after scaling, like the sizes.
		root.setPadding((int)(root.getPaddingLeft() * scale), (int)(root.getPaddingTop() * scale), (int)(root.getPaddingRight() * scale), (int)(root.getPaddingBottom() * scale));

		if (root instanceof AutoResizeTextView)
		{
			AutoResizeTextView textView = (AutoResizeTextView)root;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
			// The text is refit to the already scaled size; a MATCH_PARENT or WRAP_CONTENT value
			// is passed through unchanged.
			textView.resizeText(layoutParams.width, layoutParams.height);
		}

		if (root instanceof ViewGroup) 
		{
			ViewGroup groupView = (ViewGroup) root;
			for (int cnt = 0; cnt < groupView.getChildCount(); ++cnt)
				scaleViewAndChildren(groupView.getChildAt(cnt), scale, level + 1);
		}
	}
}
