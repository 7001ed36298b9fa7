package com.calletro.model;

import java.util.List;

/**
 * The list of an account's voucher templates, as one model for the loaders.
 */
public class APvoucherTemplateListWrapper extends APModel {

	/**
	 * Stays null until set. The list is held, not copied, both ways.
	 */
	protected List<APVoucherTemplate> voucherTemplateList;

	public List<APVoucherTemplate> getVoucherTemplateList() {
		return voucherTemplateList;
	}

	public void setVoucherTemplateList(List<APVoucherTemplate> voucherTemplateList) {
		this.voucherTemplateList = voucherTemplateList;
	}
}
