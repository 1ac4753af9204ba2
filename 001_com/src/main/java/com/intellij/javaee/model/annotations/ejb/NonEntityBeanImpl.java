/*
 * Shared behaviour for annotated non-entity beans: reading the transaction management type,
 * finding the timeout method, and picking a default business interface. The default interface is
 * chosen from the interfaces that a class and its superclasses implement.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.ejb.NonEntityBean;
import com.intellij.javaee.model.enums.TransactionType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class NonEntityBeanImpl extends EnterpriseBeanImpl implements NonEntityBean {

    private List<AnnotationGenericValue<PsiMethod>> myTimeoutMethods;

    protected NonEntityBeanImpl(PsiClass psiClass) {
        super(psiClass);
    }

    public GenericValue<TransactionType> getTransactionManagementType() {
        // Reads the value attribute of TransactionManagement as a TransactionType enum value.
        return AnnotationModelUtil.getEnumValue(findAnnotation("javax.ejb.TransactionManagement"), "value", TransactionType.class);
    }

    protected boolean isStandardInterface(String qName) {
        // Null names, javax.ejb types, Serializable and Externalizable are never counted as
        // business interfaces.
        return qName == null ||
               qName.startsWith("javax.ejb.") ||
               qName.equals("java.io.Serializable") ||
               qName.equals("java.io.Externalizable");
    }

    @Nullable
    protected PsiClass getDefaultBusinessInterface(final PsiClass psiClass) {
        PsiClass psiInterface = null;
        // Keeps the most derived non-standard interface across the class list. Interfaces A and B
        // extends A give B. Unrelated A and C give null, since neither inherits the other. No
        // candidates also gives null.
        for (PsiClass curClass : JamCommonUtil.getSuperClassList(psiClass)) {
            for (PsiClass aClass : curClass.getInterfaces()) {
                String qName = aClass.getQualifiedName();
                if (!isStandardInterface(qName)) {
                    if (psiInterface != null) {
                        if (aClass.isInheritor(psiInterface, true)) {
                            psiInterface = aClass;
                        }
                        else if (!psiInterface.isInheritor(aClass, true)) {
                            return null;
                        }
                    }
                    else {
                        psiInterface = aClass;
                    }
                }
            }
        }
        return psiInterface;
    }

    public GenericValue<PsiMethod> getTimeoutMethodValue() {
        // The first EJB method whose timeout flag is true wins, and a null flag counts as false.
        // With no such method, a null-valued instance is returned.
        for (EjbMethodImpl method : getEjbMethods()) {
            final Boolean value = method.isTimeoutMethod().getValue();
            if (value != null && value) {
                return AnnotationGenericValue.getInstance(method.getPsiMethod(), null, null);
            }
        }
        return AnnotationGenericValue.nullInstance();
    }
}
