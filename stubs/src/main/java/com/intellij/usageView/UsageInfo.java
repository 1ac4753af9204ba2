// Stand-in for the host platform: a place in a file: an element and a range in it.
package com.intellij.usageView;

import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UsageInfo {
  public static final UsageInfo[] EMPTY_ARRAY = new UsageInfo[0];
  /**
   * The element is held directly, so getElement, getFile and getSegment keep using it after it
   * becomes invalid, unlike the platform, which keeps a smart pointer and gives null once the
   * element is gone.
   */
  private final PsiElement myElement;
  private final int myStartInElement;
  private final int myEndInElement;
  private final boolean myNonCodeUsage;

  public UsageInfo(@NotNull PsiElement element, int startOffset, int endOffset, boolean isNonCodeUsage) {
    myElement = element;
    myStartInElement = startOffset;
    myEndInElement = endOffset;
    myNonCodeUsage = isNonCodeUsage;
  }

  public UsageInfo(@NotNull PsiElement element, int startOffset, int endOffset) {
    this(element, startOffset, endOffset, false);
  }

  public UsageInfo(@NotNull PsiElement element) {
    this(element, 0, element.getTextLength());
  }

  public UsageInfo(@NotNull PsiReference reference) {
    this(reference.getElement(), reference.getRangeInElement().getStartOffset(), reference.getRangeInElement().getEndOffset());
  }

  @Nullable
  public PsiElement getElement() {
    return myElement;
  }

  @Nullable
  public PsiFile getFile() {
    return myElement.getContainingFile();
  }

  @Nullable
  public VirtualFile getVirtualFile() {
    PsiFile file = getFile();
    return file != null ? file.getVirtualFile() : null;
  }

  @Nullable
  public TextRange getRangeInElement() {
    return new TextRange(myStartInElement, myEndInElement);
  }

  /** The range in the file. */
  @Nullable
  public Segment getSegment() {
    int start = myElement.getTextRange().getStartOffset();
    return new TextRange(start + myStartInElement, start + myEndInElement);
  }

  @Nullable
  public Segment getNavigationRange() {
    return getSegment();
  }

  public boolean isNonCodeUsage() {
    return myNonCodeUsage;
  }

  public boolean isValid() {
    return myElement.isValid();
  }

  @Override
  public String toString() {
    return myElement + " " + getSegment();
  }
}
