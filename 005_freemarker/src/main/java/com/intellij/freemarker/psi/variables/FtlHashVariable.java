package com.intellij.freemarker.psi.variables;

import java.util.Collection;

/**
 * A variable that holds a hash, whose keys are known as sub-variables.
 */
public interface FtlHashVariable extends FtlVariable {
  /**
   * The declared keys of the hash; may be empty.
   */
  Collection<? extends FtlVariable> getSubVariables();
}
