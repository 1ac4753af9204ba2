package com.intellij.spring.data.jpa.model.xml;

import com.intellij.spring.model.xml.DomSpringBeanImpl;

import org.jetbrains.annotations.Nullable;

/**
 * The bean of a &lt;jpa:repository&gt; is named by its id.
 */
public abstract class JpaRepositoryImpl extends DomSpringBeanImpl implements JpaRepository {
  @Nullable
  @Override
  public String getBeanName() {
    // Null when the id attribute is missing, and the bean is then unnamed.
    return getId().getStringValue();
  }
}
