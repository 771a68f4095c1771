/*
 * Lets the user build a set of workspace files, starting from the given locations, and returns
 * that set when OK is pressed. The set is the single shared state: the table viewer shows it, the
 * add button merges files picked in a workspace resource chooser into it, and the remove button
 * drops the rows selected in the table. OK is enabled only while the set is non-empty. The static
 * getModelContent packs the contents of such a set into an in-memory zip archive.
 */
package com.gs.vd.eclipse.core.dialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ResourceSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class ModelAccessResourceDialog extends ResizableDialog {

    /**
     * Backing set for the table. Because it is a HashSet, adding a file that is already listed
     * leaves it unchanged.
     */
    private final Set<IFile> currentSelection = new HashSet<IFile>();
    private TableViewer fileList = null;
   

    public ModelAccessResourceDialog(Shell parentShell, Set<IFile> modelLocations) {
        super(parentShell);

        // Null or empty input leaves the list empty, so OK starts disabled.
        if (modelLocations != null && !modelLocations.isEmpty()) {
            this.currentSelection.addAll(modelLocations);
        }
        this.setTitle(Messages.ModelAccessResourceDialog_0);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
    }

    protected Control createDialogArea(Composite parent) {

        Composite c0 = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
        c0.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Two equal-width columns: the table spans both, and the add and remove buttons share the
        // row below it.
        GridLayout layout = new GridLayout(2, true);
        c0.setLayout(layout);
        
        this.fileList = new TableViewer(c0, SWT.MULTI);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        this.fileList.getTable().setLayoutData(gd);
        this.fileList.setContentProvider(new ArrayContentProvider());
        // Decorating workbench labels show each file with its workspace icon and name.
        this.fileList.setLabelProvider(WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider());
        // The viewer shows the live set, and setInput is called again after each change to refresh
        // the rows.
        this.fileList.setInput(this.currentSelection);
        
        Button addButton = new Button(c0, SWT.PUSH);
        gd = new GridData(SWT.DEFAULT, 30);
        addButton.setLayoutData(gd);
        addButton.setText(Messages.ModelAccessResourceDialog_1);
        addButton.setToolTipText(Messages.ModelAccessResourceDialog_2);
        gd.horizontalAlignment = GridData.END;
        addButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // ignore
            }

            @Override
            public void widgetSelected(SelectionEvent se) {

                // The chooser is rooted at the workspace root, opens modally and preselects the
                // files already in the set.
                ResourceSelectionDialog rsd = new ResourceSelectionDialog(ModelAccessResourceDialog.this.getShell(), ResourcesPlugin.getWorkspace().getRoot(), Messages.ModelAccessResourceDialog_3);
                rsd.setBlockOnOpen(true);
                rsd.setTitle(Messages.ModelAccessResourceDialog_3);
                rsd.setInitialElementSelections(new ArrayList<IFile>(ModelAccessResourceDialog.this.currentSelection));
                rsd.open();

                if (rsd.getReturnCode() == ResourceSelectionDialog.OK) {
                    Object[] result = rsd.getResult();
                    if (result != null) {
                        for (Object o : result) {
                            // Only IFile results are added, so folders or projects picked in the
                            // chooser are skipped.
                            if (IFile.class.isInstance(o)) {
                                IFile res = IFile.class.cast(o);
                                ModelAccessResourceDialog.this.currentSelection.add(res);
                                ModelAccessResourceDialog.this.fileList.setInput(ModelAccessResourceDialog.this.currentSelection);
                            }
                        }
                    }
                    // OK is re-evaluated after every confirmed pick, while cancelling the chooser
                    // leaves the set and the buttons as they were.
                    ModelAccessResourceDialog.this.getButton(Window.OK).setEnabled(!ModelAccessResourceDialog.this.currentSelection.isEmpty());
                }
            }
        });
        
        final Button removeButton = new Button(c0, SWT.PUSH);
        gd = new GridData(SWT.DEFAULT, 30);
        removeButton.setLayoutData(gd);
        removeButton.setText(Messages.ModelAccessResourceDialog_5);
        removeButton.setToolTipText(Messages.ModelAccessResourceDialog_6);
        gd.horizontalAlignment = GridData.END;
        // Stays disabled until the table has a selection, as driven by the listener registered
        // below.
        removeButton.setEnabled(false);
        removeButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Selected rows come from the file set, so each element is cast to IFile and
                // removed from that set.
                if (IStructuredSelection.class.isInstance(ModelAccessResourceDialog.this.fileList.getSelection())) {
                    IStructuredSelection ss = IStructuredSelection.class.cast(ModelAccessResourceDialog.this.fileList.getSelection());
                    Iterator<?> i = ss.iterator();
                    while (i.hasNext()) {
                        IFile f = IFile.class.cast(i.next());
                        ModelAccessResourceDialog.this.currentSelection.remove(f);
                    }
                    ModelAccessResourceDialog.this.fileList.setInput(ModelAccessResourceDialog.this.currentSelection);
                    ModelAccessResourceDialog.this.getButton(Window.OK).setEnabled(!ModelAccessResourceDialog.this.currentSelection.isEmpty());
                }
            }
        });
        
        this.fileList.addSelectionChangedListener(new ISelectionChangedListener() {
            
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                // Follows the table selection, so remove is enabled only while at least one row is
                // selected.
                removeButton.setEnabled(!event.getSelection().isEmpty());
            }
        });
        
        return c0;
    }
    
    @Override
    protected Control createContents(Composite parent) {
        
        Control c = super.createContents(parent);
        
        // getButton returns null when no button with that id exists, hence the check before
        // enabling it.
        if (this.getButton(Window.OK) != null) {
            this.getButton(Window.OK).setEnabled(!this.currentSelection.isEmpty());
        }
        
        return c;
    }

    protected void okPressed() {

        // The set is copied into a new list so the stored result does not change if the set is
        // edited later.
        this.setResult(new ArrayList<IFile>(this.currentSelection));
        super.okPressed();
    }
    
    public Set<IFile> getModelLocations() {
        
        Object[] result = this.getResult();
        
        // Returns null, not an empty set, when no result was stored, as after cancelling, or when
        // that result is empty.
        if (result != null && result.length > 0) {
            Set<IFile> locations = new HashSet<IFile>();
            for (Object o : result) {
                locations.add(IFile.class.cast(o));
            }
            return locations;
        } else {
            return null;
        }
    }
    
    /**
     * Packs the contents of the given files into a zip archive, using the
     * workspace path of each file as entry name.
     */
    public static InputStream getModelContent(Set<IFile> resources) throws IOException, CoreException {
        // The whole archive is built in memory and returned as a stream over the finished bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(baos);
        byte[] buffer = new byte[1024];
        int len = -1;
        for (IFile file : resources) {
            // getContents(false) fails for a file that is out of sync with the file system, so
            // such files are refreshed first.
            if (!file.isSynchronized(IResource.DEPTH_ZERO)) {
                file.refreshLocal(IResource.DEPTH_ZERO, null);
            }
            // Each entry is named after the path part of the file's full workspace path, which
            // starts with its project.
            zos.putNextEntry(new ZipEntry(URIUtil.toURI(file.getFullPath()).getPath()));
            InputStream input = file.getContents(false);
            // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
            while ((len = input.read(buffer)) > 0) {
                zos.write(buffer, 0, len);
            }
            input.close();
            zos.closeEntry();
        }
        zos.flush();
        // Closing the zip stream writes the archive's closing directory, so the byte array is
        // complete only after this call.
        zos.close();
        return new ByteArrayInputStream(baos.toByteArray());
    }
    
    

}
