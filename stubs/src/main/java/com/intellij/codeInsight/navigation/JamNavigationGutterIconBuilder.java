// Stand-in for the host platform: gutter marks that navigate to model elements (DOM or annotations): each target goes to
// the element that identifies it.
package com.intellij.codeInsight.navigation;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class JamNavigationGutterIconBuilder<T> extends NavigationGutterIconBuilder<T> {
  protected JamNavigationGutterIconBuilder(@NotNull Icon icon) {
    super(icon);
  }

  @NotNull
  public static <T> JamNavigationGutterIconBuilder<T> createJamGutterBuilder(@NotNull Icon icon, @NotNull Class<T> targetClass) {
    return new JamNavigationGutterIconBuilder<>(icon);
  }

  @Nullable
  @Override
  protected PsiElement toPsiElement(T target) {
    return target instanceof CommonModelElement ? ((CommonModelElement)target).getIdentifyingPsiElement() : super.toPsiElement(target);
  }
}
