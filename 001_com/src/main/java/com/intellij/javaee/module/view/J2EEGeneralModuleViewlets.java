/*
 * Lets the user edit the deployment descriptor set of a Java EE facet inside a facet editor, and
 * writes those edits back. The constructor picks a default folder for new descriptors, takes the
 * descriptor metadata provider from the facet's type and builds an editing component around a
 * descriptors owner. createComponent places that component in the top grid row, with an optional
 * panel from subclasses below it. saveData applies the edits to the descriptor configuration and
 * then creates and deletes files through the owner; isModified reports the editing component's
 * state.
 */
package com.intellij.javaee.module.view;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataProvider;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.ui.DeploymentDescriptorsOwnerBase;
import com.intellij.javaee.ui.EditingDeploymentDescriptorSetComponent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileMetaData;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class J2EEGeneralModuleViewlets implements Disposable {
    private final JavaeeFacet myFacet;
    private final FacetEditorContext myContext;

    /**
     * Outer grid panel: row 0 holds myDDPanel and row 1 holds whatever createSouthPanel returns,
     * if anything.
     */
    private final JPanel myPanel = new JPanel(new GridBagLayout());
    private final JComponent myDDPanel = new JPanel(new BorderLayout());

    private final EditingDeploymentDescriptorSetComponent myDeploymentDescriptorSetComponent;
    /**
     * Owner shared with the editing component. saveData calls it again later, so the same instance
     * must be kept.
     */
    protected final MyDeploymentDescriptorsOwner myDescriptorsOwner;

    public J2EEGeneralModuleViewlets(JavaeeFacet facet, FacetEditorContext context) {
        myFacet = facet;
        myContext = context;

        // Worked out before the editing component exists, because the component needs it as the
        // starting folder for descriptors it creates.
        File defaultParent = getDefaultDDParent(myFacet);
        final AppServerDescriptorsMetaDataProvider metaDataProvider = ((JavaeeFacetType) myFacet.getType()).getDescriptorsMetaDataProvider();
        boolean isNew = context.isNewFacet();


        myDescriptorsOwner = new MyDeploymentDescriptorsOwner(myFacet, context);
        myDeploymentDescriptorSetComponent = new EditingDeploymentDescriptorSetComponent(myDescriptorsOwner, myFacet.getDescriptorsContainer().getConfiguration(), metaDataProvider, defaultParent, isNew);
    }

    private JComponent createNorthPanel() {
        return myDDPanel;
    }

    private JComponent createDeploymentDescriptorsView() {
        return myDeploymentDescriptorSetComponent.createComponent();
    }

    /**
     * Uses the first config file that has a URL and a parent folder. If that folder's name matches
     * the descriptor metadata's directory path (case ignored), it goes up one more level. For
     * example, /p/app/META-INF/x.xml with directory path "meta-inf" gives /p/app. If no config
     * file qualifies, it falls back to the folder of the module file.
     */
    private static File getDefaultDDParent(JavaeeFacet facet) {
        for (ConfigFile deploymentDescriptor : facet.getDescriptorsContainer().getConfigFiles()) {
            final String url = deploymentDescriptor.getUrl();
            if (url != null) {
                String path = VfsUtil.urlToPath(url);
                File descriptorFile = new File(path);
                File parentFile = descriptorFile.getParentFile();
                if (parentFile != null) {
                    if (parentFile.getName().equalsIgnoreCase(deploymentDescriptor.getMetaData().getDirectoryPath())) {
                        parentFile = parentFile.getParentFile();
                    }
                    return parentFile.getAbsoluteFile();
                }
            }
        }
        return new File(facet.getModule().getModuleFilePath()).getAbsoluteFile().getParentFile();
    }

    protected JavaeeFacet getFacet() {
        return myFacet;
    }

    /**
     * Each call runs setupViewlets, which fills the shared panels, and then wraps myPanel in a new
     * BorderLayout container.
     */
    public JComponent createComponent() {
        setupViewlets();
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(BorderLayout.CENTER, myPanel);
        return contentPanel;
    }

    /**
     * Subclasses can override this to add a second row under the descriptors view; returning null
     * leaves only one row.
     */
    @Nullable
    protected JComponent createSouthPanel() {
        return null;
    }

    /**
     * Edits are applied first so that the owner creates and deletes files against the updated
     * configuration. The file work runs undo-transparently, so it is not recorded as a separate
     * undoable step.
     */
    public void saveData() {
        myDeploymentDescriptorSetComponent.applyChanges();
        CommandProcessor.getInstance().runUndoTransparentAction(
                () -> myDescriptorsOwner.createAndDeleteFiles(myFacet.getModule().getProject()));
    }


    public boolean isEditing() {
        return false;
    }

    private void setupViewlets() {
        myPanel.add(
                createNorthPanel(),
                new GridBagConstraints(
                        0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                        0, 0));

        JComponent sourcePanel = createSouthPanel();
        if (sourcePanel != null) {
            myPanel.add(
                    sourcePanel,
                    new GridBagConstraints(
                            0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                            0, 0));
        }

        // The descriptors view is built only here, not in the constructor, so createComponent must
        // run before the view exists.
        myDDPanel.add(createDeploymentDescriptorsView(), BorderLayout.CENTER);
    }

    public void dispose() {
    }


    public boolean isModified() {
        return myDeploymentDescriptorSetComponent.isModified();
    }

    protected FacetEditorContext getContext() {
        return myContext;
    }

    protected static class MyDeploymentDescriptorsOwner extends DeploymentDescriptorsOwnerBase {
        private final JavaeeFacet myFacet;

        public MyDeploymentDescriptorsOwner(JavaeeFacet facet, FacetEditorContext context) {
            super(context);
            myFacet = facet;
        }

        @Override
        @NonNls
        protected String getBaseDirectoryName(ConfigFileMetaData metaData) {
            // Only web.xml descriptors get a "web" base directory. Every other descriptor gets an
            // empty one.
            return metaData == DeploymentDescriptorsConstants.WEB_XML_META_DATA ? "web" : "";
        }

        /**
         * Allows any folder except one that is inside a module exclude root. isAncestor with
         * strict set to false counts the exclude root itself as excluded too.
         */
        @Override
        public boolean canBeParentForDescriptors(final VirtualFile dir) {
            final Module module = myFacet.getModule();
            final ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
            for (final VirtualFile excludeRoot : rootManager.getExcludeRoots()) {
                if (VfsUtil.isAncestor(excludeRoot, dir, false)) {
                    return false;
                }
            }
            return true;
        }
    }
}
