/*
 * Feeds a list with one row per round played so far, choosing for each row between a percent row
 * and a vote row. The row count comes from the DTO's current round number, not from the size of
 * its round list. getItemViewType picks the row kind. getView then inflates or reuses the matching
 * layout and holder and populates it with that BoxcardsRoundAnswerDto. Vote buttons report to the
 * listener given at construction.
 */
package com.minotia.deportes.android.interaccion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.dto.BoxCardsDto;
import com.minotia.deportes.android.interaccion.dto.BoxcardsRoundAnswerDto;
import com.minotia.deportes.android.interaccion.viewholder.BoxCardsRoundPercentListItemViewHolder;
import com.minotia.deportes.android.interaccion.viewholder.BoxCardsRoundVoteListItemViewHolder;

import java.util.List;

public class BoxCardsRoundListAdapter extends BaseAdapter {
    
    /**
     * Type ids must run from 0 to ROW_TYPE_COUNT - 1, because the list uses them to index its
     * pools of recycled views.
     */
    private static final int ROW_TYPE_PERCENT = 0;
    private static final int ROW_TYPE_VOTE = 1;
    private static final int ROW_TYPE_COUNT = 2;
    
    private Context context;
	private BoxCardsDto boxCards;
	private List<BoxcardsRoundAnswerDto> rounds;
	private LayoutInflater layoutInflater;
	private View.OnClickListener btnVoteOnClickListener;
	
	public BoxCardsRoundListAdapter(Context context, BoxCardsDto boxCards,
			View.OnClickListener btnVoteOnClickListener) {
		super();
		
		this.context = context;
        this.boxCards = boxCards;
        this.rounds = boxCards.getRoundAnswerList();
        layoutInflater = LayoutInflater.from(this.context);
        this.btnVoteOnClickListener = btnVoteOnClickListener;
	}

	/**
	 * The round list must hold at least getCurrentRound() entries, since getItem and getView index
	 * it up to getCurrentRound() - 1. A current round of 0 gives an empty list.
	 */
	@Override
	public int getCount() {
		return boxCards.getCurrentRound(); 
	}

	@Override
	public Object getItem(int position) {
		return rounds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Only the last shown row can be a vote row, and only while its selected fighter is 0.
	 * Example: with current round 3, positions 0 and 1 are percent rows. Position 2 is a vote row
	 * if its selectedFighter is 0, otherwise a percent row.
	 */
	@Override
	public int getItemViewType(int position) {
		return boxCards.getCurrentRound() == position + 1 && rounds.get(position).getSelectedFighter() == 0 ? ROW_TYPE_VOTE : ROW_TYPE_PERCENT;
	}
	
	@Override
	public int  getViewTypeCount () {
		return ROW_TYPE_COUNT;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BoxcardsRoundAnswerDto round = rounds.get(position);
        int viewType = getItemViewType(position);
        View v = convertView;
        BoxCardsRoundPercentListItemViewHolder boxCardsRoundPercentListItemViewHolder = null;
        BoxCardsRoundVoteListItemViewHolder boxCardsRoundVoteListItemViewHolder = null;
        
        // Because the view types are declared, the list hands back a convertView only for a
        // position of the same type. That makes the tag cast in the else branch match the holder
        // created here.
        if (v == null) {
        	
            switch(viewType) {
            	case ROW_TYPE_PERCENT:
            		v = layoutInflater.inflate(R.layout.interaction_boxcards_round_percent_list_item, null);
                    boxCardsRoundPercentListItemViewHolder = new BoxCardsRoundPercentListItemViewHolder(v);
                    v.setTag(boxCardsRoundPercentListItemViewHolder);
            		break;
            	case ROW_TYPE_VOTE:
            		v = layoutInflater.inflate(R.layout.interaction_boxcards_round_vote_list_item, null);
                    // Every vote row gets the same listener, so all vote clicks go to one handler.
                    boxCardsRoundVoteListItemViewHolder = new BoxCardsRoundVoteListItemViewHolder(v, btnVoteOnClickListener);
                    v.setTag(boxCardsRoundVoteListItemViewHolder);
            		break;
            }
        }
        else {
        	
        	switch(viewType) {
        		case ROW_TYPE_PERCENT:
        			boxCardsRoundPercentListItemViewHolder = (BoxCardsRoundPercentListItemViewHolder) v.getTag();
        			break;
        		case ROW_TYPE_VOTE:
        			boxCardsRoundVoteListItemViewHolder = (BoxCardsRoundVoteListItemViewHolder) v.getTag();
        			break;
        	}
        	
        }
        
        switch(viewType) {
    		case ROW_TYPE_PERCENT:
    			if(boxCardsRoundPercentListItemViewHolder != null)
    				boxCardsRoundPercentListItemViewHolder.populate(round);
    			break;
    		case ROW_TYPE_VOTE:
    			if(boxCardsRoundVoteListItemViewHolder != null)
    				boxCardsRoundVoteListItemViewHolder.populate(round);
    			break;
    	}
        
        return v;
    }
    
}
