/*
 * Base class for JAM elements that wrap a class member carrying a given annotation. The
 * constructor builds a JamAnnotationMeta from the annotation name and keeps a reference to that
 * annotation on the member. SECURITY_ROOT_JAM_KEY derives from the general JAM element key, so
 * elements of this family can be looked up together.
 */
package com.intellij.spring.security.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiNamedElement;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringSecurityJamElement<T extends PsiMember & PsiNamedElement> implements JamElement {
  public static final SemKey<SpringSecurityJamElement> SECURITY_ROOT_JAM_KEY =
    JamService.JAM_ELEMENT_KEY.subKey("SpringSecurityJamElement");
  private final JamAnnotationMeta myMeta;
  protected final T myMember;

  private PsiElementRef<PsiAnnotation> myPsiAnnotationRef;

  public SpringSecurityJamElement(@NotNull T psiMember, @NotNull String annoName) {
    myMember = psiMember;
    myMeta = new JamAnnotationMeta(annoName);
    // The reference is built once here, and getAnnotation resolves it on every call.
    myPsiAnnotationRef = myMeta.getAnnotationRef(myMember);
  }

  @Override
  @NotNull
  public T getPsiElement() {
    return myMember;
  }

  @NotNull
  public JamAnnotationMeta getAnnotationMeta() {
    return myMeta;
  }

  @Nullable
  public final PsiAnnotation getAnnotation() {
    // Goes through getPsiAnnotationRef, so a subclass that overrides it changes which annotation
    // is returned.
    return getPsiAnnotationRef().getPsiElement();
  }

  protected PsiElementRef<PsiAnnotation> getPsiAnnotationRef() {
    return myPsiAnnotationRef;
  }
}
