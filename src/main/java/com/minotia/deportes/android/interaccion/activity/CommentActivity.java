/*
 * Shows the comments of the current interaction. After the base setup it sets the comments layout
 * and starts the comments fetch through a CommentsViewHolder that is created once and reused.
 */
package com.minotia.deportes.android.interaccion.activity;

import android.os.Bundle;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.viewholder.BaseInteractionTypeViewHolder;
import com.minotia.deportes.android.interaccion.viewholder.CommentsViewHolder;

public class CommentActivity extends BaseInteractionTypeActivity {
    
    private CommentsViewHolder commentsViewHolder;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // The layout is in place before the holder is created by the getter on the next line.
        setContentView(R.layout.interaction_comments_interaction);
        
        ((CommentsViewHolder)getBaseInteractionTypeViewHolder()).executeGetCommentsResults();
        
    }
    
    @Override
    protected BaseInteractionTypeViewHolder getBaseInteractionTypeViewHolder() {
        
        // Built once with the services and selection from super.onCreate; later calls return this
        // same instance, so back handling and task cancellation reach the holder that started the
        // fetch.
        if(commentsViewHolder == null) {
            commentsViewHolder = new CommentsViewHolder(this, interactionDataService, commentsDataService, currentEvent, currentInteraction);
        }
        
        return commentsViewHolder;        
        
    }

}
