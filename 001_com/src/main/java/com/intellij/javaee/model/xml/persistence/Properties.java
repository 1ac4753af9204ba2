/*
 * Wraps a persistence unit's properties element as a list of property children, with an add method
 * for new ones.
 */
package com.intellij.javaee.model.xml.persistence;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * The properties of a persistence unit.
 */
public interface Properties extends CommonDomModelElement {

  @SubTagList("property")
  List<Property> getProperties();

  @SubTagList("property")
  Property addProperty();

}
