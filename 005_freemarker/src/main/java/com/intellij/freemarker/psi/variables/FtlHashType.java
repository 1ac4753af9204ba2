/*
 * Gives a hash variable a type whose members are that variable's sub-variables.
 * processDeclarations offers each one to the scope processor, and two instances are equal when
 * they wrap the same variable.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;

/**
 * The type of a hash whose keys are the sub-variables of a hash variable.
 */
public class FtlHashType extends FtlType {
  private final FtlHashVariable myVariable;

  public FtlHashType(@NotNull FtlHashVariable variable) {
    myVariable = variable;
  }

  @NotNull
  public FtlHashVariable getVariable() {
    return myVariable;
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
    // Stops and returns false as soon as the processor declines a variable; true means every
    // sub-variable was offered.
    for (FtlVariable variable : myVariable.getSubVariables()) {
      if (!processor.execute(variable, state)) return false;
    }
    return true;
  }

  @Override
  public String getPresentableText() {
    return "hash";
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FtlHashType && myVariable.equals(((FtlHashType)o).myVariable);
  }

  @Override
  public int hashCode() {
    return myVariable.hashCode();
  }
}
