/*
 * The web facet itself. It combines the configuration's web roots with a shared Java EE part that
 * keeps the descriptors, their modification tracker and the facet listeners, and it builds the web
 * model over itself. When the web.xml descriptor is present, it supplies the WebApp root. The
 * facet roots are the descriptor files followed by the web root directories.
 */
package com.intellij.javaee.web.facet;

import com.intellij.facet.Facet;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.facet.JavaeeFacetCommonPart;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.javaee.facet.JavaeeFacetListener;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.WebModel;
import com.intellij.javaee.web.WebModelImpl;
import com.intellij.javaee.web.WebRoot;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileContainer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class WebFacetImpl extends WebFacet implements JavaeeFacetEx {
  private final JavaeeFacetCommonPart myCommonPart;
  private final WebModelImpl myWebModel;

  public WebFacetImpl(@NotNull WebFacetType facetType, @NotNull Module module, String name, @NotNull WebFacetConfiguration configuration,
                      Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
    // Built from the type's descriptor meta data and the configuration's descriptor settings, so
    // both must be ready before this call.
    myCommonPart = new JavaeeFacetCommonPart(this, facetType.getDescriptorsMetaDataProvider(), configuration.getDescriptorsConfiguration());
    // Ties the common part to this facet, so it is disposed together with the facet.
    Disposer.register(this, myCommonPart);
    // Built last, because the model is handed this facet.
    myWebModel = new WebModelImpl(this);
  }

  public void onFacetChanged() {
  }

  @NotNull
  public ConfigFileContainer getDescriptorsContainer() {
    return myCommonPart.getDescriptorsContainer();
  }

  public JavaeeFacetCommonPart getCommonPart() {
    return myCommonPart;
  }

  @NotNull
  public ModificationTracker getModificationTracker() {
    return myCommonPart.getModificationTracker();
  }

  public void addFacetListener(final JavaeeFacetListener listener) {
    myCommonPart.addListener(listener);
  }

  public void removeFacetListener(final JavaeeFacetListener listener) {
    myCommonPart.removeListener(listener);
  }

  @NotNull
  public List<WebRoot> getWebRoots() {
    // A read-only view over the configuration's list: changes made through the configuration show
    // up here, but callers cannot add or remove roots through it.
    return Collections.unmodifiableList(getConfiguration().getWebRoots());
  }

  /** Adds a web root without telling the facet's listeners (used while a new facet is being set up). */
  public void addWebRootNoFire(@NotNull String directoryUrl, @NotNull String relativePath) {
    ((WebFacetConfigurationImpl)getConfiguration()).addWebRoot(directoryUrl, relativePath);
  }

  @Nullable
  public ConfigFile getWebXmlDescriptor() {
    return getDescriptorsContainer().getConfigFile(DeploymentDescriptorsConstants.WEB_XML_META_DATA);
  }

  @Nullable
  public WebApp getRoot() {
    final ConfigFile descriptor = getWebXmlDescriptor();
    // Null when the facet has no web.xml descriptor; otherwise the WebApp element of the
    // descriptor's XML file, looked up in this module.
    return descriptor == null ? null : JamCommonUtil.getRootElement(descriptor.getXmlFile(), WebApp.class, getModule());
  }

  @NotNull
  public List<WebApp> getWebApps() {
    final WebApp root = getRoot();
    // Holds zero or one element, depending on whether getRoot found a web.xml root.
    return root == null ? Collections.<WebApp>emptyList() : Collections.singletonList(root);
  }

  @NotNull
  public WebModel getWebModel() {
    return myWebModel;
  }

  @NotNull
  public Collection<VirtualFile> getFacetRoots() {
    // Starts with the descriptor files; copying them into a new list keeps the common part's
    // collection unchanged by the additions below.
    final List<VirtualFile> result = new ArrayList<VirtualFile>(myCommonPart.getDescriptors());
    for (WebRoot root : getWebRoots()) {
      final VirtualFile file = root.getFile();
      // Roots whose directory does not resolve to a file are left out.
      if (file != null) result.add(file);
    }
    return result;
  }

  public void initFacet() {
    myCommonPart.initFacet();
  }
}
