/*
 * One-method hook that runs once the progress dialog has closed.
 */
package com.sdk.douyou.listen;

/**
 * 进度框关闭后执行的操作（DraroTia.showProgressDialog）。
 */
public interface ProgressDialogAfterDoListener {

    void AfterDo();
}
