/*
 * Holds the goods a game asks to buy. JyApiManager.callPayRequest copies goodsId, payMoney,
 * goodsName, goodsDesc and cpExt into its form body, and a null field goes out as an empty value.
 */
package com.oblelio.fusionsdk.entity;

public class FsPayParams {

	private String goodsId;
	private String payMoney; // 分
	private String goodsName;
	private String goodsDesc;
	/**
	 * Sent to the server unchanged as cp_ext; the example game uses cp-ext.
	 */
	private String cpExt;
	private int isSandbox;
	private int exchangeGoldRate;
	private int goodsCount;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public String getCpExt() {
		return cpExt;
	}

	public void setCpExt(String cpExt) {
		this.cpExt = cpExt;
	}

	public int getIsSandbox() {
		return isSandbox;
	}

	public int getExchangeGoldRate() {
		return exchangeGoldRate;
	}

	public int getGoodsCount() {
		return goodsCount;
	}
}
