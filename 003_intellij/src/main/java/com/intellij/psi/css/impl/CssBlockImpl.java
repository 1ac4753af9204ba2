/*
 * Represents a brace-delimited block of declarations that the platform parses lazily from the
 * given text. Lookups read only the direct CssDeclaration children. The edit methods build new
 * declarations and semicolons through CssElementFactory and splice them in so that each
 * declaration stays separated from the next by a semicolon.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A "{ declarations }" block; its contents are parsed when first asked for.
 */
public class CssBlockImpl extends LazyParseablePsiElement implements CssBlock {
  public CssBlockImpl(CharSequence text) {
    super(CssElementTypes.CSS_DECLARATION_BLOCK, text);
  }

  /**
   * Lets the caller choose the block's node type, such as CSS_PAGE_BLOCK; the one-argument form
   * always uses CSS_DECLARATION_BLOCK.
   */
  public CssBlockImpl(CharSequence text, com.intellij.psi.tree.IElementType type) {
    super(type, text);
  }

  @NotNull
  @Override
  public CssDeclaration[] getDeclarations() {
    // Direct children only, never null: an empty block gives CssDeclaration.EMPTY_ARRAY.
    return PsiTreeUtil.getChildrenOfType(this, CssDeclaration.class) != null
           ? PsiTreeUtil.getChildrenOfType(this, CssDeclaration.class) : CssDeclaration.EMPTY_ARRAY;
  }

  @Nullable
  @Override
  public CssDeclaration findDeclaration(@NotNull String propertyName) {
    // Names compare ignoring case and the first in source order wins, so "COLOR" finds "color"
    // even if a later "color" exists.
    for (CssDeclaration declaration : getDeclarations()) {
      if (propertyName.equalsIgnoreCase(declaration.getPropertyName())) return declaration;
    }
    return null;
  }

  @Override
  public CssDeclaration addDeclaration(@NotNull String name, @NotNull String value, boolean important) throws IncorrectOperationException {
    // The flag only appends " !important" to the value text before the factory parses it.
    CssDeclaration declaration = CssElementFactory.getInstance(getProject()).createProperty(name, value + (important ? " !important" : ""), getLanguage());
    return addDeclaration(declaration);
  }

  @Override
  public CssDeclaration addDeclaration(@NotNull CssDeclaration declaration) throws IncorrectOperationException {
    CssDeclaration[] declarations = getDeclarations();
    // The new declaration goes after the last existing one or, in an empty block, right after the
    // block's first child.
    PsiElement anchor = declarations.length > 0 ? declarations[declarations.length - 1] : getFirstChild();
    // An existing semicolon after the last declaration, skipping whitespace, becomes the anchor;
    // otherwise one is inserted, so the old and new declarations are always split by a semicolon.
    if (declarations.length > 0) {
      PsiElement next = anchor.getNextSibling();
      while (next instanceof com.intellij.psi.PsiWhiteSpace) next = next.getNextSibling();
      if (next != null && next.getNode().getElementType() == CssElementTypes.CSS_SEMICOLON) anchor = next;
      else anchor = addAfter(CssElementFactory.getInstance(getProject()).createSemicolon(getLanguage()), anchor);
    }
    PsiElement added = addAfter(declaration, anchor);
    // Returns what addAfter put in the tree, which callers should use instead of the declaration
    // they passed in.
    return (CssDeclaration)added;
  }

  @Override
  public CssDeclaration addDeclaration(@NotNull String name, @NotNull String value, @NotNull CssDeclaration anchor) throws IncorrectOperationException {
    CssDeclaration declaration = CssElementFactory.getInstance(getProject()).createProperty(name, value, getLanguage());
    // Inserted before the anchor and then followed by its own semicolon, so the anchor stays
    // separated.
    PsiElement added = addBefore(declaration, anchor);
    addAfter(CssElementFactory.getInstance(getProject()).createSemicolon(getLanguage()), added);
    return (CssDeclaration)added;
  }

  @Override
  public void removeDeclaration(@NotNull CssDeclaration declaration) throws IncorrectOperationException {
    // The semicolon right after the declaration, past any whitespace, is removed along with it;
    // the whitespace itself stays.
    PsiElement next = declaration.getNextSibling();
    while (next instanceof com.intellij.psi.PsiWhiteSpace) next = next.getNextSibling();
    if (next != null && next.getNode().getElementType() == CssElementTypes.CSS_SEMICOLON) next.delete();
    declaration.delete();
  }

  @Nullable
  @Override
  public PsiElement getLBrace() {
    com.intellij.lang.ASTNode lBrace = findChildByType(CssElementTypes.CSS_LBRACE);
    return lBrace != null ? lBrace.getPsi() : null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssBlock(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public String toString() {
    // Includes the node type so declaration and page blocks can be told apart in debug output.
    return "CssBlockImpl(" + getElementType() + ")";
  }
}
