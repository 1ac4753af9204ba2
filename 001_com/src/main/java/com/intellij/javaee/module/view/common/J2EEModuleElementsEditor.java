/*
 * Base facet settings tab that hands its real work to a J2EEGeneralModuleViewlets made by
 * subclasses. createComponent builds the viewlets once and caches the component. apply, saveData
 * and isModified then work on those viewlets, and disposal releases them. Until the component is
 * created myViewlets is null, so saving and disposal do nothing before then. Entering the tab runs
 * the shared validators.
 */
package com.intellij.javaee.module.view.common;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.javaee.module.view.J2EEGeneralModuleViewlets;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.application.WriteAction;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public abstract class J2EEModuleElementsEditor<F extends JavaeeFacet&JavaeeFacetEx> extends FacetEditorTab {
  protected final F myFacet;
  /**
   * Null until createComponentImpl runs; every method that uses it checks for null first.
   */
  private J2EEGeneralModuleViewlets myViewlets;
  private JComponent myComponent;
  private final FacetEditorContext myContext;
  private final FacetValidatorsManager myValidatorsManager;

  protected J2EEModuleElementsEditor(F facet, FacetEditorContext context, FacetValidatorsManager validatorsManager) {
    myContext = context;
    myFacet = facet;
    myValidatorsManager = validatorsManager;
  }

  public void disposeUIResources() {
    if (myViewlets != null) {
      myViewlets.dispose();
    }
  }

  public String getDisplayName() {
    return getEditorName(myFacet.getType());
  }

  public static String getEditorName(final FacetType type) {
    return J2EEBundle.message("javaee.facet.settings.display.name", type.getPresentableName());
  }

  /**
   * Saving runs inside a write action, so viewlet changes to the model happen under the platform's
   * write lock.
   */
  public void apply() {
    new WriteAction() {
      protected void run(@NotNull final Result result) {
        saveData();
      }
    }.execute();
  }

  public void saveData() {
    if (myViewlets != null) {
      myViewlets.saveData();
    }
  }

  public boolean isModified() {
    // Like saveData, this reports nothing until createComponent has made the viewlets. An edit still
    // in progress also counts as modified.
    return myViewlets != null && (myViewlets.isModified() || myViewlets.isEditing());
  }

  /**
   * Each call makes fresh viewlets and replaces the field. createComponent caches its result so
   * this normally runs once.
   */
  public JComponent createComponentImpl() {
    myViewlets = createViewlets(myContext);
    return myViewlets.createComponent();
  }

  protected abstract J2EEGeneralModuleViewlets createViewlets(FacetEditorContext context);

  @NotNull
  public JComponent createComponent() {
    if (myComponent == null) {
      myComponent = createComponentImpl();
    }
    return myComponent;
  }

  /**
   * Does nothing: the viewlets built by createComponent already show the facet's state, and no
   * reload happens here.
   */
  public void reset() {
  }

  @Override
  public void onFacetInitialized(@NotNull Facet facet) {
  }

  public String getHelpTopic() {
    return "reference.settings.modules.facet.web.ejb.jee.settings";
  }

  public void onTabEntering() {
    // Re-runs all registered validators each time the user switches to this tab, so warnings
    // reflect edits made in other tabs.
    myValidatorsManager.validate();
  }
}
