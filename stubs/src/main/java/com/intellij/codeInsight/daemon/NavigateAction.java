// Stand-in for the host platform: the popup action of a gutter mark (text and the id of the action it stands for).
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

public class NavigateAction {
  public static <T extends PsiElement> LineMarkerInfo<T> setNavigateAction(LineMarkerInfo<T> info, String text, String originalActionId) {
    info.setNavigateAction(text, originalActionId);
    return info;
  }
}
