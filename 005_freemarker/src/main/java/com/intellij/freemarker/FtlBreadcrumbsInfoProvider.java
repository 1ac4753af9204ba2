/*
 * Supplies editor breadcrumbs for FreeMarker files. Directive and macro elements become crumbs
 * labeled by their presentable names, and the chain climbs through enclosing FTL tags until it
 * reaches the root tag.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.directives.FtlDirective;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.xml.breadcrumbs.BreadcrumbsInfoProvider;

import org.jetbrains.annotations.NotNull;

public class FtlBreadcrumbsInfoProvider extends BreadcrumbsInfoProvider {

  @Override
  public Language[] getLanguages() {
    return new Language[]{FtlLanguage.INSTANCE};
  }

  @Override
  public boolean acceptElement(@NotNull final PsiElement e) {
    return e instanceof FtlDirective || e instanceof FtlMacro;
  }

  @Override
  public PsiElement getParent(@NotNull PsiElement e) {
    FtlXmlTag tag = PsiTreeUtil.getParentOfType(e, FtlXmlTag.class);
    // Returning null at the root tag ends the breadcrumb chain there rather than adding the root
    // as a crumb.
    return tag instanceof FtlXmlRootTag ? null : tag;
  }

  @NotNull
  @Override
  public String getElementInfo(@NotNull PsiElement e) {
    // The cast assumes every accepted element is an FtlXmlTag; any other element would throw
    // ClassCastException.
    return ((FtlXmlTag)e).getPresentableName();
  }

  @Override
  public String getElementTooltip(@NotNull PsiElement e) {
    return null;
  }
}
