package unnamed;

import java.net.URL;
import java.net.URLConnection;

/** A connection to nothing, used by APHttpClient only to change the process-wide default of URLConnection caching. */
public class CacheSettingConnection extends URLConnection {

	/**
	 * An instance is needed only because URLConnection sets the caching default through an
	 * instance method.
	 */
	public CacheSettingConnection(URL url) {
		super(url);
	}

	@Override
	public void connect() {
		// There is no resource behind this connection; it is never opened for data.
		connected = true;
	}
}
