/*
 * Opens feedback from the personal centre and submits it twice. With an empty content field, the
 * screen shows a tip and stays open. Once text is entered, the submit is sent, and the screen
 * closes itself and shows a thank-you toast.
 */
package com.garvavia.everyone.view.ui;

import static com.garvavia.everyone.view.ui.MainPersonalActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feedback from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class PersonOpinionActivityTest {

	@Test
	public void feedbackIsSentAndThankedForButNotWhenEmpty() throws Exception {
		Activity personal = Start.tab(Start.login("zhangsan", "123456"), "personal");
		personal.findViewById(R.id.opinion_layout).performClick();
		Activity opinion = Start.start(shadowOf(personal).getNextStartedActivity());
		// Nothing has been typed yet, so this submit must be refused on the screen itself.
		opinion.findViewById(R.id.person_opinion_submit).performClick();
		assertEquals("[请输入反馈内容]", Start.toast());
		assertTrue(!opinion.isFinishing());
		((TextView) opinion.findViewById(R.id.person_opinion_content)).setText("希望能加上夜间模式 & 更大的字");
		opinion.findViewById(R.id.person_opinion_submit).performClick();
		// Finishing comes with the portal's answer, so the test waits for it instead of asserting
		// at once.
		waitFor(opinion::isFinishing);
		assertEquals("[感谢您的反馈]", Start.toast());
	}
}
