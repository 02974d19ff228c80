/*
 * Receives the result MCApi.startlogin builds once login ends.
 */
package com.weldatra.open;

public interface IGPUserObsv {
    void onFinish(GPUserResult result);
}
