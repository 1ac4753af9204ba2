package com.intellij.spring.data.jpa.model.xml;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTagList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * &lt;jpa:repositories base-package=".."&gt; of a Spring XML context: the repositories scan, with
 * explicitly configured &lt;jpa:repository&gt; entries.
 */
public interface JpaRepositories extends CommonDomModelElement {
  @NotNull
  @Attribute("base-package")
  GenericAttributeValue<String> getBasePackage();

  /**
   * Postfix of custom implementation class names for the whole scan; each nested repository has
   * its own attribute of the same name.
   */
  @NotNull
  @Attribute("repository-impl-postfix")
  GenericAttributeValue<String> getRepositoryImplPostfix();

  /**
   * The nested repository tags in document order; an element without any gives an empty list.
   */
  @NotNull
  @SubTagList("repository")
  List<JpaRepository> getRepositories();
}
