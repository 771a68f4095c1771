package com.gs.vd.eclipse.core.target;

import com.gs.vd.eclipse.core.resources.SynchronizedTargetProperties;

import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;

public class TargetStatusLabelProvider extends BaseLabelProvider implements ILabelProvider {

	/**
	 * No implementation.
	 * @param element
	 * @return null
	 */
	public Image getImage(Object element) {
		return null;
	}

	/**
	 * Retrieves the status of the element (of type {@link SynchronizedTargetProperties}).
	 * @param element the element that will be used to get the status (may not be <code>null</code>).
	 * @return the status of the element.
	 */
	public String getText(Object element) {
		
		if (element == null) throw new NullPointerException("The element to get the status for may not be null");
		
		if (!SynchronizedTargetProperties.class.isInstance(element)) return element.toString();
		
		SynchronizedTargetProperties stp = 
			SynchronizedTargetProperties.class.cast(element);
		
		StringBuffer sb = new StringBuffer();
		
		if (stp.hasError()) sb.append(Messages.TargetStatusLabelProvider_1);
		else if (stp.isDoNotWrite()) sb.append(Messages.TargetStatusLabelProvider_8);
		else if (stp.isOneOff()) sb.append(Messages.TargetStatusLabelProvider_9);
		else if (stp.isContentEmpty()) sb.append(Messages.TargetStatusLabelProvider_8);
		else if (stp.isContentEquals()) sb.append(Messages.TargetStatusLabelProvider_3);
		else if (stp.isStateTransformed()) sb.append(Messages.TargetStatusLabelProvider_2);
		else if (stp.isStateNew()) sb.append(Messages.TargetStatusLabelProvider_6);
		else {
			sb.append("<unknown>");
		}
		
		if (stp.isResourceWatch() && stp.isContentModified())
			sb.append(" (").append(Messages.TargetStatusLabelProvider_10).append(")");
		
		return sb.toString();
	}
	
}
