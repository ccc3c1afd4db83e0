/*
 * Builds a list of Quiz objects from quiz XML during a SAX parse. Opening tags create a Topic from
 * its attributes, a Questions from its first two attributes, and an Option holding every
 * attribute. Closing tags move these upward: buffered options go to the current question, and
 * buffered questions go to a new Quiz for the topic. Elements are matched by localName, which SAX
 * fills only when namespace processing is on.
 */
package com.dravafen.sas.quiz;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ExampleHandler extends DefaultHandler {

	// =========================================================== 
	// Fields 
	// =========================================================== 

	private boolean Quiz = false;
	private boolean Topic = false;
	private boolean Question = false;
	private boolean Option = false;

	Topic topic;
	Questions question;

	ArrayList<com.dravafen.sas.quiz.Quiz> quizList = new ArrayList<com.dravafen.sas.quiz.Quiz>();

	ArrayList<com.dravafen.sas.quiz.Option> optionsList = new ArrayList<com.dravafen.sas.quiz.Option>();
	ArrayList<Questions> questionList = new ArrayList<Questions>();

	private ParsedExampleDataSet myParsedExampleDataSet = new ParsedExampleDataSet();

	// =========================================================== 
	// Getter & Setter 
	// =========================================================== 
	public ParsedExampleDataSet getParsedData() {
		return this.myParsedExampleDataSet;
	}

	/**
	 * quizList is not cleared in startDocument, so a second parse with the same handler appends to
	 * the first.
	 */
	public ArrayList<com.dravafen.sas.quiz.Quiz> getQuizData() {
		return this.quizList;
	}

	// =========================================================== 
	// Methods 
	// =========================================================== 
	@Override
	public void startDocument() throws SAXException {
		this.myParsedExampleDataSet = new ParsedExampleDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	} 

	/** Gets be called on opening tags like: 
	 * <tag> 
	 * Can provide attribute(s), when xml was like: 
	 * <tag attribute="attributeValue">*/
	@Override
	public void startElement(String namespaceURI, String localName, 
			String qName, Attributes atts) throws SAXException {

		if (localName.equals("Quiz")) {
			this.Quiz = true;
		}
		if (localName.equals("Topics")) {
			this.topic = new Topic();
			topic.setId(atts.getValue("id"));
			topic.setTopicname(atts.getValue("Topicname"));
		}
		if (localName.equals("Question")) {
			this.question = new Questions();
			// Attributes are read by position, so the first must be the id and the second the
			// title.
			question.setQid(atts.getValue(0));
			question.setQtitle(atts.getValue(1));
		}
		if (localName.equals("Option")) {

			com.dravafen.sas.quiz.Option option = new com.dravafen.sas.quiz.Option();
			HashMap<String, String> optionValues = new HashMap<String, String>();



			// Keys are the attribute names, e.g. Number, title and correct, which
			// Questions.getCorrectAnswer and QuizApp read back.
			for (int i = 0; i < atts.getLength(); i++) {
				optionValues.put(atts.getLocalName(i), atts.getValue(i));
			}

			option.setOptionValue(optionValues);
			optionsList.add(option);
		}
	} 

	/** Gets be called on closing tags like: 
	 * </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) 
	throws SAXException {

		if (localName.equals("Quiz")) {
			this.Quiz = false;
		}
		else if (localName.equals("Topics")) {
			this.Topic = false;
			com.dravafen.sas.quiz.Quiz quiz = new com.dravafen.sas.quiz.Quiz();
			quiz.setSelectedTopic(topic);
			// The Quiz keeps this list object itself, so a fresh list is needed before the next
			// topic's questions arrive.
			quiz.setQuestionList(questionList);
			questionList = new ArrayList<Questions>();
			quizList.add(quiz);

		}
		else if (localName.equals("Question")) {
			this.Question = false;

			// Options met since the last question end belong to this question; the list is
			// replaced so the next question starts empty.
			question.setOptionList(optionsList);
			optionsList = new ArrayList<com.dravafen.sas.quiz.Option>();
			questionList.add(question);
		}
	}

}
