/*
 * Models the cascade element of a relationship as one indicator flag for each cascaded operation:
 * all, persist, merge, remove, refresh and detach.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;

/**
 * The cascaded operations of a relationship; each flag is an empty element.
 */
public interface CascadeType extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.CascadeType {

  /**
   * Each getter reads whether its tag is present: an empty cascade-all element gives true and a
   * missing one gives false.
   */
  @SubTag(value = "cascade-all", indicator = true)
  GenericDomValue<Boolean> getCascadeAll();

  @SubTag(value = "cascade-persist", indicator = true)
  GenericDomValue<Boolean> getCascadePersist();

  @SubTag(value = "cascade-merge", indicator = true)
  GenericDomValue<Boolean> getCascadeMerge();

  @SubTag(value = "cascade-remove", indicator = true)
  GenericDomValue<Boolean> getCascadeRemove();

  @SubTag(value = "cascade-refresh", indicator = true)
  GenericDomValue<Boolean> getCascadeRefresh();

  @SubTag(value = "cascade-detach", indicator = true)
  GenericDomValue<Boolean> getCascadeDetach();

}
