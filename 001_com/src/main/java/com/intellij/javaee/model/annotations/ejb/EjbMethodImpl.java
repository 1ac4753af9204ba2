/*
 * Gives a bean method a model view built from the annotations on the method itself: remove, init,
 * timeout, transaction, security and interceptor settings. METHOD_META binds the abstract class to
 * PSI methods, and the contributor decides which methods get one; the abstract members marked with
 * JAM annotations are left for JAM to supply. Most getters go through findAnnotation, which reads
 * the modifier list of getPsiMethod, so they depend on getPsiMethod returning the bound method.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamAnnotation;
import com.intellij.jam.annotations.JamAttribute;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.javaee.ejb.EjbMethod;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EjbMethodImpl extends CommonModelElement.PsiBase implements EjbMethod, JamElement {
    public static final JamAttributeMeta<JamStringAttributeElement<String>> INIT_VALUE_META = JamAttributeMeta.singleString("value");
    public static final JamAnnotationMeta INIT_META = new JamAnnotationMeta("javax.ejb.Init").addAttribute(INIT_VALUE_META);
    public static final JamMethodMeta<EjbMethodImpl> METHOD_META =
            new JamMethodMeta<EjbMethodImpl>(EjbMethodImpl.class).addAnnotation(INIT_META);

    @Override
    public JamStringAttributeElement<String> getInit() {
        // INIT_VALUE_META is declared as a single-string attribute, so that is the element returned.
        return INIT_META.getAttribute(getPsiMethod(), INIT_VALUE_META);
    }

    @Override
    public GenericValue<Boolean> isRetainIfException() {
        // Reads the retainIfException attribute of @Remove as a Boolean, while isRemoveMethod
        // below passes the same annotation to getBooleanValue without an attribute name.
        return AnnotationModelUtil.getObjectValue(findAnnotation("javax.ejb.Remove"), "retainIfException", Boolean.class);
    }

    @Override
    public GenericValue<Boolean> isRemoveMethod() {
        return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.ejb.Remove"));
    }

    @Override
    public GenericValue<TransAttribute> getTransactionAttribute() {
        return AnnotationModelUtil.getEnumValue(findAnnotation("javax.ejb.TransactionAttribute"), "value", TransAttribute.class);
    }

    @Override
    public GenericValue<Boolean> isExcluded() {
        // No annotation is consulted; the value always wraps null.
        return ReadOnlyGenericValue.getInstance(null);
    }

    @Override
    public GenericValue<Boolean> isTimeoutMethod() {
        return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.ejb.Timeout"));
    }

    @JamPsiConnector
    public abstract PsiMethod getPsiMethod();

    @JamPsiValidity
    public abstract boolean isValid();
    @Override
    public GenericValue<Boolean> isPermitAll() {
        return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.annotation.security.PermitAll"));
    }

    @Override
    public GenericValue<Boolean> isDenyAll() {
        return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.annotation.security.DenyAll"));
    }

    @Override
    public List<JamStringAttributeElement<SecurityRoleImpl>> getRolesAllowed() {
        // Reuses the rolesAllowed metas declared in EnterpriseBeanImpl on this method; the raw
        // List cast retypes the result to the element type the interface declares.
        return (List)EnterpriseBeanImpl.ROLES_ALLOWED_META.getAttribute(getPsiMethod(), EnterpriseBeanImpl.ROLES_COLLECTION_VALUE_META);
    }

    @Override
    public GenericValue<Boolean> isExcludeDefaultInterceptors() {
        return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.interceptor.ExcludeDefaultInterceptors"));
    }

    @Override
    public GenericValue<Boolean> isExcludeClassInterceptors() {
        return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.interceptor.ExcludeClassInterceptors"));
    }

    /**
     * The list comes from the value attribute of javax.interceptor.Interceptors on the method.
     */
    @JamAnnotation("javax.interceptor.Interceptors")
    @JamAttribute("value")
    public abstract List<JamClassAttributeElement> getMethodInterceptors();

    @Nullable
    protected PsiAnnotation findAnnotation(final String name) {
        return getPsiMethod().getModifierList().findAnnotation(name);
    }

    @NotNull
    public PsiElement getPsiElement() {
        // The model element's PSI element is the bound method.
        return getPsiMethod();
    }
}
