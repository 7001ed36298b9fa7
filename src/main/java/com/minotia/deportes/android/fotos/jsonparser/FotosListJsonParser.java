package com.minotia.deportes.android.fotos.jsonparser;

import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.fotos.dto.FotoDto;
import com.minotia.deportes.android.fotos.dto.GaleriaDto;
import com.minotia.deportes.android.noticias.dto.MediaItemDto;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Parsea el listado de galerías de fotos
 */
public class FotosListJsonParser {
	// etiquetas generales
	private static final String ITEM = "item";
	private static final String TITLE = "title";
	private static final String LINK = "link";
	private static final String DESCRIPCION = "description";
	private static final String IMAGEN_THUM = "media:thumbnail";
	private static final String IMAGENES = "media:group";
	private static final String IMAGEN = "media:content";
	private static final String URL = "url";
	private static final String WIDTH = "width";
	private static final String HEIGHT = "height";
	
	/** secciones utilizadas en el json **/
	public static final String JS_STR_SECTION_FOTOS	= "sectionsPhotos";
	public static final String JS_STR_MAIN	= "main";
	
	/** posiciones del array de una galeria en el json **/
	public static final int JS_ARRAY_POS_TITULO	= 0;
	public static final int JS_ARRAY_POS_DESCRIPTION	= 1;
	public static final int JS_ARRAY_POS_URL_THUMBNAIL	= 2;
	public static final int JS_ARRAY_POS_URL_GALLERY	= 3;
	

	/**
	 * Obtiene las galerías de fotos
	 * @param pJsonStr
	 * 			con cadena en JSON a parsear
	 * @return galerías de fotos
	 * @throws JSONException
	 */
	public static List<GaleriaDto> parseGalerias(String pJsonStr) throws JSONException {
		
		//limpiar cadena de caracteres extras
		String lJsonStr = StringUtil.replaceTabsAndLineBreaks(pJsonStr, " ");		
					
		//listado de galerías a regresar
		List<GaleriaDto> result = new ArrayList<GaleriaDto>();
		
		//obtener json main
		JSONObject jsonMain = new JSONObject(lJsonStr);
				
		//obtener array de sectionsPhotos
		JSONArray jsonSections = jsonMain.optJSONArray(JS_STR_SECTION_FOTOS);
		
		// Missing sections give an empty list. A sections array with no object at index 0 makes
		// jsonMainParam null, and the next call throws.
		if (jsonSections != null) {
			// si sections tiene elementos, obtener json de la posicion 0
			JSONObject jsonMainParam = jsonSections.optJSONObject(0);
		
			/**
			 * obtener array de main
			 * main->[[titulo], [descripcion], [urlThumbnail], [urlGalerya]]
			 */
			JSONArray jsonGalleries = jsonMainParam.optJSONArray(JS_STR_MAIN);
			
			if (jsonGalleries != null) {
				for( int i = 0; i < jsonGalleries.length(); i++) {
					//obtener objeto de la galería
					JSONArray currentGalleryDataArray = jsonGalleries.optJSONArray(i);
										
					// Entries in main that are not arrays are skipped. Missing positions within an
					// entry become "" through optString.
					if(currentGalleryDataArray != null) {
						//crear galería de fotos
						GaleriaDto currentGallery = new GaleriaDto(
								currentGalleryDataArray.optString(JS_ARRAY_POS_TITULO), 
								currentGalleryDataArray.optString(JS_ARRAY_POS_DESCRIPTION), 
								currentGalleryDataArray.optString(JS_ARRAY_POS_URL_THUMBNAIL), 
								currentGalleryDataArray.optString(JS_ARRAY_POS_URL_GALLERY));
	
						//agregar a listado de galerías
						result.add(currentGallery);
					}
				}
			}
		}
				
		return result;
	}
	
	/**
	 * Parsea la galería de fotos
	 * @param url
	 * 		contenido xml a parsear
	 * @return
	 * 		DTO para fotogalerías
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public static List<GaleriaDto> doGetFotogalerias(String url)
			throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// External entity features are turned off where the parser supports them; if it does not,
		// the exception is swallowed and parsing goes on with default settings.
		try {
			// no resolver entidades externas
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// el parser no soporta estas opciones
		}

		List<GaleriaDto> fotogalerias = new ArrayList<GaleriaDto>();
		DocumentBuilder builder = factory.newDocumentBuilder();

		// pick only ISO-8859-1 data
		
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				url.getBytes("ISO-8859-1"));

		Document dom = builder.parse(byteArrayInputStream);
		Element root = dom.getDocumentElement();

		// Assumes the channel element is child index 1 of the root, with index 0 being the
		// whitespace text between them; compact XML with no whitespace would break this.
		Node channel = root.getChildNodes().item(1);

		int size = channel.getChildNodes().getLength();

		for (int i = 0; i < size; i++) {
			Node item = channel.getChildNodes().item(i);
			String nodeName = item.getNodeName();
			if (nodeName.equals(ITEM)) {
				int sizeItem = item.getChildNodes().getLength();
				String titulo = "";
				String link = "";
				String descripcion = "";
				String thumb = "";
				List<FotoDto> fotoList = new ArrayList<FotoDto>();
				// recorro el item
				for (int j = 0; j < sizeItem; j++) {
					item.getChildNodes().getLength();

					nodeName = item.getChildNodes().item(j).getNodeName();
					// Title, link and description read the first child's value; an empty element
					// gives a null child and a NullPointerException.
					Node child = item.getChildNodes().item(j).getFirstChild();

					if (nodeName.equals(TITLE)) {// titulo
						titulo = child.getNodeValue();
					} else if (nodeName.equals(LINK)) {// link
						link = child.getNodeValue();
					} else if (nodeName.equals(DESCRIPCION)) {// descripcion
						descripcion = child.getNodeValue();
					} else if (nodeName.equals(IMAGEN_THUM)) {// media thumnail
						NamedNodeMap atributos = item.getChildNodes().item(j)
								.getAttributes();
						// A thumbnail with no url attribute throws NullPointerException.
						thumb = atributos.getNamedItem(URL).getNodeValue();
					} else if (nodeName.equals(IMAGENES)) {
						FotoDto currentFoto = new FotoDto();
						// imagenes
						NodeList imagenes = item.getChildNodes().item(j)
								.getChildNodes();
						int sizeImagenes = imagenes.getLength();
						// Only the first media:content in each group is used; a group with none
						// still adds a FotoDto with no data.
						for (int k = 0; k < sizeImagenes; k++) {
							String nodeIntName = imagenes.item(k).getNodeName();
							if (nodeIntName.equals(IMAGEN)) {
								NamedNodeMap attr = imagenes.item(k)
										.getAttributes();
								
								// Width and height must be integer text; other values throw
								// NumberFormatException, which is not among the declared
								// exceptions.
								MediaItemDto currentMediaItem = new MediaItemDto(attr.getNamedItem(URL).getNodeValue(), 
										"",
										Integer.parseInt(attr.getNamedItem(WIDTH).getNodeValue()), 
										Integer.parseInt(attr.getNamedItem(HEIGHT).getNodeValue()));
								currentFoto.setDatosFoto(currentMediaItem);
								break;
							}
						}
						fotoList.add(currentFoto);
					}
				}
				//obtener galería
				GaleriaDto fotogaleria = new GaleriaDto(titulo, descripcion, thumb, link);
				
				//agregar foto
				fotogaleria.addGallery(fotoList);
				
				//agregar galería a lista
				fotogalerias.add(fotogaleria);
			}
		}
		return fotogalerias;
	}	
}
