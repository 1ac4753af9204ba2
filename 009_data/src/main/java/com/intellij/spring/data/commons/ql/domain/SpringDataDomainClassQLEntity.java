/*
 * Exposes a Spring Data domain class as a query-language entity named by the class's simple name.
 * Its attributes are rebuilt on every getAttributes call from the class's bean properties. Each
 * property is wrapped as a SpringDataDomainClassQLAttribute holding its name and accessor method.
 */
package com.intellij.spring.data.commons.ql.domain;

import com.intellij.jpa.ql.model.QlAttribute;
import com.intellij.jpa.ql.model.QlEntity;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PropertyUtil;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringDataDomainClassQLEntity extends QlEntity {

    private PsiClass myDomainClass;

    public SpringDataDomainClassQLEntity(@NotNull PsiClass domainClass) {
        myDomainClass = domainClass;
    }

    @Override
    public String getPersistenceElementName() {
        return myDomainClass.getName();
    }

    @Override
    public @Nullable PsiElement getPsiElement() {
        return myDomainClass;
    }

    @Override
    public List<QlAttribute> getAttributes() {
        // Setters are switched off and getters on here, so a property that has only a setter
        // produces no attribute; the list follows the map's iteration order.
        Map<String, PsiMethod> properties = PropertyUtil.getAllProperties(myDomainClass, false, true);
        return properties.entrySet().stream()
                .map(entry -> new SpringDataDomainClassQLAttribute(entry.getKey(), entry.getValue()))
                .collect(Collectors.toList());
    }
}
