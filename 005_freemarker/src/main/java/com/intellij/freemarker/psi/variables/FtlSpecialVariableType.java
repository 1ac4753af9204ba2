package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;

/**
 * The type of a special variable (.locals, .vars...), whose members depend on where it is used.
 */
public abstract class FtlSpecialVariableType extends FtlType {
  @Override
  public String getPresentableText() {
    // All special variables show this one label, whatever members they have.
    return "special variable";
  }
}
