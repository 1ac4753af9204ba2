/*
 * An @keyframes at-rule whose name is its identifier child. Getting, renaming, the text offset and
 * presentation all go through that identifier, and each falls back to a neutral result when the
 * identifier is absent. A helper turns the identifier's position into a line number in the
 * document.
 */
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssKeyframesRule;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssKeyframesRuleImpl extends CssAtRuleImpl implements CssKeyframesRule {
  CssKeyframesRuleImpl() {
    super(CssContextType.KEYFRAMES, CssElementTypes.CSS_KEYFRAMES_RULE);
  }

  @NotNull
  @Override
  public String getName() {
    final PsiElement nameIdentifier = getNameIdentifier();
    // A rule without an identifier, such as one still being typed, reports an empty name instead
    // of null.
    return nameIdentifier != null ? nameIdentifier.getText() : "";
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    return findPsiChildByType(CssElementTypes.CSS_IDENT);
  }

  @Override
  public PsiElement setName(@NotNull @NonNls String name) throws IncorrectOperationException {
    final PsiElement nameIdentifier = getNameIdentifier();
    if (nameIdentifier != null) {
      // If there is no identifier, setName leaves the tree unchanged and still returns this
      // element.
      CssPsiUtil.replaceToken(nameIdentifier, name);
    }
    return this;
  }

  @Override
  public int getTextOffset() {
    final PsiElement nameIdentifier = getNameIdentifier();
    // Pointing at the identifier makes navigation land on the name rather than on the at-keyword.
    return nameIdentifier != null ? nameIdentifier.getTextOffset() : super.getTextOffset();
  }

  @Override
  public ItemPresentation getPresentation() {
    return new AtRulePresentation(this, "keyframes " + StringUtil.wrapWithDoubleQuote(getName()));
  }

  // 1-based line of the rule's name, or -1 when the file has no document
  public int getLineNumber() {
    // The element's validity is checked before its file and document are read.
    PsiUtilCore.ensureValid(this);
    Document doc = PsiDocumentManager.getInstance(getProject()).getDocument(getContainingFile());
    if (doc == null) return -1;
    // Document line numbers start at 0, so a name on the first line yields 0 + 1 = 1.
    return doc.getLineNumber(getTextOffset()) + 1;
  }
}
