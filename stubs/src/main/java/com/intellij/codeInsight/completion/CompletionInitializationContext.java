// Stand-in for the host platform: what a contributor may set up before completion copies the file.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class CompletionInitializationContext {
  public static final String DUMMY_IDENTIFIER = "IntellijIdeaRulezzz ";
  public static final String DUMMY_IDENTIFIER_TRIMMED = "IntellijIdeaRulezzz";

  private final PsiFile myFile;
  private final int myStartOffset;
  private String myDummyIdentifier = DUMMY_IDENTIFIER;

  private int myReplacementOffset = -1;

  public CompletionInitializationContext(@NotNull PsiFile file, int startOffset) {
    myFile = file;
    myStartOffset = startOffset;
  }

  /** Where the text the chosen item replaces ends (by default the end of the identifier at the caret). */
  public void setReplacementOffset(int offset) {
    myReplacementOffset = offset;
  }

  public int getReplacementOffset() {
    // Gives -1 until set, where the platform starts from the end of the identifier at the caret.
    return myReplacementOffset;
  }

  @NotNull
  public PsiFile getFile() {
    return myFile;
  }

  public int getStartOffset() {
    return myStartOffset;
  }

  public void setDummyIdentifier(@NotNull String dummyIdentifier) {
    myDummyIdentifier = dummyIdentifier;
  }

  @NotNull
  public String getDummyIdentifier() {
    return myDummyIdentifier;
  }
}
