package com.intellij.psi.css.resolve;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Application service that resolves CSS: stylesheet files from import paths, and the declarations that apply to a
 * tag.
 */
public abstract class CssResolveManager {
  /**
   * Looked up from the service registry on every call; nothing is cached here.
   */
  public static CssResolveManager getInstance() {
    return ServiceManager.getService(CssResolveManager.class);
  }

  public abstract CssResolver getNewResolver();

  /**
   * The one-argument form passes null for both files and defaultResolveContext, so implementations
   * must accept null there.
   */
  public abstract CssDeclaration[] resolve(XmlTag context, XmlFile[] files, CssStylesheet defaultResolveContext);

  /**
   * The declarations that apply to the tag, from the stylesheets its own file uses.
   */
  public CssDeclaration[] resolve(XmlTag context) {
    return resolve(context, null, null);
  }

  /**
   * Files an import path or url(...) element points to, relative to base.
   */
  public abstract PsiFile[] resolveFiles(@Nullable PsiElement element, @NotNull PsiFile base);
}
