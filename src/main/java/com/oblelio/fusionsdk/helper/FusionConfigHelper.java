/*
 * Reads fusion_config.properties from the classpath once, on the first getInstance call, and
 * answers key lookups from it. A missing or unreadable file is logged and leaves every lookup
 * null.
 */
package com.oblelio.fusionsdk.helper;

import com.oblelio.fusionsdk.util.JyLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class FusionConfigHelper {

	private static FusionConfigHelper instance;
	private final Properties props = new Properties();

	private FusionConfigHelper() {
		InputStream in = FusionConfigHelper.class.getResourceAsStream("/fusion_config.properties");
		if (in == null) {
			JyLog.e("未找到融合配置文件 fusion_config.properties");
			return;
		}
		// Read as UTF-8 because Properties.load on a raw stream assumes ISO-8859-1 and would
		// garble non-ASCII values.
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			props.load(reader);
		} catch (IOException e) {
			JyLog.e("读取融合配置文件失败", e);
		}
	}

	public static synchronized FusionConfigHelper getInstance() {
		if (instance == null) {
			instance = new FusionConfigHelper();
		}
		return instance;
	}

	public String getSdkName() {
		return getSdkParam("sdk_name");
	}

	public String getSdkParam(String key) {
		return props.getProperty(key);
	}

	/**
	 * Callers append "pay", so the value needs a trailing slash for pay to become its own path
	 * segment.
	 */
	public String getFusionUrl() {
		return getSdkParam("fusion_url");
	}
}
