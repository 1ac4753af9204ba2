/*
 * Offers a `.error` variable, typed as `java.lang.String`, to name lookups made from inside a
 * recover directive. After that it hands on to the usual directive declarations.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;

public class FtlRecoverDirective extends FtlDirective {
  /**
   * The variable is built on first use and reused afterwards, so every lookup sees the same
   * instance. Its type is resolved against this element's own resolve scope.
   */
  private final NotNullLazyValue<FtlLightVariable> myErrorVariable = new NotNullLazyValue<FtlLightVariable>() {
    @NotNull
    @Override
    protected FtlLightVariable compute() {
      return new FtlLightVariable(".error", FtlRecoverDirective.this,
                                  FtlPsiType.wrap(PsiType.getJavaLangString(getManager(), getResolveScope())));
    }
  };

  public FtlRecoverDirective(ASTNode node) {
    super(node);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // `.error` is offered only when the lookup comes up from a child (`lastParent` non-null). A
    // false result from the processor ends resolution at once.
    if (lastParent != null && !processor.execute(myErrorVariable.getValue(), state)) {
      return false;
    }
    return super.processDeclarations(processor, state, lastParent, place);
  }
}
