/*
 * Robolectric tests for the shared UI helpers: Scale.scaleContents, AutoResizeTextView.resizeText
 * and the self-sizing ScalingLinearLayout, AspectRatioImageView, SquareButton and
 * AnimatingLinearLayout. Each test builds views in code, sizes them by hand with layout or the
 * measure helper, then checks layout params, margins, paddings, text size or animation state.
 * measure always passes EXACTLY specs, so measured sizes depend only on the numbers given.
 */
package com.selsalia.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.selsalia.smashdude.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest
{
	private final Context m_context = RuntimeEnvironment.getApplication();

	@Test
	public void scaleContentsScalesFixedSizesAndText()
	{
		// Under xhdpi the density is 2, so the 10sp text below starts at 20px. The final check
		// expects 10px, so the text is halved along with the sizes.
		RuntimeEnvironment.setQualifiers("xhdpi");
		LinearLayout root = new LinearLayout(m_context);
		root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		View box = new View(m_context);
		LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(100, 40);
		boxParams.setMargins(10, 20, 30, 40);
		box.setPadding(4, 8, 12, 16);
		root.addView(box, boxParams);
		AutoResizeTextView text = new AutoResizeTextView(m_context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		text.setText("Smash");
		root.addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		View container = new View(m_context);
		// Against the 100x100 reference, every expected value below is exactly half its original
		// (0.5, which equals 50/100). Size 100x40 becomes 50x20, margins 10,20,30,40 become
		// 5,10,15,20, and padding 4,8,12,16 becomes 2,4,6,8.
		container.layout(0, 0, 50, 80);

		Scale.scaleContents(root, container, 100, 100);

		// MATCH_PARENT and WRAP_CONTENT are negative constants. These checks require them to come
		// through unscaled.
		assertEquals(LayoutParams.MATCH_PARENT, root.getLayoutParams().width);
		assertEquals(LayoutParams.WRAP_CONTENT, root.getLayoutParams().height);
		assertEquals(50, boxParams.width);
		assertEquals(20, boxParams.height);
		assertArrayEquals(new int[] { 5, 10, 15, 20, 2, 4, 6, 8 }, new int[] { boxParams.leftMargin, boxParams.topMargin, boxParams.rightMargin,
				boxParams.bottomMargin, box.getPaddingLeft(), box.getPaddingTop(), box.getPaddingRight(), box.getPaddingBottom() });
		assertEquals(LayoutParams.MATCH_PARENT, text.getLayoutParams().width);
		assertEquals(10f, text.getTextSize(), 0.01f);
	}

	@Test
	public void autoResizeTextShrinksOnlyWhatDoesNotFit()
	{
		AutoResizeTextView text = new AutoResizeTextView(m_context);
		text.setText("Smash the dude with every weapon in the shop");
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
		// A zero width, and then the negative MATCH_PARENT/WRAP_CONTENT values, must leave the
		// 40px size unchanged.
		text.resizeText(0, 30);
		text.resizeText(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		assertEquals(40f, text.getTextSize(), 0f);
		// 2000x2000 is large enough for the text, so the size stays 40px. Only the 100x30 box
		// forces a size in [1, 40).
		text.resizeText(2000, 2000);
		assertEquals(40f, text.getTextSize(), 0f);
		text.resizeText(100, 30);
		assertTrue(text.getTextSize() < 40f);
		assertTrue(text.getTextSize() >= 1f);
	}

	@Test
	public void layoutsAndImagesSizeThemselves()
	{
		ScalingLinearLayout scaling = new ScalingLinearLayout(m_context);
		scaling.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		View child = new View(m_context);
		scaling.addView(child, new LinearLayout.LayoutParams(100, 50));
		// Called by hand because the layout is not inflated from XML.
		scaling.onFinishInflate();
		scaling.layout(0, 0, 300, 100);
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888));
		scaling.draw(canvas);
		// The second draw checks that the child is not scaled again. It stays 200x100, a factor of
		// 2, which matches 100/50 rather than 300/100 = 3.
		scaling.draw(canvas);
		assertEquals(200, child.getLayoutParams().width);
		assertEquals(100, child.getLayoutParams().height);

		AspectRatioImageView image = new AspectRatioImageView(m_context);
		measure(image, 999, 300);
		// With no drawable, both measured sizes must be 0.
		assertEquals(0, image.getMeasuredWidth() + image.getMeasuredHeight());
		image.setImageDrawable(new BitmapDrawable(m_context.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
		measure(image, 999, 300);
		// Default horizontal mode keeps the exact height of 300 and derives the width from the
		// 200:100 bitmap: 300 * 2 = 600.
		assertEquals(600, image.getMeasuredWidth());
		assertEquals(300, image.getMeasuredHeight());
		// With horizontal set to "false", the width of 300 is kept and the height becomes 300 *
		// 100 / 200 = 150.
		AspectRatioImageView tall = new AspectRatioImageView(m_context, Robolectric.buildAttributeSet().addAttribute(R.attr.horizontal, "false").build());
		tall.setImageDrawable(image.getDrawable());
		measure(tall, 300, 999);
		assertEquals(300, tall.getMeasuredWidth());
		assertEquals(150, tall.getMeasuredHeight());

		SquareButton button = new SquareButton(m_context);
		button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		measure(button, 120, 300);
		// With a 120x300 spec, both sides take the 120 width, and 120 is also written back into
		// the layout params height.
		assertEquals(120, button.getMeasuredWidth());
		assertEquals(120, button.getMeasuredHeight());
		assertEquals(120, button.getLayoutParams().height);

		AnimatingLinearLayout animating = new AnimatingLinearLayout(m_context);
		// hide(false, null) hides without animation and leaves the layout GONE. A later hide() on
		// the hidden layout starts no animation.
		animating.hide(false, null);
		assertEquals(View.GONE, animating.getVisibility());
		animating.hide();
		assertNull(animating.getAnimation());
		animating.show();
		assertTrue(animating.isVisible());
		// show() makes the layout visible and starts inAnimation.
		assertSame(animating.inAnimation, animating.getAnimation());
		animating.hide();
		assertSame(animating.outAnimation, animating.getAnimation());
		// Right after hide() the layout still reports visible, with outAnimation set as its
		// animation.
		assertTrue(animating.isVisible());
	}

	private static void measure(View view, int width, int height)
	{
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
