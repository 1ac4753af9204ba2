/*
 * Holds a web facet's settings on top of the descriptor settings kept by the base class: a list of
 * web roots, each a directory URL with the path it maps to in the application, and a list of
 * source root URLs. readExternal and writeExternal carry both lists to and from XML after the base
 * class has handled its own part. The single editor tab passes all of its UI work to one viewlets
 * object.
 */
package com.intellij.javaee.web.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.facet.JavaeeFacetConfigurationBase;
import com.intellij.javaee.module.view.web.viewlets.ConfigureWebGeneralModuleViewlets;
import com.intellij.javaee.web.WebRoot;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the web facet's descriptors, web roots (&lt;webroots&gt;&lt;root url=".." relative=".."/&gt;) and source roots
 * (&lt;sourceRoots&gt;&lt;root url=".."/&gt;).
 */
public class WebFacetConfigurationImpl extends JavaeeFacetConfigurationBase implements WebFacetConfiguration {
  /**
   * Final, and getWebRoots returns this very list, so callers see and change the same list;
   * readExternal refills it in place.
   */
  private final List<WebRoot> myWebRoots = new ArrayList<WebRoot>();
  /**
   * Not final, because setSourceRoots and readExternal replace the list instead of editing it.
   */
  private List<String> mySourceRoots = new ArrayList<String>();

  public WebFacetConfigurationImpl(@NotNull ConfigFileMetaDataProvider metaDataProvider) {
    super(metaDataProvider);
  }

  @NotNull
  public List<WebRoot> getWebRoots() {
    return myWebRoots;
  }

  public void addWebRoot(@NotNull String directoryUrl, @NotNull String relativePath) {
    final WebRoot root = new WebRoot(directoryUrl, relativePath);
    // contains compares with equals, so adding an equal directory and path twice keeps a single
    // entry.
    if (!myWebRoots.contains(root)) myWebRoots.add(root);
  }

  @NotNull
  public List<String> getSourceRoots() {
    return mySourceRoots;
  }

  public void setSourceRoots(@NotNull List<String> sourceRoots) {
    // Copies the argument, so later changes to the caller's list do not reach the configuration.
    mySourceRoots = new ArrayList<String>(sourceRoots);
  }

  /** One tab: the facet's descriptors over its web resource directories and source roots. */
  public FacetEditorTab[] createEditorTabs(FacetEditorContext editorContext, FacetValidatorsManager validatorsManager) {
    // Created once for the tab set, so createComponent, isModified, apply and disposeUIResources
    // all work on the same state. The cast expects the edited facet to be a WebFacet.
    final ConfigureWebGeneralModuleViewlets viewlets = new ConfigureWebGeneralModuleViewlets((WebFacet)editorContext.getFacet(), editorContext);
    return new FacetEditorTab[]{new FacetEditorTab() {
      public String getDisplayName() {
        return WebFacetType.getInstance().getPresentableName();
      }

      public JComponent createComponent() {
        return viewlets.createComponent();
      }

      public boolean isModified() {
        return viewlets.isModified();
      }

      public void apply() {
        viewlets.saveData();
      }

      public void disposeUIResources() {
        viewlets.dispose();
      }
    }};
  }

  public void readExternal(Element element) throws InvalidDataException {
    super.readExternal(element);
    // Clearing first makes a read replace earlier roots instead of adding to them.
    myWebRoots.clear();
    final Element webRoots = element.getChild("webroots");
    if (webRoots != null) {
      for (Object o : webRoots.getChildren("root")) {
        final Element root = (Element)o;
        final String url = root.getAttributeValue("url");
        if (url != null) addWebRoot(url, root.getAttributeValue("relative") == null ? "/" : root.getAttributeValue("relative"));
      }
    }
    // A fresh list, so a list handed out earlier by getSourceRoots is left untouched.
    mySourceRoots = new ArrayList<String>();
    final Element sourceRoots = element.getChild("sourceRoots");
    if (sourceRoots != null) {
      for (Object o : sourceRoots.getChildren("root")) {
        final String url = ((Element)o).getAttributeValue("url");
        if (url != null) mySourceRoots.add(url);
      }
    }
  }

  public void writeExternal(Element element) throws WriteExternalException {
    super.writeExternal(element);
    final Element webRoots = new Element("webroots");
    for (WebRoot root : myWebRoots) {
      webRoots.addContent(new Element("root").setAttribute("url", root.getDirectoryUrl()).setAttribute("relative", root.getRelativePath()));
    }
    // Both elements are written even when empty; readExternal then finds them with no children.
    element.addContent(webRoots);
    final Element sourceRoots = new Element("sourceRoots");
    for (String url : mySourceRoots) sourceRoots.addContent(new Element("root").setAttribute("url", url));
    element.addContent(sourceRoots);
  }
}
