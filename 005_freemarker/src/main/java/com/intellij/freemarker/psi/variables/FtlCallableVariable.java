package com.intellij.freemarker.psi.variables;

/**
 * A variable whose value can be called: a macro or a function.
 */
public interface FtlCallableVariable extends FtlVariable {
  /**
   * Narrowed so that every callable variable has a callable type.
   */
  @Override
  FtlCallableType getType();

  /**
   * How the callable is named to the user.
   */
  String getPresentableName();
}
