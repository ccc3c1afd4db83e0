/*
 * Pairs one topic with its list of questions; the setters keep the references they are given, so
 * the list is shared rather than copied and stays null until set.
 */
package com.dravafen.sas.quiz;

import java.util.ArrayList;

/** One topic's quiz: the topic and its questions. */
public class Quiz {
	private Topic selectedTopic;
	private ArrayList<Questions> questionList;

	public Topic getSelectedTopic() {
		return selectedTopic;
	}

	public void setSelectedTopic(Topic topic) {
		selectedTopic = topic;
	}

	public ArrayList<Questions> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(ArrayList<Questions> questions) {
		questionList = questions;
	}
}
