// Stand-in for the host platform: a Java method or constructor.
package com.intellij.psi;

import com.intellij.psi.impl.javaparser.JpSupport;
import com.intellij.util.ArrayFactory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiMethod extends PsiMember, PsiNameIdentifierOwner, PsiModifierListOwner, PsiTypeParameterListOwner {
  PsiMethod[] EMPTY_ARRAY = new PsiMethod[0];
  ArrayFactory<PsiMethod> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new PsiMethod[count];

  @org.jetbrains.annotations.Nullable
  @Override
  PsiIdentifier getNameIdentifier();

  @NotNull
  @Override
  String getName();

  /** Null for constructors. */
  @Nullable
  PsiType getReturnType();

  @Nullable
  PsiTypeElement getReturnTypeElement();

  @NotNull
  PsiParameterList getParameterList();

  @NotNull
  PsiReferenceList getThrowsList();

  @Nullable
  PsiCodeBlock getBody();

  boolean isConstructor();

  default boolean isVarArgs() {
    PsiParameter[] parameters = getParameterList().getParameters();
    return parameters.length > 0 && parameters[parameters.length - 1].isVarArgs();
  }

  /** The methods of the supers that this method overrides or implements, nearest first. */
  @NotNull
  default PsiMethod[] findSuperMethods() {
    return JpSupport.findSuperMethods(this, false);
  }

  /** The super methods that override nothing themselves. */
  @NotNull
  default PsiMethod[] findDeepestSuperMethods() {
    return JpSupport.findSuperMethods(this, true);
  }

  @Nullable
  default PsiMethod findDeepestSuperMethod() {
    PsiMethod[] methods = findDeepestSuperMethods();
    return methods.length == 0 ? null : methods[0];
  }

  /** The name and the parameter types under the substitutor; equal signatures mean one overrides the other. */
  @NotNull
  default com.intellij.psi.util.MethodSignatureBackedByPsiMethod getSignature(@NotNull PsiSubstitutor substitutor) {
    return com.intellij.psi.util.MethodSignatureBackedByPsiMethod.create(this, substitutor);
  }

  default boolean isDeprecated() {
    PsiModifierList list = getModifierList();
    return list != null && list.findAnnotation(CommonClassNames.JAVA_LANG_DEPRECATED) != null;
  }
}
