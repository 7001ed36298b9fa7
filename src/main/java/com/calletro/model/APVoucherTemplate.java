/*
 * Plain data holder describing a voucher template: identifiers, a type, a time balance, and string
 * flags for free, permanent, trial and is_ars. It also has a boolean subscription marker and an
 * optional parameter string. The flags stay as strings, so callers must parse them themselves.
 */
package com.calletro.model;

public class APVoucherTemplate extends APModel
{

	protected String c2c_identifier;
	protected String is_ars;
	protected String permanent;
	protected String time_balance;
	/**
	 * getProduct_identifier and setProduct_identifier read and write this same field, so the two
	 * names always hold the same value.
	 */
	protected String market_product_identifier;
	protected String trial;
	protected String type;
	protected String free;
	/**
	 * Defaults to false and, like voucherParams (which defaults to null), is left out of toString.
	 */
	protected boolean isSubscriptionVoucher = false;
	protected String voucherParams = null;
	
	
	public String getC2c_identifier()
	{
		return c2c_identifier;
	}

	public String getFree()
	{
		return free;
	}

	public String getIs_ars()
	{
		return is_ars;
	}

	public String getMarket_product_identifier()
	{
		return market_product_identifier;
	}

	public String getPermanent()
	{
		return permanent;
	}

	public String getProduct_identifier()
	{
		return market_product_identifier;
	}

	public String getTime_balance()
	{
		return time_balance;
	}

	public String getTrial()
	{
		return trial;
	}

	public String getType()
	{
		return type;
	}
	
	public String getVoucherParams()
	{
		return voucherParams;
	}

	/**
	 * Despite the is prefix, these return the raw string, the same as getFree, getPermanent and
	 * getTrial, and return null when unset.
	 */
	public String isFree()
	{
		return free;
	}

	public String isPermanent()
	{
		return permanent;
	}

	public boolean isSubscriptionVoucher()
	{
		return isSubscriptionVoucher;
	}

	public String isTrial()
	{
		return trial;
	}


	public void setC2c_identifier(String c2c_identifier)
	{
		this.c2c_identifier = c2c_identifier;
	}

	public void setFree(String free)
	{
		this.free = free;
	}


	public void setIs_ars(String is_ars)
	{
		this.is_ars = is_ars;
	}


	public void setMarket_product_identifier(String market_product_identifier)
	{
		this.market_product_identifier = market_product_identifier;
	}


	public void setPermanent(String permanent)
	{
		this.permanent = permanent;
	}

	public void setProduct_identifier(String market_product_identifier)
	{
		this.market_product_identifier = market_product_identifier;
	}

	public void setSubscriptionVoucher(boolean isSubscriptionVoucher)
	{
		this.isSubscriptionVoucher = isSubscriptionVoucher;
	}

	public void setTime_balance(String time_balance)
	{
		this.time_balance = time_balance;
	}


	public void setTrial(String trial)
	{
		this.trial = trial;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setVoucherParams(String voucherParams)
	{
		this.voucherParams = voucherParams;
	}


	@Override
	public String toString()
	{
		// market_product_identifier appears twice in the output, once directly and once through
		// getProduct_identifier.
		return "APVoucherTemplate [c2c_identifier=" + c2c_identifier + ", is_ars=" + is_ars + ", permanent=" + permanent + ", time_balance=" + time_balance + ", market_product_identifier="
				+ market_product_identifier + ", product_identifier=" + getProduct_identifier() + ", trial=" + trial + ", type=" + type + ", free=" + free +  "]";
	}

}
