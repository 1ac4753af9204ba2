// Stand-in for the host platform: an element of a framework model (from XML, annotations or merged); PsiBase stands on a
// PSI element, ModuleBase on a module.
package com.intellij.jam.model.common;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlTag;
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

  /** The XML tag the element is read from, or null (annotation and module elements). */
  @Nullable
  default XmlTag getXmlTag() {
    return null;
  }

  default PsiManager getPsiManager() {
    PsiElement element = getIdentifyingPsiElement();
    if (element != null) return element.getManager();
    Module module = getModule();
    return module == null ? null : PsiManager.getInstance(module.getProject());
  }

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

    @Override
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

    @Override
    public PsiManager getPsiManager() {
      return PsiManager.getInstance(getModule().getProject());
    }
  }
}
