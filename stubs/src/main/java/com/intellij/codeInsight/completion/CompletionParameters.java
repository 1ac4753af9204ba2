// Stand-in for the host platform: where completion was invoked: the element at the caret (in a copy of the file with a
// dummy identifier inserted), the offset and the original file.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class CompletionParameters {
  private final PsiElement myPosition;
  private final PsiFile myOriginalFile;
  private final CompletionType myCompletionType;
  private final int myOffset;
  private final int myInvocationCount;
  private final Editor myEditor;

  public CompletionParameters(@NotNull PsiElement position, @NotNull PsiFile originalFile, @NotNull CompletionType completionType,
                              int offset, int invocationCount, Editor editor) {
    myPosition = position;
    myOriginalFile = originalFile;
    myCompletionType = completionType;
    myOffset = offset;
    myInvocationCount = invocationCount;
    myEditor = editor;
  }

  @NotNull
  public PsiElement getPosition() {
    return myPosition;
  }

  /** The element of the original file where the position's element starts, if any. */
  @org.jetbrains.annotations.Nullable
  public PsiElement getOriginalPosition() {
    return myOriginalFile.findElementAt(myPosition.getTextRange().getStartOffset());
  }

  @NotNull
  public PsiFile getOriginalFile() {
    return myOriginalFile;
  }

  @NotNull
  public CompletionType getCompletionType() {
    return myCompletionType;
  }

  public int getOffset() {
    return myOffset;
  }

  /** Whether completion popped up by itself while typing (it was not invoked explicitly). */
  public boolean isAutoPopup() {
    return myInvocationCount == 0;
  }

  public int getInvocationCount() {
    return myInvocationCount;
  }

  public Editor getEditor() {
    return myEditor;
  }
}
