package com.minotia.deportes.android.common.dataservice;

import com.minotia.deportes.android.common.dto.CommentsDto;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.exception.NetworkException;
import com.minotia.deportes.android.common.exception.XmlException;
import com.minotia.deportes.android.common.jsonparser.CommentSendResponseJsonParser;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.common.util.NetworkClientImpl;
import com.minotia.deportes.android.common.util.XmlSaxParser;
import com.minotia.deportes.android.common.xmlhandler.CommentsXmlSaxHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * Reads comments as XML with a shared SAX handler and sends comments through GET query parameters,
 * with the reply read as JSON.
 */
public class CommentsDataServiceImpl implements CommentsDataService {
	
	private static final String LOG_TAG = CommentsDataServiceImpl.class.getSimpleName();
	/*
	 * Parametros de seteo de los valores de envio 
	 * para poder enviar un comentario
	 */
	private String sendParamValKeyword;
	private String sendParamValPublicKey;
	private String sendParamValChallenge;
	/*
	 * Nombre de los parametros para envio de un comentario
	 */
	private static final String PARAM_NAME_KEYWORD = "keyword"; 
	private static final String PARAM_NAME_COMMENT = "comment";
	private static final String PARAM_NAME_NAME = "name";
	private static final String PARAM_NAME_PUBLIC_KEY = "public_key";
	private static final String PARAM_NAME_CHALLENGE = "challenge";
	private static final String PARAM_GET_COMMENTS_NUM = "num";
	private static final String PARAM_GET_COMMENTS_PAGE = "page";
	/*
	 * Nombre de los parametros a nievl de url para cada envio
	 */
	private static final String PARAM_NAME_URL_FROM = "url_from";  //url del video o del articulo
	private static final String URL_PARAM_ENCODING = "UTF-8";
	private static final int MAX_COMMENTS_BY_PAGE = 50;
	
	private String urlSendComments;
	private NetworkClient networkClient;
	private CommentsXmlSaxHandler commentsXmlSaxHandler;
	private String xmlEncoding;
	private XmlSaxParser xmlSaxParser;
	
	public CommentsDataServiceImpl(NetworkClient networkClient, 
								   XmlSaxParser xmlSaxParser,
								   String xmlEncoding,
								   String urlSendComments,
								   String sendParamValKeyword,
								   String sendParamValPublicKey,
								   String sendParamValChallenge) {
		// The networkClient argument is not used; a new NetworkClientImpl is always created here.
		this.networkClient = new NetworkClientImpl();
		this.xmlSaxParser = xmlSaxParser;
		this.urlSendComments = urlSendComments;
		this.xmlEncoding = xmlEncoding;
		// The handler comes from getInstance, so every instance of this class parses into the same
		// handler object.
		this.commentsXmlSaxHandler = CommentsXmlSaxHandler.getInstance();
		this.sendParamValKeyword = sendParamValKeyword;
		this.sendParamValPublicKey = sendParamValPublicKey;
		this.sendParamValChallenge = sendParamValChallenge;
	}

	@Override
	public CommentsDto getComments(String url, int commentsByPage, int pageNum) throws DataServiceException {
			
		// The URL must already contain a query string, because paging parameters are appended with
		// "&" and never "?".
		try {
			//Agregar parametros a url
			String urlWithMoreParams = new StringBuilder(String.valueOf(url))
										.append("&")
										.append(PARAM_GET_COMMENTS_NUM)
										.append("=")
										.append(commentsByPage)
										.append("&")
										.append(PARAM_GET_COMMENTS_PAGE)
										.append("=")
										.append(pageNum)
										.toString();
			//Enviar request
			String result = networkClient.sendHttpRequest(urlWithMoreParams, "GET");
			//Parsear el xml
			this.xmlSaxParser.parse(result, this.xmlEncoding, this.commentsXmlSaxHandler);
			//Obtener lo parseado
			CommentsDto comments = commentsXmlSaxHandler.getComments();
			//Si es null significa que no hay comentarios, o no se encontro nada del xml de comentarios, entonces instacia uno vacio
			if(comments == null) comments = new CommentsDto();
			//Retornar Dto
			return comments;
		}
		catch (NetworkException e) {
			// Network and XML failures both surface to callers only as DataServiceException.
			throw new DataServiceException(e);
		}
		catch (XmlException e){
			throw new DataServiceException(e);
		}
	}

	@Override
	public CommentsDto getComments(String url) throws DataServiceException {
		//Obtener comentarios de la primera pagina
		CommentsDto comments = getComments(url, MAX_COMMENTS_BY_PAGE, 0);
		// The first page is requested with 50 per page; its total count decides whether more pages
		// are fetched.
		Log.d(LOG_TAG, "Total comments: "+comments.getCommentCount());
		//Ver si hay mas contenidos
		if(comments.getCommentCount() > MAX_COMMENTS_BY_PAGE){
			//Calcular cantidad de paginas (de 50 comentarios por pag solamente)
			int pageCount = (int) Math.ceil((double)comments.getCommentCount() / MAX_COMMENTS_BY_PAGE);
			// Example: 120 comments give ceil(120 / 50) = 3 pages, so pages 1 and 2 are fetched
			// after page 0.
			Log.d(LOG_TAG, "Page count: "+pageCount);
			//Obtener todos los demas comentarios
			for(int i = 1; i < pageCount; i++){
				//Obtener comentarios de la pagina i (a partir de la 1 siguen las demas paginas, si las hay)
				CommentsDto tempComments = getComments(url, MAX_COMMENTS_BY_PAGE, i);
				//Traer y agregar los demas registros que no fueron traidos en la primera extraccion
				if (!tempComments.getComments().isEmpty())
					comments.getComments().addAll(tempComments.getComments());
			}
			
			// Later pages are appended to the first page's list, so the result keeps server page
			// order.
			return comments;
		} else {
			return comments;
		}
	}

	@Override
	public boolean sendComment(String name, String commentTemp, String urlFrom) throws DataServiceException {
		
		try {
			// Every value is URL-encoded as UTF-8; a null argument makes URLEncoder throw before
			// any request is sent.
			String url = new StringBuilder(String.valueOf(urlSendComments))
					.append("?")
					.append(PARAM_NAME_COMMENT)
					.append("=")
					.append(URLEncoder.encode(commentTemp,URL_PARAM_ENCODING))
					.append("&")
					.append(PARAM_NAME_NAME)
					.append("=")
					.append(URLEncoder.encode(name,URL_PARAM_ENCODING))
					.append("&")
					.append(PARAM_NAME_URL_FROM)
					.append("=")
					.append(URLEncoder.encode(urlFrom,URL_PARAM_ENCODING))
					.append("&")
					.append(PARAM_NAME_KEYWORD)
					.append("=")
					.append(URLEncoder.encode(sendParamValKeyword,URL_PARAM_ENCODING))
					.append("&")
					.append(PARAM_NAME_PUBLIC_KEY)
					.append("=")
					.append(URLEncoder.encode(sendParamValPublicKey,URL_PARAM_ENCODING))
					.append("&")
					.append(PARAM_NAME_CHALLENGE)
					.append("=")
					.append(URLEncoder.encode(sendParamValChallenge,URL_PARAM_ENCODING))
					.toString();
			
			//Enviar solicitud http
			String result = this.networkClient.sendHttpRequest(url, "GET");
			// The raw server reply is logged before it is parsed.
			Log.d(LOG_TAG,"Resultado del envio: "+result);
			
			//manejar el json
			return "OK".equals(CommentSendResponseJsonParser.parse(result).getStatus());
		}
		catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (JSONException e) {
			throw new DataServiceException(e);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so in practice this branch is only reached if the
			// encoding name changes.
			throw new DataServiceException(e);
		}
	}
}
