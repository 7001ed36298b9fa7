package com.minotia.deportes.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dto.ImageToDownload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementaci\u00f3n de {@link ImageCache} para almacenar im\u00e1genes en archivos dentro de un directorio dentro del sistema de archivos, el tama\u00f1o m\u00e1ximo del cache es determinado por el
 * recurso entero R.integer.max_cache_dir_size.
 */
public class ImageCacheImpl implements ImageCache {

	private static final String LOG_TAG = ImageCacheImpl.class.getName();

	private File cacheDir;// Directorio para cache de archivos

	private String cacheDirName;// Nombre del directorio de cache

	private int currentCacheDirSize;// Tama\u00f1o actual del directorio para validar el tama\u00f1o m\u00e1ximo del cache

	private int maxCacheDirSize;// Tama\u00f1o m\u00e1ximo del directorio de cache, se define en el archivo de recurso enteros

	private int maxMemoryCacheSize;// Tama\u00f1o m\u00e1ximo del tama\u00f1o en memoria, se define en el archivo de recurso enteros

	private int currentMemoryCacheSize;// Tama\u00f1o actual del cache en memoria para validar el tama\u00f1o m\u00e1ximo del cache

	private List<ImageToDownload> inMemoryCache;// Cache de imagenes en memoria, implementado como lista

	private static ImageCacheImpl uniqueInstance;// Instancia del control de cache, se implementa aplicando un patr\u00f3n singleton

	/**
	 * Obtiene la \u00fanica instancia de la clase {@link ImageCacheImpl}
	 * 
	 * @param p_context Contexto de la aplicaci\u00f3n
	 * @return La \u00fanica instancia de {@link ImageCacheImpl}
	 */
	public static ImageCacheImpl getInstance(final Context p_context) {

		if (uniqueInstance == null) {
			uniqueInstance = new ImageCacheImpl(p_context);
		}

		return uniqueInstance;
	}

	/**
	 * Constructor privado, obtiene los par\u00e1metros para el directorio m\u00e1ximo de almacenamiento en disco, el nombre del directorio y el tama\u00f1o actual del cache antes de la inicializaci\u00f3n
	 * <p>La localizaci\u00f3n del directorio de cache depende del estado de almacenamiento actual, si existe almacenamiento externo se utilizar\u00e1 este, despu\u00e9s de creada la instancia el directorio ya
	 * se encuentra creado para salvar im\u00e1genes en cache
	 * 
	 * @param p_context Contexto para obtener info del directorio con el nombre almacenado en los recursos de la aplicaci\u00f3n
	 */
	private ImageCacheImpl(Context p_context) {

		super();

		this.cacheDirName = p_context.getString(R.string.cache_dir);
		this.maxCacheDirSize = p_context.getResources().getInteger(R.integer.max_cache_dir_size);
		this.maxMemoryCacheSize = p_context.getResources().getInteger(R.integer.max_memory_cache_size);

		// Directorio de cahce
		if (Environment.getExternalStorageState().equals("mounted")) {
			cacheDir = new File(Environment.getExternalStorageDirectory() + this.cacheDirName);
			Log.i(LOG_TAG, "Directorio de cache a crear en almacenamiento externo: " + cacheDir.getAbsolutePath());
		} else {
			cacheDir = p_context.getCacheDir();
			Log.i(LOG_TAG, "Directorio de cache a crear en almacenamiento interno (getCacheDir()): " + cacheDir.getAbsolutePath());
		}

		if (!cacheDir.exists()) {
			if (!cacheDir.mkdirs()) {
				Log.e(LOG_TAG, "No fue posible crear el directorio de cache");
			} else {
				Log.i(LOG_TAG, "Directorio de cache creado");
			}
		} else {
			Log.i(LOG_TAG, "Directorio de cache ya existe");
		}

		// Obtenemos el tama\u00f1o total del directorio
		this.currentCacheDirSize = (int) IoUtil.getDirSize(cacheDir);

		// Cache en memoria
		this.currentMemoryCacheSize = 0;
		// With 0 the constructor only checks the size already on disk: if the existing files
		// already exceed the maximum, they are all deleted before first use.
		this.validateCacheDir(0);
	}

	/**
	 * Valida y actualiza si el directorio actual con otro tama\u00f1o a\u00fan puede almacenarse
	 * 
	 * @param p_otherSize Tama\u00f1o de otro archivo que se desea agregar al cache
	 * @return Indica si despu\u00e9s de incluir el archivo con el tama\u00f1o se obtiene un tama\u00f1o menor o igual al tama\u00f1o m\u00e1ximo del cache
	 */
	private boolean validateCacheDir(int p_otherSize) {

		boolean cacheSizeResult = false;

		// A file larger than the whole cache is refused without touching the counter or the disk.
		if (p_otherSize <= this.maxCacheDirSize) {
			// Eviction is all-or-nothing: on reaching the limit the whole directory is emptied,
			// and the counter then holds only the incoming file. Example: max 1000, current 900,
			// incoming 200 deletes everything and leaves the counter at 200.
			if (this.currentCacheDirSize + p_otherSize > this.maxCacheDirSize) {
				Log.d(LOG_TAG, "Tama\u00f1o maximo alcanzado para cache: " + this.currentCacheDirSize + " bytes, borrando archivos ...");
				if (!IoUtil.deleteDirFiles(this.cacheDir)) {
					Log.e(LOG_TAG, "No se borraron todos los archivos del cache");
					// If deletion was partial the counter is recomputed from disk and false is
					// returned, so the caller skips writing the file.
					this.currentCacheDirSize = (int) IoUtil.getDirSize(this.cacheDir);
					return cacheSizeResult;
				} else {
					this.currentCacheDirSize = p_otherSize;
				}
			} else {
				this.currentCacheDirSize += p_otherSize;
			}
			Log.d(LOG_TAG, "Tama\u00f1o del directorio de cache: " + this.currentCacheDirSize);
			cacheSizeResult = true;
		}

		return cacheSizeResult;
	}

	/**
	 * Valida y actualiza si el tama\u00f1o actual en memoria con el tama\u00f1o otro tama\u00f1o a\u00fan puede almacenarse
	 * 
	 * @param p_otherSize Tama\u00f1o de otro archivo que se desea agregar al cache
	 * @return Indica si despu\u00e9s de incluir el archivo con el tama\u00f1o se obtiene un tama\u00f1o menor o igual al tama\u00f1o m\u00e1ximo del cache
	 */
	private boolean validateMemoryCache(int p_otherSize) {

		boolean cacheSizeResult = false;

		// Same scheme as the disk cache: one image larger than the limit is refused, otherwise
		// crossing the limit clears the entire list and the counter restarts at the new size.
		if (p_otherSize > this.maxMemoryCacheSize) {
			cacheSizeResult = false;
		} else {
			if (this.currentMemoryCacheSize + p_otherSize > this.maxMemoryCacheSize) {
				Log.d(LOG_TAG, "Tama\u00f1o maximo alcanzado para cache en memoria: " + this.currentMemoryCacheSize + " bytes, borrando objetos ...");
				// This reads the field directly, so it relies on getInMemoryCache() having created
				// the list earlier; both callers call it before validating.
				this.inMemoryCache.clear();
				// Memory size is counted from the encoded byte length, not from the decoded
				// bitmap, so actual memory use can be much larger than the configured maximum.
				this.currentMemoryCacheSize = p_otherSize;
			} else {
				this.currentMemoryCacheSize += p_otherSize;
			}
			Log.d(LOG_TAG, "Tama\u00f1o del cache en memoria: " + this.currentMemoryCacheSize);
			cacheSizeResult = true;
		}

		return cacheSizeResult;
	}

	/**
	 * Obtiene un mapa de bits del directorio de cahce bas\u00e1ndose en la ruta de la url. La ruta de la url para obtener la imagen ser\u00e1 reemplazado con un nombre v\u00e1lido para nombre de archivo por si
	 * hubiera caracteres reservados dentro de la ruta, como par\u00e1metro se puede enviar la url con ruta de disco o nombre del archivo, en ambos casos la ruta final ser\u00e1 la misma
	 * 
	 * @return El mapa de bits o <b>null</b> si el archivo no existe
	 */
	public Bitmap getImage(String p_url) {

		Bitmap result = null;

		if (!StringUtil.isEmptyOrNull(p_url)) {

			FileInputStream input = null;
			File imageFile = null;
			byte[] imageFileArray = null;
			String imageFileName = StringUtil.fromUrlToFileName(p_url);
			String imageFullFileName = this.cacheDir.getAbsolutePath() + File.separator + imageFileName;

			Log.d(LOG_TAG, "Buscando en cache para url: " + p_url + ", fullFileName: " + imageFullFileName);

			// Memory is checked first by file name, so a hit never touches the disk.
			result = getBitMapFromInMemoryCache(imageFileName);

			if (result != null) {
				Log.d(LOG_TAG, "Retornando imagen desde cache en memoria");
			} else {
				try {
					imageFile = new File(imageFullFileName);
					if (!imageFile.exists()) {
						Log.d(LOG_TAG, "El archivo no existe en cache");
					} else {
						input = new FileInputStream(imageFile);
						imageFileArray = IoUtil.toByteArray(input);
						Log.d(LOG_TAG, "Devolviendo archivo desde cache, tama\u00f1o: " + imageFileArray.length);
						// decodeByteArray returns null for unreadable data; that null is still
						// passed on to the memory cache and returned.
						result = BitmapFactory.decodeByteArray(imageFileArray, 0, imageFileArray.length);
						this.addToInMemoryCache(imageFileName, result, imageFileArray.length);
					}
				} catch (FileNotFoundException e) {
					// imageFile is assigned before any call that can throw here, so it is not null
					// in these handlers.
					Log.e(LOG_TAG, "Error al abrir archivo: " + imageFile.getAbsolutePath(), e);
				} catch (IOException e) {
					Log.e(LOG_TAG, "Error al leer el archivo: " + imageFile.getAbsolutePath(), e);
				} finally {
					IoUtil.closeQuietly(input);
				}
			}
		}

		return result;
	}

	/**
	 * Almacena una arreglo de bytes con informaci\u00f3n de una imagen con formato v\u00e1lido como nombre de archivo, si el archivo ya existe, no se almacenar\u00e1 de nuevo
	 * <p>El tama\u00f1o del archivo agregado tambi\u00e9n se suma al tama\u00f1o m\u00e1ximo de cache si este no sobrepasa el m\u00e1ximo configurado dentro de recursos enteros
	 * 
	 * @param p_url URL de la imagen a ser almacenada, a partir del valor se obtiene el nombre del la imagen que ser\u00e1 v\u00e1lido para nombre de archivo.
	 * @param p_imageByteArray Arreglo de bytes con la informaci\u00f3n de la imagen a guardar, se asume que es un formato de imagen v\u00e1lido como JPG, PNG o GIF
	 */
	public void storeImage(String p_url, byte[] p_imageByteArray) {

		if (!StringUtil.isEmptyOrNull(p_url) && p_imageByteArray != null) {

			File imageFile = null;
			OutputStream output = null;
			String imageFileName = StringUtil.fromUrlToFileName(p_url);
			String imageFullFileName = this.cacheDir.getAbsolutePath() + File.separator + imageFileName;

			Log.d(LOG_TAG, "storeImage - imageFileName: " + imageFileName + ", imageFullFileName: " + imageFullFileName);

			try {

				imageFile = new File(imageFullFileName);
				// An existing file is never overwritten and is not added to memory either; only
				// new files reach both caches.
				if (imageFile.exists()) {
					Log.d(LOG_TAG, "storeImage - El archivo ya existe: " + imageFullFileName);
				} else {
					// When the disk limit refuses the file it is not written, but it is still
					// added to the memory cache below.
					if (this.validateCacheDir(p_imageByteArray.length)) {
						Log.d(LOG_TAG, "storeImage - Comienza almacenamiento de archivo: " + imageFullFileName);
						output = new FileOutputStream(imageFile);
						output.write(p_imageByteArray);
						output.flush();
						output.close();
					}
					this.addToInMemoryCache(imageFileName, p_imageByteArray);
				}

			} catch (IOException e) {
				// A failed write may leave a partial file, so the counter is resynchronized with
				// what is actually on disk.
				this.currentCacheDirSize = (int) IoUtil.getDirSize(this.cacheDir);
				Log.e(LOG_TAG, "Error al guardar imagen: " + p_url, e);
			} finally {
				IoUtil.closeQuietly(output);
			}
		}
	}

	/**
	 * Obtiene el cache en memoria
	 * 
	 * @return El cache en memoria
	 */
	private List<ImageToDownload> getInMemoryCache() {

		// Lazy creation also resets the memory counter, so the list and the counter always start
		// together.
		if (this.inMemoryCache == null) {
			this.inMemoryCache = new ArrayList<>();
			currentMemoryCacheSize = 0;
		}

		return this.inMemoryCache;
	}

	/**
	 * Agrega un elemento al cache en memoria tomando como par\u00e1metros el nombre del archivo y el arreglo de bytes, internamente generar\u00e1 el mapa de bits, este optimiza transacciones y no se vuelve a
	 * crear un nuevo objeto {@link ImageToDownload} cuando se solicita obtener la imagen del cache en memoria
	 * 
	 * @param p_imageFileName Nombre del archivo v\u00e1lido para nombre de archivo
	 * @param p_imageByteArray Arreglo de bytes de la imagen correspondiente
	 */
	private void addToInMemoryCache(String p_imageFileName, byte[] p_imageByteArray) {

		List<ImageToDownload> memoryCache = this.getInMemoryCache();
		Bitmap imageData = BitmapFactory.decodeByteArray(p_imageByteArray, 0, p_imageByteArray.length);
		ImageToDownload imageItem = new ImageToDownload(p_imageFileName, imageData);

		// contains() uses ImageToDownload.equals(); duplicates are skipped before the size is
		// counted, so the same name is not counted twice.
		if (!memoryCache.contains(imageItem)) {
			// The result is ignored: an image larger than the memory limit is still added, just
			// not counted.
			this.validateMemoryCache(p_imageByteArray.length);
			memoryCache.add(imageItem);
		}
	}

	/**
	 * Agrega una imagen desde proviene desde disco al cache en memoria, al ya existir el mapa de bits es innecesario regenerar uno nuevo, pasandolo como par\u00e1metro ganamos algo en rendimiento
	 * 
	 * @param p_imageFileName Nombre de archivo con formato v\u00e1lido
	 * @param p_imageBitMap Mapa de bits ya convertido desde arreglo de bytes
	 * @param p_imageSize Tama\u00f1o del arreglo de bytes original, para validaciones de memoria
	 */
	private void addToInMemoryCache(String p_imageFileName, Bitmap p_imageBitMap, int p_imageSize) {

		List<ImageToDownload> memoryCache = this.getInMemoryCache();
		ImageToDownload imageItem = new ImageToDownload(p_imageFileName, p_imageBitMap);

		if (!memoryCache.contains(imageItem)) {
			this.validateMemoryCache(p_imageSize);
			memoryCache.add(imageItem);
		}
	}

	/**
	 * Obtiene el mapa de bits desde el cache en memoria basado en el nombre de archivo, si no existe regresar\u00e1 <b>null</b>
	 * <p>
	 * Debido a que el m\u00e9todo asume que <b>ImageToDownload.equals()</b> compara \u00fanicamente el nombre de archivo, pasando un nombre de archivo con un objeto vac\u00edo del mismo nombre como argumento
	 * permite encontrar el mismo objeto en el arreglo y obtenerlo por su <b>indexOf()</b>
	 * 
	 * @param p_imageFileName Nombre de archivo de la imagen a buscar
	 * @return El mapa de bits en caso de que exista, si no, se devuelve <b>null</b>
	 */
	private Bitmap getBitMapFromInMemoryCache(String p_imageFileName) {

		Bitmap imageData = null;
		// The probe carries a null bitmap; the lookup only works if equals() compares the file
		// name alone.
		ImageToDownload imgItem = new ImageToDownload(p_imageFileName, null);
		int idxFoundInMemoryCache = this.getInMemoryCache().indexOf(imgItem);

		if (idxFoundInMemoryCache != -1) {
			imageData = this.getInMemoryCache().get(idxFoundInMemoryCache).getBitMap();
		}

		return imageData;
	}
}
