// Stand-in for the host platform: an element made in memory (no source text of its own).
package com.intellij.psi.impl.light;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.FakePsiElement;
import org.jetbrains.annotations.NotNull;

public abstract class LightElement extends FakePsiElement {
  private final PsiManager myManager;
  private final Language myLanguage;

  protected LightElement(@NotNull PsiManager manager, @NotNull Language language) {
    myManager = manager;
    myLanguage = language;
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return myLanguage;
  }

  @Override
  public PsiElement getParent() {
    return null;
  }

  @Override
  public com.intellij.openapi.project.Project getProject() {
    return myManager.getProject();
  }
}
