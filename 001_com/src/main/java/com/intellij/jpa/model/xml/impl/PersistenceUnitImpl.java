/*
 * Adapts a persistence-unit element of persistence.xml to the PersistenceUnitModelHelper
 * interface. Each call to getModelHelper yields a new inner Helper with no fields, which reads the
 * unit's DOM values on demand through the enclosing element. Mapping-file paths are resolved by
 * PersistentUnitFileConverterImpl.findEntityMappings against the containing descriptor. Listeners
 * are gathered from the mapping files found that way. Jar files, classes and the exclude flag are
 * passed straight through from the DOM element.
 */
package com.intellij.jpa.model.xml.impl;

import com.intellij.jam.model.common.BaseImpl;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.model.xml.persistence.Property;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.jpa.model.xml.impl.converters.PersistentUnitFileConverterImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.helpers.PersistenceUnitModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPackage;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A persistence unit of persistence.xml. Its mapping files are named relative to the class path
 * root that holds the persistence.xml (META-INF/orm.xml is taken when it exists and the unit names
 * no file).
 */
public abstract class PersistenceUnitImpl extends BaseImpl implements PersistenceUnit {
  @NotNull
  @Override
  public PersistenceUnitModelHelper getModelHelper() {
    // A new helper is built per call; it holds no state of its own, so nothing is kept between
    // calls.
    return new Helper();
  }

  private class Helper implements PersistenceUnitModelHelper {
    @Override
    public Collection<Object> getCacheDependencies() {
      PsiFile file = getContainingFile();
      // The descriptor file is reported as the only dependency; with no containing file the list
      // is empty.
      return file == null ? Collections.emptyList() : Collections.singletonList(file);
    }

    @Nullable
    @Override
    public String getPersistenceProviderName() {
      // Blank or whitespace-only provider text becomes null, so absent and empty look the same to
      // callers.
      return StringUtil.nullize(getProvider().getStringValue(), true);
    }

    @Nullable
    @Override
    public PersistenceMappings getAdditionalMapping() {
      return null;
    }

    @NotNull
    @Override
    public <V extends PersistenceMappings> List<? extends GenericValue<V>> getMappingFiles(Class<V> aClass) {
      List<String> paths = new ArrayList<>();
      for (GenericDomValue<PsiFile> value : PersistenceUnitImpl.this.getMappingFiles()) {
        // Blank entries are dropped and the rest trimmed, so " META-INF/a.xml " and
        // "META-INF/a.xml" name the same file.
        String path = StringUtil.nullize(value.getStringValue(), true);
        if (path != null) paths.add(path.trim());
      }
      String defaultPath = "META-INF/orm.xml";
      // The default path is appended unless it is already listed, so it is never looked up twice;
      // an explicit entry keeps its own position.
      if (!paths.contains(defaultPath)) paths.add(defaultPath);
      PsiFile file = getContainingFile();
      VirtualFile descriptor = file == null ? null : file.getVirtualFile();
      List<GenericValue<V>> result = new ArrayList<>();
      for (String path : paths) {
        EntityMappings mappings = PersistentUnitFileConverterImpl.findEntityMappings(path, descriptor, getPsiManager(), getModule());
        // Paths that do not resolve, or whose root is not of the requested class, are skipped;
        // each kept value carries its path as its string.
        if (aClass.isInstance(mappings)) result.add(ReadOnlyGenericValue.getInstance(aClass.cast(mappings), path));
      }
      return result;
    }

    @NotNull
    @Override
    public List<? extends PersistenceListener> getPersistentListeners() {
      List<PersistenceListener> result = new ArrayList<>();
      for (GenericValue<EntityMappings> mappings : getMappingFiles(EntityMappings.class)) {
        // Listeners come from every resolved mapping file, the default orm.xml included, in path
        // order.
        if (mappings.getValue() != null) result.addAll(mappings.getValue().getModelHelper().getPersistentListeners());
      }
      return result;
    }

    @NotNull
    @Override
    public List<? extends GenericValue<PsiFile>> getJarFiles() {
      return PersistenceUnitImpl.this.getJarFiles();
    }

    @NotNull
    @Override
    public List<? extends GenericValue<PsiClass>> getClasses() {
      return PersistenceUnitImpl.this.getClasses();
    }

    /**
     * persistence.xml names no packages.
     */
    @NotNull
    @Override
    public List<? extends GenericValue<PsiPackage>> getPackages() {
      return Collections.emptyList();
    }

    @Override
    public GenericValue<Boolean> getExcludeUnlistedClasses() {
      return PersistenceUnitImpl.this.getExcludeUnlistedClasses();
    }

    /**
     * The JTA data source, else the non-JTA one.
     */
    @Nullable
    @Override
    public GenericValue<String> getDataSourceName() {
      // An empty JTA text falls through to the non-JTA value even when that one is empty too, so
      // the result may carry no text.
      return StringUtil.isNotEmpty(getJtaDataSource().getStringValue()) ? getJtaDataSource() : getNonJtaDataSource();
    }

    @NotNull
    @Override
    public Properties getPersistenceUnitProperties() {
      Properties result = new Properties();
      for (Property property : getProperties().getProperties()) {
        String name = property.getName().getStringValue();
        String value = property.getValue().getStringValue();
        // Entries missing a name or value are skipped; when a name repeats, the last value wins.
        if (name != null && value != null) result.setProperty(name, value);
      }
      return result;
    }
  }
}
