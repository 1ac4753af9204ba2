/*
 * Represents an at-rule as a plain composite node whose context type is fixed when it is built and
 * returned unchanged by getType. The rule's name is read from its first direct child token in
 * CssElementTypes.AT_KEYWORDS. Its body is the first CssBlock child, and its line number comes
 * from the file's document. CSS visitors are routed to visitAtRule.
 */
package com.intellij.psi.css.impl;

import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An @-rule without stub; the context type tells which descriptors apply inside it.
 */
public class CssAtRuleImpl extends CssElementImpl implements CssAtRule {
  private final CssContextType myContextType;

  public CssAtRuleImpl(@NotNull CssContextType contextType, @NotNull IElementType type) {
    super(type);
    myContextType = contextType;
  }

  @NotNull
  @Override
  public CssContextType getType() {
    return myContextType;
  }

  @NotNull
  @Override
  public String getName() {
    // Walks direct children left to right and stops at the first at-keyword token; with no such
    // child the name is an empty string rather than null.
    PsiElement first = getFirstChild();
    while (first != null && !CssElementTypes.AT_KEYWORDS.contains(first.getNode().getElementType())) {
      first = first.getNextSibling();
    }
    return first != null ? first.getText() : "";
  }

  @Nullable
  @Override
  public CssBlock getBlock() {
    return PsiTreeUtil.getChildOfType(this, CssBlock.class);
  }

  @Override
  public int getLineNumber() {
    Document document = PsiDocumentManager.getInstance(getProject()).getDocument(getContainingFile());
    // Document lines count from zero, so one is added; -1 means no document was found for the
    // file.
    return document != null ? document.getLineNumber(getTextOffset()) + 1 : -1;
  }

  @Override
  public ItemPresentation getPresentation() {
    return new AtRulePresentation(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitAtRule(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
