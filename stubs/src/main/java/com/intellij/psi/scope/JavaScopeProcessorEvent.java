// Stand-in for the host platform: events sent to scope processors while walking Java-like scopes.
package com.intellij.psi.scope;

public final class JavaScopeProcessorEvent implements PsiScopeProcessor.Event {
  /** The walk moves on to an enclosing scope, whose declarations are farther away. */
  public static final JavaScopeProcessorEvent CHANGE_LEVEL = new JavaScopeProcessorEvent("CHANGE_LEVEL");
  public static final JavaScopeProcessorEvent START_STATIC = new JavaScopeProcessorEvent("START_STATIC");

  private final String myName;

  private JavaScopeProcessorEvent(String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
