/*
 * Receives each countdown tick and the end of the countdown.
 */
package com.jalnero.fengyun.vm.mvp.biz.listener;

public interface OnListenerSend {
    /**
     * 计时
     */
    void onTick(long millisUntilFinished);

    /**
     * 完成
     */
    void onFinish();
}
