/*
 * Returns one lazily built channel adapter chosen by the configured sdk_name; any other or missing
 * name gives null on every call.
 */
package com.oblelio.fusionsdk.adapter;

import com.oblelio.fusionsdk.helper.FusionConfigHelper;

public class AdapterManager {

	private static IAdapter adapter;

	// 按配置的sdk_name取渠道适配器，未知渠道返回null
	public static synchronized IAdapter getAdapter() {
		if (adapter == null && "bengwan".equals(FusionConfigHelper.getInstance().getSdkName())) {
			adapter = new SDKbengwanAdapter();
		}
		return adapter;
	}
}
