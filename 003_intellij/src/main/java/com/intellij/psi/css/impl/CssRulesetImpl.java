/*
 * PSI for a CSS ruleset, which can be backed by an index stub or by the parsed AST. Its selector
 * list is read through the stub when one exists, while its declaration block is always found in
 * the PSI tree. Adding a declaration is handed to the block, and the presentation and location are
 * built fresh from the current text. getMedia finds the @media, if any, that the ruleset sits in.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssMedia;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorList;
import com.intellij.psi.css.impl.stubs.CssStub;
import com.intellij.psi.css.impl.stubs.base.CssStubElement;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A selector list with its declaration block.
 */
public class CssRulesetImpl extends CssStubElement<CssStub> implements CssRuleset {
  public CssRulesetImpl(@NotNull CssStub stub, @NotNull CssStubElementType nodeType) {
    super(stub, nodeType);
  }

  public CssRulesetImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public CssSelectorList getSelectorList() {
    // Assumes every ruleset has a selector list. Callers that must cope with a missing list should
    // use getSelectors or getPresentableText, which fall back to empty values.
    return ObjectUtils.notNull(getStubOrPsiChild(CssElementTypes.CSS_SELECTOR_LIST, CssSelectorList.class));
  }

  @NotNull
  @Override
  public CssSelector[] getSelectors() {
    CssSelectorList list = getStubOrPsiChild(CssElementTypes.CSS_SELECTOR_LIST, CssSelectorList.class);
    // Reading through the stub lets selector lookups avoid parsing. A missing list gives an empty
    // array.
    return list != null ? list.getSelectors() : CssSelector.EMPTY_ARRAY;
  }

  @Nullable
  @Override
  public CssBlock getBlock() {
    // The first CssBlock child found in the PSI tree, or null when the ruleset has no block.
    return PsiTreeUtil.getChildOfType(this, CssBlock.class);
  }

  @NotNull
  @Override
  public String getPresentableText() {
    CssSelectorList list = getStubOrPsiChild(CssElementTypes.CSS_SELECTOR_LIST, CssSelectorList.class);
    // The selectors joined by the list, e.g. "a, .b". A missing list gives an empty string.
    return list != null ? list.getPresentableText() : "";
  }

  @Override
  public int getLineNumber() {
    Document document = PsiDocumentManager.getInstance(getProject()).getDocument(getContainingFile());
    // Document lines are zero-based, so one is added to get a 1-based line; -1 means the file has
    // no document.
    return document != null ? document.getLineNumber(getTextOffset()) + 1 : -1;
  }

  @Nullable
  @Override
  public CssMedia getMedia() {
    // The nearest enclosing CssMedia, found through stub parents when a stub exists and through
    // the PSI tree otherwise. It is null for a ruleset that is not inside any @media.
    return getStubOrPsiParentOfType(CssMedia.class);
  }

  @Override
  public CssDeclaration addDeclaration(@NotNull String name, @NotNull String value, boolean important) throws IncorrectOperationException {
    CssBlock block = getBlock();
    // A ruleset that has no block cannot take a declaration, so this fails with the ruleset's text
    // in the message instead of returning null.
    if (block == null) throw new IncorrectOperationException("ruleset without block: " + getText());
    return block.addDeclaration(name, value, important);
  }

  @Override
  public ItemPresentation getPresentation() {
    // A new presentation is made on each call and reads the current selectors, so it follows later
    // edits.
    return new ItemPresentation() {
      @Override
      public String getPresentableText() {
        return CssRulesetImpl.this.getPresentableText();
      }

      @Override
      public String getLocationString() {
        // Location is "file:line", with the line counted from newlines in the file text before
        // this ruleset.
        return CssNamedItemPresentation.getLocationString(CssRulesetImpl.this);
      }

      @Override
      public Icon getIcon(boolean unused) {
        return null;
      }
    };
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssRuleset(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
