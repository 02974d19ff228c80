/*
 * Keeps the single process-wide FsListener; setting one replaces the old one, and until one is set
 * the adapters and MainPaymentActivity log instead of calling back.
 */
package com.oblelio.fusionsdk.helper;

import com.oblelio.fusionsdk.listener.FsListener;

public class FsLocalSaveHelper {

	private static FsLocalSaveHelper instance;
	private FsListener fsListener;

	public static synchronized FsLocalSaveHelper getInstance() {
		if (instance == null) {
			instance = new FsLocalSaveHelper();
		}
		return instance;
	}

	public void setFsListener(FsListener listener) {
		fsListener = listener;
	}

	public FsListener getFsListener() {
		return fsListener;
	}
}
