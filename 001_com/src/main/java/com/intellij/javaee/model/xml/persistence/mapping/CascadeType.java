package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;

/**
 * The cascaded operations of a relationship; each flag is an empty element.
 */
public interface CascadeType extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.CascadeType {

  @SubTag("cascade-all")
  GenericDomValue<Boolean> getCascadeAll();

  @SubTag("cascade-persist")
  GenericDomValue<Boolean> getCascadePersist();

  @SubTag("cascade-merge")
  GenericDomValue<Boolean> getCascadeMerge();

  @SubTag("cascade-remove")
  GenericDomValue<Boolean> getCascadeRemove();

  @SubTag("cascade-refresh")
  GenericDomValue<Boolean> getCascadeRefresh();

  @SubTag("cascade-detach")
  GenericDomValue<Boolean> getCascadeDetach();

}
