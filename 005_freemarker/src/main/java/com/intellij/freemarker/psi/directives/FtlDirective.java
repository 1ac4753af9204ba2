/*
 * PSI element for one FreeMarker directive tag. Its behaviour follows from the node's
 * FtlDirectiveType: whether closing is required, the directive name and the string form. The start
 * name is the first child holding a directive token. The end name is the token right after
 * END_DIRECTIVE_START, if that token is a directive token.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlDirective extends FtlXmlTag {

  protected FtlDirective(
    @NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public boolean needsClosing() {
    final FtlDirectiveType directiveType = (FtlDirectiveType)getNode().getElementType();
    // Closing is needed only when the directive type expects it and the base tag logic also
    // requires it.
    return directiveType.expectsClosing() && super.needsClosing();
  }

  public String toString() {
    return getNode().getElementType().toString();
  }

  @Override
  @Nullable
  public PsiElement getStartTagNameElement() {
    return findChildByType(FtlDirectiveTokenType.getAllDirectiveTokens());
  }

  @Override
  @Nullable
  public PsiElement getEndTagNameElement() {
    final PsiElement endDirectiveStart = findChildByType(FtlElementTypes.END_DIRECTIVE_START);
    final PsiElement endNameCandidate = endDirectiveStart == null ? null : endDirectiveStart.getNextSibling();
    // Yields null when there is no end marker, when nothing follows it, or when the next sibling
    // is not a directive token.
    return FtlDirectiveTokenType.getAllDirectiveTokens().contains(PsiUtilCore.getElementType(endNameCandidate)) ? endNameCandidate : null;
  }

  @NonNls
  public String getDirectiveName() {
    return ((FtlDirectiveType)getNode().getElementType()).getDirectiveName();
  }

  @Override
  public String getDirectiveTagName() {
    final PsiElement startTagNameElement = getStartTagNameElement();
    // Prefers the name as written in the source. The type's directive name is used only when the
    // start tag has no name token; for example, type name noParse gives "#noParse".
    if (startTagNameElement != null)
      return '#' + startTagNameElement.getText();
    else {
      return '#' + getDirectiveName();
    }
  }
}
