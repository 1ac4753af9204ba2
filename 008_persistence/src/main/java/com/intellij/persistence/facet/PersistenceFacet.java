package com.intellij.persistence.facet;

import com.intellij.lang.Language;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.descriptors.ConfigFileMetaData;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A module's persistence support (e.g. JPA): its descriptors, units and per-unit mappings.
 */
public interface PersistenceFacet extends UserDataHolder {
  /**
   * The module the facet is attached to.
   */
  @NotNull
  Module getModule();

  /**
   * Configuration files of the facet, such as persistence.xml in the test's module.
   */
  ConfigFile[] getDescriptors();

  ConfigFileContainer getDescriptorsContainer();

  /**
   * The units the facet's descriptors declare.
   */
  @NotNull
  List<? extends PersistencePackage> getPersistenceUnits();

  /**
   * All mappings of the unit, annotations and mapping files merged.
   */
  @NotNull
  PersistenceMappings getEntityMappings(@NotNull PersistencePackage unit);

  /**
   * The mappings of the module's annotated classes, or null when the facet has no units.
   */
  @Nullable
  PersistenceMappings getAnnotationEntityMappings();

  /**
   * Counts the changes of the facet's model.
   */
  @NotNull
  ModificationTracker getModificationTracker();

  /**
   * Mapping files that apply to the unit without being listed in it.
   */
  @NotNull
  List<? extends PersistenceMappings> getDefaultEntityMappings(@NotNull PersistencePackage unit);

  /**
   * The class the facet's units are instances of.
   */
  @NotNull
  Class<? extends PersistencePackage> getPersistenceUnitClass();

  /**
   * Tells which mapping-file format is read as which mappings class.
   */
  @NotNull
  Map<ConfigFileMetaData, Class<? extends PersistenceMappings>> getSupportedDomMappingFormats();

  /**
   * Takes a pointer so the id can still be found after the unit's model is rebuilt.
   */
  String getDataSourceId(@NotNull PersistencePackagePointer unit);

  String getDataSourceId(@NotNull PersistencePackage unit);

  void setDataSourceId(@NotNull PersistencePackage unit, String dataSourceId);

  /**
   * The query language of the facet's units.
   */
  Language getQlLanguage();

  /**
   * The unit may be null.
   */
  @NotNull
  ModelValidator getModelValidator(@Nullable PersistencePackage unit);

  @NotNull
  Class[] getInspectionToolClasses();

  /**
   * Schema, catalog and access that the unit's mapping files set for all of its objects.
   */
  @NotNull
  PersistencePackageDefaults getPersistenceUnitDefaults(@NotNull PersistencePackage unit);
}
