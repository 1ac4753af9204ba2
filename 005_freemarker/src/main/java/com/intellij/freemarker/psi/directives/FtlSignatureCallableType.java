/*
 * Wraps a macro or function definition directive as a callable type. The constructor hands the
 * definition's parameters and a macro flag to the base type. The result type is worked out on each
 * call by scanning the definition for return directives. Equality and hashing go by the wrapped
 * directive, so two instances built for the same definition count as the same type.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/**
 * The type of a macro or function defined in a template; its parameters are those of the
 * definition. A function's result is what its &lt;#return&gt; directives give.
 */
public class FtlSignatureCallableType extends FtlCallableType {
  private final FtlSignatureDirective myDirective;

  public FtlSignatureCallableType(@NotNull FtlSignatureDirective directive) {
    // The first argument is the negation of isFunction, so it is true for a macro and false for a
    // function.
    super(!directive.isFunction(), directive.getParameters());
    myDirective = directive;
  }

  @NotNull
  public FtlSignatureDirective getDirective() {
    return myDirective;
  }

  @Override
  public boolean isFunction() {
    return myDirective.isFunction();
  }

  @Override
  public FtlType getResultType() {
    // Macros give no value, so only functions go on to the scan for returns.
    if (!myDirective.isFunction()) return null;
    FtlType result = null;
    for (FtlDirective directive : PsiTreeUtil.findChildrenOfType(myDirective, FtlDirective.class)) {
      // A return inside a nested definition belongs to that inner definition, so only returns
      // whose closest enclosing signature directive is this one are counted.
      if (FtlDirectiveType.isDirective(directive, "return") &&
          PsiTreeUtil.getParentOfType(directive, FtlSignatureDirective.class) == myDirective) {
        FtlExpression value = directive.findChildByClass(FtlExpression.class);
        // Values of all counted returns are merged one after another; when no return holds a
        // value, the result stays null.
        if (value != null && !PsiTreeUtil.isAncestor(value, myDirective, false)) {
          result = FtlPsiUtil.mergeTypes(result, value.getType());
        }
      }
    }
    return result;
  }

  @Override
  public String getPresentableText() {
    return myDirective.isFunction() ? "function" : "macro";
  }

  @Override
  public boolean equals(Object o) {
    // Two instances are equal when they wrap the same directive, and hashCode uses that same
    // field, so the two methods agree.
    return o instanceof FtlSignatureCallableType && myDirective.equals(((FtlSignatureCallableType)o).myDirective);
  }

  @Override
  public int hashCode() {
    return myDirective.hashCode();
  }
}
