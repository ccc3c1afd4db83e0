/*
 * Records, for one answered question, the question, its correct option and the option the user
 * picked. QuizApp fills one per question and hands the list to QuizResult.
 */
package com.dravafen.sas.quiz;

public class QuizAnswers {

	Questions currentQuestion;
	Option correctOption;
	Option selectedOption;

	public Questions getCurrentQuestion() {
		return currentQuestion;
	}

	public void setCurrentQuestion(Questions currentQuestion) {
		this.currentQuestion = currentQuestion;
	}

	public Option getCorrectOption() {
		return correctOption;
	}

	public void setCorrectOption(Option correctOption) {
		this.correctOption = correctOption;
	}

	public Option getSelectedOption() {
		return selectedOption;
	}

	public void setSelectedOption(Option selectedOption) {
		this.selectedOption = selectedOption;
	}

}
