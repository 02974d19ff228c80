/*
 * Receives the result map that JyApiManager.callPayRequest builds for one order.
 */
package com.oblelio.fusionsdk.inf;

import java.util.Map;

public interface ApiPayRequestCallback {

	void onPayRequestCallback(Map<String, Object> apiResults);
}
