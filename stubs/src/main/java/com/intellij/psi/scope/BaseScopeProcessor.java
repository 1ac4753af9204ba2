// Stand-in for the host platform: a scope processor with no hints and no event handling.
package com.intellij.psi.scope;

public abstract class BaseScopeProcessor implements PsiScopeProcessor {
}
