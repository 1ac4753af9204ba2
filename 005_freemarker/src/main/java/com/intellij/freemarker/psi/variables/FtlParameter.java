package com.intellij.freemarker.psi.variables;

/**
 * A parameter of a macro, a function or a method.
 */
public interface FtlParameter extends FtlVariable {
  /** Whether the parameter takes all remaining arguments (name...). */
  boolean isVararg();

  /** Whether a call has to give a value for it. */
  boolean isMandatory();
}
