/*
 * Shared base for Baidu loaders that stores the ECPM parsed from the SDK and derives a status
 * string from it for reporting a bid loss. It also reports show failures through whichever
 * listener interface is present. Subclasses call parseEcpm after a load and getEcpmStatus when a
 * bid is lost.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

import unnamed.StringDecoder;

abstract class BaiduBaseAdLoader extends AdLoader {

	/**
	 * 记录百度返回的ECPM价格，默认为Double.MIN_VALUE，以与其他情况（-1、-2）区分。
	 */
	private double ecpmPrice = Double.MIN_VALUE;

	public BaiduBaseAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams adWorkerParams, String requestId) {
		super(context, adSource, item, listener, adWorkerParams, requestId);
	}

	/**
	 * Stores the parsed text divided by 100, so "1500" gives 15.0. Null or empty text stores -1,
	 * and text that cannot be parsed stores -2.
	 */
	final double parseEcpm(@Nullable String ecpmText) {
		if (ecpmText == null || ecpmText.isEmpty()) {
			ecpmPrice = -1;
		} else {
			try {
				ecpmPrice = Double.parseDouble(ecpmText);
				ecpmPrice = ecpmPrice / 100;
			} catch (Exception e) {
				ecpmPrice = -2;
			}
		}
		return ecpmPrice;
	}

	/**
	 * A value of -1 (no ECPM text) maps to one status. The untouched initial value maps to a
	 * status chosen by isBidding. Any other value, including -2 and real prices, maps to a third
	 * status.
	 */
	final String getEcpmStatus() {
		String ecpmStatus;
		if (ecpmPrice == -1) {
			ecpmStatus = StringDecoder.decode("HwIA");
		} else if (ecpmPrice == Double.MIN_VALUE) {
			ecpmStatus = isBidding() ? StringDecoder.decode("HAIB") : StringDecoder.decode("FAIB");
		} else {
			ecpmStatus = StringDecoder.decode("HwIC");
		}
		return ecpmStatus;
	}

	final boolean isBidding() {
		// Bidding mode applies when the inherited property equals 5; this controls ECPM parsing
		// and bid reporting in subclasses.
		return property == 5;
	}

	@Override
	public boolean isSupportCalculateECPM() {
		return true;
	}

	protected void notifyShowFailed(int errorCode, String errorMsg) {
		if (adListener != null) {
			// An IAdListener2 receives the code and message, while other listeners get the
			// no-argument callback and lose both.
			if (adListener instanceof IAdListener2) {
				((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(errorCode, errorMsg));
			} else { // 兼容
				adListener.onAdShowFailed();
			}
		}
	}
}
