/*
 * Shows the game-player interaction. onCreate runs the base setup, sets the game-player layout and
 * starts the result fetch through a GamePlayerViewHolder that the getter builds once and caches.
 */
package com.minotia.deportes.android.interaccion.activity;

import android.os.Bundle;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.viewholder.BaseInteractionTypeViewHolder;
import com.minotia.deportes.android.interaccion.viewholder.GamePlayerViewHolder;

public class GamePlayerActivity extends BaseInteractionTypeActivity {
    
    private GamePlayerViewHolder gamePlayerViewHolder;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // Set before the getter below first creates the holder with this activity.
        setContentView(R.layout.interaction_gameplayer);
        
        ((GamePlayerViewHolder)getBaseInteractionTypeViewHolder()).executeGetGamePlayerResult();
        
    }
    
    @Override
    protected BaseInteractionTypeViewHolder getBaseInteractionTypeViewHolder() {
        
        // Lazily built and cached, so every call from the base class returns the holder whose task
        // onCreate started; it depends on super.onCreate having filled the services and current
        // selection.
        if(gamePlayerViewHolder == null) {
            gamePlayerViewHolder = new GamePlayerViewHolder(this, interactionDataService, commentsDataService, currentEvent, currentInteraction);
        }
        
        return gamePlayerViewHolder;        
        
    }

}
