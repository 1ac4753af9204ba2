// Stand-in for the host platform: one change of a PSI tree, as told to tree change listeners.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

/**
 * Unlike the platform's event, this stub does not extend EventObject and has no old or new values.
 */
public class PsiTreeChangeEvent {
  protected PsiElement myParent;
  protected PsiElement myOldParent;
  protected PsiElement myNewParent;
  protected PsiElement myChild;
  protected PsiElement myOldChild;
  protected PsiElement myNewChild;
  protected PsiFile myFile;
  protected PsiElement myElement;
  protected String myPropertyName;

  @Nullable
  public PsiElement getParent() {
    return myParent;
  }

  @Nullable
  public PsiElement getOldParent() {
    return myOldParent;
  }

  @Nullable
  public PsiElement getNewParent() {
    return myNewParent;
  }

  @Nullable
  public PsiElement getChild() {
    return myChild;
  }

  @Nullable
  public PsiElement getOldChild() {
    return myOldChild;
  }

  @Nullable
  public PsiElement getNewChild() {
    return myNewChild;
  }

  @Nullable
  public PsiElement getElement() {
    return myElement;
  }

  @Nullable
  public PsiFile getFile() {
    return myFile;
  }

  @Nullable
  public String getPropertyName() {
    return myPropertyName;
  }
}
