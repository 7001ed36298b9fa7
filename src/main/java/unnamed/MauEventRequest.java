/*
 * Builds the stars-server MAU endpoint from the server prefix and the "crossDomainAccountsId"
 * property, adds the device id, timestamp and force flag as query parameters, and runs an HttpTask
 * that reports to the given listener. Each call to send starts a new request.
 */
package unnamed;

import com.calletro.feed.util.StarsServerUtil;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;

import java.net.URLEncoder;

/** Posts a monthly-active-user event of this device to the stars server. */
public class MauEventRequest {

	private static final String MAU_URL_TEMPLATE = "{{prefix_url}}/accounts/{{accountId}}/mau_events.json";

	private final String deviceId;
	private final long timestamp;
	private final boolean force;
	private final AsyncTaskListener<String> listener;

	public MauEventRequest(String deviceId, long timestamp, boolean force, AsyncTaskListener<String> listener) {
		this.deviceId = deviceId;
		this.timestamp = timestamp;
		this.force = force;
		this.listener = listener;
	}

	public void send() {
		// The placeholders are swapped by plain text replace; for example, prefix P and account 42
		// give P/accounts/42/mau_events.json.
		String url = MAU_URL_TEMPLATE.replace("{{prefix_url}}", StarsServerUtil.getServerPrefix())
				.replace("{{accountId}}", String.valueOf(AppData.getProperty("crossDomainAccountsId")));
		// Only the device id is URL-encoded; the timestamp and flag are printed as they are,
		// giving for example &timestamp=1000&force=false.
		url += "?device_id=" + URLEncoder.encode(String.valueOf(deviceId)) + "&timestamp=" + timestamp + "&force=" + force;
		new HttpTask(url, true, ServerUtil.EncodingFormat.Default, listener).execute();
	}
}
