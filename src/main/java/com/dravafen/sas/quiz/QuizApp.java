/*
 * Runs one quiz from the static quizdata, showing each question's title and options for the user
 * to pick from. The enter button stores a QuizAnswers record holding the question, its correct
 * option and the pick, then moves on. counter, selectedOptionPostion and useranswer are shared by
 * onCreate, the click listeners and the adapter rows. After the last question, the answers go to
 * QuizResult with the topic text and this activity finishes. A Timer drives a once-a-second
 * elapsed-time display on the UI thread.
 */
package com.dravafen.sas.quiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravafen.sas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class QuizApp extends Activity {
	ListView lvOptions;
	Context mContext;
	TextView txtTimer;
	TextView txtQuestion;
	TextView txtQuestionCount;
	ImageButton ibtnEnter;
	ArrayList<QuizAnswers> userAnswerList = new ArrayList<QuizAnswers>();
	QuizAnswers useranswer = new QuizAnswers();
	/**
	 * Number of questions shown so far; the question on screen is at index counter - 1.
	 */
	int counter = 0;
	/**
	 * Row index of the chosen option, or -1 when none is chosen; the enter button needs it set.
	 */
	int selectedOptionPostion = -1;

	/**
	 * Must be set before this activity starts. It is cleared at the end of a quiz, and a null
	 * value makes onCreate finish at once.
	 */
	static Quiz quizdata;
	static int questioncount = -1;

	public long mStartTime = 0;
	private Timer myTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quizmain);
		mContext = this;
		myTimer = new Timer();

		mStartTime = System.currentTimeMillis();
		// Fires at once and then every 1000 ms on the timer's own thread.
		myTimer.schedule(new TimerTask() {
			public void run() {
				TimerMethod();
			}
		}, 0, 1000);

		this.setBackgroundPattern();

		TextView txtTopic = (TextView) findViewById(R.id.txtTopic);
		txtQuestion = (TextView) findViewById(R.id.txtQuestion);
		lvOptions = (ListView) findViewById(R.id.lvOptions);
		lvOptions.setDividerHeight(0);
		ibtnEnter = (ImageButton) this.findViewById(R.id.button);
		txtTimer = (TextView) findViewById(R.id.txtTimer);
		txtQuestionCount = (TextView) findViewById(R.id.txtCountQuestion);

		if (quizdata != null) {
			questioncount = quizdata.getQuestionList().size();

			if (questioncount != -1) {
				// With an empty question list nothing is shown and the count reads 0/0.
				if (this.counter != questioncount) {
					this.getQuestions(quizdata.getQuestionList().get(this.counter));
					this.useranswer.setCurrentQuestion(quizdata.getQuestionList().get(this.counter));
					this.useranswer.setSelectedOption(null);
					this.useranswer.setCorrectOption(quizdata.getQuestionList().get(this.counter).getCorrectAnswer());
					this.counter++;


				}
			}

		}
		else {
			// The return is needed because the lines below dereference quizdata.
			finish();
			return;
		}
		
		txtQuestionCount.setText("Question: " + counter + "/" + quizdata.getQuestionList().size());
		ibtnEnter.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (selectedOptionPostion != -1) {

					if (quizdata != null) {
						ibtnEnter.setImageResource(R.drawable.buzzer);
						// Rows are bound in list order, so the row position indexes the current
						// question's options directly.
						Option selectedOption = quizdata.getQuestionList().get(counter - 1).getOptionsList().get(
								selectedOptionPostion);
						useranswer.setSelectedOption(selectedOption);
						userAnswerList.add(useranswer);

						if (questioncount != -1 && counter != questioncount) {
							selectedOptionPostion = -1;
							getQuestions(quizdata.getQuestionList().get(counter));
							// A new record is made for each question because the list holds the
							// earlier object itself.
							useranswer = new QuizAnswers();
							useranswer.setCurrentQuestion(quizdata.getQuestionList().get(counter));
							useranswer.setSelectedOption(null);
							useranswer.setCorrectOption(quizdata.getQuestionList().get(counter).getCorrectAnswer());
							counter++;
							txtQuestionCount.setText("Question: " + counter + "/" + quizdata.getQuestionList().size());
						}
						else {
							// Reached when counter equals questioncount, e.g. after the third of
							// three questions. The static data is cleared and the answers go to
							// QuizResult through its static field.
							quizdata = null;
							QuizResult.userAnswerList = userAnswerList;
							Intent myintent = new Intent(getApplicationContext(), QuizResult.class);
							myintent.putExtra("topic", txtTopic.getText());
							startActivity(myintent);
							finish();
						}
					}
				}
				else {
					Toast.makeText(getApplicationContext(), "Select an option to continue", Toast.LENGTH_SHORT).show();
				}

			}
		});

		txtTopic.setText(quizdata.getSelectedTopic().toString());


		// Tapping a row selects it as the indicator button does, but leaves the previous row's
		// highlight as it is.
		lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int positon, long arg3) {
				getResources();

				selectedOptionPostion = positon;
				ibtnEnter.setImageResource(R.drawable.buzzer_active);

			}

		});


	}

	/**
	 * Tiles the bg_pattern bitmap in both directions across llMain.
	 */
	private void setBackgroundPattern() {

		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_pattern);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);

		LinearLayout layout = (LinearLayout) findViewById(R.id.llMain);
		layout.setBackgroundDrawable(bitmapDrawable);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Stops the ticks so no more timer updates are posted after destroy.
		myTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Shows one row per option of a question. Only options whose map has a title key are bound, so
	 * a recycled row without one keeps its earlier text.
	 */
	class OptionsAdapter extends BaseAdapter {

		ArrayList<Option> options;
		Context mContext;
		LayoutInflater inflater;

		public OptionsAdapter(Context context, ArrayList<Option> option) {

			this.options = option;
			this.mContext = context;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {

			return options.size();
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int position) {

			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			TextView txtOptionNumber = null;
			TextView txtOption = null;
			ImageButton ibtnOptionSelectIndicator = null;

			if (convertView == null) {
				vi = inflater.inflate(R.layout.quizoptionitem, null);
			}
			txtOptionNumber = (TextView) vi.findViewById(R.id.txtOptionNumber);
			txtOption = (TextView) vi.findViewById(R.id.txtOption);
			ibtnOptionSelectIndicator = (ImageButton) vi.findViewById(R.id.ibtnOptionSelectIndicator);

			synchronized (vi) {
				Option option = options.get(position);

				HashMap<String, String> optionValues = option.getOptionValue();

				if (optionValues != null) {

					if (optionValues.containsKey("title")) {

						txtOptionNumber.setText(optionValues.get("Number"));
						txtOptionNumber.setTag(position);
						txtOption.setText(optionValues.get("title"));
						// A new listener per bind carries this row's current position, which
						// matters when rows are recycled.
						ibtnOptionSelectIndicator.setOnClickListener(new OptionClickListener(position));
					}
				}
			}
			return vi;
		}

	}

	/**
	 * Handles taps on a row's indicator: resets the earlier chosen row if it is on screen, stores
	 * the new position, and lights the indicator and the enter button.
	 */
	public class OptionClickListener implements View.OnClickListener {
		public int position;

		public OptionClickListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {

			Resources res = getResources();

			// Reset the previously selected option row
			if (selectedOptionPostion != -1) {
				
			// getChildAt indexes the rows now laid out, from the first visible one; null resets no row.
			View view = lvOptions.getChildAt(selectedOptionPostion - lvOptions.getFirstVisiblePosition());

			if (view != null) {
				ImageButton ib = (ImageButton) view
						.findViewById(R.id.ibtnOptionSelectIndicator);
				
					ib.setImageResource(R.drawable.choice_bar);
					TextView tv = (TextView) view
							.findViewById(R.id.txtOption);
					int color = res.getColor(R.color.grey);
					tv.setTextColor(color);
				}
			}
				
				selectedOptionPostion = position;
				ibtnEnter.setImageResource(R.drawable.buzzer_active);
				((ImageButton) v).setImageResource(R.drawable.choice_bar_active);

			}

		}
	
	/**
	 * Shows the question title and swaps in an adapter for its options.
	 */
	public void getQuestions(Questions question) {
		txtQuestion.setText(question.getQtitle());
		lvOptions.setAdapter(new OptionsAdapter(mContext, question.getOptionsList()));

	}

	private void TimerMethod() {
		// Views may only be changed on the UI thread, so the timer thread posts the tick there.
		this.runOnUiThread(Timer_Tick);
	}

	/**
	 * Turns elapsed ms into hh:mm:ss with zero padding. Hours stay 0, so 3725000 ms gives 3725 s,
	 * 62 minutes and 5 seconds, shown as "00:62:05".
	 */
	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			long millis = System.currentTimeMillis() - mStartTime;
			int seconds = (int) (millis / 1000);
			int minutes = seconds / 60;
			int hours = 0;

			seconds = seconds % 60;

			txtTimer.setText(("" + (hours < 10 ? "0" + hours : hours)) + ":"
					+ ("" + (minutes < 10 ? "0" + minutes : minutes)) + ":" + ("" + (seconds < 10 ? "0" + seconds : seconds)));
		}
	};

}
