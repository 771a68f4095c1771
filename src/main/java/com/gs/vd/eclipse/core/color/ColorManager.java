/*
 * Keeps one SWT Color per color preference key and hands them out through getColor. Each Color is
 * created from the plug-in's preference store when the class is first loaded. A preference
 * listener swaps in a new Color whenever one of those keys changes and disposes the old one, so
 * the map follows the current preferences. Loading the class requires a started plug-in, because
 * the static block calls Activator.getDefault() without a null check and would fail class
 * initialization otherwise.
 */
package com.gs.vd.eclipse.core.color;

import com.gs.vd.eclipse.core.Activator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class ColorManager {

    /**
     * Each key serves both as the preference name read from the store and as the map key used by
     * getColor.
     */
    public static final String NEW_COLOR = ColorManager.class.getName() + ".unknonw_color"; //$NON-NLS-1$
    public static final String TRANSFORM_NO_WRITE_COLOR = ColorManager.class.getName() + ".transform_no_write_color"; //$NON-NLS-1$
    public static final String TRANSFORM_ONE_OFF_COLOR = ColorManager.class.getName() + ".transform_one_off_color"; //$NON-NLS-1$
    public static final String TRANSFORM_WRITTEN_COLOR = ColorManager.class.getName() + ".write_color"; //$NON-NLS-1$
    public static final String TRANSFORM_WRITTEN_EMPTY_COLOR = ColorManager.class.getName() + ".write_empty_color"; //$NON-NLS-1$
    public static final String TRANSFORM_EQUALS_COLOR = ColorManager.class.getName() + ".equals_color"; //$NON-NLS-1$
    public static final String TRANSFORM_MODIFIED_COLOR = ColorManager.class.getName() + ".modified_color"; //$NON-NLS-1$

    public static final String ERROR_COLOR = ColorManager.class.getName() + ".error_color"; //$NON-NLS-1$

    /**
     * Filled once in the static block; afterwards the listener only replaces values of keys
     * already present, so no key is ever added or removed.
     */
    private static final Map<String,Color> COLORS = new HashMap<String, Color>();
    
    static {
        // Each Color is built on the default Display from the stored RGB and lives until the
        // listener replaces it.
        COLORS.put(NEW_COLOR, new Color(Display.getDefault(),
                PreferenceConverter.getColor(Activator.getDefault().getPreferenceStore(), 
                        ColorManager.NEW_COLOR)));
        COLORS.put(TRANSFORM_NO_WRITE_COLOR, new Color(Display.getDefault(),
                PreferenceConverter.getColor(Activator.getDefault().getPreferenceStore(), 
                        ColorManager.TRANSFORM_NO_WRITE_COLOR)));
        COLORS.put(TRANSFORM_ONE_OFF_COLOR, new Color(Display.getDefault(),
                PreferenceConverter.getColor(Activator.getDefault().getPreferenceStore(), 
                        ColorManager.TRANSFORM_ONE_OFF_COLOR)));
        COLORS.put(TRANSFORM_WRITTEN_COLOR, new Color(Display.getDefault(),
                PreferenceConverter.getColor(Activator.getDefault().getPreferenceStore(), 
                        ColorManager.TRANSFORM_WRITTEN_COLOR)));
        COLORS.put(TRANSFORM_WRITTEN_EMPTY_COLOR, new Color(Display.getDefault(),
                PreferenceConverter.getColor(Activator.getDefault().getPreferenceStore(), 
                        ColorManager.TRANSFORM_WRITTEN_EMPTY_COLOR)));
        COLORS.put(TRANSFORM_EQUALS_COLOR, new Color(Display.getDefault(),
                PreferenceConverter.getColor(Activator.getDefault().getPreferenceStore(), 
                        ColorManager.TRANSFORM_EQUALS_COLOR)));
        COLORS.put(TRANSFORM_MODIFIED_COLOR, new Color(Display.getDefault(),
                PreferenceConverter.getColor(Activator.getDefault().getPreferenceStore(), 
                        ColorManager.TRANSFORM_MODIFIED_COLOR)));
        
        COLORS.put(ERROR_COLOR, new Color(Display.getDefault(),
                PreferenceConverter.getColor(Activator.getDefault().getPreferenceStore(), 
                        ColorManager.ERROR_COLOR)));
    
        Activator.getDefault().getPreferenceStore().addPropertyChangeListener(new IPropertyChangeListener() {
            
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                // Only properties matching an existing key are handled, so unrelated preference
                // changes leave the map untouched.
                if ((event != null) && COLORS.containsKey(event.getProperty())) {
                    Color c = COLORS.get(event.getProperty());
                    COLORS.put(event.getProperty(), new Color(Display.getDefault(),
                            PreferenceConverter.getColor(Activator.getDefault().getPreferenceStore(),
                                    event.getProperty())));
                    // The old Color is disposed only after its replacement is in the map, so a
                    // lookup never finds a disposed entry. Callers that kept the old reference now
                    // hold a disposed Color and must call getColor again.
                    c.dispose();
                }
            }
        });
    }

    public static Color getColor(String id) {
        // Returns null for any id that is not one of the eight keys above.
        return COLORS.get(id);
    }

}
