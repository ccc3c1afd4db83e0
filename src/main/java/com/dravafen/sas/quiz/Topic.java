package com.dravafen.sas.quiz;

/** A quiz topic: its id and name. */
public class Topic {
	private String id;
	private String topicname;

	public void setId(String id) {
		this.id = id;
	}

	public void setTopicname(String topicname) {
		this.topicname = topicname;
	}

	@Override
	public String toString() {
		return topicname;
	}
}
