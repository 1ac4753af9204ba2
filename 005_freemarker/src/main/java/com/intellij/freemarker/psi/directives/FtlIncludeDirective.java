/*
 * Models an include directive that passes on the included file's declarations, unless its parse
 * attribute is the constant false. The check for that attribute is cached on the element.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlIncludeDirective extends FtlFileReferenceDirective {

  @NonNls private static final String PARSE_ATTRIBUTE = "parse";

  public FtlIncludeDirective(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public boolean processDeclarationsInFile(PsiScopeProcessor processor, ResolveState state) {
    // With parsing off, the included file adds nothing, but returning true lets the search go on.
    if (isNoParse()) return true;
    return super.processDeclarationsInFile(processor, state);
  }

  private boolean isNoParse() {
    CachedValuesManager manager = CachedValuesManager.getManager(getProject());
    // The result is recomputed only after the out-of-code-block modification count changes.
    return manager.getCachedValue(this, () -> CachedValueProvider.Result.create(calcNoParse(), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT));
  }

  /**
   * Scans the name/value pairs and returns at the first parse pair whose value is the constant
   * false.
   */
  private boolean calcNoParse() {
    for (FtlNameValuePair pair : findChildrenByClass(FtlNameValuePair.class)) {
      if (PARSE_ATTRIBUTE.equals(pair.getName())) {
        PsiElement valueElement = pair.getValueElement();
        if (valueElement instanceof FtlExpression) {
          Object value = ((FtlExpression) valueElement).getConstantValue();
          // Both the string "false" and Boolean false turn parsing off; a non-constant value or
          // any other constant leaves it on.
          if ("false".equals(value) || Boolean.FALSE.equals(value)) {
            return true;
          }
        }
      }
    }
    return false;
  }
}
