/*
 * Treats constructor-argument values of GrantedAuthorityImpl beans as security role names, so the
 * argument text gets role references. The class is its own converter and its own applicability
 * condition, and hands itself out through the registry Provider methods. value() is the test that
 * decides whether this converter applies to a given value.
 */
package com.intellij.spring.security.model.xml.converters;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.spring.model.xml.beans.ConstructorArg;
import com.intellij.spring.security.references.SpringSecurityRolePsiReferenceProvider;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.converters.values.GenericDomValueConvertersRegistry;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SecurityRoleConstructorArgConverter extends Converter<Object> implements CustomReferenceConverter, GenericDomValueConvertersRegistry.Provider, Condition<Pair<PsiType, GenericDomValue>> {

  public Object fromString(@Nullable @NonNls String s, ConvertContext context) {
    // Keeps the raw text as the converted value.
    return s;
  }

  public String toString(@Nullable Object s, ConvertContext context) {
    return null;
  }

  @NotNull
  public PsiReference[] createReferences(GenericDomValue genericDomValue, PsiElement element, ConvertContext context) {
    final String stringValue = genericDomValue.getStringValue();
    // References are built from the whole string value of the DOM element, not from the converted
    // object.
    return SpringSecurityRolePsiReferenceProvider.getSecurityRolesReferences(element, stringValue, true, false);
  }

  public Converter getConverter() {
    return this;
  }

  public Condition<Pair<PsiType, GenericDomValue>> getCondition() {
    return this;
  }

  public boolean value(Pair<PsiType, GenericDomValue> t) {
    GenericDomValue value = t.getSecond();
    // Non-strict lookup, so the value element itself is accepted when it is a ConstructorArg.
    ConstructorArg argument = DomUtil.getParentOfType(value, ConstructorArg.class, false);
    if (argument != null) {
      DomSpringBean springBean = DomUtil.getParentOfType(argument, DomSpringBean.class, false);
      if (springBean != null) {
        // The bean type may not resolve to a class, in which case the converter does not apply.
        PsiClass psiClass = PsiTypesUtil.getPsiClass(springBean.getBeanType());
        // Both the newer core.authority package name and the older package name of
        // GrantedAuthorityImpl qualify.
        return psiClass != null &&
               ("org.springframework.security.core.authority.GrantedAuthorityImpl".equals(psiClass.getQualifiedName()) || "org.springframework.security.GrantedAuthorityImpl".equals(psiClass.getQualifiedName()));
      }
    }
    return false;
  }

}
