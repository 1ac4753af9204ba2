package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * An element that is a name: an identifier or a reference.
 */
public interface SqlNameElement extends SqlElement {
  String getName();

  boolean isPlainIdentifier();

  boolean isQuotedIdentifier();

  /**
   * Renames in place and returns the element to use afterwards; throws IncorrectOperationException
   * when renaming fails.
   */
  PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException;
}
