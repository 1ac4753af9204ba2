package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssImportList;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @charset and the @import rules at the top of a stylesheet.
 */
public class CssImportListImpl extends CssElementImpl implements CssImportList {
  public CssImportListImpl() {
    super(CssElementTypes.CSS_IMPORT_LIST);
  }

  @NotNull
  @Override
  public List<CssImport> getImports() {
    // Only direct children that are CssImport, in source order; an empty list when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CssImport.class);
  }
}
