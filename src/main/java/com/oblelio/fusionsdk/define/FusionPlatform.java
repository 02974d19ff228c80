/*
 * Holds a shared platform name constant.
 */
package com.oblelio.fusionsdk.define;

public class FusionPlatform {

	public static final String SDK_MSDK = "msdk";
}
