// Stand-in for the host platform: an element of a framework model (from XML, annotations or merged); PsiBase stands on a
// PSI element, ModuleBase on a module.
package com.intellij.jam.model.common;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CommonModelElement {
  boolean isValid();

  @Nullable
  PsiElement getIdentifyingPsiElement();

  @Nullable
  PsiFile getContainingFile();

  @Nullable
  Module getModule();

  abstract class PsiBase implements CommonModelElement {
    @NotNull
    public abstract PsiElement getPsiElement();

    @Override
    public boolean isValid() {
      return getPsiElement().isValid();
    }

    @Override
    public PsiElement getIdentifyingPsiElement() {
      return getPsiElement();
    }

    @Override
    public PsiFile getContainingFile() {
      return getPsiElement().getContainingFile();
    }

    @Override
    public Module getModule() {
      return ModuleUtilCore.findModuleForPsiElement(getPsiElement());
    }

    public PsiManager getPsiManager() {
      return getPsiElement().getManager();
    }
  }

  abstract class ModuleBase implements CommonModelElement {
    @Override
    @NotNull
    public abstract Module getModule();

    @Override
    public boolean isValid() {
      return true;
    }

    @Override
    public PsiElement getIdentifyingPsiElement() {
      return null;
    }

    @Override
    public PsiFile getContainingFile() {
      return null;
    }
  }
}
