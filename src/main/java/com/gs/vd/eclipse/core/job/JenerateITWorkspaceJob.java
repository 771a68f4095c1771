/*
 * Base for the plugin's workspace jobs. The constructor makes each job a long-running user job
 * shown with the plugin icon in progress views. belongsTo puts every subclass into one shared
 * family, so job-manager calls given JOB_FAMILY (such as find, join or cancel) reach all of these
 * jobs at once.
 */
package com.gs.vd.eclipse.core.job;

import com.gs.vd.eclipse.core.Activator;

import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.progress.IProgressConstants2;

/**
 * Base class for all workspace jobs.
 */
public abstract class JenerateITWorkspaceJob extends WorkspaceJob {

    /**
     * Family key built from this class's name, so it stays the same for every subclass.
     */
    public static final String JOB_FAMILY = JenerateITWorkspaceJob.class.getName() + ".job_family";

    public JenerateITWorkspaceJob(String name) {
        super(name);
        // LONG priority keeps these jobs behind short interactive jobs. setUser(true) makes the
        // workbench show them as user-started, with a progress dialog.
        this.setPriority(Job.LONG);
        this.setUser(true);
        this.setProperty(IProgressConstants2.ICON_PROPERTY, Activator.getDefault().getImageRegistry().getDescriptor(Activator.IMAGE_VD_ICON));
    }

    /**
     * Matches only a String equal to JOB_FAMILY. Null, other types and other strings give false,
     * so such jobs are not touched by family-wide operations.
     */
    public boolean belongsTo(Object family) {
        boolean result = false;
        if (family != null && String.class.isInstance(family)) {
            // compareTo returning 0 means the two strings are equal character for character.
            result = JOB_FAMILY.compareTo(String.class.cast(family)) == 0;
        }
        return result;
    }

}
