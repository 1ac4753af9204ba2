/*
 * Holds the settings of a Java EE application facet and builds its editor UI. The descriptor
 * metadata provider is handed to the base class. createEditorTabs registers a descriptor validator
 * with the shared validators manager, then builds the single editor tab on that same manager.
 */
package com.intellij.javaee.application.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.facet.JavaeeFacetConfigurationBase;
import com.intellij.javaee.facet.JavaeeFacetEditorValidator;
import com.intellij.javaee.module.view.app.JavaeeApplicationFacetEditor;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;

import org.jdom.Element;

public class JavaeeApplicationFacetConfigurationImpl extends JavaeeFacetConfigurationBase implements JavaeeApplicationFacetConfiguration {

  public JavaeeApplicationFacetConfigurationImpl(ConfigFileMetaDataProvider metaDataProvider) {
    super(metaDataProvider);
  }

  public FacetEditorTab[] createEditorTabs(final FacetEditorContext context, final FacetValidatorsManager validatorsManager) {
    // The cast requires the context's facet to be a JavaeeApplicationFacetImpl; any other facet
    // class throws ClassCastException here.
    final JavaeeApplicationFacetImpl facet = (JavaeeApplicationFacetImpl)context.getFacet();
    validatorsManager.registerValidator(new JavaeeFacetEditorValidator(facet, context));
    final FacetEditorTab facetEditor = new JavaeeApplicationFacetEditor(facet, context, validatorsManager);
    return new FacetEditorTab[]{facetEditor};
  }

  /**
   * Adds nothing to the base serialization, so the element receives exactly what the base class
   * writes.
   */
  public void writeExternal(final Element element) throws WriteExternalException {
    super.writeExternal(element);
  }
}
