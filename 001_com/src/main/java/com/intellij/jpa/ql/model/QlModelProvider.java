package com.intellij.jpa.ql.model;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells the entity model for a query file (or its injection host); the first provider that knows
 * one wins.
 */
public interface QlModelProvider {
  ExtensionPointName<QlModelProvider> EP_NAME = ExtensionPointName.create("com.intellij.javaee.qlModelProvider");

  /**
   * Returns null when this provider knows no model for the element, so the next provider is asked.
   */
  @Nullable
  QlModel getQlModel(@NotNull PsiElement element);
}
