package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A "{ declarations }" block.
 */
public interface CssBlock extends CssElement {
  /**
   * Shared zero-length array, so empty results need no allocation.
   */
  CssBlock[] EMPTY_ARRAY = new CssBlock[0];

  @NotNull
  CssDeclaration[] getDeclarations();

  /**
   * important says whether the new declaration is marked !important.
   */
  CssDeclaration addDeclaration(@NotNull String name, @NotNull String value, boolean important) throws IncorrectOperationException;

  CssDeclaration addDeclaration(@NotNull CssDeclaration declaration) throws IncorrectOperationException;

  /**
   * Adds "name: value;" right before the anchor declaration, so that declarations added before one anchor keep the order
   * they were added in.
   */
  CssDeclaration addDeclaration(@NotNull String name, @NotNull String value, @NotNull CssDeclaration anchor) throws IncorrectOperationException;

  void removeDeclaration(@NotNull CssDeclaration declaration) throws IncorrectOperationException;

  /**
   * Null when the block has no declaration of that property.
   */
  @Nullable
  CssDeclaration findDeclaration(@NotNull String propertyName);

  /** The opening "{", null when the block has none. */
  @Nullable
  PsiElement getLBrace();
}
