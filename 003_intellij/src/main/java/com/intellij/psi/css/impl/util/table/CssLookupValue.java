/*
 * A property value that matches an element whose enclosing CSS term has one of the given term
 * types. If none of the types matches, it defers to the value's own lookup validation.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermType;
import com.intellij.psi.css.impl.util.completion.CssUserLookupBase;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssLookupValue extends CssPropertyValueImpl {
    private final CssTermType[] myTermTypes;

    public CssLookupValue(@NotNull CssUserLookupBase lookup, @NotNull CssTermType... termTypes) {
        super(lookup);
        myTermTypes = termTypes;
    }

    public CssLookupValue(@NotNull CssTableValue.Type type, @NotNull CssTermType... termTypes) {
        super(type);
        myTermTypes = termTypes;
    }

    @Override
    public boolean isValueBelongs(@Nullable PsiElement element) {
        if (element == null) return false;
        // Non-strict search, so the element itself counts when it is already a term.
        final CssTerm term = PsiTreeUtil.getParentOfType(element, CssTerm.class, false);
        if (term == null) return false;
        final CssTermType cssTermType = term.getTermType();
        for (CssTermType termType : myTermTypes) {
            if (termType == cssTermType) return true;
        }
        // Only when no type matched: the element is accepted only if the value is a
        // CssUserLookupBase whose isValidValue accepts it.
        return getValue() != null && getValue() instanceof CssUserLookupBase && ((CssUserLookupBase)getValue()).isValidValue(element);
    }
}
