/*
 * Gives DOM access to the description subtags of an element.
 */
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * An element that may have descriptions.
 */
public interface DescriptionOwner extends JavaeeDomModelElement {
  @SubTagList("description")
  List<Description> getDescriptions();

  /**
   * Appends a new description subtag and returns it.
   */
  @SubTagList("description")
  Description addDescription();
}
