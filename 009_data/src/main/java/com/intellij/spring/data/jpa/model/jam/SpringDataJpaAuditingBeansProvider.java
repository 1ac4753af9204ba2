/*
 * Supplies implicit beans for annotation-based Spring configuration classes marked with
 * @EnableJpaAuditing. For such classes it registers an auditing entity listener bean and a JPA
 * mapping context bean, naming the annotation as their origin. Every other model yields an empty
 * set.
 */
package com.intellij.spring.data.jpa.model.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.spring.contexts.model.LocalAnnotationModel;
import com.intellij.spring.contexts.model.LocalModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringImplicitBean;
import com.intellij.spring.model.custom.CustomLocalComponentsDiscoverer;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SpringDataJpaAuditingBeansProvider extends CustomLocalComponentsDiscoverer {

  private static final String ENABLE_JPA_AUDITING_ANNO = "org.springframework.data.jpa.repository.config.EnableJpaAuditing";
  private static final String AUDITING_ENTITY_LISTENER = "org.springframework.data.jpa.domain.support.AuditingEntityListener";
  private static final String JPA_MAPPING_CONTEXT = "org.springframework.data.jpa.repository.config.JpaMetamodelMappingContextFactoryBean";

  @NotNull
  @Override
  public Collection<CommonSpringBean> getCustomComponents(@NotNull LocalModel model) {
    final Module contextModule = model.getModule();
    // Only annotation-based local models whose module exists and is not disposed are inspected;
    // XML models and disposed modules fall through to an empty set.
    if (contextModule != null &&
        !contextModule.isDisposed() &&
        model instanceof LocalAnnotationModel) {

      final PsiClass psiClass = ((LocalAnnotationModel)model).getConfig();

      final Collection<CommonSpringBean> implicitBeans = ContainerUtil.newSmartList();

      // The true flag extends the check to the class hierarchy, so a configuration class
      // inheriting the annotation also gets the beans.
      if (AnnotationUtil.isAnnotated(psiClass, ENABLE_JPA_AUDITING_ANNO, true)) {
        // addIfNotNull skips a null result from create, so only beans that could be built are
        // returned.
        ContainerUtil.addIfNotNull(implicitBeans,
                                   SpringImplicitBean.create(contextModule, "@EnableJpaAuditing", AUDITING_ENTITY_LISTENER,
                                                             "auditingEntityListener"));
        ContainerUtil.addIfNotNull(implicitBeans,
                                   SpringImplicitBean.create(contextModule, "@EnableJpaAuditing", JPA_MAPPING_CONTEXT,
                                                             "jpaMappingContext"));
      }

      // If the annotation is absent, this list is empty rather than null.
      return implicitBeans;
    }

    return Collections.emptySet();
  }

}
