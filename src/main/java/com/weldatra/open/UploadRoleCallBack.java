/*
 * Receives the result string once a role upload completes.
 */
package com.weldatra.open;

public interface UploadRoleCallBack {
    void onUploadComplete(String result);
}
