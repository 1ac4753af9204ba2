package com.intellij.jpa.providers;

import com.intellij.jpa.JpaImplementationProviderBase;
import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * Hibernate as JPA implementation. Its connection settings are the hibernate.connection.*
 * properties, with the standard javax.persistence.jdbc.* names as aliases.
 */
public class HibernateProvider extends JpaImplementationProviderBase {
  @NonNls public static final String PROVIDER_CLASS = "org.hibernate.ejb.HibernatePersistence";
  @NonNls public static final String PROVIDER_CLASS_4_3 = "org.hibernate.jpa.HibernatePersistenceProvider";

  public HibernateProvider() {
    super("Hibernate", PROVIDER_CLASS, "hibernate.connection.driver_class", "hibernate.connection.url",
          "hibernate.connection.username", "hibernate.connection.password");
  }

  @Override
  public String getProviderClassName(@Nullable Module module) {
    // Depends on the module: the 4.3 provider class when it can be found there, else the classic
    // one.
    return getProvider(module);
  }

  /**
   * The provider class of the Hibernate on the module's class path: Hibernate 4.3 and later have
   * their own provider class; older ones (or no module) the classic one.
   */
  @NonNls
  public static String getProvider(@Nullable Module module) {
    if (module != null) {
      JavaPsiFacade facade = JavaPsiFacade.getInstance(module.getProject());
      // The scope takes in the module's dependencies and libraries, so Hibernate reached through
      // either of them counts.
      if (facade.findClass(PROVIDER_CLASS_4_3, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)) != null) {
        return PROVIDER_CLASS_4_3;
      }
    }
    return PROVIDER_CLASS;
  }

  @Override
  @Nullable
  protected String getPropertyAlias(String propertyName) {
    return standardAlias(propertyName);
  }

  /**
   * The javax.persistence.jdbc.* name for a provider's own connection property.
   */
  @Nullable
  static String standardAlias(@Nullable String propertyName) {
    // Matched by suffix only, so any prefix works and the standard names map to themselves.
    // Example: hibernate.connection.driver_class gives javax.persistence.jdbc.driver. Any other
    // suffix gives null.
    if (propertyName == null) return null;
    if (propertyName.endsWith(".url")) return "javax.persistence.jdbc.url";
    if (propertyName.endsWith(".driver_class") || propertyName.endsWith(".driver")) return "javax.persistence.jdbc.driver";
    if (propertyName.endsWith(".username") || propertyName.endsWith(".user")) return "javax.persistence.jdbc.user";
    if (propertyName.endsWith(".password")) return "javax.persistence.jdbc.password";
    return null;
  }
}
