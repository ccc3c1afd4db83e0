/*
 * Parses quiz.xml from assets with a SAX handler into a list of quizzes and lists their topics,
 * each row showing the topic name through Topic.toString. A tap stores the chosen quiz in
 * QuizApp's static field and then starts that screen through TrackPage. A parse exception is only
 * logged.
 */
package com.dravafen.sas.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravafen.sas.BaseActivity;
import com.dravafen.sas.CommonKeys;
import com.dravafen.sas.R;

import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * Lists the topics of the quiz asset. Tapping one hands its quiz to QuizApp and opens it.
 */
public class QuizIndex extends BaseActivity {

	ArrayList<Quiz> quizList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quizindex);
		if (CommonKeys.IsLite) {
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.ll_quizindexad);
		}

		ExampleHandler handler = new ExampleHandler();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// ExampleHandler matches on local names, which only a namespace-aware parser fills in.
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(getAssets().open("quiz.xml"), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		quizList = handler.getQuizData();

		// Topics are added in quizList order, so a row's position is also the index of its quiz in
		// quizList.
		ArrayList<Topic> topics = new ArrayList<Topic>();
		for (Quiz quiz : quizList)
			topics.add(quiz.getSelectedTopic());
		ListView lvTopics = (ListView) findViewById(R.id.listView1);
		lvTopics.setAdapter(new ArrayAdapter<Topic>(this, R.layout.quizindexitem, topics));
		lvTopics.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The quiz is handed over through a static field, not the intent, so it must be
				// assigned before QuizApp starts.
				QuizApp.quizdata = quizList.get(position);
				TrackPage(new Intent(QuizIndex.this, QuizApp.class));
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The ad is torn down before the default back handling finishes the screen.
		destroyAd();
		super.onBackPressed();
	}
}
