package com.intellij.javaee.process.common;

/**
 * Turns the string sent for a parameter of one declared type back into a value.
 */
public abstract class MethodParamTypeDeserializer<T> {
  private final Class<T> myParamClass;

  protected MethodParamTypeDeserializer(Class<T> paramClass) {
    myParamClass = paramClass;
  }

  public Class<T> getParamClass() {
    return myParamClass;
  }

  /**
   * Never called with null; MethodParamDeserializer keeps a null value null itself.
   */
  public abstract T deserializeParamValue(String paramValue) throws JavaeeProcessUtilException;
}
