/*
 * Plain holder for topic and question strings, each with a get and set pair except the Quiz field.
 */
package com.dravafen.sas.quiz;

public class ParsedExampleDataSet {

	private String Quiz = null;		
	private String Topics = null;
	private String Question = null;	
	private String topicId = null;
	private String topicName = null;
	private String number = null;
	private String title = null;

	public String gettopic() {
		return Topics; 
	}
	public void settopic(String topic) {
		this.Topics = topic;
	}
	public String getTopicId() {
		return topicId; 
	}
	public void setTopicId(String id) {
		this.topicId = id;
	}
	public String getTopicname() {
		return topicName; 
	}
	public void setTopicname(String Topicname) {
		this.topicName = Topicname;
	}

	public String getquestion() {
		return Question; 
	}
	public void setquestion(String Question) {
		this.Question = Question;
	}
	public String getnumber() {
		return number;
	}
	public void setnumber(String number) {
		this.number = number;
	}
	public String gettitle() {
		return title;
	}
	public void settitle(String title) {
		this.title = title;
	}
	/**
	 * Nothing separates the topic name from "Question=": topicId 1, name Morse, number 2 and title
	 * Dots give "Topic = 1.MorseQuestion=2.Dots".
	 */
	public String toString(){
		return "Topic = " + topicId + "." + topicName + "Question=" + number + "."
		+ title;
	}
}
