/*
 * Holds one question's id, title and option list as the SAX handler fills them, and picks out the
 * correct option.
 */
package com.dravafen.sas.quiz;

import java.util.ArrayList;

public class Questions {

	String qId;
	String qTitle;
	ArrayList<Option> optionsList;

	public Questions(String qId, String title) {

	}

	public Questions() {
	}

	public String getQid() {
		return qId;
	}

	public void setQid(String qno) {
		this.qId = qno;
	}

	public String getQtitle() {
		return qTitle;
	}

	public void setQtitle(String title) {
		this.qTitle = title;
	}

	public ArrayList<Option> getOptionsList() {
		return optionsList;
	}

	public void setOptionList(ArrayList<Option> optionsList) {
		this.optionsList = optionsList;
	}

	/**
	 * Returns the first option whose attribute map has a correct key, whatever its value. Returns
	 * null when the list is null or no option has the key.
	 */
	public Option getCorrectAnswer() {
		Option correctOption = null;
		if (optionsList != null) {
			int size = optionsList.size();
			for (int i = 0; i < size; i++) {
				Option option = optionsList.get(i);
				if (option.getOptionValue().containsKey("correct")) {
					correctOption = option;
					return correctOption;
				}
			}
			return correctOption;
		}
		else {
			return correctOption;
		}
	}

}
