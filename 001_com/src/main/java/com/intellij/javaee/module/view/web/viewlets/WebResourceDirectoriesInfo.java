/*
 * Maps each web resource directory URL to the facet configuration that uses it, so facet editors
 * can avoid giving two facets the same directory. One instance is kept per module in the editor
 * context's shared module data. It is seeded on first access with the web roots of every web facet
 * in the module. `suggestUrl` picks a free URL and reserves it at once.
 */
package com.intellij.javaee.module.view.web.viewlets;

import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.impl.ui.FacetEditorContextBase;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.javaee.facet.JavaeeFacetConfiguration;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class WebResourceDirectoriesInfo {
  private static final Key<WebResourceDirectoriesInfo> DIRECTORIES_INFO_KEY = Key.create("web_resource_directories");
  private final Map<String/* url */, FacetConfiguration> myUsedUrls = new HashMap<String, FacetConfiguration>();

  public static WebResourceDirectoriesInfo getDirectoriesInfo(FacetEditorContext context) {
    // The cast means `context` must be a `FacetEditorContextBase`.
    UserDataHolder moduleData = ((FacetEditorContextBase)context).getSharedModuleData();
    WebResourceDirectoriesInfo info = moduleData.getUserData(DIRECTORIES_INFO_KEY);

    // Only the first call for a module builds and stores the instance; later calls get the same
    // object.
    if(info == null) {
      info = new WebResourceDirectoriesInfo();
      Module module = context.getModule();
      Collection<WebFacet> webFacets = context.getFacetsProvider().getFacetsByType(module, WebFacet.ID);
      
      for(WebFacet webFacet : webFacets) {
        for(WebRoot webRoot : webFacet.getWebRoots()) {
          info.put(webRoot.getDirectoryUrl(), webFacet.getConfiguration());
        }
      }

      moduleData.putUserData(DIRECTORIES_INFO_KEY, info);
    }

    return info;
  }

  /**
   * A second put for the same URL replaces the earlier owner.
   */
  public void put(String directoryUrl, FacetConfiguration configuration) {
    myUsedUrls.put(directoryUrl, configuration);
  }

  public boolean isAvailable(String url, JavaeeFacetConfiguration configuration) {
    // A URL is available if no one has claimed it or if it belongs to this very configuration,
    // compared by identity.
    return myUsedUrls.get(url) == null || myUsedUrls.get(url) == configuration;
  }

  public String suggestUrl(String baseUrl, JavaeeFacetConfiguration configuration) {
    String url = baseUrl;

    // With base `.../web` owned by another configuration, it tries `.../web2`, then `.../web3`,
    // with no separator, until one is free. The chosen URL is reserved so that later calls skip
    // it.
    for(int i = 2; !isAvailable(url, configuration); i++) url = baseUrl + i;
    put(url, configuration);
    return url;
  }
}
