/*
 * Finds web modules by their descriptor and configures the new facet from it. setupFacet turns
 * each descriptor that lies in a WEB-INF directory into a web root, mapping the parent of that
 * directory to "/". It also takes the module's source roots when a root model is given.
 */
package com.intellij.javaee.web.facet;

import com.intellij.framework.FrameworkType;
import com.intellij.framework.detection.FileContentPattern;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.framework.JavaeeFrameworkDetector;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.patterns.ElementPattern;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.indexing.FileContent;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

/**
 * Detects web modules by their web.xml (root tag web-app); the directory that holds WEB-INF becomes the web root "/".
 */
public class WebFrameworkDetector extends JavaeeFrameworkDetector<WebFacet, WebFacetConfiguration> {
  public WebFrameworkDetector() {
    super("web");
  }

  @NotNull
  public ElementPattern<FileContent> createSuitableFilePattern() {
    // Matches only a file with the web.xml descriptor's name whose XML root tag is web-app.
    return FileContentPattern.fileContent().withName(DeploymentDescriptorsConstants.WEB_XML_META_DATA.getFileName()).xmlWithRootTag("web-app");
  }

  @NotNull
  public WebFacetType getFacetType() {
    return WebFacetType.getInstance();
  }

  public void setupFacet(@NotNull WebFacet facet, ModifiableRootModel model) {
    final WebFacetConfigurationImpl configuration = (WebFacetConfigurationImpl)facet.getConfiguration();
    for (ConfigFile descriptor : facet.getDescriptorsContainer().getConfigFiles()) {
      final String url = descriptor.getUrl();
      // Cuts the file name off the URL. For example, ".../web/WEB-INF/web.xml" gives
      // ".../web/WEB-INF", which ends with "/WEB-INF", so ".../web" is added as a root at "/".
      // Descriptors outside a WEB-INF directory add no root.
      final String directory = url.substring(0, url.lastIndexOf('/'));
      if (directory.endsWith("/WEB-INF")) {
        configuration.addWebRoot(directory.substring(0, directory.length() - "/WEB-INF".length()), "/");
      }
    }
    // Without a model, the source roots stay as the configuration already had them.
    if (model != null) configuration.setSourceRoots(Arrays.asList(model.getSourceRootUrls(false)));
  }

  public FrameworkType getFrameworkType() {
    return null;
  }
}
