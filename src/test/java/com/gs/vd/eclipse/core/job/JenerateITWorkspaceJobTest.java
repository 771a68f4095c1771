/*
 * Checks what a subclass of the plug-in's workspace job gets from its constructor alone: long
 * priority, a user job, a progress icon, and membership in its own family. belongsTo must answer
 * false for any other family string and for null, so only exact family matches count.
 */
package com.gs.vd.eclipse.core.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.progress.IProgressConstants2;
import org.junit.jupiter.api.Test;

public class JenerateITWorkspaceJobTest {

	@Test
	public void userJobOfLongPriorityInItsOwnFamily() {
		JenerateITWorkspaceJob job = new JenerateITWorkspaceJob("generate") {
			@Override
			public IStatus runInWorkspace(IProgressMonitor monitor) {
				return Status.OK_STATUS;
			}
		};
		assertEquals(Job.LONG, job.getPriority());
		assertTrue(job.isUser());
		assertNotNull(job.getProperty(IProgressConstants2.ICON_PROPERTY));
		assertTrue(job.belongsTo(JenerateITWorkspaceJob.JOB_FAMILY));
		assertFalse(job.belongsTo(JenerateITWorkspaceJob.JOB_FAMILY + "x"));
		assertFalse(job.belongsTo(null));
	}
}
