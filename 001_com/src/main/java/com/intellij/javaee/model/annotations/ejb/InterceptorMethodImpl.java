/*
 * A minimal JAM element that holds one method, with a method meta that lets JAM build it for
 * methods on an interceptor class; it exposes nothing beyond its construction.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;

public class InterceptorMethodImpl implements JamElement {

    public static final JamMethodMeta<InterceptorMethodImpl> METHOD_META = new JamMethodMeta<InterceptorMethodImpl>(InterceptorMethodImpl.class);

    private final PsiMethod myPsiMethod;

    public InterceptorMethodImpl(final PsiMethod psiMethod) {
        myPsiMethod = psiMethod;
    }
}
