package com.intellij.psi.css.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.css.util.CssPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Base of the CSS inspections: grouped under "CSS", enabled by default, reported as warnings.
 */
public abstract class CssBaseInspection extends LocalInspectionTool {
  @Nls
  @NotNull
  @Override
  public String getGroupDisplayName() {
    return CssBundle.message("css.inspections.group.name");
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    // Only the default severity. An inspection profile can change it.
    return HighlightDisplayLevel.WARNING;
  }

  /**
   * True for elements of stylesheets (CSS or a dialect), plain or embedded.
   */
  protected boolean isSuitableElement(@NotNull PsiElement element) {
    // A null stylesheet language means the element lies outside any stylesheet. Subclasses use
    // this to skip such elements.
    return CssPsiUtil.getStylesheetLanguage(element) != null;
  }
}
