/*
 * Shows the picks interaction. onCreate runs the base setup, sets the picks layout and starts
 * retrieving the picks list through a PicksViewHolder that is created once and cached.
 */
package com.minotia.deportes.android.interaccion.activity;

import android.os.Bundle;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.viewholder.BaseInteractionTypeViewHolder;
import com.minotia.deportes.android.interaccion.viewholder.PicksViewHolder;

public class PicksActivity extends BaseInteractionTypeActivity  {
    
    private PicksViewHolder picksViewHolder;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {   
        
        super.onCreate(savedInstanceState);
        
        // The picks layout is set before the getter below first builds the holder.
        setContentView(R.layout.interaction_picks);        
        
        ((PicksViewHolder)getBaseInteractionTypeViewHolder()).executePicksListRetrieve();        
        
    }
    
    @Override
    protected BaseInteractionTypeViewHolder getBaseInteractionTypeViewHolder() {
        
        if(picksViewHolder == null) {
            // Built on first call with the services and selection that super.onCreate filled in,
            // then reused, so the retrieval started here and the base class's cancel and back
            // handling share one holder.
            picksViewHolder = new PicksViewHolder(this, interactionDataService, commentsDataService, currentEvent, currentInteraction);
        }
        
        return picksViewHolder;        
        
    }

}
