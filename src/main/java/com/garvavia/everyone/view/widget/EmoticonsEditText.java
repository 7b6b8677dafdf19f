/*
 * An EditText that, on each setText, turns every [emN] marker into an inline image of the drawable
 * resource named emN, sized from the current text size. Markers with no matching drawable keep
 * their text. Only text given to setText is converted, so characters typed by the user stay plain.
 */
package com.garvavia.everyone.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字中的[emN]显示成表情图片emN的输入框
 */
public class EmoticonsEditText extends EditText {

	public EmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text == null || text.length() == 0) {
			super.setText(text, type);
			return;
		}
		// Building from toString() drops any spans the incoming text already had before the
		// markers are matched.
		SpannableStringBuilder sb = new SpannableStringBuilder(text.toString());
		Matcher m = Pattern.compile("\\[em(\\d+)\\]").matcher(sb);
		// Images are square at 1.3 times the text size, so 20 px text gives 26 px images.
		int size = (int) (getTextSize() * 1.3f);
		while (m.find()) {
			int id = getResources().getIdentifier("em" + m.group(1), "drawable", getContext().getPackageName());
			if (id != 0) {
				Drawable d = getResources().getDrawable(id);
				d.setBounds(0, 0, size, size);
				sb.setSpan(new ImageSpan(d), m.start(), m.end(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		super.setText(sb, type);
	}
}
