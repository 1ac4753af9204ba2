package com.intellij.spring.data.jpa.model.xml;

import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.util.xml.XmlName;
import com.intellij.util.xml.reflect.DomExtender;
import com.intellij.util.xml.reflect.DomExtensionsRegistrar;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The Spring Data JPA namespace in a Spring XML file: &lt;jpa:repositories&gt; becomes an element of the &lt;beans&gt; root.
 */
public class SpringDataJpaDomExtender extends DomExtender<Beans> {
  /**
   * Only tags in this namespace URI are extended; a repositories tag of another namespace is left
   * alone.
   */
  @NonNls public static final String JPA_NAMESPACE = "http://www.springframework.org/schema/data/jpa";

  @Override
  public void registerExtensions(@NotNull Beans beans, @NotNull DomExtensionsRegistrar registrar) {
    // Registered as a collection child, so one beans root may hold several repositories tags.
    registrar.registerCollectionChildrenExtension(new XmlName("repositories", JPA_NAMESPACE), JpaRepositories.class);
  }
}
