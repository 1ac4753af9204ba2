package com.intellij.dupLocator.util;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A run of sibling-like PSI elements found as one occurrence of duplicated code.
 */
public abstract class PsiFragment {
  private final PsiElement[] myElements;

  protected PsiFragment(@NotNull PsiElement[] elements) {
    // The array is kept as passed and returned as is by getElements, so changes to it change the
    // fragment.
    myElements = elements;
  }

  protected PsiFragment(@NotNull List<? extends PsiElement> elements) {
    this(elements.toArray(PsiElement.EMPTY_ARRAY));
  }

  protected PsiFragment(@NotNull PsiElement element) {
    this(new PsiElement[]{element});
  }

  @NotNull
  public PsiElement[] getElements() {
    return myElements;
  }

  /**
   * True when the given elements hold the same code as this fragment (parts cheaper than discardCost aside).
   */
  public abstract boolean isEqual(@NotNull PsiElement[] elements, int discardCost);

  public int getStartOffset() {
    // An empty fragment has offsets -1, giving the range (-1, -1).
    return myElements.length == 0 ? -1 : myElements[0].getTextRange().getStartOffset();
  }

  public int getEndOffset() {
    // The end comes from the last element, so the elements are expected in text order.
    return myElements.length == 0 ? -1 : myElements[myElements.length - 1].getTextRange().getEndOffset();
  }

  @NotNull
  public TextRange getTextRange() {
    return new TextRange(getStartOffset(), getEndOffset());
  }

  @Nullable
  public PsiFile getFile() {
    // The first element's file stands for the whole fragment.
    return myElements.length == 0 ? null : myElements[0].getContainingFile();
  }

  @Nullable
  public VirtualFile getVirtualFile() {
    PsiFile file = getFile();
    return file != null ? file.getVirtualFile() : null;
  }

  /**
   * The usage that stands for the fragment in results: the range of its elements in their common parent.
   */
  @Nullable
  public UsageInfo getUsageInfo() {
    if (myElements.length == 0) return null;
    // A single element is its own parent. Offsets are relative to the parent's start: with the
    // parent at 100 and the fragment at 120–150, the usage covers 20–50.
    PsiElement parent = myElements.length == 1 ? myElements[0] : PsiTreeUtil.findCommonParent(myElements);
    if (parent == null) return null;
    int start = parent.getTextRange().getStartOffset();
    return new UsageInfo(parent, getStartOffset() - start, getEndOffset() - start);
  }

  /**
   * The fragment's text, whitespace runs folded.
   */
  @NotNull
  public String getText() {
    PsiFile file = getFile();
    // A fragment with no file has empty text.
    if (file == null) return "";
    // For example "a  +\n  b" becomes "a + b".
    return getTextRange().substring(file.getText()).replaceAll("\\s+", " ").trim();
  }

  @Override
  public String toString() {
    PsiFile file = getFile();
    return (file != null ? file.getName() : "?") + getTextRange();
  }
}
