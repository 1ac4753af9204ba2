// Stand-in for the host platform: makes smart pointers. The stand-in's trees are not reparsed in place, so a pointer keeps the
// element and gives it while it is valid.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class SmartPointerManager {
  private static final SmartPointerManager INSTANCE = new SmartPointerManager();

  @NotNull
  public static SmartPointerManager getInstance(@NotNull Project project) {
    // One shared instance, and the project is ignored, unlike the platform's per-project service.
    return INSTANCE;
  }

  /** Forgets the pointer; pointers hold nothing to release here. */
  public void removePointer(@NotNull SmartPsiElementPointer<?> pointer) {
  }

  @NotNull
  public <E extends PsiElement> SmartPsiElementPointer<E> createSmartPsiElementPointer(@NotNull E element) {
    return new SmartPsiElementPointer<E>() {
      @Override
      public E getElement() {
        return element.isValid() ? element : null;
      }

      @Override
      public PsiFile getContainingFile() {
        return element.isValid() ? element.getContainingFile() : null;
      }
    };
  }
}
