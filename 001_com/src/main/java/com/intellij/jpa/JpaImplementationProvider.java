package com.intellij.jpa;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.model.PersistencePackage;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A JPA implementation (Hibernate, EclipseLink...): its provider class and where a persistence
 * unit keeps its connection settings.
 */
public interface JpaImplementationProvider {
  /**
   * Implementations register under this extension point, so the string must match the name
   * declared for it.
   */
  ExtensionPointName<JpaImplementationProvider> EP_NAME = ExtensionPointName.create("com.intellij.javaee.jpaImplementationProvider");

  /**
   * The name shown to users and kept in the facet configuration.
   */
  @NotNull
  String getProviderName();

  /** The provider's icon in provider choosers, or null. */
  @org.jetbrains.annotations.Nullable
  default javax.swing.Icon getProviderIcon() {
    // The default for providers that have no icon.
    return null;
  }

  /**
   * The value of a unit's provider element for this implementation, which may depend on the
   * implementation's version on the module's class path.
   */
  @NonNls
  String getProviderClassName(@Nullable Module module);

  /**
   * Whether the unit holds this implementation's connection settings.
   */
  boolean isConfiguredFor(@NotNull PersistencePackage unit);

  /**
   * Writes the connection settings into the unit. Credentials may be null, so implementations must
   * handle a connection with no stored login.
   */
  void setConnectionProperties(@NotNull Project project,
                               @NotNull PersistenceUnit unit,
                               @NotNull RawConnectionConfig info,
                               @Nullable Credentials credentials);

  /**
   * Makes a new unit use this implementation, with empty connection settings.
   */
  void setDefaultProperties(@NotNull PersistenceUnit unit);
}
