/*
 * Holds the sender, password and recipient fields and the send button of a mail form. populate
 * fills the three text fields, and the button is exposed so callers can attach its click handling.
 */
package com.minotia.deportes.android.common.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.minotia.deportes.android.R;

public class MailInputViewHolder {
	
	private EditText txtFrom;
	private EditText txtPassword;
	private EditText txtTo;
	private Button btnSend;
	
	public MailInputViewHolder(EditText txtFrom, EditText txtPassword, EditText txtTo, Button btnSend) {
		super();
		this.txtFrom = txtFrom;
		this.txtPassword = txtPassword;
		this.txtTo = txtTo;
		this.btnSend = btnSend;
	}
	
	public MailInputViewHolder(View v){
		// Looks up the four widgets by id in v. findViewById returns null for an id not in v, and
		// populate would then fail on that field.
		this((EditText) v.findViewById(R.id.txtFrom), (EditText) v.findViewById(R.id.txtPassword), (EditText) v.findViewById(R.id.txtTo), (Button)v.findViewById(R.id.btnSend));
	}
	
	public void populate(String from, String password, String to){
		txtFrom.setText(from);
		txtPassword.setText(password);
		txtTo.setText(to);
	}

	public Button getBtnSend() {
		return btnSend;
	}
	

}
