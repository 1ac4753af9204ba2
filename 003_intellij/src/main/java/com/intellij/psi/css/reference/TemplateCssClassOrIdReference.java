package com.intellij.psi.css.reference;

import com.intellij.psi.PsiPolyVariantReference;

/**
 * A reference from markup (an HTML class or id attribute value, or the like in a template) to CSS class or id
 * selectors.
 */
public interface TemplateCssClassOrIdReference extends PsiPolyVariantReference {
}
