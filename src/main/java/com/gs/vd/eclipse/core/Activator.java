/*
 * Serves as the plug-in's lifecycle entry point. start records the shared instance and registers a
 * workspace listener that passes every post-change resource delta to a
 * GeneratedFileChangeDeltaVisitor. stop unregisters that listener and clears the instance. Other
 * classes reach the preference store, log and image registry through getDefault, which returns
 * null before start and after stop.
 */
package com.gs.vd.eclipse.core;

import com.gs.vd.eclipse.core.resources.GeneratedFileChangeDeltaVisitor;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.vd.jenerateit-eclipse-core"; //$NON-NLS-1$

	public static final String DEFAULT_ICON_PATH = "icons/";
	
	public static final String IMAGE_VD_ICON = Activator.class.getName() + "_GS_icon";
	
	// The shared instance
	private static Activator plugin;
	
	/**
	 * Null until start runs; stop checks it, so a stop without a completed start skips the
	 * removal.
	 */
	private IResourceChangeListener generatedFileChangeListener = null;
	
	/**
	 * The constructor
	 */
	public Activator() {
	}

	@Override
	public void start(BundleContext context) throws Exception {
		// Set before super.start so that code run by the superclass start can already reach the
		// instance through getDefault.
		plugin = this;
		super.start(context);
		// add a workspace change listener to detect changes on a general level on the resources
		this.generatedFileChangeListener = new IResourceChangeListener() {
			
			// One visitor is created with the listener and is shared by every event it receives.
			private final GeneratedFileChangeDeltaVisitor visitor = new GeneratedFileChangeDeltaVisitor();
			
			@Override
			public void resourceChanged(IResourceChangeEvent event) {
				try {
					IResourceDelta delta = event.getDelta();
					delta.accept(this.visitor);
				} catch (CoreException e) {
					Activator.this.getLog().log(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "Error while visit the changed resources to find modifications of generated files", e));
				}
			}
		};
		// The POST_CHANGE mask limits the listener to events delivered after a workspace change
		// has completed.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this.generatedFileChangeListener, IResourceChangeEvent.POST_CHANGE);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		if (this.generatedFileChangeListener != null) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(this.generatedFileChangeListener);
		}
		plugin = null;
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		super.initializeImageRegistry(reg);
		// The registry getter calls this lazily on first access; it registers the plug-in icon
		// under IMAGE_VD_ICON, and the path is resolved inside this bundle.
		reg.put(Activator.IMAGE_VD_ICON, imageDescriptorFromPlugin(Activator.PLUGIN_ID, DEFAULT_ICON_PATH + "VD.png"));
	}
}
