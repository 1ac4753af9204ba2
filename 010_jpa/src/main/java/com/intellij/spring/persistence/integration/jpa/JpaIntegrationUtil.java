/*
 * Detects Spring beans whose class is, or extends, Spring's AbstractEntityManagerFactoryBean. It
 * also supplies a DOM converter that resolves a persistence unit name against the units of the
 * project's JPA facets. The converter registers itself as a registry provider, and its condition
 * limits it to values inside a property named persistenceUnitName of such a bean. fromString
 * searches getVariants for a matching name, and toString maps a unit back to its name.
 */
package com.intellij.spring.persistence.integration.jpa;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.spring.model.xml.beans.SpringProperty;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.ResolvingConverter;
import com.intellij.util.xml.converters.values.GenericDomValueConvertersRegistry;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaIntegrationUtil {
  /**
   * Fully qualified class name, compared both with a bean's own class name and as a superclass
   * name.
   */
  public static final String EMF_BEAN = "org.springframework.orm.jpa.AbstractEntityManagerFactoryBean";

  private JpaIntegrationUtil() {
  }

  /**
   * Null and abstract beans are rejected first. When the bean type does not resolve to a class,
   * the raw text of the class attribute is compared instead, so an exactly spelled but unresolved
   * name still matches. Recognizing a subclass needs the resolved class.
   */
  public static boolean isEmfBean(final SpringBean bean) {
    if (bean == null || bean.isAbstract()) return false;
    final PsiClass beanClass = PsiTypesUtil.getPsiClass(bean.getBeanType());

    String beanClassName = beanClass != null ? beanClass.getQualifiedName() : bean.getClazz().getRawText();

    if (EMF_BEAN.equals(beanClassName)) {
      return true;
    }

    if (JamCommonUtil.isSuperClass(beanClass, EMF_BEAN)) {
      return true;
    }
    return false;
  }

  /**
   * Builds the predicate used by the converter registry. The DOM value must sit inside a bean that
   * passes isEmfBean and inside a property whose name equals propertyName exactly. A value outside
   * any property yields a null name and fails.
   */
  private static Condition<Pair<PsiType,GenericDomValue>> createBeanPropertyCondition( final String propertyName ) {
    return pair -> {
      GenericDomValue domValue = pair.getSecond();
      if ( !isEmfBean( domValue.getParentOfType( SpringBean.class, true ) ) ) return false;
      SpringProperty property = domValue.getParentOfType( SpringProperty.class, true );

      final String name = property == null ? null : property.getName().getStringValue();
      return propertyName.equals( name );
    };
  }

  public static class MyUnitConverter extends ResolvingConverter<PersistencePackage> implements GenericDomValueConvertersRegistry.Provider {
    /**
     * Does a linear search of getVariants using Comparing.equal on unit names. A null input or no
     * match gives null, and when names repeat, the first unit in facet order wins.
     */
    public PersistencePackage fromString(@Nullable @NonNls String s, ConvertContext convertContext) {
      if (s == null) return null;
      for (PersistencePackage unit : getVariants(convertContext)) {
        if (Comparing.equal(unit.getName().getValue(), s)) return unit;
      }
      return null;
    }

    public String toString(@Nullable PersistencePackage o, ConvertContext convertContext) {
      return o == null ? null : o.getName().getValue();
    }

    @NotNull
    public Collection<? extends PersistencePackage> getVariants(ConvertContext convertContext) {
      final ArrayList<PersistencePackage> result = new ArrayList<>();
      for (Object o : PersistenceCommonUtil.getAllPersistenceFacets(convertContext.getFile().getProject())) {
        // Only JpaFacet instances contribute. Units are appended facet by facet with no
        // de-duplication.
        if (!(o instanceof JpaFacet)) continue;
        result.addAll(((PersistenceFacet)o).getPersistenceUnits());
      }
      return result;
    }

    /**
     * The converter serves as its own provider, so the registry gets this same instance back.
     */
    public Converter getConverter() {
      return this;
    }

    public Condition<Pair<PsiType,GenericDomValue>> getCondition() {
      return createBeanPropertyCondition("persistenceUnitName");
    }
  }
}
