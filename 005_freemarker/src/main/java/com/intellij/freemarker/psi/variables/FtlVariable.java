package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.Nullable;

/**
 * Something a template name can resolve to: a variable, a parameter, a macro, a namespace...
 */
public interface FtlVariable extends PsiNamedElement {
  /**
   * Null when no type can be worked out for the variable.
   */
  @Nullable
  FtlType getType();

  /** For an assignment into another namespace ("in ns"), the namespace expression. */
  @Nullable
  default FtlExpression getNamespaceExpression() {
    // Null means there is no "in ns" target; only assignments into another namespace return one.
    return null;
  }
}
