/*
 * Facet settings tab of an enterprise application facet that edits its set of deployment
 * descriptors. createComponent builds an EditingDeploymentDescriptorSetComponent over the facet's
 * descriptor configuration, starting at the project base directory. isModified and apply use that
 * component while it exists. apply first applies the component's changes, then has the descriptors
 * owner create and delete files, then revalidates.
 */
package com.intellij.javaee.module.view.app;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetImpl;
import com.intellij.javaee.ui.DeploymentDescriptorsOwnerBase;
import com.intellij.javaee.ui.EditingDeploymentDescriptorSetComponent;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.descriptors.ConfigFileMetaData;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.io.File;

/**
 * The settings tab of an enterprise application (EAR) facet: its deployment descriptors (application.xml and vendor ones).
 */
public class JavaeeApplicationFacetEditor extends FacetEditorTab {
  private final JavaeeApplicationFacetImpl myFacet;
  private final FacetEditorContext myContext;
  private final FacetValidatorsManager myValidatorsManager;
  /**
   * Shared by the component and apply: the component edits through it, and apply then has it
   * create and delete the files.
   */
  private final DeploymentDescriptorsOwnerBase myDescriptorsOwner;
  private EditingDeploymentDescriptorSetComponent myDescriptorsComponent;

  public JavaeeApplicationFacetEditor(@NotNull JavaeeApplicationFacetImpl facet, FacetEditorContext context, FacetValidatorsManager validatorsManager) {
    myFacet = facet;
    myContext = context;
    myValidatorsManager = validatorsManager;
    // The owner takes each descriptor's base directory straight from that descriptor's metadata
    // directory path.
    myDescriptorsOwner = new DeploymentDescriptorsOwnerBase(context) {
      @Override
      protected String getBaseDirectoryName(ConfigFileMetaData metaData) {
        return metaData.getDirectoryPath();
      }
    };
  }

  @Override
  public String getDisplayName() {
    return J2EEBundle.message("javaee.application.facet.editor.name");
  }

  @NotNull
  @Override
  public JComponent createComponent() {
    // A project without a base directory gives an empty roots array, and the parent folder below
    // then falls back to '.'.
    VirtualFile[] roots = myFacet.getModule().getProject().getBaseDir() == null ? VirtualFile.EMPTY_ARRAY
                                                                              : new VirtualFile[]{myFacet.getModule().getProject().getBaseDir()};
    File parent = new File(roots.length == 0 ? "." : roots[0].getPath());
    // The last argument is true only when there is a context and it reports a new facet; a null
    // context counts as not new.
    myDescriptorsComponent = new EditingDeploymentDescriptorSetComponent(myDescriptorsOwner, myFacet.getConfiguration().getDescriptorsConfiguration(),
                                                                        myFacet.getConfiguration().getDescriptorsConfiguration().getMetaDataProvider(),
                                                                        parent, myContext != null && myContext.isNewFacet());
    return myDescriptorsComponent.createComponent();
  }

  @Override
  public boolean isModified() {
    // Before createComponent, or after disposeUIResources, there is no component and the tab
    // reports no change.
    return myDescriptorsComponent != null && myDescriptorsComponent.isModified();
  }

  @Override
  public void apply() throws ConfigurationException {
    // With no component, apply neither creates or deletes files nor validates.
    if (myDescriptorsComponent == null) return;
    myDescriptorsComponent.applyChanges();
    // Files are created and deleted only after applyChanges, and validation then runs on the
    // result.
    myDescriptorsOwner.createAndDeleteFiles(myFacet.getModule().getProject());
    myValidatorsManager.validate();
  }

  @Override
  public void disposeUIResources() {
    // Only the component is dropped; the descriptors owner and the facet stay for the tab's
    // lifetime.
    myDescriptorsComponent = null;
  }
}
