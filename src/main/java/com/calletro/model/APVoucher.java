/*
 * Plain data holder for one voucher: its expiry, the id and type of the domain it applies to, its
 * voucher type and the is_ars flag. The expiry is kept as raw text, and nothing here parses or
 * compares it.
 */
package com.calletro.model;

public class APVoucher extends APModel
{
	protected String expires_at;
	protected String voucher_domain_id;
	protected String voucher_domain_type;
	/**
	 * is_ars is the only boolean field; the others stay as received strings.
	 */
	protected boolean is_ars;
	protected String voucher_type;



	public String getExpires_at()
	{
		return expires_at;
	}

	public String getVoucher_domain_id()
	{
		return voucher_domain_id;
	}

	public String getVoucher_domain_type()
	{
		return voucher_domain_type;
	}

	public String getVoucher_type()
	{
		return voucher_type;
	}

	public boolean isIs_ars()
	{
		return is_ars;
	}

	public void setExpires_at(String expires_at)
	{
		this.expires_at = expires_at;
	}

	public void setIs_ars(boolean is_ars)
	{
		this.is_ars = is_ars;
	}

	public void setVoucher_domain_id(String voucher_domain_id)
	{
		this.voucher_domain_id = voucher_domain_id;
	}

	public void setVoucher_domain_type(String voucher_domain_type)
	{
		this.voucher_domain_type = voucher_domain_type;
	}

	public void setVoucher_type(String voucher_type)
	{
		this.voucher_type = voucher_type;
	}


}
