/*
 * Shows the box-cards interaction. onCreate calls the base setup, sets the layout and starts the
 * box-cards result fetch through a cached BoxCardsViewHolder built from the base's services and
 * the current selection.
 */
package com.minotia.deportes.android.interaccion.activity;

import android.os.Bundle;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.viewholder.BaseInteractionTypeViewHolder;
import com.minotia.deportes.android.interaccion.viewholder.BoxCardsViewHolder;

public class BoxCardsActivity extends BaseInteractionTypeActivity {
    
    private BoxCardsViewHolder boxCardsViewHolder;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // The layout is set before the holder is first created through the getter just below.
        setContentView(R.layout.interaction_boxcards);
        
        ((BoxCardsViewHolder)getBaseInteractionTypeViewHolder()).executeGetBoxCardsResults();        
        
    }
    
    @Override
    protected BaseInteractionTypeViewHolder getBaseInteractionTypeViewHolder() {
        
        // Created on first use and then cached, so the fetch started in onCreate and the
        // cancellation in the base onPause act on the same holder; the first call must come after
        // super.onCreate has set the services.
        if(boxCardsViewHolder == null) {
            boxCardsViewHolder = new BoxCardsViewHolder(this, interactionDataService, commentsDataService, currentEvent, currentInteraction);
        }
        
        return boxCardsViewHolder;        
        
    }

}
