// Stand-in for the host platform: the place in a data-language tree where template code was cut out.
package com.intellij.psi.templateLanguages;

import com.intellij.psi.PsiElement;

public interface OuterLanguageElement extends PsiElement {
}
