package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dataservice.CommentsDataService;
import com.minotia.deportes.android.common.viewholder.CommentDialogViewHolder;
import com.minotia.deportes.android.interaccion.dataservice.InteractionDataService;
import com.minotia.deportes.android.interaccion.dto.EventDto;
import com.minotia.deportes.android.interaccion.dto.InteraccionDto;

/**
 * Common holder for interaction screens. It expects an activity layout that has the header views,
 * the comment button and the viewFlipperScreens flipper; the comments view lives inside that
 * flipper.
 */
public abstract class BaseInteractionTypeViewHolder {
	
	protected Activity context;
	protected InteractionDataService interactionDataService;
	protected CommentsDataService commentsDataService;
	protected EventDto currentEvent;
	protected InteraccionDto currentInteraction;
	protected CommentDialogViewHolder commentDialogViewHolder;
	/**
	 * Subclasses must keep this set to the flipper child shown before comments were opened, since
	 * navigateBackFromComments returns to it.
	 */
	protected int lastInteractionScreen;
	//Componentes UI comunes
	protected RelativeLayout lyoImgComentarContainer;
	private TextView lblInteracName;
	private ImageView imgInteracIcon;
	private TextView lblEventName;
	private ImageButton imgComentar;
	protected ViewFlipper viewFlipperSreens;
	
	
	/**
	 * Constructor con parametros.
	 * @param activity
	 * 		Activity base.
	 * @param interactionDataService
	 * 		Servicio de datos de interacciones.
	 * @param currentEvent
	 * 		Evento actual.
	 * @param currentInteraction
	 * 		Interaccion actual.
	 */
	public BaseInteractionTypeViewHolder(Activity activity, InteractionDataService interactionDataService,
			CommentsDataService commentsDataService, EventDto currentEvent, InteraccionDto currentInteraction) {
		this.context = activity;
		this.interactionDataService = interactionDataService;
		this.commentsDataService = commentsDataService;
		this.currentEvent = currentEvent;
		this.currentInteraction = currentInteraction;
		this.lblInteracName = (TextView) activity.findViewById(R.id.lblInteracName);
		this.imgInteracIcon = (ImageView) activity.findViewById(R.id.imgInteracIcon);
		this.lblEventName = (TextView) activity.findViewById(R.id.lblEventName);
		this.imgComentar = (ImageButton) activity.findViewById(R.id.imgComentar);
		this.lyoImgComentarContainer = (RelativeLayout) activity.findViewById(R.id.lyoImgComentarContainer);
		this.viewFlipperSreens = (ViewFlipper) activity.findViewById(R.id.viewFlipperScreens);
		// The comment dialog is built on the same flipper as the interaction screens, with an
		// empty initial value.
		commentDialogViewHolder = new CommentDialogViewHolder(this.viewFlipperSreens, "", commentsDataService,
				R.layout.interaction_comments_item);
		// currentEvent must be non-null, because its name is shown as soon as the holder is built.
		this.lblEventName.setText(this.currentEvent.getName());
		this.imgComentar.setOnClickListener(imgCommentOnClickListener);
	}
	
	
	public TextView getLblInteracName() {
		return lblInteracName;
	}

	public ImageView getImgInteracIcon() {
		return imgInteracIcon;
	}

	public TextView getLblEventName() {
		return lblEventName;
	}

	public ImageButton getImgComentar() {
		return imgComentar;
	}

	public CommentDialogViewHolder getCommentDialogViewHolder() {
		return commentDialogViewHolder;
	}
	
	/**
	 * Al accionar el boton para acceder a los comentarios.
	 */
	private View.OnClickListener imgCommentOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Hides the comment button while comments are shown; navigateBackFromComments makes it
			// visible again.
			viewFlipperSreens.setDisplayedChild(getCommentsChildId());
			lyoImgComentarContainer.setVisibility(View.GONE);
			commentDialogViewHolder.showPublishedComments();
		}
	};
	
	/**
	 * Regresa el indice de la vista de comentarios de la interaccion.
	 * @return
	 * 		Indice de los comentarios.
	 */
	protected abstract int getCommentsChildId();
	
	/**
	 * Regresa desde los comentarios hacia la ultima vista de la interaccion.
	 * @return
	 * 		true si se realizo la navegacion.
	 */
	public boolean navigateBackFromComments() {
		boolean navigateBackFromComments = false;
		// Type 6 is the comment interaction itself, so there is no separate screen to return to
		// and this always returns false.
		if (6 != InteraccionDto.getInteractionTypeId(currentInteraction.getType())) {
			//Regresar a la vista actual de la interaccion
			if (viewFlipperSreens.getDisplayedChild() == getCommentsChildId()) {
				viewFlipperSreens.setDisplayedChild(lastInteractionScreen);
				lyoImgComentarContainer.setVisibility(View.VISIBLE);
				navigateBackFromComments = true;
			}
		}
		return navigateBackFromComments;
	}
	
	/**
	 * Cancela la ejecucion de las tareas pendientes de la interaccion que este en curso.
	 */
	public abstract void cancelAllPendingTasks();
}
