/*
 * Represents one security role, named by a string literal inside an annotation, as both a role and
 * a role reference. The role name value points back to the literal and its annotation so it can be
 * located in source. The role link is always an empty value.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.ejb.SecurityRole;
import com.intellij.javaee.model.common.ejb.SecurityRoleRef;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;

public class SecurityRoleImpl extends CommonModelElement.PsiBase implements SecurityRole, SecurityRoleRef, JamElement {
  private final String myRoleName;
  private final PsiLiteral myPsiLiteral;

  public SecurityRoleImpl(String roleName, PsiLiteral psiLiteral) {
    myRoleName = roleName;
    myPsiLiteral = psiLiteral;
  }

  @NotNull
  @Override
  public PsiElement getPsiElement() {
    return myPsiLiteral;
  }

  @Override
  public GenericValue<String> getRoleName() {
    // Walks up from the literal to the nearest enclosing annotation; the true flag makes the
    // search strict, so the literal itself is never matched. The value carries both the annotation
    // and the literal as its source.
    return AnnotationGenericValue.getInstance(myRoleName, PsiTreeUtil.getParentOfType(myPsiLiteral, PsiAnnotation.class, true), myPsiLiteral);
  }

  @Override
  public GenericValue<String> getRoleLink() {
    return AnnotationGenericValue.nullInstance();
  }


  @Override
  public boolean equals(final Object o) {
    // Equality and hashing use only the role name, so two roles read from different literals with
    // the same name are equal. The literal plays no part, and a null name would throw here.
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final SecurityRoleImpl that = (SecurityRoleImpl)o;

    if (!myRoleName.equals(that.myRoleName)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return myRoleName.hashCode();
  }
}
