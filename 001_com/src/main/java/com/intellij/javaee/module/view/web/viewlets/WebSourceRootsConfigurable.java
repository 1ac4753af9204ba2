/*
 * Lets the user choose which module source roots belong to a web facet, using the facet
 * configuration's source root list as the stored value. `getSourceRootsConfiguration` supplies the
 * current list to the inherited selector, and `apply` replaces it with the roots now selected. A
 * new facet is first given every source root URL of its module.
 */
package com.intellij.javaee.module.view.web.viewlets;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.module.view.SourceRootsSelectorConfigurable;
import com.intellij.javaee.web.facet.WebFacetConfigurationImpl;

import java.util.Arrays;
import java.util.List;

public class WebSourceRootsConfigurable extends SourceRootsSelectorConfigurable {

  private final WebFacetConfigurationImpl myWebFacetConfiguration;

  public WebSourceRootsConfigurable(FacetEditorContext context, WebFacetConfigurationImpl webFacetConfiguration) {
    super(context, J2EEBundle.message("label.web.source.roots.text"));
    myWebFacetConfiguration = webFacetConfiguration;
    updateRootsList();
    
    if (context.isNewFacet()) {
      // Seeds a new facet with the module's source root URLs from the editor context's root model.
      myWebFacetConfiguration.setSourceRoots(Arrays.asList(context.getRootModel().getSourceRootUrls(false)));
    }
  }

  protected List<String> getSourceRootsConfiguration() {
    return myWebFacetConfiguration.getSourceRoots();
  }

  public void apply() {
    // Replaces the stored list as a whole with the roots selected in the UI.
    myWebFacetConfiguration.setSourceRoots(getConfiguredRoots());
  }
}
