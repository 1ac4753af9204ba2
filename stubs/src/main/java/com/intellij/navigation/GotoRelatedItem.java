// Stand-in for the host platform: one entry of "Go to Related Symbol": an element and the group it is listed under.
package com.intellij.navigation;

import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GotoRelatedItem {
  private final PsiElement myElement;
  private final String myGroup;

  public GotoRelatedItem(@NotNull PsiElement element, @NotNull String group) {
    myElement = element;
    myGroup = group;
  }

  public GotoRelatedItem(@NotNull PsiElement element) {
    this(element, "");
  }

  @Nullable
  public PsiElement getElement() {
    return myElement;
  }

  @NotNull
  public String getGroup() {
    return myGroup;
  }

  /** The name shown instead of the element's own; none by default. */
  @Nullable
  public String getCustomName() {
    return null;
  }

  /** The container text shown instead of the element's own; none by default. */
  @Nullable
  public String getCustomContainerName() {
    return null;
  }

  /** The icon shown instead of the element's own; none by default. */
  @Nullable
  public javax.swing.Icon getCustomIcon() {
    return null;
  }

  /** Goes to the element. */
  public void navigate() {
    if (myElement instanceof Navigatable) ((Navigatable)myElement).navigate(true);
  }

  @Override
  public String toString() {
    return myGroup + ": " + myElement;
  }
}
