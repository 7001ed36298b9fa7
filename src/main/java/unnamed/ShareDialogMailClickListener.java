/*
 * Builds an ACTION_SEND intent from the share dialog's mail data and opens it through a system
 * chooser. Mail success is reported to the dialog as soon as the chooser has been started, not
 * when a mail is sent. Any exception along the way shows the Mail failure toast instead.
 */
package unnamed;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.calletro.util.StringUtil;
import com.calletro.util.mail.MailData;
import com.calletro.util.ui.ShareDialog;

/** The mail button of the share dialog opens a mail composer filled from the dialog's mail data. */
public class ShareDialogMailClickListener implements View.OnClickListener {
	private ShareDialog dialog;

	public ShareDialogMailClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		MailData mail = dialog.mailData;
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			// HTML mail is marked text/html and its body is turned into styled text below, so the
			// markup is not sent as plain characters.
			intent.setType(mail.isHtml() ? "text/html" : "text/plain");
			if (!StringUtil.isEmpty(mail.getTo())) {
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mail.getTo() });
			}
			intent.putExtra(Intent.EXTRA_SUBJECT, mail.getSubject());
			CharSequence body = mail.isHtml() ? Html.fromHtml(mail.getBody()) : mail.getBody();
			intent.putExtra(Intent.EXTRA_TEXT, body);
			dialog.activity.startActivity(Intent.createChooser(intent, null));
			ShareDialog.notifySuccess(dialog, ShareDialog.ShareTypes.Mail);
		} catch (Exception e) {
			ShareDialog.showFailureToastFor(dialog, ShareDialog.ShareTypes.Mail);
		}
	}
}
