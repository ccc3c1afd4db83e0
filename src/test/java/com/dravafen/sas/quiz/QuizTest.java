/*
 * Drives the quiz from Home through the topic list to the result screen. It checks the score, the
 * score message, the answers list, and a quiz screen rebuilt with no data. play is the shared
 * driver, also used by the lite tests. For each question it first presses enter with nothing
 * chosen to see the refusal toast, then chooses the given option position and presses enter again.
 * The number of picks sets the expected question total, and the last enter leads to QuizResult.
 */
package com.dravafen.sas.quiz;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dravafen.sas.Home;
import com.dravafen.sas.Launch;
import com.dravafen.sas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	/** Opens the quiz from Home, picks a topic and answers with these option positions. */
	public static QuizResult play(int topic, int... picks) throws Exception {
		Home home = Launch.home();
		Launch.tap(home, "Quiz");
		Activity index = Launch.next(home);
		ListView topics = (ListView) index.findViewById(R.id.listView1);
		// Exactly two topics are listed, so topic must be 0 or 1.
		assertEquals(2, topics.getAdapter().getCount());
		topics.performItemClick(null, topic, topic);
		QuizApp quiz = (QuizApp) Launch.next(index);
		assertEquals(topics.getAdapter().getItem(topic).toString(), text(quiz, R.id.txtTopic));
		// The timer needs real time to show anything. This polls up to 50 times, 20 ms apart
		// (about one second), idling the main looper each time until the text appears.
		for (int i = 0; i < 50 && text(quiz, R.id.txtTimer).isEmpty(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// Elapsed time must still be under ten seconds: "00:00:0" followed by one digit.
		assertTrue(text(quiz, R.id.txtTimer).matches("00:00:0\\d"));
		View enter = quiz.findViewById(R.id.button);
		for (int i = 0; i < picks.length; i++) {
			// For ten picks the counter reads "Question: 1/10" first and "Question: 10/10" last.
			assertEquals("Question: " + (i + 1) + "/" + picks.length, text(quiz, R.id.txtCountQuestion));
			enter.performClick();
			assertEquals("Select an option to continue", ShadowToast.getTextOfLatestToast());
			ListView options = (ListView) quiz.findViewById(R.id.lvOptions);
			// Runs pending main-looper work before the option rows are read with getChildAt.
			ShadowLooper.idleMainLooper();
			options.performItemClick(options.getChildAt(picks[i]), picks[i], 0);
			// A choice is made by the item click and by pressing that row's own indicator button,
			// in that order.
			options.getChildAt(picks[i]).findViewById(R.id.ibtnOptionSelectIndicator).performClick();
			enter.performClick();
		}
		return (QuizResult) Launch.next(quiz);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void topicQuestionsScoreAndAnswers() throws Exception {
		// right, wrong, right, then all wrong
		QuizResult result = play(1, 1, 1, 2, 1, 0, 1, 0, 1, 1, 0);
		assertEquals("Quiz - Shelter and Signals", text(result, R.id.quizresulttopic));
		assertEquals("2/10", text(result, R.id.result));
		assertTrue(text(result, R.id.txtDesc).startsWith("Oh dear"));

		View toggle = result.findViewById(R.id.imgToggleBtn);
		toggle.performClick();
		// The toggle flips the ViewFlipper from child 0, the score, to child 1, the answers.
		assertEquals(1, ((ViewFlipper) result.findViewById(R.id.details)).getDisplayedChild());
		ListView answers = (ListView) result.findViewById(R.id.lvAnswer);
		assertEquals(10, answers.getAdapter().getCount());
		// Row 0 is built straight from the adapter, not taken from the list's laid-out children.
		View row = answers.getAdapter().getView(0, null, answers);
		assertEquals("1", ((TextView) row.findViewById(R.id.questionNo)).getText().toString());
		assertEquals("What matters most when choosing a shelter site?", ((TextView) row.findViewById(R.id.question)).getText().toString());
		assertEquals("B.  Staying dry and out of the wind saves body heat.", ((TextView) row.findViewById(R.id.rightanswer)).getText().toString());
		// Question 1 was answered right and question 2 wrong. Each mark is identified by the
		// drawable resource it was created from.
		assertEquals(R.drawable.result_right, mark(row));
		assertEquals(R.drawable.result_wrong, mark(answers.getAdapter().getView(1, null, answers)));

		// Back to the score: counted afresh, not added to the first count.
		toggle.performClick();
		assertEquals(0, ((ViewFlipper) result.findViewById(R.id.details)).getDisplayedChild());
		assertEquals("2/10", text(result, R.id.result));

		// Restored after the results cleared its data, the quiz screen closes; its timer stops with it.
		ActivityController<QuizApp> quiz = Robolectric.buildActivity(QuizApp.class).setup();
		assertTrue(quiz.get().isFinishing());
		quiz.destroy();
		ShadowLooper.idleMainLooper();
		// Clears the timer text, then lets over a second of real time pass, so any tick still
		// running after destroy would write to it again.
		quiz.get().txtTimer.setText("");
		Thread.sleep(1100);
		ShadowLooper.idleMainLooper();
		assertEquals("", quiz.get().txtTimer.getText().toString());
	}

	@Test
	public void scoreMessageFollowsTheCount() throws Exception {
		QuizResult result = play(1, 1, 0, 2, 0, 1, 0, 1, 0, 0, 1);
		assertEquals("10/10", text(result, R.id.result));
		assertEquals("Excellent score, are you secretly a member of the SAS?", text(result, R.id.txtDesc));
		// Topic 0 with these picks scores 7/10, which gets the "Good score" message.
		result = play(0, 1, 1, 0, 1, 1, 1, 0, 0, 0, 0);
		assertEquals("7/10", text(result, R.id.result));
		assertTrue(text(result, R.id.txtDesc).startsWith("Good score"));
	}

	static int mark(View row) {
		// Reads the ImageView's drawable through its shadow to get the resource id it was created
		// from.
		return shadowOf(((ImageView) row.findViewById(R.id.imageButton1)).getDrawable()).getCreatedFromResId();
	}
}
