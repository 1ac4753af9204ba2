package com.intellij.spring.persistence.integration;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.model.utils.SpringPropertyUtils;
import com.intellij.spring.model.xml.DomSpringBeanPointer;
import com.intellij.spring.model.xml.beans.SpringPropertyDefinition;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;

import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * A persistence unit of an entity manager factory &lt;bean&gt; in a Spring XML context; its packages
 * come from the packagesToScan property, its properties from the subclass.
 */
public abstract class SpringXmlPersistencePackage extends SpringPersistencePackageBase {
  protected SpringXmlPersistencePackage(@NotNull DomSpringBeanPointer beanPointer, @NotNull Module module) {
    super(beanPointer, module);
  }

  @NotNull
  public CommonSpringBean getBean() {
    return getBeanPointer().getSpringBean();
  }

  /**
   * The unit's JPA properties with what their cache depends on.
   */
  @NotNull
  protected abstract CachedValueProvider.Result<Properties> getPersistenceUnitPropertiesInner();

  @NotNull
  public Properties getPersistenceUnitProperties() {
    // The result is cached on this unit and recomputed when the dependencies returned by the
    // subclass change.
    Properties properties = CachedValuesManager.getCachedValue(this, this::getPersistenceUnitPropertiesInner);
    // Callers never get null: a missing result becomes empty properties.
    return properties == null ? new Properties() : properties;
  }

  /**
   * The packages the packagesToScan value lists (separated by commas, semicolons or blanks).
   */
  @NotNull
  public List<? extends GenericValue<PsiPackage>> getPackagesToScan() {
    SpringPropertyDefinition definition = SpringPropertyUtils.findPropertyByName(getBean(), "packagesToScan");
    GenericDomValue<?> value = definition == null ? null : SpringPropertyUtils.getPropertyDomValue(definition);
    String text = value == null ? null : value.getStringValue();
    // No property, no value or no text gives an empty list; "a.b, c.d" gives two packages.
    return text == null ? Collections.emptyList() : toPackages(SpringCommonUtils.tokenize(text));
  }
}
