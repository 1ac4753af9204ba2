/*
 * Builds the general settings page of a web facet editor: the inherited viewlet content plus a
 * south panel with the web resource roots editor and a web source roots selector. When a new facet
 * has no web roots yet, `createSouthPanel` first adds a default root, taken from the web.xml
 * location or else from the first content root, and records it in the module-shared
 * `WebResourceDirectoriesInfo`. The source roots configurable exists from the constructor on, but
 * the roots panel exists only after `createSouthPanel`, so `saveData`, `isEditing` and
 * `isModified` check it for null.
 */
package com.intellij.javaee.module.view.web.viewlets;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.module.view.J2EEGeneralModuleViewlets;
import com.intellij.javaee.module.view.web.WebFacetWebRootsPanel;
import com.intellij.javaee.web.facet.WebFacetConfigurationImpl;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;

public class ConfigureWebGeneralModuleViewlets extends J2EEGeneralModuleViewlets {

  @NonNls
  private static final String WEB_INF = "WEB-INF";
  /**
   * Appended to the first content root's URL to form the fallback web root.
   */
  @NonNls
  private static final String RESOURCES = "/web";

  private WebFacetWebRootsPanel myWebFacetWebRootsPanel;

  private final WebSourceRootsConfigurable mySourceRootsConfigurable;

  public ConfigureWebGeneralModuleViewlets(JavaeeFacet facet, FacetEditorContext context) {

    super(facet, context);

    // Built and reset here so it is ready before any panel is created; `saveData`, `isModified`
    // and `dispose` call it without a null check.
    mySourceRootsConfigurable = new WebSourceRootsConfigurable(
      context,
      (WebFacetConfigurationImpl)facet.getConfiguration()
    );
    mySourceRootsConfigurable.reset();
  }

  protected JComponent createSouthPanel() {
    final WebFacetImpl facet = (WebFacetImpl)getFacet();
    final WebFacetConfigurationImpl facetConfiguration = (WebFacetConfigurationImpl)facet.getConfiguration();
    boolean defaultRootsAdded = false;

    FacetEditorContext context = getContext();
    // Defaults are added only for a new facet with no web roots and only if the module has at
    // least one content root.
    if(context.isNewFacet() && facet.getWebRoots().isEmpty()) {
      VirtualFile[] roots = ModuleRootManager.getInstance(facet.getModule()).getContentRoots();
      if(roots.length > 0) {
        WebResourceDirectoriesInfo directoriesInfo = WebResourceDirectoriesInfo.getDirectoriesInfo(context);
        // If the web.xml URL ends in `.../web/WEB-INF/web.xml`, then `directory` is
        // `.../web/WEB-INF`, `directoryName` is `WEB-INF`, and `.../web` becomes the root mapped
        // to "/".
        String url = myDescriptorsOwner.getDescriptorUrl(DeploymentDescriptorsConstants.WEB_XML_META_DATA);

        if(url != null) {
          final String directory = url.substring(0, url.lastIndexOf('/'));
          int index = directory.lastIndexOf('/');
          String directoryName = directory.substring(index + 1);

          // The `index != -1` check keeps `substring(0, index)` from running when the directory
          // has no '/' to cut at.
          if(WEB_INF.equals(directoryName) && index != -1) {
            String parentDirectory = directory.substring(0, index);
            facet.addWebRootNoFire(parentDirectory, "/");
            // Recording the root marks it as used by this configuration, so other facets editing
            // the same module are not offered it.
            directoriesInfo.put(parentDirectory, facetConfiguration);
          }
        }

        if(facet.getWebRoots().isEmpty()) {
          facet.addWebRootNoFire(
            directoriesInfo.suggestUrl(roots[0].getUrl() + RESOURCES, facetConfiguration),
            "/"
          );
        }

        // This is set whenever the module has content roots, even if no root came from web.xml;
        // the panel receives it negated.
        defaultRootsAdded = true;
      }
    }

    myWebFacetWebRootsPanel = new WebFacetWebRootsPanel(facet.getModule(), facet, !defaultRootsAdded);
    JPanel rootsPanels = new JPanel(new BorderLayout());
    JComponent webResourceDirectories = myWebFacetWebRootsPanel.getComponent();
    UIUtil.addBorder(webResourceDirectories, IdeBorderFactory.createTitledBorder(
      J2EEBundle.message("border.edit.web.module.web.resource.directories"), false));
    rootsPanels.add(webResourceDirectories, BorderLayout.CENTER);
    rootsPanels.add(mySourceRootsConfigurable.createComponent(), BorderLayout.SOUTH);
    return rootsPanels;
  }

  public void saveData() {
    super.saveData();

    // Source roots are applied first. The web roots panel saves and creates its directories only
    // if `createSouthPanel` has built it.
    mySourceRootsConfigurable.apply();
    if (myWebFacetWebRootsPanel != null) {
      myWebFacetWebRootsPanel.saveData();
      myWebFacetWebRootsPanel.createDirectories();
    }
  }

  public boolean isEditing() {
    return myWebFacetWebRootsPanel != null && myWebFacetWebRootsPanel.isEditing();
  }

  public boolean isModified() {
    // Like saveData and isEditing, this skips the roots panel until createSouthPanel has built it.
    return super.isModified() || (myWebFacetWebRootsPanel != null && myWebFacetWebRootsPanel.isModified()) || mySourceRootsConfigurable.isModified();
  }

  public void dispose() {
    super.dispose();
    // Releases the source roots selector's UI after the superclass has disposed its own parts.
    mySourceRootsConfigurable.disposeUIResources();
  }
}
