/*
 * Builds a query-language model for a query written inside a Spring Data repository, with at most
 * one entity: the repository's domain class. The constructor only stores the context element. The
 * domain class is looked up again on every getEntities call, so changes to the repository's type
 * arguments show up without building a new model.
 */
package com.intellij.spring.data.commons.ql.domain;

import com.intellij.jpa.ql.model.QlEntity;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.data.commons.util.SpringDataUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringDataDomainModel extends QlModel {

    private PsiElement myContextElement;

    public SpringDataDomainModel(@NotNull PsiElement host) {
        myContextElement = host;
    }

    @Override
    public QlEntity[] getEntities() {
        PsiClass domainClass = getDomainClass(myContextElement);
        if (domainClass != null) {
            return new QlEntity[]{new SpringDataDomainClassQLEntity(domainClass)};
        }

        // No enclosing class, or no resolvable domain class, yields an empty array rather than
        // null.
        return new QlEntity[0];
    }

    public static @Nullable PsiClass getDomainClass(@NotNull PsiElement psiElement) {
        PsiClass repositoryClass = PsiTreeUtil.getParentOfType(psiElement, PsiClass.class);
        if (repositoryClass == null) {
            return null;
        }
        // For an interface extending Repository<User, Long>, the pair's first element is the User
        // class; a null pair, from a raw or unresolvable repository, gives null.
        final Pair<PsiClass, ? extends PsiType> pair = SpringDataUtil.substituteRepositoryTypes(repositoryClass);
        return pair == null ? null : pair.getFirst();
    }
}
