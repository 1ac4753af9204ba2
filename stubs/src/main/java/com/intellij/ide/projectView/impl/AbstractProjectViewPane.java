// Stand-in for the host platform: a pane of the project view; here only its drag-and-drop helper.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.dnd.DnDEvent;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractProjectViewPane {
  /** The PSI elements dragged from a project view (the attached object of the drag), or null. */
  @Nullable
  public static PsiElement[] getTransferedPsiElements(@NotNull DnDEvent event) {
    Object attached = event.getAttachedObject();
    if (attached instanceof PsiElement[]) return (PsiElement[])attached;
    if (attached instanceof PsiElement) return new PsiElement[]{(PsiElement)attached};
    // Wrapped transfers give null here, unlike the platform.
    return null;
  }
}
