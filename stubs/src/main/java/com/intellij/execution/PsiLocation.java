// Stand-in for the host platform: a location that is an element.
package com.intellij.execution;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiLocation<E extends PsiElement> extends Location<E> {
  private final Project myProject;
  private final E myElement;

  public PsiLocation(@NotNull Project project, @NotNull E element) {
    myProject = project;
    myElement = element;
  }

  @Nullable
  public static <T extends PsiElement> Location<T> fromPsiElement(@Nullable T element) {
    return element == null ? null : new PsiLocation<>(element.getProject(), element);
  }

  @NotNull
  @Override
  public E getPsiElement() {
    return myElement;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public String toString() {
    return "PsiLocation(" + myElement + ")";
  }
}
