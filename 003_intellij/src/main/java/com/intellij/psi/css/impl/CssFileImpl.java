/*
 * PSI root for a CSS file. It takes its language from the view provider's base language but always
 * reports the CSS file type. The stylesheet is found by scanning the top-level children, and
 * CSS-aware visitors get their own visitFile callback.
 */
package com.intellij.psi.css.impl;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.StylesheetFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A .css file; its only child is the stylesheet.
 */
public class CssFileImpl extends PsiFileBase implements StylesheetFile {
  public CssFileImpl(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, viewProvider.getBaseLanguage());
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return CssFileType.INSTANCE;
  }

  @Nullable
  @Override
  public CssStylesheet getStylesheet() {
    // Linear scan of the top-level children that returns the first CssStylesheet found. With no
    // such child, or no children at all, the result is null.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof CssStylesheet) return (CssStylesheet)child;
    }
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // CSS visitors get the CSS-specific visitFile overload; any other visitor falls back to the
    // generic file visit.
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitFile(this);
    }
    else {
      visitor.visitFile(this);
    }
  }

  @Override
  public String toString() {
    return "CssFile:" + getName();
  }
}
