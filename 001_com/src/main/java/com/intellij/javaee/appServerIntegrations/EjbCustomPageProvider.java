package com.intellij.javaee.appServerIntegrations;

import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.openapi.extensions.ExtensionPointName;

import org.jetbrains.annotations.Nullable;

/**
 * Pages a server integration adds to the EJB dialogs (e.g. its own settings of a relationship).
 */
public abstract class EjbCustomPageProvider {
  /**
   * Integrations register page providers under this extension point id.
   */
  public static final ExtensionPointName<EjbCustomPageProvider> EP_NAME = ExtensionPointName.create("com.intellij.javaee.ejbCustomPageProvider");

  public static EjbCustomPageProvider[] getEjbCustomPageProviders() {
    // Every registered provider; each one that returns null for a page adds nothing.
    return EP_NAME.getExtensions();
  }

  /** The page for the relationship, or null for none. */
  @Nullable
  public DialogCommittableTab getRelationPage(EjbRelation relation) {
    return null;
  }
}
