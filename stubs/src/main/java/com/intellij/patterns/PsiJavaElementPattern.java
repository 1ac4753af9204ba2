// Stand-in for the host platform: patterns on Java elements (annotation values, method call arguments).
package com.intellij.patterns;

import com.intellij.psi.*;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

public class PsiJavaElementPattern<T extends PsiElement, Self extends PsiJavaElementPattern<T, Self>> extends PsiElementPattern<T, Self> {
  protected PsiJavaElementPattern(@NotNull Class<T> aClass) {
    super(aClass);
  }

  @NotNull
  public Self annotationParam(@NotNull String annotationQualifiedName, @NotNull String parameterName) {
    return with(annotationParamCondition(StandardPatterns.string().equalTo(annotationQualifiedName), parameterName));
  }

  @NotNull
  public Self annotationParam(@NotNull ElementPattern<String> annotationQualifiedName, @NotNull String parameterName) {
    return with(annotationParamCondition(annotationQualifiedName, parameterName));
  }

  @NotNull
  public Self methodCallParameter(int index, @NotNull ElementPattern<? extends PsiMethod> methodPattern) {
    return with(methodCallParameterCondition(index, methodPattern));
  }

  /** The element is (an element of the array of) the named parameter's value in an annotation of the name. */
  @NotNull
  static PatternCondition<PsiElement> annotationParamCondition(@NotNull ElementPattern<String> annotationName, @NotNull String parameterName) {
    return new PatternCondition<PsiElement>("annotationParam") {
      @Override
      public boolean accepts(@NotNull PsiElement element, ProcessingContext context) {
        PsiElement parent = element.getParent();
        if (parent instanceof PsiArrayInitializerMemberValue) parent = parent.getParent();
        if (!(parent instanceof PsiNameValuePair)) return false;
        String name = ((PsiNameValuePair)parent).getName();
        if (!parameterName.equals(name == null ? "value" : name)) return false;
        PsiElement list = parent.getParent();
        PsiElement annotation = list == null ? null : list.getParent();
        return annotation instanceof PsiAnnotation && annotationName.accepts(((PsiAnnotation)annotation).getQualifiedName(), context);
      }
    };
  }

  /** The element is the index-th argument of a call of a method the pattern accepts. */
  @NotNull
  static PatternCondition<PsiElement> methodCallParameterCondition(int index, @NotNull ElementPattern<? extends PsiMethod> methodPattern) {
    return new PatternCondition<PsiElement>("methodCallParameter") {
      @Override
      public boolean accepts(@NotNull PsiElement element, ProcessingContext context) {
        PsiElement list = element.getParent();
        if (!(list instanceof PsiExpressionList)) return false;
        PsiExpression[] arguments = ((PsiExpressionList)list).getExpressions();
        if (index >= arguments.length || arguments[index] != element) return false;
        PsiElement call = list.getParent();
        if (!(call instanceof PsiMethodCallExpression)) return false;
        PsiMethod method = ((PsiMethodCallExpression)call).resolveMethod();
        return method != null && methodPattern.accepts(method, context);
      }
    };
  }

  /**
   * Unlike the platform, where this class extends PsiJavaElementPattern with itself as Self, this
   * stub extends PsiElementPattern.Capture. Only with, withParent and and are narrowed back to
   * this type. Other chained calls, such as inside or withText, return PsiElementPattern.Capture.
   * That type has no annotationParam or methodCallParameter, so these must be called before those
   * other calls.
   */
  public static class Capture<T extends PsiElement> extends PsiElementPattern.Capture<T> {
    public Capture(@NotNull Class<T> aClass) {
      super(aClass);
    }

    @NotNull
    @Override
    protected PsiJavaElementPattern.Capture<T> copy() {
      return new PsiJavaElementPattern.Capture<>(getAcceptedClass());
    }

    @NotNull
    @Override
    public PsiJavaElementPattern.Capture<T> with(@NotNull PatternCondition<? super T> condition) {
      return (PsiJavaElementPattern.Capture<T>)super.with(condition);
    }

    @NotNull
    @Override
    public PsiJavaElementPattern.Capture<T> withParent(@NotNull Class<? extends PsiElement> aClass) {
      return (PsiJavaElementPattern.Capture<T>)super.withParent(aClass);
    }

    @NotNull
    @Override
    public PsiJavaElementPattern.Capture<T> withParent(@NotNull ElementPattern<? extends PsiElement> pattern) {
      return (PsiJavaElementPattern.Capture<T>)super.withParent(pattern);
    }

    @NotNull
    @Override
    public PsiJavaElementPattern.Capture<T> and(@NotNull ElementPattern<?> pattern) {
      return (PsiJavaElementPattern.Capture<T>)super.and(pattern);
    }

    @NotNull
    public PsiJavaElementPattern.Capture<T> annotationParam(@NotNull String annotationQualifiedName, @NotNull String parameterName) {
      return with(annotationParamCondition(StandardPatterns.string().equalTo(annotationQualifiedName), parameterName));
    }

    @NotNull
    public PsiJavaElementPattern.Capture<T> annotationParam(@NotNull ElementPattern<String> annotationQualifiedName, @NotNull String parameterName) {
      return with(annotationParamCondition(annotationQualifiedName, parameterName));
    }

    @NotNull
    public PsiJavaElementPattern.Capture<T> methodCallParameter(int index, @NotNull ElementPattern<? extends PsiMethod> methodPattern) {
      return with(methodCallParameterCondition(index, methodPattern));
    }
  }
}
