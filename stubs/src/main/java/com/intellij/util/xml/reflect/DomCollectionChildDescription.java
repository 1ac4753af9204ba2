// Stand-in for the host platform: describes the repeated subtags of a DOM element.
package com.intellij.util.xml.reflect;

public interface DomCollectionChildDescription extends DomChildrenDescription {
  /** Adds a new child of this kind to the parent (the DOM model is read-only here). */
  default com.intellij.util.xml.DomElement addValue(com.intellij.util.xml.DomElement parent) {
    // Always throws in this stub; the platform adds the subtag.
    throw new com.intellij.util.IncorrectOperationException("The DOM model is read-only here: add " + getXmlElementName());
  }
}
