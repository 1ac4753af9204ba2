/*
 * Renders FtlVariable entries in navigation target lists. Each entry shows the name, plus a
 * signature for callables, the containing file name in parentheses, and a callable-specific icon.
 * As a GotoTargetRendererProvider it offers itself only for FtlVariable elements and returns null
 * otherwise, so other providers handle the rest.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.codeInsight.navigation.GotoTargetHandler;
import com.intellij.codeInsight.navigation.GotoTargetRendererProvider;
import com.intellij.freemarker.psi.FtlCallableLookupElement;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class FtlElementCellRenderer extends PsiElementListCellRenderer<FtlVariable> implements GotoTargetRendererProvider {

  public String getElementText(FtlVariable element) {
    // A null name is shown as "". A callable type appends its signature directly after the name.
    String name = StringUtil.notNullize(element.getName());
    final FtlCallableType callableType = FtlPsiUtil.asInstanceOf(element.getType(), FtlCallableType.class);
    if (callableType != null)
      return name + FtlCallableLookupElement.getSignature(callableType);
    else
      return name;
  }

  protected String getContainerText(FtlVariable element, final String name) {
    // Example: a variable in page.ftl shows "   (page.ftl)", with three leading spaces separating
    // it from the element text.
    return "   (" + element.getContainingFile().getName() + ")";
  }

  protected int getIconFlags() {
    // Zero requests no extra icon decoration flags.
    return 0;
  }

  protected Icon getIcon(PsiElement element) {
    // Casts without a check; getRenderer returns this renderer only for FtlVariable elements.
    // Non-callable variables fall back to the default icon.
    final FtlCallableType callableType = FtlPsiUtil.asInstanceOf(((FtlVariable)element).getType(), FtlCallableType.class);
    if (callableType != null)
      return FtlCallableLookupElement.getCallableIcon(callableType, false);
    else
      return super.getIcon(element);
  }

  @Override
  public PsiElementListCellRenderer getRenderer(@NotNull PsiElement element, @NotNull GotoTargetHandler.GotoData gotoData) {
    if (element instanceof FtlVariable) {
      return this;
    }
    return null;
  }
}
