/*
 * Binds the poll question screen. It wires the send button to the caller's listener, fills the
 * option list from a PollDto and tracks which option was tapped. The question label stays
 * invisible until populate runs, and getCurrentSelectedOption returns null until a row is tapped.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.adapter.PollOptionListAdapter;
import com.minotia.deportes.android.interaccion.dto.PollDto;
import com.minotia.deportes.android.interaccion.dto.PollElementDto;

import java.util.List;

public class PollQuestionViewHolder implements AdapterView.OnItemClickListener {
	// PROPIEDADES
	private TextView lblQuestion;
	private Button btnSendVote;
	private ListView listViewOptions;
	private List<PollElementDto> options;
	private Context context;
	private PollElementDto currentSelectedOption;

	public PollQuestionViewHolder(Activity pContext,
			android.view.View.OnClickListener btnSendOnClickListener) {
		lblQuestion = (TextView) pContext.findViewById(R.id.lblQuestion);
		btnSendVote = (Button) pContext.findViewById(R.id.btnSendVote);
		listViewOptions = (ListView) pContext
				.findViewById(R.id.listViewOptions);
		btnSendVote.setOnClickListener(btnSendOnClickListener);
		listViewOptions.setOnItemClickListener(this);
		lblQuestion.setVisibility(View.INVISIBLE); 
		context = pContext;
	}

	public void populate(PollDto pPoll) {
		lblQuestion.setVisibility(View.VISIBLE);
		lblQuestion.setText(pPoll.getQuestion());
		listViewOptions.setAdapter(new PollOptionListAdapter(context, pPoll
				.getElements()));
		// Kept so onItemClick can map a row position back to the same element list given to the
		// adapter.
		this.options = pPoll.getElements();
	}

	@Override
	public void onItemClick(AdapterView<?> pParent, View pView, int pPosition,
			long pId) {
		// Relies on the adapter storing a PollOptionListItemViewHolder as each row's tag; the cast
		// fails otherwise.
		PollOptionListItemViewHolder temp = (PollOptionListItemViewHolder) pView
				.getTag();
		unSelectAll();
		temp.select();
		currentSelectedOption = options.get(pPosition);
	}

	// METODOS PRIVADOS
	private void unSelectAll() {
		// Covers only the rows currently attached to the ListView, that is the visible ones.
		for (int i = 0; i < listViewOptions.getChildCount(); i++) {
			PollOptionListItemViewHolder temp = (PollOptionListItemViewHolder) listViewOptions
					.getChildAt(i).getTag();
			temp.unSelect();
		}
	}
	
	public PollElementDto getCurrentSelectedOption() {
		return currentSelectedOption;
	}
}
