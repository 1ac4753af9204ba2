/*
 * Exposes an XML-declared entity manager factory bean as a JPA persistence unit, reading its
 * settings from the bean's property elements. Persistence properties are merged from
 * jpaProperties, jpaPropertyMap and hibernateProperties in that order, so a later source
 * overwrites an equal key from an earlier one. The merged result is cached against the containing
 * file. The provider name comes from persistenceProviderClass, and the data source name from the
 * bean referenced by dataSource.
 */
package com.intellij.spring.persistence.integration.jpa;

import com.intellij.ide.presentation.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.utils.SpringPropertyUtils;
import com.intellij.spring.model.values.PlaceholderUtils;
import com.intellij.spring.model.xml.DomSpringBeanPointer;
import com.intellij.spring.model.xml.beans.Prop;
import com.intellij.spring.model.xml.beans.Props;
import com.intellij.spring.model.xml.beans.SpringEntry;
import com.intellij.spring.model.xml.beans.SpringMap;
import com.intellij.spring.model.xml.beans.SpringProperty;
import com.intellij.spring.model.xml.beans.SpringPropertyDefinition;
import com.intellij.spring.persistence.integration.SpringXmlPersistencePackage;
import com.intellij.util.ObjectUtils;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(icon = "SpringApiIcons.SpringConfig")
public class SpringXmlJpaPersistenceUnit extends SpringXmlPersistencePackage {
  public SpringXmlJpaPersistenceUnit(final DomSpringBeanPointer beanPointer, final Module module) {
    super(beanPointer, module);
  }

  @NotNull
  protected CachedValueProvider.Result<Properties> getPersistenceUnitPropertiesInner() {
    // Merge order decides conflicts. For example, if jpaProperties sets hibernate.dialect to A and
    // hibernateProperties sets it to B, the result holds B.
    final Properties result = new Properties();
    final SpringPropertyDefinition jpaProperties = SpringPropertyUtils.findPropertyByName(getBean(), "jpaProperties");
    // Only a SpringProperty definition is read. Other definition kinds found under the same name
    // are ignored.
    if (jpaProperties instanceof SpringProperty) {
      collectProperties(result, (SpringProperty)jpaProperties);
    }
    final SpringPropertyDefinition jpaPropertiesMap = SpringPropertyUtils.findPropertyByName(getBean(), "jpaPropertyMap");
    if (jpaPropertiesMap instanceof SpringProperty) {
      collectProperties(result, (SpringProperty)jpaPropertiesMap);
    }
    final SpringPropertyDefinition hibernateProperties = SpringPropertyUtils.findPropertyByName(getBean(), "hibernateProperties");
    if (hibernateProperties instanceof SpringProperty) {
      collectProperties(result, (SpringProperty)hibernateProperties);
    }
    // The cached result lists only the bean's containing file as its dependency.
    return new CachedValueProvider.Result<>(result, getContainingFile());
  }


  /**
   * Reads both a props block and a map when each has XML, with map entries written after props.
   * Entries whose key is null are skipped.
   */
  private static void collectProperties(Properties result, final SpringProperty p) {
    if (DomUtil.hasXml(p.getProps())) {
      Props props = p.getProps();
      for (Prop prop : props.getProps()) {
        final Collection<String> variants = PlaceholderUtils.getInstance().getValueVariants(prop);
        if (prop.getKey().getValue() == null) continue;
        // The value is the first placeholder-resolved variant, or an empty string when there are
        // none. For example, a prop hibernate.show_sql with variants ["true"] stores "true".
        result.setProperty(prop.getKey().getValue(), variants.isEmpty()? "" : variants.iterator().next());
      }
    }
    if (DomUtil.hasXml(p.getMap())) {
      SpringMap props = p.getMap();
      for (SpringEntry entry : props.getEntries()) {
        final Collection<String> variants = PlaceholderUtils.getInstance().getValueVariants(entry);
        // The key attribute is preferred over a nested key element. An entry with neither is
        // skipped.
        final String key = ObjectUtils.chooseNotNull(entry.getKeyAttr().getStringValue(), entry.getKey().getValueAsString());
        if (key == null) continue;
        result.setProperty(key, variants.isEmpty()? "" : variants.iterator().next());
      }
    }
  }

  @Nullable
  public String getPersistenceProviderName(){
    final SpringPropertyDefinition propertyDefinition = SpringPropertyUtils.findPropertyByName(getBean(), "persistenceProviderClass");
    // Null when the property is missing or has no DOM value; otherwise the value's string form is
    // returned as is.
    final GenericDomValue<?> propertyDomValue = propertyDefinition == null ? null : SpringPropertyUtils.getPropertyDomValue(propertyDefinition);
    return propertyDomValue == null ? null : propertyDomValue.getStringValue();
  }

  public GenericValue<Boolean> getExcludeUnlistedClasses(){
    return ReadOnlyGenericValue.getInstance(Boolean.FALSE);
  }

  @NotNull
  public List<? extends GenericValue<PsiPackage>> getPackages() {
    return getPackagesToScan();
  }

  @Nullable
  public GenericValue<String> getDataSourceName() {
    // A name is returned only when the dataSource property exists, resolves to a referenced bean,
    // and that bean's name is non-empty. An unnamed referenced bean gives null.
    final SpringPropertyDefinition dataSource = SpringPropertyUtils.findPropertyByName(getBean(), "dataSource");
    if (dataSource != null) {
      final SpringBeanPointer referencedBean = SpringPropertyUtils.findReferencedBean(dataSource);
      if (referencedBean != null) {
        final String name = referencedBean.getName();
        return StringUtil.isNotEmpty(name) ? ReadOnlyGenericValue.getInstance(name) : null;
      }
    }
    return null;
  }
}
