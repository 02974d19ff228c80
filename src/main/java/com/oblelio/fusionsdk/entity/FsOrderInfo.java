/*
 * Carries one order to the channel adapter's pay call, filled through the constructor and setters.
 * payMoney is a string in the minor unit noted on the field.
 */
package com.oblelio.fusionsdk.entity;

public class FsOrderInfo {

	private String payMoney; // 分
	private String goodsName;
	private String goodsDesc;
	private String goodsId;
	private String fsBillNo;
	private String fsNotifyUrl;
	private String cpExt;
	private int isSandbox;
	private int exchangeGoldRate;
	private int goodsCount;

	public FsOrderInfo() {
	}

	public FsOrderInfo(String payMoney, String goodsName, String goodsDesc, String goodsId, String fsBillNo, String fsNotifyUrl) {
		this.payMoney = payMoney;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.goodsId = goodsId;
		this.fsBillNo = fsBillNo;
		this.fsNotifyUrl = fsNotifyUrl;
	}

	public void setCpExt(String cpExt) {
		this.cpExt = cpExt;
	}

	public void setIsSandbox(int isSandbox) {
		this.isSandbox = isSandbox;
	}

	public void setExchangeGoldRate(int exchangeGoldRate) {
		this.exchangeGoldRate = exchangeGoldRate;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public String getGoodsFullName() {
		return goodsName;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	/**
	 * Null or empty gives 0, "600" gives 600, and non-numeric text throws NumberFormatException.
	 */
	public long getPayMoneyLong() {
		return payMoney == null || payMoney.isEmpty() ? 0 : Long.parseLong(payMoney);
	}

	public String getFsBillNo() {
		return fsBillNo;
	}
}
