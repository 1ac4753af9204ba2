/*
 * Reads one persistence unit's configuration as the model sees it: where its mappings come from,
 * which provider and data source it names, and its free-form properties. The mapping-file lookup
 * is generic over the mappings class, so its results come back typed as that class.
 */
package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPackage;
import com.intellij.util.xml.GenericValue;

import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PersistenceUnitModelHelper {
  /**
   * What cached data about the unit must be dropped with.
   */
  Collection<Object> getCacheDependencies();

  @Nullable
  String getPersistenceProviderName();

  /**
   * Mappings the unit brings besides its mapping files, or null.
   */
  @Nullable
  PersistenceMappings getAdditionalMapping();

  /**
   * aClass chooses the mappings format, and each entry is a GenericValue whose value has that
   * class.
   */
  @NotNull
  <V extends PersistenceMappings> List<? extends GenericValue<V>> getMappingFiles(Class<V> aClass);

  @NotNull
  List<? extends PersistenceListener> getPersistentListeners();

  @NotNull
  List<? extends GenericValue<PsiFile>> getJarFiles();

  @NotNull
  List<? extends GenericValue<PsiClass>> getClasses();

  @NotNull
  List<? extends GenericValue<PsiPackage>> getPackages();

  GenericValue<Boolean> getExcludeUnlistedClasses();

  /**
   * Unlike the list getters around it, which are NotNull, this may return null.
   */
  @Nullable
  GenericValue<String> getDataSourceName();

  @NotNull
  Properties getPersistenceUnitProperties();
}
