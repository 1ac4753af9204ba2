// Stand-in for the host platform: one change of a PSI tree: the file, the parent and the child concerned.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.Nullable;

/**
 * Holds only the event code, file, parent and child, unlike the platform's event, which also
 * carries the old and new child, the property name and its old and new values.
 */
public class PsiTreeChangeEventImpl {
  public enum PsiEventType { CHILD_ADDED, CHILD_REMOVED, CHILD_REPLACED, CHILDREN_CHANGED, CHILD_MOVED, PROPERTY_CHANGED }

  private final PsiManager myManager;
  private PsiEventType myCode;
  private PsiFile myFile;
  private PsiElement myParent;
  private PsiElement myChild;

  public PsiTreeChangeEventImpl(PsiManager manager) {
    myManager = manager;
  }

  public PsiManager getManager() {
    return myManager;
  }

  public PsiEventType getCode() {
    return myCode;
  }

  public void setCode(PsiEventType code) {
    myCode = code;
  }

  @Nullable
  public PsiFile getFile() {
    return myFile;
  }

  public void setFile(@Nullable PsiFile file) {
    myFile = file;
  }

  @Nullable
  public PsiElement getParent() {
    return myParent;
  }

  public void setParent(@Nullable PsiElement parent) {
    myParent = parent;
  }

  @Nullable
  public PsiElement getChild() {
    return myChild;
  }

  public void setChild(@Nullable PsiElement child) {
    myChild = child;
  }
}
