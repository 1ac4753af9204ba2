/*
 * Replaces the base provider's descriptor placement. The web root becomes "web" under the first
 * content root, and web.xml is created beneath it. Everything else comes from the base: adding the
 * facet, choosing the version and building the exploded artifact.
 */
package com.intellij.javaee.web.framework;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.framework.JavaeeFrameworkSupportProviderBase;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetConfigurationImpl;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds a web facet to a module: its web root is the "web" folder of the module's first content root, and web.xml (in the
 * version chosen) goes under that root's WEB-INF.
 */
public class WebFrameworkSupportProvider extends JavaeeFrameworkSupportProviderBase<WebFacet> {
  public WebFrameworkSupportProvider() {
    // The underlying framework id is empty.
    super(WebFacetType.getInstance(), DeploymentDescriptorsConstants.WEB_XML_META_DATA, "");
  }

  @NotNull
  public FrameworkTypeEx getFrameworkType() {
    return WebFrameworkType.getInstance();
  }

  @NotNull
  public FrameworkSupportInModuleConfigurable createConfigurable(@NotNull FrameworkSupportModel model) {
    // The shared configurable adds the facet, passes the chosen descriptor version to
    // setupConfiguration below, and builds the exploded artifact.
    return new JavaeeFrameworkSupportConfigurable(model);
  }

  @Override
  protected void setupConfiguration(WebFacet facet, ModifiableRootModel rootModel, @Nullable ConfigFileVersion configFileVersion) {
    String[] contentRoots = rootModel.getContentRootUrls();
    // With no content root, neither the web root nor web.xml is set up.
    if (contentRoots.length == 0) return;
    WebFacetConfigurationImpl configuration = (WebFacetConfigurationImpl)facet.getConfiguration();
    String webRoot = contentRoots[0] + "/web";
    configuration.addWebRoot(webRoot, "/");
    // Unlike the base, the web root is added even when no version was chosen; only web.xml is
    // skipped.
    if (configFileVersion != null) {
      ConfigFileMetaData metaData = DeploymentDescriptorsConstants.WEB_XML_META_DATA;
      String url = webRoot + "/" + metaData.getDirectoryPath() + "/" + metaData.getFileName();
      ConfigFileFactory.getInstance().createFile(rootModel.getProject(), url, configFileVersion, false);
      configuration.getDescriptorsConfiguration().addConfigFile(metaData, url);
    }
  }
}
