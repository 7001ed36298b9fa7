/*
 * Common base for the screens that each show one interaction type. onCreate gets the interaction
 * and comments data services from the application context and copies the selected event and
 * interaction from InteractionActivity's static fields. Each subclass supplies a view holder
 * through getBaseInteractionTypeViewHolder. The base uses that holder to cancel its tasks when the
 * activity finishes and to decide whether back leaves the comments view or leaves the screen.
 */
package com.minotia.deportes.android.interaccion.activity;

import android.os.Bundle;

import com.minotia.deportes.android.common.activity.BaseActivity;
import com.minotia.deportes.android.common.dataservice.CommentsDataService;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.interaccion.dataservice.InteractionDataService;
import com.minotia.deportes.android.interaccion.dto.EventDto;
import com.minotia.deportes.android.interaccion.dto.InteraccionDto;
import com.minotia.deportes.android.interaccion.viewholder.BaseInteractionTypeViewHolder;

public abstract class BaseInteractionTypeActivity extends BaseActivity {
    
    protected InteractionDataService interactionDataService;
    protected CommentsDataService commentsDataService;
    
    protected EventDto currentEvent;
    protected InteraccionDto currentInteraction;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        interactionDataService = BaseActivityBehavior.getTdAppCtx(this).getInteractionDataService();
        commentsDataService = BaseActivityBehavior.getTdAppCtx(this).getCommentsDataService();
        
        // Reads the static selection that InteractionActivity sets in its click handlers just
        // before starting one of these screens; the values are copied once and do not follow later
        // changes.
        currentEvent = InteractionActivity.currentEvent;
        currentInteraction = InteractionActivity.currentInteraction;
        
    }
    
    @Override
    protected void onPause() {
        
        super.onPause();
        
        // Tasks are cancelled only when the activity is finishing, so a plain pause such as
        // switching apps lets them continue.
        if(isFinishing()) {
            getBaseInteractionTypeViewHolder().cancelAllPendingTasks();
        }        
        
    }
    
    @Override
    public void onBackPressed() {
        
        // When the holder reports that it handled back by leaving its comments view, the activity
        // stays open; otherwise the normal back action runs.
        if(!getBaseInteractionTypeViewHolder().navigateBackFromComments()) {
            super.onBackPressed();
        }
        
    }
    
    /**
     * Called on every pause and back press; the shown subclasses create the holder lazily and
     * return the same cached instance each time.
     */
    protected abstract BaseInteractionTypeViewHolder getBaseInteractionTypeViewHolder();

}
