package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * An element known under more than one name.
 */
public interface SqlAltNamesProvider extends PsiElement {
  /**
   * Never null by contract; it may be empty.
   */
  @NotNull
  String[] getAltNames();
}
