/*
 * Represents a Java EE application facet on a module. Descriptor tracking, listeners, modification
 * tracking and initialization are all delegated to a JavaeeFacetCommonPart built in the
 * constructor. getRoot looks up the application.xml config file in the descriptors container and
 * asks JamCommonUtil for its typed JavaeeApplication root element. It returns null when no such
 * descriptor is configured.
 */
package com.intellij.javaee.application.facet;

import com.intellij.facet.Facet;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.facet.JavaeeFacetCommonPart;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.javaee.facet.JavaeeFacetListener;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileContainer;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeApplicationFacetImpl extends JavaeeApplicationFacet implements JavaeeFacetEx {
  private final JavaeeFacetCommonPart myCommonPart;

  public JavaeeApplicationFacetImpl(@NotNull final JavaeeApplicationFacetType facetType,
                                    @NotNull final Module module,
                                    final String name,
                                    @NotNull final JavaeeApplicationFacetConfiguration configuration,
                                    final Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
    // The common part takes its descriptor metadata from the facet type and its descriptor
    // settings from the configuration. Every delegating method below dereferences this field.
    myCommonPart = new JavaeeFacetCommonPart(this, facetType.getDescriptorsMetaDataProvider(), configuration.getDescriptorsConfiguration());
    // Registering the common part under this facet ties its disposal to the facet's, so it does
    // not outlive the facet.
    Disposer.register(this, myCommonPart);
  }

  /**
   * Intentionally empty: a facet change triggers no extra work in this class.
   */
  public void onFacetChanged() {
  }

  public ConfigFileContainer getDescriptorsContainer() {
    return myCommonPart.getDescriptorsContainer();
  }

  public JavaeeFacetCommonPart getCommonPart() {
    return myCommonPart;
  }

  public ModificationTracker getModificationTracker() {
    return myCommonPart.getModificationTracker();
  }

  public void addFacetListener(final JavaeeFacetListener listener) {
    myCommonPart.addListener(listener);
  }

  public void removeFacetListener(final JavaeeFacetListener listener) {
    myCommonPart.removeListener(listener);
  }

  @Nullable
  public JavaeeApplication getRoot() {
    final ConfigFile deploymentDescriptor = getApplicationDescriptor();
    if (deploymentDescriptor == null) {
      return null;
    }
    final XmlFile xmlFile = deploymentDescriptor.getXmlFile();
    // The module is passed along with the file so the root element is resolved in this facet's
    // module context.
    return JamCommonUtil.getRootElement(xmlFile, JavaeeApplication.class, getModule());
  }

  @Nullable
  public ConfigFile getApplicationDescriptor() {
    return getDescriptorsContainer().getConfigFile(DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA);
  }

  @NotNull
  public Collection<VirtualFile> getFacetRoots() {
    // Facet roots are the descriptor files reported by the common part.
    return myCommonPart.getDescriptors();
  }

  /**
   * The common part decides what setup runs; this facet adds no steps of its own.
   */
  public void initFacet() {
    myCommonPart.initFacet();
  }
}
