// Stand-in for the host platform: an element of a JAM model (a model read from Java annotations).
package com.intellij.jam;

public interface JamElement {
  /** The element the JAM element was read from, for elements that keep it. */
  @org.jetbrains.annotations.Nullable
  default com.intellij.psi.PsiElement getPsiElement() {
    return null;
  }
}
