/*
 * Marks generated workspace resources so views show each file's generation state at a glance,
 * using a bracketed model-element suffix and a small solid color square. The constructor builds
 * one 8x6 single-color image per state color preference, plus a fallback image. It stores them in
 * the plug-in image registry under the class name, a dot and the preference key, and it listens
 * for preference changes. When a color changes, its image is rebuilt and every generated resource
 * in the workspace is collected and passed to refreshResource, which fires a label change on the
 * UI thread. decorate reads a resource's generation properties and picks one overlay by a fixed
 * precedence.
 */
package com.gs.vd.eclipse.core.decorator;

import com.gs.vd.eclipse.core.Activator;
import com.gs.vd.eclipse.core.preferences.JenerateITCorePreferencesConstants;
import com.gs.vd.eclipse.core.resources.ResourceUtils;
import com.gs.vd.eclipse.core.resources.SynchronizedTargetProperties;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * marks the resources modified/created/.. in eclipse package explorer so we see already which files are different,
 * or changed or created.
 */
public class JenerateITEclipseDecorator extends LabelProvider implements ILightweightLabelDecorator {

	/**
	 * Key suffix of the fallback image, used for generated resources that have no generation
	 * properties; getImageData(null) gives it a fixed color instead of a preference value.
	 */
	private static final String NULL = "null";

	/**
	 * Kept so dispose can unregister the same listener instance from the preference store.
	 */
	private IPropertyChangeListener propertyChangeListener = null;
	
	public JenerateITEclipseDecorator() {
		// add the image descriptors to the image registry
		ImageRegistry ir = Activator.getDefault().getImageRegistry();
		// The registry belongs to the plug-in and outlives this decorator, so each key is added
		// only when absent. A second decorator instance reuses the existing images, and
		// ImageRegistry.put rejects a key that is already in use.
		if (ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + NULL) == null) {
			ir.put(JenerateITEclipseDecorator.class.getName() + "." + NULL, getImageData(null));
		}
		if (ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.NEW_COLOR) == null) {
			ir.put(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.NEW_COLOR, getImageData(JenerateITCorePreferencesConstants.NEW_COLOR));
		}
		if (ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.TRANSFORM_NO_WRITE_COLOR) == null) {
			ir.put(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.TRANSFORM_NO_WRITE_COLOR, getImageData(JenerateITCorePreferencesConstants.TRANSFORM_NO_WRITE_COLOR));
		}
		if (ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.TRANSFORM_ONE_OFF_COLOR) == null) {
			ir.put(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.TRANSFORM_ONE_OFF_COLOR, getImageData(JenerateITCorePreferencesConstants.TRANSFORM_ONE_OFF_COLOR));
		}
		if (ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.TRANSFORM_WRITTEN_COLOR) == null) {
			ir.put(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.TRANSFORM_WRITTEN_COLOR, getImageData(JenerateITCorePreferencesConstants.TRANSFORM_WRITTEN_COLOR));
		}
		if (ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.TRANSFORM_WRITTEN_EMPTY_COLOR) == null) {
			ir.put(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.TRANSFORM_WRITTEN_EMPTY_COLOR, getImageData(JenerateITCorePreferencesConstants.TRANSFORM_WRITTEN_EMPTY_COLOR));
		}
		if (ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.TRANSFORM_EQUALS_COLOR) == null) {
			ir.put(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.TRANSFORM_EQUALS_COLOR, getImageData(JenerateITCorePreferencesConstants.TRANSFORM_EQUALS_COLOR));
		}
		if (ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.TRANSFORM_MODIFIED_COLOR) == null) {
			ir.put(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.TRANSFORM_MODIFIED_COLOR, getImageData(JenerateITCorePreferencesConstants.TRANSFORM_MODIFIED_COLOR));
		}
		if (ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.ERROR_COLOR) == null) {
			ir.put(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.ERROR_COLOR, getImageData(JenerateITCorePreferencesConstants.ERROR_COLOR));
		}

		// add the property change listener to the store to react on changes of the preferences
		this.propertyChangeListener = new IPropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				// The registry lookup doubles as a filter: only properties that already have an
				// image here, that is the registered color keys, are handled. Any other preference
				// change is ignored.
				if (event != null && ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + event.getProperty()) != null) {
					// drop the old image (the registry disposes it) and put the new one in its place
					ir.remove(JenerateITEclipseDecorator.class.getName() + "." + event.getProperty());
					ir.put(JenerateITEclipseDecorator.class.getName() + "." + event.getProperty(), getImageData(event.getProperty()));
					
					// refresh the resources
					try {
						final Set<IResource> resourcesToUpdate = new HashSet<IResource>();
						// Walks the whole workspace tree from the root and gathers every
						// accessible generated resource, so their labels are recomputed with the
						// new image.
						ResourcesPlugin.getWorkspace().getRoot().accept(new IResourceVisitor() {
							
							@Override
							public boolean visit(IResource resource) throws CoreException {
								if (resource != null && resource.isAccessible() &&
										ResourceUtils.isResourceGenerated(resource)) {
									resourcesToUpdate.add(resource);
								}
								// Returning true for every resource, collected or not, lets
								// generated files nested inside non-generated folders be found.
								return true; // visit children too
							}
						});
						// The set keeps each resource once; if no generated resource exists,
						// refreshResource returns without firing anything.
						JenerateITEclipseDecorator.this.refreshResource(resourcesToUpdate.toArray(new IResource[resourcesToUpdate.size()]));
					} catch (CoreException e) {
						Activator.getDefault().getLog().log(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "Error while update resource decoration after color preference changed", e));
					}
				}
				
			}
		};
		Activator.getDefault().getPreferenceStore().addPropertyChangeListener(this.propertyChangeListener);
	}

	@Override
	public void dispose() {
		if (this.propertyChangeListener != null) {
			// Unregisters from the shared store so a disposed decorator no longer rebuilds images
			// or fires events; the images themselves stay in the plug-in registry.
			Activator.getDefault().getPreferenceStore().removePropertyChangeListener(this.propertyChangeListener);
		}
		super.dispose();
	}
	
	
	private ImageDescriptor getImageData(String name) {
		// Builds a 1-bit 8x6 image whose palette has a single entry: the named preference color,
		// or RGB(193,193,234) when name is null. For example, for ERROR_COLOR the palette holds
		// the user's error color.
		ImageData id = new ImageData(8, 6, 1, new PaletteData(new RGB[] {name != null ? PreferenceConverter.getColor(Activator.getDefault().getPreferenceStore(), name) : new RGB(193,193,234)}));
		for (int x = 0; x < id.width; x++) {
			for (int y = 0; y < id.height; y++) {
				// Every pixel is set to palette index 0, so the whole image is one solid square of
				// that palette color.
				id.setPixel(x, y, 0);
			}
		}
		return ImageDescriptor.createFromImageData(id);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILightweightLabelDecorator#decorate(java.lang.Object, org.eclipse.jface.viewers.IDecoration)
	 */
	@Override
	public void decorate(Object element, IDecoration decoration) {
		try {
			SynchronizedTargetProperties stp = null;
			
			ImageRegistry ir = Activator.getDefault().getImageRegistry();
			// A null or non-resource element is only logged as a warning and left undecorated.
			if (element == null) {
				Activator.getDefault().getLog().log(new Status(IStatus.WARNING, Activator.PLUGIN_ID, "Internal error, the element to decoreate is null"));
			} else {
				if (!IResource.class.isInstance(element)) {
					Activator.getDefault().getLog().log(new Status(IStatus.WARNING, Activator.PLUGIN_ID, "Internal error the element to decorate is not of type IResource (" + element.getClass().getName() + ")"));
				} else if (IResource.class.cast(element).isAccessible()) {
					stp = ResourceUtils.getGenerationProperties(IResource.class.cast(element));
					if (stp != null) {
                        // we have generated property for the resource so we can decorare it
                        String modelElementName = stp.getTargetInfo().getModelElement();
                        // The suffix is added whenever generation properties exist and before any
                        // state check, so even the unknown-state case below keeps it.
                        decoration.addSuffix(" [" + modelElementName + "]"); //$NON-NLS-1$//$NON-NLS-2$
                        // The checks run in a fixed precedence and only the first match adds an
                        // overlay: error, modified, do-not-write, one-off, empty, equals,
                        // transformed, then new. For example, a file that is both modified and
                        // one-off shows only the modified color.
                        if (stp.hasError()) {
                        	decoration.addOverlay(ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.ERROR_COLOR), IDecoration.TOP_RIGHT);
                        } else if (stp.isContentModified()) {
                            // modified or different than generated
                            decoration.addOverlay(ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.TRANSFORM_MODIFIED_COLOR), IDecoration.TOP_RIGHT);
                        } else if (stp.isDoNotWrite()) {
                            // do not written color
                            decoration.addOverlay(ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.TRANSFORM_NO_WRITE_COLOR), IDecoration.TOP_RIGHT);
                        } else if (stp.isOneOff()) {
                            // one off color
                            decoration.addOverlay(ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.TRANSFORM_ONE_OFF_COLOR), IDecoration.TOP_RIGHT);
                        } else if (stp.isContentEmpty()) {
                            // written empty color
                            decoration.addOverlay(ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.TRANSFORM_WRITTEN_EMPTY_COLOR), IDecoration.TOP_RIGHT);
                        } else if (stp.isContentEquals()) {
                            // equals color
                            decoration.addOverlay(ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.TRANSFORM_EQUALS_COLOR), IDecoration.TOP_RIGHT);
                        } else if (stp.isStateTransformed()) {
                            // written color
                            decoration.addOverlay(ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.TRANSFORM_WRITTEN_COLOR), IDecoration.TOP_RIGHT);
                        } else if (stp.isStateNew()) {
                            // new color
                            decoration.addOverlay(ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + JenerateITCorePreferencesConstants.NEW_COLOR), IDecoration.TOP_RIGHT);
                        } else {
                            // Reached when none of the eight flags holds; the resource is logged
                            // and keeps only its suffix.
                            Activator.getDefault().getLog().log(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "Found an unknonw state in resource '" + element + "' -> can not decorate it"));
                        }
                    } else {
                    	// only mark the resource if it is a generated file
                    	if (ResourceUtils.isResourceGenerated(IResource.class.cast(element))) {
                    		// Generated files without properties get the fallback image registered
                    		// under the NULL suffix.
                    		decoration.addOverlay(ir.getDescriptor(JenerateITEclipseDecorator.class.getName() + "." + NULL), IDecoration.TOP_RIGHT);
                    	}
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a runtime exception from the property lookup, is logged
            // instead of reaching the decorator manager.
            Activator.getDefault().getLog().log(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "Error while decorate resource", e));
        }
    }	
	
	/**
     * refreshes the resource in the view to update the decoration
     * 
     * @param res array of IResource objects which shall be refreshed
     */
    public void refreshResource(final IResource[] res) {
        // Null or empty input is ignored, so no empty label event is ever fired.
        if (res == null || res.length <= 0) {
            return;
        }
            
        final LabelProviderChangedEvent event = new LabelProviderChangedEvent(this, res);
        // The event is posted to the display thread with asyncExec because callers may run off the
        // UI thread and label listeners update widgets; the caller does not wait for delivery.
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                fireLabelProviderChanged(event);
            }
        });
    }

    /**
     * returns the jenerateit decorator of the workbench.
     * 
     * @return instance of the decorator or null
     */
    public static JenerateITEclipseDecorator getDecorator() {
        // The decorator manager is queried by decorator id, which here equals this class's fully
        // qualified name. The type check guards against a different provider under that id, and
        // the result is null when no matching provider is returned.
        IBaseLabelProvider lp = PlatformUI.getWorkbench().getDecoratorManager().getBaseLabelProvider(JenerateITEclipseDecorator.class.getName());
        if (lp != null && JenerateITEclipseDecorator.class.isInstance(lp)) {
            return JenerateITEclipseDecorator.class.cast(lp);
        }
        return null;
    }

	
}
