/*
 * Shows a finished quiz's score and a per-question answer review, read from the static
 * userAnswerList, which must be filled before this activity opens. onCreate binds the views, fills
 * the list adapter, and calls bindResult to count matching option "Number" values and pick a
 * verdict message. A toggle image swaps a ViewFlipper between the score page and the answer list,
 * and each return to the score page recounts from zero. In lite mode the answer list gets no
 * adapter and shows a notice instead.
 */
package com.dravafen.sas.quiz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dravafen.sas.BaseActivity;
import com.dravafen.sas.CommonKeys;
import com.dravafen.sas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the result of the quiz
 */

public class QuizResult extends BaseActivity {
	
	TextView userOption;
	TextView rightOption;
	TextView resultCert;
	ListView lvAnswers;
	private TextView txtHeader;
	ImageView toggleBtn;
	ImageView toggleBg;
	ViewFlipper flipper;
	/**
	 * True while the score page is showing; each toggle click flips it and calls the method for
	 * the other page.
	 */
	Boolean resultVisible = true;	
	/**
	 * Static, so it is read without going through the intent; when null, onCreate skips the
	 * adapter, the score and the toggle listener.
	 */
	static ArrayList<QuizAnswers> userAnswerList;
	Context mContext;
	TextView tvempty;
	static int questioncount=-1;
	
	
	/**
	 * Running count of correct answers; bindResult adds to it, so it must be zero before each
	 * call, as showResults makes sure.
	 */
	int counter=0;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		destroyAd();
		
		
	}
	
	
	/** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quizresult);
        mContext= this;
        setBackgroundPattern();
        
        userOption = (TextView) findViewById(R.id.result);
        resultCert = (TextView) findViewById(R.id.txtDesc);
        txtHeader = (TextView) findViewById(R.id.quizresulttopic);
        tvempty = (TextView) findViewById(R.id.txtempty);
        

		Intent intent = getIntent();  //Accepting intent     
		txtHeader.setText("Quiz - " + intent.getStringExtra("topic"));
		
		flipper = (ViewFlipper) findViewById(R.id.details);
		toggleBtn = (ImageView) findViewById(R.id.imgToggleBtn);
		lvAnswers = (ListView) findViewById(R.id.lvAnswer);
		
		// With no adapter the list shows tvempty, which carries the lite-mode notice or, in full
		// mode, an empty string.
		lvAnswers.setEmptyView(tvempty);
		lvAnswers.setDividerHeight(0);
		if(CommonKeys.IsLite)
		{
			lvAnswers.setAdapter(null);
			tvempty.setText("Answers are available on the Full version!");
			
			tvempty.setGravity(Gravity.CENTER);
			tvempty.setTextSize(20);

		}
		else
		{
			tvempty.setText("");
			if(userAnswerList!=null)
				lvAnswers.setAdapter(new UserOptionAdapter(mContext,R.layout.answerslist,userAnswerList));
		}
	
			
			
		// bindResult reads every entry of the list, hence this guard.
		if(userAnswerList!=null )
			{
			bindResult();
			}

		if(CommonKeys.IsLite)
		{
			LinearLayout ll_quizresultad = (LinearLayout) findViewById(R.id.ll_quizresultad);
	
		}
		if(userAnswerList!=null)
		{
			// Without this listener the toggle does nothing, so a null list leaves the flipper on
			// its first page.
			toggleBtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					if (resultVisible) {
						resultVisible = false;
						showAnswers();
					} else {
						resultVisible = true;
						showResults();
					}

				}

			});
		}
		
  
    }
    private void showResults() { 
		toggleBtn.setImageResource(R.drawable.toggle_result);
		// Reset first because bindResult adds onto counter; without it a score of 7 would show as
		// 14 on the first return to this page.
		counter=0;
		bindResult();		
		flipper.setInAnimation(mContext, R.anim.view_transition_in_left);
		flipper.setOutAnimation(mContext, R.anim.view_transition_out_left);
		// ViewFlipper wraps around, so with two pages showNext and showPrevious each move to the
		// other page; these animations mirror the ones in showAnswers.
		flipper.showNext();

	}

	private void showAnswers() {
		
		toggleBtn.setImageResource(R.drawable.toggle_answers);
		flipper.setInAnimation(mContext, R.anim.view_transition_in_right);
		flipper.setOutAnimation(mContext, R.anim.view_transition_out_right);
		flipper.showPrevious();

	}
	private void setBackgroundPattern()
	 {
	  // Tiles the pattern bitmap in both directions across the root layout rather than stretching
	  // it.
	  Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.bg_pattern);
	  BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
	  
	  bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	  LinearLayout layout = (LinearLayout) findViewById(R.id.llMain);
	  layout.setBackgroundDrawable(bitmapDrawable);
	 }
	/**
	 * Compares the "Number" entry of each selected option with that of the correct option and
	 * counts matches into counter. The score reads "counter/size", and the verdict bands are 0–3,
	 * 4–6, 7–8 and 9 or more. For example, 7 right out of 10 shows "7/10" and the third message.
	 * The bands are fixed counts, not fractions of size.
	 */
	public void bindResult() 
    {
	
		int size = userAnswerList.size();
		String userSelectedOption;
		String rightOption;
		QuizAnswers useranswer;

		for (int i = 0; i < size; i++) 
		{
			useranswer = userAnswerList.get(i);
			userSelectedOption = useranswer.selectedOption.getOptionValue().get("Number");
			rightOption = useranswer.correctOption.getOptionValue().get("Number");
		
			if (userSelectedOption.equals(rightOption)) 
				{
					counter++;
				} 
		}
		userOption.setText((counter) + "/" + size);
		if(counter<=3)
		{
			resultCert.setText("Oh dear, your chances of survival in the wild are very slim. Perhaps don't go out today.");
		}
		else if(counter<=6)
		{
			resultCert.setText("You are learning fast but we think there are still big gaps in your survival knowledge. Try again!");
		}
		else if(counter<=8)
		{
			resultCert.setText("Good score but there are still some skills you need to work on before you're SAS material.");
		}
		else
		{
			resultCert.setText("Excellent score, are you secretly a member of the SAS?");
		}
		
    	
    }

    /**
     * Renders one row per answer: a right or wrong icon from the same "Number" comparison as
     * bindResult, a question number counted from 1, the question title, and the correct option as
     * its number followed by its description.
     */
    class UserOptionAdapter extends ArrayAdapter<QuizAnswers>{

		LayoutInflater inflater;
		int resourceId;

		public UserOptionAdapter(Context context, int viewResourceId,List<QuizAnswers> quizAnswerItem) {
			super(context, viewResourceId, quizAnswerItem);
			resourceId=viewResourceId;
			inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
							
				LinearLayout MyView=(LinearLayout)convertView;
				// Recycled rows are reused as they are; every field is set again below, so no
				// stale text or icon carries over.
				if (convertView == null)
				{
					MyView = (LinearLayout) inflater.inflate(resourceId, null);
				}
				
				synchronized (MyView) 
				{
				
				TextView txtQuestion = (TextView)MyView.findViewById(R.id.question);
				TextView txtRightAnswer = (TextView)MyView.findViewById(R.id.rightanswer);
				ImageView ivAnswerStatus=(ImageView)MyView.findViewById(R.id.imageButton1);
				TextView qno = (TextView)MyView.findViewById(R.id.questionNo);
				String userSelectedOption;
				String rightOption;
				
				QuizAnswers answer;
			    answer=getItem(position);
				
				userSelectedOption = answer.selectedOption.getOptionValue().get("Number");
				rightOption = answer.correctOption.getOptionValue().get("Number");
				if (userSelectedOption.equals(rightOption)) 
				{
					ivAnswerStatus.setImageResource(R.drawable.result_right);
				} 
				else
				{
					ivAnswerStatus.setImageResource(R.drawable.result_wrong);
				}
				
				txtQuestion.setText(answer.getCurrentQuestion().getQtitle().toString());
				// Position counts from 0, so the first row shows "1".
				qno.setText(position+1+"");
				txtRightAnswer.setText(answer.getCorrectOption().getOptionValue().get("Number")+".  "+answer.getCorrectOption().getOptionValue().get("description"));
				return MyView;
				}
		}
}
}
