package com.intellij.javaee.process.common;

/**
 * Turns a method result of one type into the string sent back.
 */
public abstract class MethodResultTypeSerializer<T> {
  private final Class<T> myResultClass;

  protected MethodResultTypeSerializer(Class<T> resultClass) {
    myResultClass = resultClass;
  }

  public Class<T> getResultClass() {
    return myResultClass;
  }

  /**
   * Matches the class and its subclasses. serializeResult must only be given a result this
   * accepts, or the cast fails.
   */
  public boolean accepts(Object result) {
    return myResultClass.isInstance(result);
  }

  public String serializeResult(Object result) {
    return doSerializeResult(myResultClass.cast(result));
  }

  protected abstract String doSerializeResult(T methodResult);
}
