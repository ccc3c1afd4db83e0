/*
 * Wraps one answer choice as a map from its XML attribute names to their values.
 */
package com.dravafen.sas.quiz;

import java.util.HashMap;

public class Option {

	HashMap<String, String> optionValues;

	public HashMap<String, String> getOptionValue() {
		return optionValues;
	}

	public void setOptionValue(HashMap<String, String> optionValues) {
		this.optionValues = optionValues;
	}

}
