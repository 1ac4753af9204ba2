package com.intellij.sql.editor;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * Called on Enter after the start of a block (BEGIN, LOOP, IF ... THEN): adds the end of the block
 * when it is missing.
 */
public interface SqlCloseBlockProcessor {
  /** Whether the processor handled the Enter at the element. */
  boolean process(@NotNull PsiElement workingElement, @NotNull PsiFile file, @NotNull Editor editor, @NotNull DataContext dataContext);
}
