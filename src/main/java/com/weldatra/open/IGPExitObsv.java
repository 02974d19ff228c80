/*
 * Called back by MCApi.exitDialog when the player confirms exit.
 */
package com.weldatra.open;

public interface IGPExitObsv {
    void onExitFinish(GPExitResult result);
}
