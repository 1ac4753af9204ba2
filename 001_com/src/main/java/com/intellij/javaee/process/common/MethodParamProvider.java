package com.intellij.javaee.process.common;

/**
 * The parameters of a method call as sent: a string each, null for a null parameter.
 */
public interface MethodParamProvider {
  int getParamCount();

  /**
   * The index runs from 0 to getParamCount() - 1, in the order sent.
   */
  String getParamValue(int index);
}
