/*
 * Base implementation of XML-mapped persistent objects. It lazily builds and caches a model helper
 * and works out the access mode through fallback levels. The first level is the element's own
 * access attribute, then the enclosing entity-mappings element, then the persistence-unit defaults
 * of the facets whose roles include this class. If all three are empty, the helper reports getter
 * access. getCurrentValueOrDefault is the shared fallback routine, and a DefaultsProcessor tells
 * it what to read at each level.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.jam.model.common.BaseImpl;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.persistence.facet.PersistencePackageDefaults;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.PrimaryKey;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PersistentObjectImpl extends BaseImpl implements PersistentObjectBase {

  /**
   * Built on the first request through createHelper and then reused. Subclasses change its type by
   * overriding createHelper.
   */
  private PersistentObjectModelHelper helper;

  @NotNull
  public PersistentObjectModelHelper getObjectModelHelper() {
    if (helper == null) {
      helper = createHelper();
    }
    return helper;
  }

  protected PersistentObjectModelHelper createHelper() {
    return new MyHelper();
  }

  @Nullable
  public AccessType getEffectiveAccessType() {
    // Reads only this element's own attribute, with no fallback, so it is null when the attribute
    // is absent.
    return getAccess().getValue();
  }

  public class MyHelper implements PersistentObjectModelHelper {
    @NotNull
    public List<? extends PersistentAttribute> getAttributes() {
      return getAllAttributes();
    }

    public PropertyMemberType getDefaultAccessMode() {
      AccessType accessType = getEffectiveAccessType();
      // Reached only when the own attribute is unset, so the lookup starts from an empty value and
      // falls through to entity-mappings and unit defaults.
      if (accessType == null) accessType = getCurrentValueOrDefault(AnnotationGenericValue.<AccessType>nullInstance(), new DefaultsProcessor<AccessType>(){
        public GenericValue<AccessType> processMappings(EntityMappings mappings) {
          return mappings.getAccess();
        }

        public AccessType processUnitDefaults(PersistencePackageDefaults defaults) {
          final PropertyMemberType access = defaults.getAccess();
          // GETTER maps to PROPERTY and any other non-null mode maps to FIELD. Null stays null, so
          // the search moves on to the next role.
          return access == null? null : access == PropertyMemberType.GETTER? AccessType.PROPERTY : AccessType.FIELD;
        }

      }).getValue();

      // Null gives GETTER, FIELD gives FIELD, and every other value gives GETTER. For example,
      // with nothing set at any level the result is GETTER.
      return accessType == null ? PropertyMemberType.GETTER : accessType == AccessType.FIELD ? PropertyMemberType.FIELD : PropertyMemberType.GETTER;
    }

    public boolean isAccessModeFixed() {
      // Access counts as fixed only when the element sets it itself; values inherited from
      // mappings or unit defaults do not fix it.
      return getEffectiveAccessType() != null;
    }

    @PrimaryKey
    public GenericValue<PsiClass> getClazz() {
      return PersistentObjectImpl.this.getClazz();
    }

    public CommonModelElement getDelegate() {
      return PersistentObjectImpl.this;
    }

  }

  /**
   * Covers two fallback levels. processMappings returns a value from the enclosing entity-mappings
   * element, and processUnitDefaults returns a plain value from facet unit defaults.
   */
  protected interface DefaultsProcessor<T> {
    GenericValue<T> processMappings(EntityMappings mappings);
    T processUnitDefaults(PersistencePackageDefaults defaults);
  }

  protected <T> GenericValue<T> getCurrentValueOrDefault(GenericValue<T> currentValue, DefaultsProcessor<T> processor) {
    // A current value that is already set is returned unchanged without consulting any defaults.
    if (currentValue == null || currentValue.getValue() == null) {
      final EntityMappings mappings = getParentOfType(EntityMappings.class, true);
      if (mappings != null) {
        final GenericValue<T> value = processor.processMappings(mappings);
        if (value != null && value.getValue() != null) {
          return value;
        }
      }
      PsiClass clazz = getClazz().getValue();
      // Without a resolved class no persistence roles can be found, so the original current value
      // is returned.
      if (clazz == null) return currentValue;
      for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(clazz)) {
        // Roles without a persistent object are skipped. The first role whose unit defaults give a
        // non-null value wins, so role order decides the result when units disagree.
        if (role.getPersistentObject() != null) {
          final PersistencePackageDefaults defaults = role.getFacet().getPersistenceUnitDefaults(role.getPersistenceUnit());
          final T value = processor.processUnitDefaults(defaults);
          if (value != null) {
            // Wrapped as a read-only value, since it is not tied to any XML attribute.
            return ReadOnlyGenericValue.getInstance(value);
          }
        }
      }
    }
    // When no level yields a value, the original current value is returned, and it may be null or
    // hold a null value.
    return currentValue;
  }

}
