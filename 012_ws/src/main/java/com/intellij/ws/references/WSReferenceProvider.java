package com.intellij.ws.references;

import com.intellij.psi.PsiReferenceProvider;

/**
 * Gives the web-services references of the elements a pattern selects.
 */
public abstract class WSReferenceProvider extends PsiReferenceProvider {
}
