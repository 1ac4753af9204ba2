package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * An element that lists method elements (method permissions, container transactions, the exclude list).
 */
public interface MethodContainer extends JavaeeDomModelElement {
  @SubTagList("method")
  List<Method> getMethods();

  /**
   * Adds at the end of the method list that getMethods returns.
   */
  @SubTagList("method")
  Method addMethod();
}
