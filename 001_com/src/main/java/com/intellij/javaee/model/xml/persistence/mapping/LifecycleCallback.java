/*
 * Maps a lifecycle callback tag, which names its method by a plain string attribute that is not
 * resolved to a method.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * A lifecycle callback method of orm.xml.
 */
public interface LifecycleCallback extends CommonDomModelElement {

  @Attribute("method-name")
  GenericAttributeValue<String> getMethodName();

}
