/*
 * Supplies a visitor that, for classes, methods, fields and parameters, reports the element itself
 * and then every annotation attribute value on it to the overridable checkElement hook.
 * visitElement picks the typed visit method by instanceof, and each typed method calls
 * checkElement on the owner before walking its annotations. Array-valued attributes are flattened
 * recursively, so the hook only ever sees leaf values.
 */
package com.intellij.ws.utils;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReferenceExpression;

public class JavaElementVisitor extends PsiElementVisitor {

    public void visitReferenceExpression(final PsiReferenceExpression psiReferenceExpression) {
    }

    public void visitClass(final PsiClass psiClass) {
        checkElement(psiClass);
        visitModifierListOwner(psiClass);
    }

    public void visitField(final PsiField psiField) {
        checkElement(psiField);
        visitModifierListOwner(psiField);
    }

    public void visitMethod(final PsiMethod psiMethod) {
        checkElement(psiMethod);
        visitModifierListOwner(psiMethod);
    }

    public void visitParameter(final PsiParameter parameter) {
        checkElement(parameter);
        visitModifierListOwner(parameter);
    }

    /**
     * Walks every annotation's explicit attributes and passes each value on; an owner with no
     * modifier list contributes nothing beyond its own check.
     */
    private void visitModifierListOwner(PsiModifierListOwner owner) {
        final PsiModifierList modifierList = owner.getModifierList();
        if (modifierList == null) return;
        for (PsiAnnotation annotation : modifierList.getAnnotations()) {
            for (PsiNameValuePair pair : annotation.getParameterList().getAttributes()) {
                visitAnnotationValue(pair.getValue());
            }
        }
    }

    /**
     * Recurses through array initializers, so for a value like {"a", {"b"}} checkElement receives
     * "a" and then "b", never the array nodes themselves.
     */
    public void visitAnnotationValue(PsiAnnotationMemberValue value) {
        if (value instanceof PsiArrayInitializerMemberValue) {
            for (PsiAnnotationMemberValue memberValue : ((PsiArrayInitializerMemberValue)value).getInitializers()) {
                visitAnnotationValue(memberValue);
            }
        }
        else {
            checkElement(value);
        }
    }


    /**
     * Empty hook for subclasses; it receives each owner first and then each leaf annotation value
     * found on it.
     */
    public void checkElement(final PsiElement value) {
    }

    /**
     * Only these four kinds are dispatched and children are not visited, so callers must walk the
     * tree themselves; PsiClass is tested first, ahead of the other kinds.
     */
    public void visitElement(final PsiElement element) {
        if (element instanceof PsiClass) {
            visitClass((PsiClass)element);
        }
        else if (element instanceof PsiMethod) {
            visitMethod((PsiMethod)element);
        }
        else if (element instanceof PsiField) {
            visitField((PsiField)element);
        }
        else if (element instanceof PsiParameter) {
            visitParameter((PsiParameter)element);
        }
    }
}
