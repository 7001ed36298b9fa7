/*
 * Channel form of a VOD item that adds alternative streams, a default image, e-mail text, a
 * product identifier and next-program data. Its overridden accessors tie getName and setName to
 * name, the preroll pair to preroll and the splash pair to splash. The two next-program getters
 * unwrap a nested program and return null when nothing is stored.
 */
package com.calletro.model;

import com.calletro.loader.json.APProgramLoader;

import java.util.List;

public class APChannel extends APVodItem {
	
	protected List<String> alternativeStreams;
	protected String default_image_url;
	protected String email_body;
	protected String email_subject;
	/**
	 * Stored as an APProgramLoader. getNext_live_program returns that loader's program field, or
	 * null when no loader is set.
	 */
	protected APProgramLoader next_live_program;
	protected APProgram next_program;
	protected String preroll;
	protected String product_identifier;
	protected String splash;

	public List<String> getAlternativeStreams() {
		return alternativeStreams;
	}

	public String getDefault_image_url() {
		return default_image_url;
	}

	public String getEmail_body() {
		return email_body;
	}

	public String getEmail_subject() {
		return email_subject;
	}

	@Override
	public String getName() {
		return name;
	}
	
	public APProgram getNext_live_program() {
		return next_live_program == null ? null : next_live_program.program;
	}

	// Prefers the nested program, falling back to next_program itself.
	public APProgram getNext_program() {
		// For example, a next_program A whose program field holds B yields B. If A.program is
		// null, A itself is returned.
		if (next_program != null) {
			if (next_program.program != null) {
				return next_program.program; 
			} else {
				return next_program;
			}
		}
		return null;
	}

	@Override
	public String getPreroll_url() {
		return preroll;
	}
	
	public String getProduct_identifier() {
		return product_identifier;
	}

	@Override
	public String getSplash_url() {
		return splash;
	}

	public void setAlternativeStreams(List<String> alternativeStreams) {
		this.alternativeStreams = alternativeStreams;
	}

	public void setDefault_image_url(String default_image_url) {
		this.default_image_url = default_image_url;
	}

	public void setEmail_body(String email_body) {
		this.email_body = email_body;
	}

	public void setEmail_subject(String email_subject) {
		this.email_subject = email_subject;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public void setNext_live_program(APProgramLoader next_live_program) {
		this.next_live_program = next_live_program;
	}

	public void setNext_program(APProgram next_program) {
		this.next_program = next_program;
	}

	/**
	 * Writes the preroll field, which is what getPreroll_url above reads back.
	 */
	@Override
	public void setPreroll_url(String preroll) {
		this.preroll = preroll;
	}

	public void setProduct_identifier(String product_identifier) {
		this.product_identifier = product_identifier;
	}

	/**
	 * Writes the splash field, which is what getSplash_url above reads back.
	 */
	@Override
	public void setSplash_url(String splash) {
		this.splash = splash;
	}
}
