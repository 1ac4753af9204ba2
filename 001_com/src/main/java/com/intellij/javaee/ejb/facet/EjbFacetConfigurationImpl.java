/*
 * Keeps the EJB facet's descriptor settings through the base class and adds an ordered list of EJB
 * source root URLs. readExternal and writeExternal save that list as one child element with a root
 * entry per URL, after the base class has handled its own part. createEditorTabs gives a single
 * settings tab whose callbacks all go to one shared viewlets object built for the facet being
 * edited.
 */
package com.intellij.javaee.ejb.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.facet.JavaeeFacetConfigurationBase;
import com.intellij.javaee.module.view.ejb.moduleLevel.viewlets.ConfigureEjbGeneralModuleViewlets;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the EJB facet's descriptors and source roots (saved as &lt;ejbRoots&gt;&lt;root url=".."/&gt;...).
 */
public class EjbFacetConfigurationImpl extends JavaeeFacetConfigurationBase implements EjbFacetConfiguration {
  /**
   * Source root URLs in the order they are saved and read; readExternal replaces the whole list.
   */
  private List<String> mySourceRoots = new ArrayList<String>();

  public EjbFacetConfigurationImpl(@NotNull ConfigFileMetaDataProvider metaDataProvider) {
    super(metaDataProvider);
  }

  @NotNull
  public List<String> getSourceRoots() {
    // Returns the live list, so a caller that changes it changes the configuration.
    return mySourceRoots;
  }

  public void setSourceRoots(@NotNull List<String> sourceRoots) {
    // Stores the caller's list as it is; later changes the caller makes to it show up here.
    mySourceRoots = sourceRoots;
  }

  /** One tab: the facet's descriptors over its EJB source roots. */
  public FacetEditorTab[] createEditorTabs(FacetEditorContext editorContext, FacetValidatorsManager validatorsManager) {
    // The facet in the editor context is cast to EjbFacet. The tab's component, modified check,
    // apply and dispose all work on this same viewlets object, so the state it builds in
    // createComponent is what saveData writes back.
    final ConfigureEjbGeneralModuleViewlets viewlets = new ConfigureEjbGeneralModuleViewlets((EjbFacet)editorContext.getFacet(), editorContext);
    return new FacetEditorTab[]{new FacetEditorTab() {
      public String getDisplayName() {
        return EjbFacetType.getInstance().getPresentableName();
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
    // A fresh list is made first, so roots from an earlier read do not survive; with no ejbRoots
    // element the list stays empty.
    mySourceRoots = new ArrayList<String>();
    final Element roots = element.getChild("ejbRoots");
    if (roots != null) {
      for (Object o : roots.getChildren("root")) {
        final String url = ((Element)o).getAttributeValue("url");
        // A root entry without a url attribute is skipped, so the list never holds null.
        if (url != null) mySourceRoots.add(url);
      }
    }
  }

  public void writeExternal(Element element) throws WriteExternalException {
    super.writeExternal(element);
    // The ejbRoots element is written even when there are no roots, as an empty element;
    // readExternal then reads it back as an empty list.
    final Element roots = new Element("ejbRoots");
    for (String url : mySourceRoots) {
      roots.addContent(new Element("root").setAttribute("url", url));
    }
    element.addContent(roots);
  }
}
