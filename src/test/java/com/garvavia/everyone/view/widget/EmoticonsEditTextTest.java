/*
 * Checks that EmoticonsEditText keeps its text as entered while putting a single ImageSpan over an
 * [emN] tag, and compares that span's picture with the named drawable resource by sampling one
 * pixel.
 */
package com.garvavia.everyone.view.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.style.ImageSpan;

import com.garvavia.everyone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** [emN] in the text shows as the picture emN, the rest stays text. */
@RunWith(RobolectricTestRunner.class)
public class EmoticonsEditTextTest {

	/**
	 * Compares the two drawables by pixel colour instead of by identity. Both must be
	 * BitmapDrawables at least 17 pixels on each side.
	 */
	static int colour(Drawable d) {
		return ((BitmapDrawable) d).getBitmap().getPixel(16, 16);
	}

	@Test
	public void tagsBecomeImagesOfTheirDrawable() {
		EmoticonsEditText et = new EmoticonsEditText(RuntimeEnvironment.getApplication(), null);
		et.setText("ab[em105]c");
		Editable text = et.getText();
		assertEquals("ab[em105]c", text.toString());
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		// "ab" takes indices 0 and 1, so the seven-character tag starts at 2 and ends,
		// exclusively, at 9.
		assertEquals(2, text.getSpanStart(spans[0]));
		assertEquals(9, text.getSpanEnd(spans[0]));
		assertEquals(colour(et.getResources().getDrawable(R.drawable.em105)), colour(spans[0].getDrawable()));
	}
}
