/*
 * Runs the timed question sequence of a trivia: populate starts at the first question, and each
 * question gets a page label, a slide-out and slide-in of the question text and options, and a
 * fresh countdown. The question text and option adapter are swapped only in the out-animation
 * listeners, so the old content leaves before the new one appears. Tapping an option records its
 * position on the current question. The Next button or the end of the timer advances, and after
 * the last question the caller's OnAfterLastQuestionListener is notified.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.interaccion.adapter.TriviaOptionListAdapter;
import com.minotia.deportes.android.interaccion.dto.TriviaDto;
import com.minotia.deportes.android.interaccion.dto.TriviaQuestionDto;

import java.util.Date;

public class TriviaQuestionFlowViewHolder implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String LOG_TAG = TriviaQuestionFlowViewHolder.class
			.getSimpleName();
	/**
	 * The label is refreshed about ten times a second.
	 */
	private static final long COUNTDOWN_NOTIFICATION_INTERVAL = 100; // 100ms
	/**
	 * Minutes, seconds and milliseconds of the remaining time.
	 */
	private static final String COUNTDOWN_FORMAT = "mm:ss:SSS";
	
	private Context context;
	private TextView lblTriviaTitleQuestionFlow;
	private TextView lblQuestionPage;
	private TextView lblCountDown;
	private TextView lblQuestion;
	private ListView listViewOptions;
	private Button btnNext;

	private TriviaDto trivia;
	private TriviaQuestionDto currentQuestion;
	private OnAfterLastQuestionListener onAfterLastQuestionListener;
	/**
	 * Position of currentQuestion in the trivia's question list; the page label shows it plus one.
	 */
	private int currentQuestionIndex;
	private CountDownTimer currentCountDownTimer;
	private Animation questionInAnimation;
	private Animation questionOutAnimation;
	private Animation optionsInAnimation;
	private Animation optionsOutAnimation;
	
	private Animation.AnimationListener questionOutAnimationListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			// nada
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			// nada
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// The text is replaced only once the old question has slid out, then slides back in.
			lblQuestion.setText(currentQuestion.getLabel());
			lblQuestion.startAnimation(questionInAnimation);
		}
	};

	private Animation.AnimationListener optionsOutAnimationListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			// nada
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			// nada
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// A new adapter for the current question's options is installed after the old rows
			// have slid out.
			listViewOptions.setAdapter(new TriviaOptionListAdapter(context, currentQuestion.getOptions()));
			listViewOptions.startAnimation(optionsInAnimation);
		}
	};
	
	public TriviaQuestionFlowViewHolder(Activity activity, 
			OnAfterLastQuestionListener onAfterLastQuestionListener) {
		context = activity;
		lblTriviaTitleQuestionFlow = (TextView) activity
				.findViewById(R.id.lblTriviaTitleQuestionFlow);
		lblQuestionPage = (TextView) activity
				.findViewById(R.id.lblQuestionPage);
		lblCountDown = (TextView) activity
				.findViewById(R.id.lblCountDown);
		lblQuestion = (TextView) activity
				.findViewById(R.id.lblQuestion);
		btnNext = (Button) activity.findViewById(R.id.btnNext);
		listViewOptions = (ListView) activity.findViewById(R.id.listViewOptions);
		
		btnNext.setOnClickListener(this);
		listViewOptions.setOnItemClickListener(this);
		
		this.onAfterLastQuestionListener = onAfterLastQuestionListener;
		
		// The question slides in from the left and out to the right, the options the opposite way.
		questionInAnimation = AnimationUtils.makeInAnimation(context, true);
		questionOutAnimation = AnimationUtils.makeOutAnimation(context, true);
		
		optionsInAnimation = AnimationUtils.makeInAnimation(context, false);
		optionsOutAnimation = AnimationUtils.makeOutAnimation(context, false);
		
		// Only the out animations have listeners, because their end is what triggers the content
		// swap.
		questionOutAnimation.setAnimationListener(questionOutAnimationListener);
		optionsOutAnimation.setAnimationListener(optionsOutAnimationListener);
	}

    public void populate(TriviaDto trivia) {
    	this.trivia = trivia;
    	currentQuestionIndex = 0;
    	// List.get throws on an empty question list, so a trivia needs at least one question here.
    	currentQuestion = trivia.getQuestions().get(currentQuestionIndex);
    	
    	lblTriviaTitleQuestionFlow.setText(trivia.getTriviaTitle().getName());
    	initQuestion();
    }
    
    private void initCountDown() {
    	// Any previous timer is stopped first so two timers never advance the flow.
    	if (currentCountDownTimer != null) {
    		currentCountDownTimer.cancel();
    	}

    	long maxTime = currentQuestion.getMaxTime();
    	
    	// default of 30 seconds when the question has no time limit
    	if (maxTime == 0) {
    		maxTime = 30000;
    	}
    	
    	// Shows the full time at once, before the first tick arrives.
    	updateCountDown(maxTime);
    	
    	currentCountDownTimer = new CountDownTimer(maxTime, 
    			COUNTDOWN_NOTIFICATION_INTERVAL) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				updateCountDown(millisUntilFinished);
			}
			
			@Override
			public void onFinish() {
				// The -1 mark survives nextQuestion, which replaces only unmarked unanswered
				// questions with -2.
				currentQuestion.setSelectedOptionIndex(-1); // timeout
				nextQuestion();

				Log.d(LOG_TAG, "Tiempo agotado");
			}
		};
		
		currentCountDownTimer.start();
    }
    
    private void updateCountDown(long millis) {
    	lblCountDown.setText(DateUtil.formatDate(new Date(millis), COUNTDOWN_FORMAT));
    }
    
    private void initQuestion() {
    	// One-based page label, e.g. index 2 of 5 questions gives "3/5".
    	lblQuestionPage.setText(new StringBuilder().append(currentQuestionIndex + 1)
    			.append("/").append(trivia.getQuestions().size()).toString());

    	// Starting both out animations sets off the content swap; the timer starts at once, not
    	// after the slide.
    	lblQuestion.startAnimation(questionOutAnimation);
    	listViewOptions.startAnimation(optionsOutAnimation);
    	
    	initCountDown();
	}	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows must carry a PollOptionListItemViewHolder as their tag, or this cast fails.
		PollOptionListItemViewHolder pollOptionListItemViewHolder = (PollOptionListItemViewHolder) view
				.getTag();
		// Clears every visible row first so only the tapped one looks selected.
		unSelectAllOptions();
		
		pollOptionListItemViewHolder.select();
		currentQuestion.setSelectedOptionIndex(position);
		
		Log.d(LOG_TAG, "Opcion seleccionada: " + currentQuestion.getSelectedOptionIndex());
	}

	@Override
	public void onClick(View v) {
		nextQuestion();
	}
	
	private void nextQuestion() {
		// Only visible rows are checked; a question the timer already marked -1 keeps that mark.
		if (!isAnyOptionSelected()
				&& currentQuestion.getSelectedOptionIndex() != -1 ) {
			currentQuestion.setSelectedOptionIndex(-2); // without response
			Log.d(LOG_TAG, "Ninguna opcion seleccionada");
		}
		
		// On the last question the timer is stopped and the listener called; the index stays on
		// the last question.
		if (currentQuestionIndex == trivia.getQuestions().size() - 1) {
			currentCountDownTimer.cancel();
			onAfterLastQuestionListener.onAfterLastQuestion();
		} else {
			currentQuestionIndex++;
			currentQuestion = trivia.getQuestions().get(currentQuestionIndex);
			initQuestion();
		}
	}
	
	private void unSelectAllOptions() {
		for (int i = 0; i < listViewOptions.getChildCount(); i++) {
			PollOptionListItemViewHolder pollOptionListItemViewHolder = (PollOptionListItemViewHolder) listViewOptions
					.getChildAt(i).getTag();
			pollOptionListItemViewHolder.unSelect();
		}
	}
	
	private boolean isAnyOptionSelected() {
		boolean res;
		PollOptionListItemViewHolder pollOptionListItemViewHolder;
		
		// Returns on the first selected visible row.
		for (int i = 0; i < listViewOptions.getChildCount(); i++) {
			pollOptionListItemViewHolder = (PollOptionListItemViewHolder) listViewOptions.getChildAt(i)
					.getTag();
			if (pollOptionListItemViewHolder.isSelected()){
				res = true;
				return res;
			}
		}
		
		res = false;
		
		return res;
	}
	
	/**
	 * Lets the owner stop the timer, e.g. when the screen is left; does nothing before populate
	 * has created one.
	 */
	public void cancelCountDown() {
		if (currentCountDownTimer != null) {
			currentCountDownTimer.cancel();
		}
	}
	
	public interface OnAfterLastQuestionListener {
		public void onAfterLastQuestion();
	}
}
