/*
 * Adds EJB support to a module from the framework support wizard. The provider is tied to the EJB
 * facet type and the ejb-jar descriptor. After the base configuration runs, it also records the
 * module's first source root on the facet. Its configurable shows a "Create ejb-jar.xml" check box
 * and listens for changes to the selected EJB version. For versions where the descriptor is
 * optional, the box stays visible and keeps the user's choice. For older versions it is hidden and
 * forced on. getVersionToCreate returns no descriptor version when the box is unchecked.
 */
package com.intellij.javaee.ejb.framework;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.FrameworkVersion;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.framework.addSupport.FrameworkVersionListener;
import com.intellij.framework.library.DownloadableLibraryService;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.facet.EjbFacetConfigurationImpl;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.framework.JavaeeFrameworkSupportProviderBase;
import com.intellij.javaee.framework.JavaeeFrameworkVersionBase;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.libraries.CustomLibraryDescription;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.util.descriptors.ConfigFileVersion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbFrameworkSupportProvider extends JavaeeFrameworkSupportProviderBase<EjbFacet> {

  public EjbFrameworkSupportProvider() {
    super(EjbFacetType.getInstance(), EjbRootDescriptor.EJB_JAR_META_DATA, "");
  }

  public String getPresentableName() {
    return "EJB: Enterprise Java Beans";
  }

  @Override
  protected void setupConfiguration(EjbFacet facet, ModifiableRootModel rootModel, ConfigFileVersion configFileVersion) {
    super.setupConfiguration(facet, rootModel, configFileVersion);
    // Only the first source root is added to the facet's list, after the existing entries rather
    // than replacing them. A module with no source roots adds nothing.
    String[] urls = rootModel.getSourceRootUrls();
    if (urls.length > 0) {
      ((EjbFacetConfigurationImpl)facet.getConfiguration()).getSourceRoots().add(urls[0]);
    }
  }

  @Override
  @NotNull
  public FrameworkTypeEx getFrameworkType() {
    return EjbFrameworkType.getInstance();
  }

  @NotNull
  public FrameworkSupportInModuleConfigurable createConfigurable(@NotNull FrameworkSupportModel model) {
    return new EjbFrameworkConfigurable(model);
  }

  private class EjbFrameworkConfigurable extends JavaeeFrameworkSupportProviderBase<EjbFacet>.JavaeeFrameworkSupportConfigurable {
    /**
     * myCreateEjbJar holds the user's last click separately from the box state, because
     * updateCheckBox overwrites the selection whenever the descriptor is mandatory.
     */
    private JPanel myPanel = new JPanel(new VerticalFlowLayout());
    private JCheckBox myCreateEjbJarBox = new JCheckBox("Create ejb-jar.xml");
    private boolean myCreateEjbJar;

    public EjbFrameworkConfigurable(FrameworkSupportModel model) {
      super(model);
      myPanel.add(myCreateEjbJarBox, "Center");
      myCreateEjbJarBox.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          myCreateEjbJar = myCreateEjbJarBox.isSelected();
        }
      });
      ((FrameworkSupportModelBase)model).addFrameworkVersionListener(new FrameworkVersionListener() {
        @Override
        public void versionChanged(FrameworkVersion version) {
          if (version instanceof EjbFrameworkVersion) {
            updateCheckBox();
          }
        }
      }, this);
    }

    @Nullable
    @Override
    protected ConfigFileVersion getVersionToCreate(JavaeeFrameworkVersionBase frameworkVersion) {
      // Returning null stops the base class from creating a descriptor. While the box is hidden it
      // stays selected, so a descriptor is still created.
      if (!myCreateEjbJarBox.isSelected()) return null;
      return super.getVersionToCreate(frameworkVersion);
    }

    private void updateCheckBox() {
      FrameworkVersion version = ((FrameworkSupportModelBase)myModel).getSelectedVersion(EjbFrameworkType.getInstance().getId());
      // For example, a version before 3.0 makes this false, so the box is selected and hidden. A
      // version of 3.0 or later makes it true, so the box shows and restores myCreateEjbJar. A
      // selected version that is not an EjbFrameworkVersion also counts as not optional.
      boolean isEjbJarOptional = version instanceof EjbFrameworkVersion && ((EjbFrameworkVersion)version).isEjbJarDescriptorOptional();
      myCreateEjbJarBox.setSelected(!isEjbJarOptional || myCreateEjbJar);
      myCreateEjbJarBox.setVisible(isEjbJarOptional);
    }

    @Nullable
    public JComponent createComponent() {
      return myPanel;
    }

    @Nullable
    public CustomLibraryDescription createLibraryDescription() {
      // The library offered for download is described by EjbLibraryType, the same type that
      // EjbFrameworkType is built on.
      return DownloadableLibraryService.getInstance().createDescriptionForType(EjbLibraryType.class);
    }

  }
}
