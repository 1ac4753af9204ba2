// Stand-in for the host platform: finding the code in a range of a file.
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.PsiComment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CodeInsightUtil {
  private CodeInsightUtil() {
  }

  /** The expression that covers exactly the range (whitespace at its ends aside), or null. */
  @Nullable
  public static PsiExpression findExpressionInRange(@NotNull PsiFile file, int startOffset, int endOffset) {
    // Unlike the platform's version, a range ending in a trailing semicolon is not retried without
    // it, and the name part of a method call is not turned away.
    int[] range = trim(file, startOffset, endOffset);
    PsiElement element = file.findElementAt(range[0]);
    for (PsiElement e = element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      int start = e.getTextRange().getStartOffset();
      int end = e.getTextRange().getEndOffset();
      if (start != range[0] || end > range[1]) break;
      if (end == range[1] && e instanceof PsiExpression) return (PsiExpression)e;
    }
    return null;
  }

  /** The statements of one block that together cover exactly the range, or an empty array. */
  @NotNull
  public static PsiElement[] findStatementsInRange(@NotNull PsiFile file, int startOffset, int endOffset) {
    int[] range = trim(file, startOffset, endOffset);
    PsiElement first = file.findElementAt(range[0]);
    PsiStatement statement = null;
    for (PsiElement e = first; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (e.getTextRange().getStartOffset() != range[0]) break;
      if (e instanceof PsiStatement) statement = (PsiStatement)e;
    }
    if (statement == null) return PsiElement.EMPTY_ARRAY;
    List<PsiElement> result = new ArrayList<>();
    for (PsiElement e = statement; e != null; e = e.getNextSibling()) {
      if (e instanceof PsiWhiteSpace || e instanceof PsiComment) continue;
      if (e.getTextRange().getEndOffset() > range[1]) break;
      if (!(e instanceof PsiStatement)) return PsiElement.EMPTY_ARRAY;
      result.add(e);
      if (e.getTextRange().getEndOffset() == range[1]) return result.toArray(PsiElement.EMPTY_ARRAY);
    }
    return PsiElement.EMPTY_ARRAY;
  }

  private static int[] trim(@NotNull PsiFile file, int start, int end) {
    String text = file.getText();
    while (start < end && start < text.length() && Character.isWhitespace(text.charAt(start))) start++;
    while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
    return new int[]{start, end};
  }

  /** Opens the file in an editor with the caret after the class's opening brace; null when it cannot be opened. */
  @Nullable
  public static com.intellij.openapi.editor.Editor positionCursorAtLBrace(@NotNull com.intellij.openapi.project.Project project,
                                                                        @NotNull PsiFile targetFile,
                                                                        @NotNull com.intellij.psi.PsiClass psiClass) {
    PsiElement lBrace = psiClass.getLBrace();
    com.intellij.openapi.vfs.VirtualFile file = targetFile.getVirtualFile();
    if (file == null) return null;
    int offset = lBrace != null ? lBrace.getTextRange().getEndOffset() : psiClass.getTextOffset();
    return com.intellij.openapi.fileEditor.FileEditorManager.getInstance(project)
      .openTextEditor(new com.intellij.openapi.fileEditor.OpenFileDescriptor(project, file, offset), true);
  }
}
