/*
 * Holds a display name, a provider class name and four persistence-unit property keys (driver,
 * URL, user, password), and uses those keys to read and write a unit's connection settings.
 * isConfiguredFor reads the URL key. setConnectionProperties copies a connection config and
 * optional credentials into the unit. setDefaultProperties sets the provider element and puts
 * empty values under all four keys. Subclasses may override getPropertyAlias to pass a second name
 * beside each key that setConnectionProperties writes.
 */
package com.intellij.jpa;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.model.PersistencePackage;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JpaImplementationProviderBase implements JpaImplementationProvider {

  private final String myDisplayName;
  private final String myProviderClassName;
  private final String myPropertyDriver;
  private final String myPropertyUrl;
  private final String myPropertyUser;
  private final String myPropertyPassword;

  protected JpaImplementationProviderBase(@NotNull String displayName,
                                          @NotNull @NonNls String providerClass,
                                          @NotNull @NonNls String driver,
                                          @NotNull @NonNls String url,
                                          @NotNull @NonNls String user,
                                          @NotNull @NonNls String password) {
    myDisplayName = displayName;
    myProviderClassName = providerClass;
    myPropertyDriver = driver;
    myPropertyUrl = url;
    myPropertyUser = user;
    myPropertyPassword = password;
  }

  @NotNull
  public String getProviderName() {
    return myDisplayName;
  }

  @NonNls
  public String getProviderClassName(@Nullable Module module) {
    return myProviderClassName;
  }

  public boolean isConfiguredFor(@NotNull PersistencePackage unit) {
    // Only the URL key decides this; a unit with a URL but no driver, user or password still
    // counts as configured.
    String url = JpaUtil.findPersistenceUnitProperty(unit, myPropertyUrl, null);
    return url != null;
  }

  public void setConnectionProperties(@NotNull Project project,
                                      @NotNull PersistenceUnit unit,
                                      @NotNull RawConnectionConfig info,
                                      @Nullable Credentials credentials) {
    JpaUtil.setPersistenceUnitProperty(unit, myPropertyUrl, getPropertyAlias(myPropertyUrl), info.getEffectiveUrl(project));
    JpaUtil.setPersistenceUnitProperty(unit, myPropertyDriver, getPropertyAlias(myPropertyDriver), info.getDriverClass());
    // Without credentials, any user and password entries already in the unit are left untouched.
    if (credentials != null) {
      JpaUtil.setPersistenceUnitProperty(unit, myPropertyUser, getPropertyAlias(myPropertyUser), credentials.getUserName());
      JpaUtil.setPersistenceUnitProperty(unit, myPropertyPassword, getPropertyAlias(myPropertyPassword), credentials.getPasswordAsString());
    }
  }

  @Nullable
  protected String getPropertyAlias(String propertyName) {
    return null;
  }

  public void setDefaultProperties(@NotNull PersistenceUnit unit) {
    unit.getProvider().setStringValue(myProviderClassName);
    // Empty strings create the four entries without a real value.
    JpaUtil.setPersistenceUnitProperty(unit, myPropertyUrl, null, "");
    JpaUtil.setPersistenceUnitProperty(unit, myPropertyDriver, null, "");
    JpaUtil.setPersistenceUnitProperty(unit, myPropertyUser, null, "");
    JpaUtil.setPersistenceUnitProperty(unit, myPropertyPassword, null, "");
  }
}
