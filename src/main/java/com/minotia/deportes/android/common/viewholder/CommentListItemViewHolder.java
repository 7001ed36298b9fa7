package com.minotia.deportes.android.common.viewholder;

import android.view.View;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dto.CommentDto;
import com.minotia.deportes.android.common.util.DateUtil;

/**
 * Esta clase se encarga de manipular todas las vistas de la pantalla para cada
 * comentario en el formulario de los comentarios
 */
public class CommentListItemViewHolder {

	/**
	 * Date and time joined by a pipe, e.g. 05/03/2014|18:30.
	 */
	private static final String PUB_DATE_DISPLAY_FORMAT = "dd/MM/yyyy|HH:mm"; // Formato de la fecha y hora del comentario
	
	private TextView lblPos;
	private TextView lblCommentText;
	private TextView lblAuthor;
	private TextView lblFechaHora;

	/**
	 * Public Constructor
	 */
	public CommentListItemViewHolder(TextView lblPos, TextView lblCommentText, TextView lblAuthor, TextView lblFechaHora) {
		super();
		this.lblPos = lblPos;
		this.lblCommentText = lblCommentText;
		this.lblAuthor = lblAuthor;
		this.lblFechaHora = lblFechaHora;
	}

	/**
	 * Public Constructor
	 */
	public CommentListItemViewHolder(View commentView) {
		// The item layout must contain all four ids; a missing one leaves a null label that
		// populate would dereference.
		this((TextView) commentView.findViewById(R.id.lblPos),
				(TextView) commentView.findViewById(R.id.lblCommentText),
				(TextView) commentView.findViewById(R.id.lblAuthor),
				(TextView) commentView.findViewById(R.id.lblFechaHora)
		);
	}

	/**
	 * 
	 * @return Comentario
	 */
	public TextView getLblCommentText() {
		return lblCommentText;
	}

	/**
	 * 
	 * @return Posicion del comentario
	 */
	public TextView getLblPos() {
		return lblPos;
	}
	
	/**
	 * 
	 * @return Autor del comentario
	 */
	public TextView getLblAuthor() {
		return lblAuthor;
	}

	/**
	 * 
	 * @return Fecha y hora del comentario
	 */
	public TextView getLblFechaHora() {
		return lblFechaHora;
	}

	/**
	 * Metodo para mostrar la posicion, autor, texto, fecha y hora de un comentario
	 * 
	 * @param pos
	 *            Posicion del comentario en la lista
	 * @param comment
	 *            Comentario a mostrar
	 */
	public void populate(int pos, CommentDto comment) {
		// Position shown with a trailing dot, e.g. 3 becomes "3."; the caller chooses whether
		// numbering starts at 0 or 1.
		lblPos.setText(String.valueOf(pos) + ".");
		lblCommentText.setText(comment.getCommentText());
		lblAuthor.setText(comment.getAutorAbreviado());
		lblFechaHora.setText(DateUtil.formatDate(comment.getPubDate(), PUB_DATE_DISPLAY_FORMAT));
	}
}
