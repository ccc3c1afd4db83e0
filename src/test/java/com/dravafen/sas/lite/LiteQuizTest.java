/*
 * Plays a perfect quiz in the lite build and opens the answers page. There the list gets no
 * adapter, and a full-version message is shown instead.
 */
package com.dravafen.sas.lite;

import android.widget.ListView;
import android.widget.TextView;

import com.dravafen.sas.quiz.QuizResult;
import com.dravafen.sas.quiz.QuizTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LiteQuizTest {
	@Test
	public void answersPageSaysFullVersion() throws Exception {
		// Topic 1 with these ten picks is the perfect run that QuizTest also scores as 10/10.
		QuizResult result = QuizTest.play(1, 1, 0, 2, 0, 1, 0, 1, 0, 0, 1);
		assertEquals("10/10", ((TextView) result.findViewById(R.id.result)).getText().toString());
		result.findViewById(R.id.imgToggleBtn).performClick();
		assertNull(((ListView) result.findViewById(R.id.lvAnswer)).getAdapter());
		assertEquals("Answers are available on the Full version!", ((TextView) result.findViewById(R.id.txtempty)).getText().toString());
	}
}
