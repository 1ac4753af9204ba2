/*
 * Extends the general J2EE module viewlets with an EJB source-roots selector shown as the south
 * panel. The roots configurable is built and reset in the constructor, and its state then follows
 * the base lifecycle: saveData applies the roots before the base save, isModified is true if
 * either part changed, and dispose releases the roots UI before the base dispose.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel.viewlets;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.facet.EjbFacetConfigurationImpl;
import com.intellij.javaee.module.view.J2EEGeneralModuleViewlets;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

public class ConfigureEjbGeneralModuleViewlets extends J2EEGeneralModuleViewlets {
  private final EjbRootsConfigurable myEjbRootsConfigurable;

  public ConfigureEjbGeneralModuleViewlets(final EjbFacet ejbFacet, final FacetEditorContext context) {
    super(ejbFacet, context);
    myEjbRootsConfigurable =
        new EjbRootsConfigurable((EjbFacetConfigurationImpl)ejbFacet.getConfiguration(), context);
    myEjbRootsConfigurable.reset();
  }

  @Nullable
  protected JComponent createSouthPanel() {
    return myEjbRootsConfigurable.createComponent();
  }

  public void saveData() {
    myEjbRootsConfigurable.apply();
    super.saveData();
  }

  public boolean isModified() {
    return super.isModified() || myEjbRootsConfigurable.isModified();
  }

  public void dispose() {
    myEjbRootsConfigurable.disposeUIResources();
    super.dispose();
  }
}
