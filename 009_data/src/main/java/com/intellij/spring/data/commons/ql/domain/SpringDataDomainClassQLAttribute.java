/*
 * Represents one bean property of a Spring Data domain class as a query-language attribute. The
 * property name serves as its persistence name and the accessor method as its PSI element. It acts
 * only as a single-valued component: for ComponentType.SINGLE it targets a VALUE and resolves to
 * itself, and for any other component type both lookups return null.
 */
package com.intellij.spring.data.commons.ql.domain;

import com.intellij.jpa.ql.model.QlAttribute;
import com.intellij.jpa.ql.model.QlElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringDataDomainClassQLAttribute extends QlAttribute {

    private String myPropertyName;
    private PsiMethod myPsiMethod;

    public SpringDataDomainClassQLAttribute(@NotNull String propertyName,
                                            @NotNull PsiMethod psiMethod) {
        myPropertyName = propertyName;
        myPsiMethod = psiMethod;
    }

    @Override
    public String getPersistenceElementName() {
        return myPropertyName;
    }

    @Override
    public @Nullable PsiElement getPsiElement() {
        return myPsiMethod;
    }

    @Override
    public @Nullable ComponentTarget getComponentTarget(ComponentType componentType) {
        return componentType == ComponentType.SINGLE ? ComponentTarget.VALUE : null;
    }

    @Override
    public @Nullable QlElement getComponentValue(ComponentType componentType) {
        return componentType == ComponentType.SINGLE ? this : null;
    }
}
