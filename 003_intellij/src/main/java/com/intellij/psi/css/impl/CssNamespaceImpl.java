/*
 * PSI for an @namespace rule, which reads the optional prefix and the namespace URI from its
 * children. The URI can be written either as url(...) or as a quoted string, and both give the
 * unquoted value.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssNamespace;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssUri;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;

/**
 * "@namespace [prefix] url;".
 */
public class CssNamespaceImpl extends CssAtRuleImpl implements CssNamespace {
  public CssNamespaceImpl() {
    super(CssContextType.NONAME, CssElementTypes.CSS_NAMESPACE);
  }

  @Nullable
  @Override
  public String getPrefix() {
    PsiElement ident = findPsiChildByType(CssElementTypes.CSS_IDENT);
    // The prefix is the first identifier child; "@namespace url(x);" has none, so the result is
    // null.
    return ident != null ? ident.getText() : null;
  }

  @Nullable
  @Override
  public String getUri() {
    CssUri uri = PsiTreeUtil.getChildOfType(this, CssUri.class);
    // A url(...) child is preferred. A string is used only when no url child exists, and with
    // neither the result is null.
    if (uri != null) return uri.getValue();
    CssString string = PsiTreeUtil.getChildOfType(this, CssString.class);
    return string != null ? string.getValue() : null;
  }
}
