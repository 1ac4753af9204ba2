/*
 * SQL intentions acting on the element at the caret; checkFile returning true lets every file
 * through that check.
 */
package com.intellij.sql.intentions;

import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public abstract class SqlIntentionActionBase extends BaseElementAtCaretIntentionAction {
  @Override
  protected boolean checkFile(@NotNull PsiFile file) {
    return true;
  }
}
