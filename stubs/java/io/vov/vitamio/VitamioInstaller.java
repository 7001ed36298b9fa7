// Stand-in for the Vitamio player (io.vov.vitamio): its native decoders are not on this platform,
// so it reports itself as not installed and its video view reports an error instead of playing.
package io.vov.vitamio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Checks for the Vitamio plugin and offers the places to install it from.
 */
public class VitamioInstaller {

	/** The installed plugin does not fit this device. */
	public static class VitamioNotCompatibleException extends Exception {
	}

	/** The plugin is not installed. */
	public static class VitamioNotFoundException extends Exception {
		public VitamioNotFoundException(String message) {
			super(message);
		}
	}

	private final Context context;
	private final Map<String, String> sources = new LinkedHashMap<String, String>();

	public VitamioInstaller(Context context) {
		this.context = context;
	}

	/** Always throws VitamioNotFoundException: the native plugin is not on this platform. */
	public static void checkVitamioInstallation(Context context)
			throws VitamioNotCompatibleException, VitamioNotFoundException {
		// Vitamio throws only when its plugin is missing or does not fit the device; this stub
		// never checks, so every caller takes the not-installed path.
		throw new VitamioNotFoundException("The Vitamio native plugin is not installed");
	}

	/** Puts the store page of the plugin among the sources. */
	public void fillDefaultSources() {
		sources.put("Android Market", "market://details?id=io.vov.vitamio");
	}

	/** The sources by title; the caller may edit the map before showing the dialog. */
	public Map<String, String> getSources() {
		return sources;
	}

	/** Shows a dialog whose button opens the first source; the close button dismisses it. */
	public void showInstallerDialog(String title, String message, String closeLabel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setNegativeButton(closeLabel, null);
		if (!sources.isEmpty()) {
			final Map.Entry<String, String> source = sources.entrySet().iterator().next();
			builder.setPositiveButton(source.getKey(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (source.getValue() != null) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(source.getValue())));
					}
				}
			});
		}
		builder.show();
	}
}
