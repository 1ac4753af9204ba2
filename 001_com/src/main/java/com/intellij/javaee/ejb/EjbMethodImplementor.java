/*
 * Plugs EJB rules into the implement-methods action: the methods offered come from EjbUtil, and
 * each suggested implementation is adjusted for the role the target class plays as an EJB. No
 * generation info is supplied, and the default override decorator is used.
 */
package com.intellij.javaee.ejb;

import com.intellij.codeInsight.MethodImplementor;
import com.intellij.codeInsight.generation.GenerationInfo;
import com.intellij.codeInsight.generation.OverrideImplementUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.Consumer;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class EjbMethodImplementor implements MethodImplementor {
    @NotNull
    public PsiMethod[] getMethodsToImplement(PsiClass aClass) {
        return EjbUtil.getEjbMethodsToImplement(aClass);
    }

    @NotNull
    public PsiMethod[] createImplementationPrototypes(PsiClass aClass, PsiMethod method)
            throws IncorrectOperationException {
        // Every suggested prototype is tuned with the target class's EJB role and the original
        // method before the array is returned.
        PsiMethod[] results = EjbUtil.suggestImplementations(method);
        for (PsiMethod result : results) {
            EjbUtil.tuneMethodForEjb(EjbHelper.getEjbHelper().getEjbRole(aClass), method, result);
        }
        return results;
    }

    public GenerationInfo createGenerationInfo(PsiMethod method, boolean mergeIfExists) {
        // Returns null for every method.
        return null;
    }

    @NotNull
    @Override
    public Consumer<PsiMethod> createDecorator(PsiClass targetClass, PsiMethod baseMethod, boolean toCopyJavaDoc, boolean insertOverrideIfPossible) {
        return OverrideImplementUtil.createDefaultDecorator(targetClass, baseMethod, toCopyJavaDoc, insertOverrideIfPossible);
    }
}
