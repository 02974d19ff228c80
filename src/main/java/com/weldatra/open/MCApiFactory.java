/*
 * Hands out one shared MCApi instance, created when the class loads.
 */
package com.weldatra.open;

public class MCApiFactory {
    private static final MCApi mcApi = new MCApi();

    public static MCApi getMCApi() {
        return mcApi;
    }
}
