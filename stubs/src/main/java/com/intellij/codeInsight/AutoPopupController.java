// Stand-in for the host platform: opens completion on its own after some typed characters. The stand-in has no popups.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AutoPopupController {
  /**
   * Shared by every project; the host has one each.
   */
  private static final AutoPopupController INSTANCE = new AutoPopupController();
  private int myRequests;

  @NotNull
  public static AutoPopupController getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public void autoPopupMemberLookup(@NotNull Editor editor, @Nullable Condition<? super PsiFile> condition) {
    myRequests++;
  }

  /** Asks for completion to pop up again at the caret. */
  public void scheduleAutoPopup(@NotNull Editor editor) {
    myRequests++;
  }

  /** How many times a popup was asked for. */
  public int getRequestCount() {
    return myRequests;
  }
}
