/*
 * Lists the method-param type names of a method as plain strings, in their declared order, and
 * appends new ones at the end.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * The parameter types of a named method.
 */
public interface MethodParams extends JavaeeDomModelElement {
  @SubTagList("method-param")
  List<GenericDomValue<String>> getMethodParams();

  @SubTagList("method-param")
  GenericDomValue<String> addMethodParam();
}
