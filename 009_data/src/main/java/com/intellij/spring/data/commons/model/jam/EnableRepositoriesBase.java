package com.intellij.spring.data.commons.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiJavaFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A configuration class annotated with a store's @Enable...Repositories: it turns on the
 * repositories scan of its base packages (its own package when none is given).
 */
public abstract class EnableRepositoriesBase extends CommonModelElement.PsiBase implements JamElement {
  private final PsiClass myClass;
  private final String myAnnotation;

  protected EnableRepositoriesBase(@NotNull PsiClass psiClass, @NotNull String annotation) {
    myClass = psiClass;
    myAnnotation = annotation;
  }

  @NotNull
  @Override
  public PsiClass getPsiElement() {
    return myClass;
  }

  @NotNull
  public String getAnnotationName() {
    return myAnnotation;
  }

  @Nullable
  public PsiAnnotation getAnnotation() {
    return SpringDataJamUtil.findAnnotation(myClass, myAnnotation);
  }

  /**
   * The packages scanned for repositories: value, basePackages and the packages of
   * basePackageClasses; the configuration class's package when the annotation names none.
   */
  @NotNull
  public List<String> getBasePackages() {
    PsiAnnotation annotation = getAnnotation();
    // Packages from value and basePackages are simply concatenated, so duplicates stay. value="a"
    // together with basePackages="a" gives ["a", "a"].
    List<String> result = new ArrayList<>(SpringDataJamUtil.getStringValues(annotation, "value"));
    result.addAll(SpringDataJamUtil.getStringValues(annotation, "basePackages"));
    for (PsiClass psiClass : SpringDataJamUtil.getClassValues(annotation, "basePackageClasses")) {
      // A class from anything other than a Java file contributes no package.
      if (psiClass.getContainingFile() instanceof PsiJavaFile) result.add(((PsiJavaFile)psiClass.getContainingFile()).getPackageName());
    }
    // The fallback applies only when nothing was named. A bare annotation on a class in
    // com.shop.config gives ["com.shop.config"].
    if (result.isEmpty() && myClass.getContainingFile() instanceof PsiJavaFile) {
      result.add(((PsiJavaFile)myClass.getContainingFile()).getPackageName());
    }
    return result;
  }

  /**
   * The postfix of custom implementation classes ("Impl" when not given).
   */
  @NotNull
  public String getRepositoryImplementationPostfix() {
    List<String> postfix = SpringDataJamUtil.getStringValues(getAnnotation(), "repositoryImplementationPostfix");
    // A blank postfix also falls back to "Impl". A non-blank postfix is returned untrimmed.
    return postfix.isEmpty() || postfix.get(0).trim().isEmpty() ? "Impl" : postfix.get(0);
  }
}
