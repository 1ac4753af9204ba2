package com.intellij.psi.css.reference;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.psi.PsiReference;

/**
 * A reference made by CSS support; it supplies its own "cannot resolve" message.
 */
public interface CssReference extends PsiReference, EmptyResolveMessageProvider {
}
