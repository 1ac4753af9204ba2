/*
 * Offers one framework version per web.xml version, then configures the new web facet. The web
 * root is the "web" folder of the module's first content root, and web.xml goes under it when a
 * version was chosen.
 */
package com.intellij.javaee.web.facet;

import com.intellij.facet.ui.FacetBasedFrameworkSupportProvider;
import com.intellij.facet.ui.libraries.LibraryInfo;
import com.intellij.ide.util.frameworkSupport.FrameworkVersion;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileUtil;
import com.intellij.util.descriptors.ConfigFileVersion;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a web facet to a module: one version per web.xml version (the descriptor's default version is the default); the
 * facet gets the module's "web" folder as its web root and web.xml of the chosen version under its WEB-INF.
 */
public class WebFacetFrameworkSupportProvider extends FacetBasedFrameworkSupportProvider<WebFacet> {
  public WebFacetFrameworkSupportProvider() {
    super(WebFacetType.getInstance());
  }

  @NotNull
  @Override
  public List<FrameworkVersion> getVersions() {
    ConfigFileMetaData metaData = DeploymentDescriptorsConstants.WEB_XML_META_DATA;
    List<FrameworkVersion> versions = new ArrayList<>();
    for (ConfigFileVersion version : metaData.getVersions()) {
      // The version's name serves as both id and display name, and no libraries are attached. The
      // default flag is set by identity with the metadata's default version.
      versions.add(new FrameworkVersion(version.getName(), version.getName(), new LibraryInfo[0], version == metaData.getDefaultVersion()));
    }
    return versions;
  }

  @Override
  protected void setupConfiguration(WebFacet facet, ModifiableRootModel rootModel, FrameworkVersion version) {
    String[] contentRoots = rootModel.getContentRootUrls();
    // With no content root, nothing is configured: there is no web root and no web.xml.
    if (contentRoots.length == 0) return;
    WebFacetConfigurationImpl configuration = (WebFacetConfigurationImpl)facet.getConfiguration();
    String webRoot = contentRoots[0] + "/web";
    // The folder is mounted at the deployment's root path "/".
    configuration.addWebRoot(webRoot, "/");
    if (version != null) {
      ConfigFileMetaData metaData = DeploymentDescriptorsConstants.WEB_XML_META_DATA;
      String url = webRoot + "/" + metaData.getDirectoryPath() + "/" + metaData.getFileName();
      // The descriptor version is looked up again by the name that getVersions gave it.
      ConfigFileFactory.getInstance().createFile(rootModel.getProject(), url, ConfigFileUtil.getVersionByName(metaData, version.getVersionName()), false);
      configuration.getDescriptorsConfiguration().addConfigFile(metaData, url);
    }
  }
}
