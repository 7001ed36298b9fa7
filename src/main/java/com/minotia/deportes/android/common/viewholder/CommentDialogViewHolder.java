/*
 * Binds a comments panel inside a given root view: it looks up the labels, list, form fields and
 * buttons, wires their click listeners, and can fill the header labels from a NewsDto. Loading and
 * posting comments each run in an AsyncTask that calls the CommentsDataService off the UI thread.
 * While either task runs, the one shared ProgressDialog is shown. When it finishes, the task
 * updates the list or shows a result dialog. urlComments is shared state: GetCommentsTask fetches
 * from it, and the publish handler takes the send target from its "?url=" part. Construction does
 * not load anything, so showPublishedComments must be called, or the refresh button tapped, to
 * fill the list.
 */
package com.minotia.deportes.android.common.viewholder;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.adapter.CommentListAdapter;
import com.minotia.deportes.android.common.dataservice.CommentsDataService;
import com.minotia.deportes.android.common.dto.CommentDto;
import com.minotia.deportes.android.common.dto.CommentsDto;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.AndroidUtil;
import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.noticias.dto.NewsDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta Clase se encarga de manipular todos las vistas de la pantalla para el
 * formulario de los comentarios
 */
public class CommentDialogViewHolder {

	/**
	 * Pattern for the publication date shown in lblFecha by populate.
	 */
	private static final String NEWS_PUB_DATE_FORMAT = "dd/MM/yyyy";
	private static final String LOG_TAG = CommentDialogViewHolder.class.getSimpleName();
	private String urlComments; // URL del servicio
	private int commentsItemLayoutResId;
	private Context context;

	/* Public comment controls */
	private TextView lblTitulo;
	private TextView lblPor;
	private TextView lblFuente;
	private TextView lblFecha;
	private ListView listViewComments;
	private TextView lblEmptyList;
	private EditText etNombre;
	private EditText etComentario;
	private Button btnPublicar;
	private RelativeLayout lyoAddYourComment;
	private ImageView imgAddYourCommentArrow;
	private LinearLayout lyoCommentForm;
	private TextView lblCommentCount;
	private ImageButton imgRefresh;
	private CommentsDataService commentsDataService;

	/**
	 * Only the most recently started task of each kind is kept, because each start overwrites
	 * these fields; cancelAllPendingTasks can reach no earlier ones.
	 */
	private GetCommentsTask currentGetCommentsTask;
	private SendCommentTask currentSendCommentTask;
	
	/**
	 * One dialog is shared by both tasks: each task sets its own message in onPreExecute and
	 * dismisses the dialog in onPostExecute.
	 */
	private ProgressDialog mSpinner;
	private OnClickListener refreshCommentListClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showPublishedComments();
		}
	};

	private OnClickListener hideShowCommentsForm = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Toggles on the form's current visibility, so each tap on lyoAddYourComment flips
			// between shown and gone.
			int formSendCommentsVisibility = lyoCommentForm.getVisibility();
			if (formSendCommentsVisibility == View.VISIBLE) {
				hideSendForm();
			} else {
				showSendForm();
			}
		}
	};

	private OnClickListener sendCommentClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The form is validated before any task is created; a form with a blank field sends
			// nothing and only shows field errors.
			if (isCommentSendFormValid()) {
				// Parse Url Form
				String urlFrom = "";
				try {
					urlFrom = urlComments.substring(urlComments.indexOf("?url=") + 5);
				} catch (RuntimeException ex) {
					// do nothing
				}
				currentSendCommentTask = new SendCommentTask(etNombre.getText().toString(), etComentario.getText().toString(), urlFrom);
				currentSendCommentTask.execute((Void[]) null);
			}
		}
	};

	/**
	 * View Holder for manipulating Comments Panel
	 * 
	 * @param rootView
	 *            View Where is located the Comments Panel
	 * @param urlComments
	 *            Path for retrieving comments from Data Service
	 * @param commentsDataService 
	 * 				Instantiated DataService for retrieving comments from Web Service
	 * @param commentsItemLayoutResId 
	 * 				Layout for each comment Item shown in the list
	 */
	public CommentDialogViewHolder(View rootView, String urlComments, CommentsDataService commentsDataService, int commentsItemLayoutResId) {

		// A null URL is stored as "" so that later indexOf and substring calls on the field have a
		// string to work on.
		if (urlComments == null) {
			this.urlComments = "";
		} else {
			this.urlComments = urlComments;
		}
		this.commentsDataService = commentsDataService;
		this.commentsItemLayoutResId = commentsItemLayoutResId; 
		
		// Public Comment Controls
		context = rootView.getContext();
		lblTitulo = (TextView) rootView.findViewById(R.id.lblTitulo);
		lblPor = (TextView) rootView.findViewById(R.id.lblPor);
		lblFuente = (TextView) rootView.findViewById(R.id.lblFuente);
		lblFecha = (TextView) rootView.findViewById(R.id.lblFecha);
		listViewComments = (ListView) rootView.findViewById(R.id.listViewComments);
		lblEmptyList = (TextView) rootView.findViewById(R.id.lblEmptyList);
		etNombre = (EditText) rootView.findViewById(R.id.etNombre);
		etComentario = (EditText) rootView.findViewById(R.id.etComentario);
		btnPublicar = (Button) rootView.findViewById(R.id.btnPublicar);
		lyoAddYourComment = (RelativeLayout) rootView.findViewById(R.id.lyoAddYourComment);
		lyoCommentForm = (LinearLayout) rootView.findViewById(R.id.lyoCommentForm);
		lblCommentCount = (TextView) rootView.findViewById(R.id.lblCommentCount);
		imgRefresh = (ImageButton) rootView.findViewById(R.id.imgRefresh);
		imgAddYourCommentArrow = (ImageView) rootView.findViewById(R.id.imgAddYourCommentArrow);

		// Initial Configurations
		setupSpinner();

		// Actions
		lyoAddYourComment.setOnClickListener(hideShowCommentsForm);
		btnPublicar.setOnClickListener(sendCommentClickListener);
		// The refresh button, the count label, the header labels and the arrow are optional in the
		// layout; each use of them is null-checked, while the other views are used directly.
		if (imgRefresh != null) {
			imgRefresh.setOnClickListener(refreshCommentListClickListener);
		}

		// Initial Values
		lblEmptyList.setVisibility(View.INVISIBLE);
		cleanEditTexts();
		if (lblCommentCount != null) {
			lblCommentCount.setText("0");
		}
		// The form starts hidden, so the first tap on lyoAddYourComment opens it.
		hideSendForm();
	}

	/**
	 * View Holder for manipulating Comments Panel of a news item
	 * 
	 * @param rootView
	 *            View Where is located the Comments Panel
	 * @param currentNews
	 *            News whose data and comments feed are shown
	 * @param commentsDataService 
	 * 				Instantiated DataService for retrieving comments from Web Service
	 * @param commentsItemLayoutResId
	 * 				Layout for each comment Item shown in the list
	 */
	public CommentDialogViewHolder(View rootView, NewsDto currentNews, CommentsDataService commentsDataService, int commentsItemLayoutResId) {
		// currentNews must not be null, because its comments feed URL is read before populate
		// fills the header labels.
		this(rootView, currentNews.getUrlFeedComentarios(), commentsDataService, commentsItemLayoutResId);
		
		populate(currentNews);
	}

	public String getUrlComments() {
		return urlComments;
	}

	/**
	 * Both showPublishedComments and the publish handler read the field when they run, so the new
	 * value applies to the next load or send.
	 */
	public void setUrlComments(String urlComments) {
		this.urlComments = urlComments;
	}

	/* Data Initialization and Cleaning Methods */
	private void cleanEditTexts() {
		etNombre.setText("");
		etComentario.setText("");
	}

	private void populate(NewsDto news) {
		if (lblTitulo != null) {
			lblTitulo.setText(news.getTitulo());
		}
		if (lblPor != null) {
			lblPor.setText(news.getAutorAbreviado());
		}
		if (lblFuente != null) {
			lblFuente.setText(news.getAutorAbreviado());
		}
		if (lblFecha != null) {
			lblFecha.setText(DateUtil.formatDate(news.getFechaPublicacion(), NEWS_PUB_DATE_FORMAT));
		}
	}

	/**
	 * Método que valida el fomulario al escribir un comentario
	 * 
	 * @return TRUE si es exitoso y FALSE en caso contrario
	 */
	private boolean isCommentSendFormValid() {
		boolean isValid = true;
		// The two checks are not short-circuited, so both fields show an error at once when both
		// are blank.
		if (StringUtil.isBlank(etNombre.getText().toString())) {
			etNombre.setError(etNombre.getContext().getString(R.string.msg_field_validation_not_empty));
			isValid = false;
		}
		if (StringUtil.isBlank(etComentario.getText().toString())) {
			etComentario.setError(etComentario.getContext().getString(R.string.msg_field_validation_not_empty));
			isValid = false;
		}
		return isValid;
	}

	// Comment Send form visibility methods
	/**
	 * Método para mostrar el formulario de comentarios
	 */
	private void showSendForm() {
		lyoCommentForm.setVisibility(View.VISIBLE);
		// Focus goes to the name field, the first field the validation checks.
		etNombre.requestFocus();
		if (imgAddYourCommentArrow != null) {
			imgAddYourCommentArrow.setImageDrawable(imgAddYourCommentArrow.getContext().getResources().getDrawable(R.drawable.icon_flecha_down_small));
		}
	}

	/**
	 * Metodo para ocultar el formulario de los comentarios
	 */
	private void hideSendForm() {
		lyoCommentForm.setVisibility(View.GONE);
		if (imgAddYourCommentArrow != null) {
			imgAddYourCommentArrow.setImageDrawable(imgAddYourCommentArrow.getContext().getResources().getDrawable(R.drawable.icon_flecha_der_small));
		}
	}

	private void cleanCommentList() {
		List<CommentDto> emptyCommentList = new ArrayList<CommentDto>();
		// Replaces the list adapter with one over an empty list, so old comments disappear while a
		// reload is running.
		listViewComments.setAdapter(new CommentListAdapter(listViewComments.getContext(), emptyCommentList, commentsItemLayoutResId));
	}

	// Get comment or thread of comments
	/**
	 * Metodo para mostrar los comentarios 
	 */
	public void showPublishedComments() {
		// The count and the list are reset before the fetch starts, so a failed fetch leaves "0"
		// and an empty list rather than stale data.
		if (lblCommentCount != null) {
			lblCommentCount.setText("0");
		}
		cleanCommentList();
		currentGetCommentsTask = new GetCommentsTask();
		// The URL is passed as the task parameter and becomes params[0] in doInBackground.
		currentGetCommentsTask.execute(urlComments);
	}

	/**
	 * Método para configurar el diálogo de progreso
	 */
	private void setupSpinner(){
		mSpinner = new ProgressDialog(context);
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog cannot be dismissed by the user, so it stays up until the running task's
		// onPostExecute dismisses it.
		mSpinner.setCancelable(false);
	}
	public void populateCommentListPanel(CommentsDto comments) {
		// A null DTO or an empty comment list both lead to the empty-list label and a count of
		// "0".
		if (comments != null && !comments.getComments().isEmpty()) {
			lblEmptyList.setVisibility(View.INVISIBLE);
			listViewComments.setAdapter(new CommentListAdapter(listViewComments.getContext(), comments.getComments(),commentsItemLayoutResId));
			if (lblCommentCount != null) {
				// The label shows the DTO's own comment count, not the size of the list passed to
				// the adapter.
				lblCommentCount.setText(String.valueOf(comments.getCommentCount()));
			}

		} else {
			if (lblCommentCount != null) {
				lblCommentCount.setText("0");
			}

			lblEmptyList.setVisibility(View.VISIBLE);
		}
	}

	private class GetCommentsTask extends AsyncTask<String, Void, CommentsDto> {

		/**
		 * Written in doInBackground on a worker thread and read in onPostExecute on the UI thread;
		 * AsyncTask runs these steps in that order.
		 */
		private DataServiceException generatedException = null;

		public GetCommentsTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mSpinner.setMessage(context.getString(R.string.msg_comment_loading));
			mSpinner.show();
		}

		@Override
		protected CommentsDto doInBackground(String... params) {
			String url = params[0];
			CommentsDto comments = null;
			try {
				comments = commentsDataService.getComments(url);
			} catch (DataServiceException e) {
				// The result stays null here; onPostExecute then checks this field rather than the
				// null result to pick the error dialog.
				this.generatedException = e;
				Log.e(LOG_TAG, "Error al obtener los comentarios", e);
			}
			
			return comments;
		}

		@Override
		protected void onPostExecute(CommentsDto result) {
			super.onPostExecute(result);
			mSpinner.dismiss();
			
			// A successful call that returns null still goes to populateCommentListPanel, which
			// shows the empty-list state.
			if (generatedException == null) {
				populateCommentListPanel(result);
			} else {
				AndroidUtil.showDialog(context, R.string.lbl_dialog_data_access_error);
			}
		}
	}

	private class SendCommentTask extends AsyncTask<Void, Void, Void> {

		private DataServiceException generatedException = null;
		/**
		 * If sendComment returns false without throwing, the send-error message is shown instead
		 * of the success message.
		 */
		private boolean sendSuccess = false;
		private String name;
		private String commentText;
		private String urlFrom;

		public SendCommentTask(String name, String commentText, String urlFrom) {
			this.name = name;
			this.commentText = commentText;
			this.urlFrom = urlFrom;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mSpinner.setMessage(context.getString(R.string.msg_comment_sending));
			mSpinner.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				sendSuccess = commentsDataService.sendComment(name, commentText, urlFrom);
			} catch (DataServiceException e) {
				this.generatedException = e;
				Log.e(LOG_TAG, "Error al enviar los comentarios", e);
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mSpinner.dismiss();
			// There are three outcomes: an exception shows the data-access error, a false result
			// shows the send error, and true shows success.
			if (generatedException == null) {
				if (sendSuccess) {
					AndroidUtil.showDialog(context, R.string.msg_comment_sent_success);
					// Only on success are the fields cleared and the form hidden; after a failure
					// the typed text is kept so it can be sent again.
					cleanEditTexts();
					hideSendForm();
				} else {
					AndroidUtil.showDialog(context, R.string.msg_comment_sent_error);
				}
			} else {
				AndroidUtil.showDialog(context, R.string.lbl_dialog_data_access_error);
			}
		}
	}
	
	public void cancelAllPendingTasks() {
		// The isCancelled check skips tasks already cancelled; cancel(true) also allows the worker
		// thread to be interrupted.
		if (currentGetCommentsTask != null && !currentGetCommentsTask.isCancelled()) {
			currentGetCommentsTask.cancel(true);
		}
		
		if (currentSendCommentTask != null && !currentSendCommentTask.isCancelled()) {
			currentSendCommentTask.cancel(true);
		}
	}
}
