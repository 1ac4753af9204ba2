package com.intellij.spring.data.jpa.model.xml;

import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

/**
 * One &lt;jpa:repository id=".."&gt;: the repository bean with its custom implementation (a bean
 * reference or the implementation postfix).
 */
public interface JpaRepository extends DomSpringBean {
  @NotNull
  @Attribute("id")
  GenericAttributeValue<String> getId();

  /**
   * Read as a Spring bean pointer, so the value names a bean, not a class.
   */
  @NotNull
  @Attribute("custom-impl-ref")
  GenericAttributeValue<SpringBeanPointer> getCustomImplRef();

  /**
   * Per-repository postfix, alongside the one on the enclosing repositories tag.
   */
  @NotNull
  @Attribute("repository-impl-postfix")
  GenericAttributeValue<String> getRepositoryImplPostfix();
}
