package com.intellij.jpa.providers;

import com.intellij.jpa.JpaImplementationProviderBase;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * EclipseLink as JPA implementation. Its connection settings are the eclipselink.jdbc.* properties,
 * with the standard javax.persistence.jdbc.* names as aliases.
 */
public class EclipseLinkProvider extends JpaImplementationProviderBase {
  @NonNls public static final String PROVIDER_CLASS = "org.eclipse.persistence.jpa.PersistenceProvider";

  public EclipseLinkProvider() {
    super("EclipseLink", PROVIDER_CLASS, "eclipselink.jdbc.driver", "eclipselink.jdbc.url", "eclipselink.jdbc.user",
          "eclipselink.jdbc.password");
  }

  @Override
  @Nullable
  protected String getPropertyAlias(String propertyName) {
    // Shares Hibernate's suffix rule. eclipselink.jdbc.driver ends in .driver and so aliases
    // javax.persistence.jdbc.driver; eclipselink.jdbc.user gives javax.persistence.jdbc.user.
    return HibernateProvider.standardAlias(propertyName);
  }
}
