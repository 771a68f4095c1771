/*
 * Lets a long task report named sub-steps and ask whether it was cancelled.
 */
package com.gs.vd.eclipse.core.job;

public interface IProgressMonitorSubTask {

    public void subTask(String subTaskName);
    public boolean isCanceled();

}
