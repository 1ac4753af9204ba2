/*
 * Supplies Spring Expression Language context for Spring Security expressions: the root methods
 * callable without a qualifier and the variables visible inside an expression. Both public methods
 * examine the context of the given element. They return an empty list unless that context is
 * inside one of the four pre/post security annotations, is an XML access attribute value matching
 * the injector's pattern, or is a literal that is the first argument of the configurer's
 * access(...) call. Root methods come from the method-security expression root for annotations and
 * from the web expression root otherwise. Variables come from the enclosing method's parameters,
 * plus returnObject or filterObject where the enclosing annotation allows them.
 */
package com.intellij.spring.security.el;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.light.LightVariableBuilder;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.spring.el.contextProviders.SpringElContextsExtension;
import com.intellij.spring.security.highlighting.SpringSecuritySpElAccessInjector;
import com.intellij.spring.security.model.xml.converters.SecurityExpressionRootMethodsUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpringSecurityELContextVariables extends SpringElContextsExtension {
  /**
   * Fully qualified names compared with the nearest enclosing annotation in isSecurityAnnotation;
   * a match both admits the context and selects the method-security expression root.
   */
  private static final List<String> ANNOTATIONS = ContainerUtil.immutableList("org.springframework.security.access.prepost.PreAuthorize",
                                                                              "org.springframework.security.access.prepost.PreFilter",
                                                                              "org.springframework.security.access.prepost.PostAuthorize",
                                                                              "org.springframework.security.access.prepost.PostFilter");

  @NotNull
  @Override
  public Collection<PsiMethod> getRootMethods(@NotNull PsiElement psiElement) {
    // The expression lives inside a host element such as a string literal or attribute value, so
    // every check runs on that host; a null context yields nothing.
    final PsiElement element = psiElement.getContext();
    if (element==null || !acceptContext(element)) return Collections.emptyList();

    final Module module = ModuleUtilCore.findModuleForPsiElement(element);
    // The annotation test is repeated here, so XML access values and configurer access(...)
    // literals both get the web expression root.
    return SecurityExpressionRootMethodsUtil
      .getExpressionRootMethods(module, isSecurityAnnotation(element) ? "org.springframework.security.access.expression.method.MethodSecurityExpressionRoot"
                                                                      : "org.springframework.security.web.access.expression.WebSecurityExpressionRoot");
  }

  @NotNull
  @Override
  public Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement psiElement) {
    final PsiElement element = psiElement.getContext();
    if (element==null || !acceptContext(element)) return Collections.emptyList();

    // Parameters are added in declaration order, and the annotation-specific variables are
    // appended after them.
    Collection<PsiVariable> result = ContainerUtil.newSmartList();
    // Without an enclosing method, as for an XML attribute value, the result stays empty.
    final PsiMethod method = PsiTreeUtil.getParentOfType(element, PsiMethod.class);
    if (method!=null) {
      for (PsiParameter parameter : method.getParameterList().getParameters()) {
        // A parameter with @P is exposed under the annotation's value, typed as the parameter and
        // anchored at the annotation; for example @P("id") Long userId yields id of type Long. An
        // empty value drops the parameter rather than falling back to its own name.
        final PsiAnnotation pAnnotation = AnnotationUtil.findAnnotation(parameter, "org.springframework.security.access.method.P");
        if (pAnnotation!=null) {
          final String name = AnnotationUtil.getStringAttributeValue(pAnnotation, "value");
          if (StringUtil.isNotEmpty(name)) {
            result.add(new LightVariableBuilder<>(name, parameter.getType(), pAnnotation));
          }
        } else result.add(parameter);
      }

      // Each helper checks the nearest annotation's qualified name for itself, so at most one of
      // the three adds anything.
      PsiAnnotation annotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
      if (annotation!=null) {
        addPostAuthorizeVariables(annotation, result, method);
        addPreFilterAnnotationVariables(annotation, result, method);
        addPostFilterAnnotationVariables(annotation, result, method);
      }
    }

    return result;
  }

  /**
   * The cheaper annotation and XML checks run before the pattern loop.
   */
  private static boolean acceptContext(@NotNull PsiElement element) {
    return isSecurityAnnotation(element) ||
           isXmlAccess(element) ||
           isSecuritySpElPatternAccepted(element);
  }

  private static boolean isSecurityAnnotation(@NotNull PsiElement element) {
    PsiAnnotation annotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
    return annotation!=null && ANNOTATIONS.contains(annotation.getQualifiedName());
  }

  private static boolean isXmlAccess(@NotNull PsiElement element) {
    return (element instanceof XmlAttributeValue &&
            SpringSecuritySpElAccessInjector.ACCESS_ATTR_PATTERN.accepts(element));
  }

  /**
   * returnObject takes the declared return type and is anchored at the return type element; a
   * constructor has neither, so nothing is added.
   */
  private static void addPostAuthorizeVariables(@NotNull PsiAnnotation annotation,
                                                @NotNull Collection<PsiVariable> result, @NotNull PsiMethod method) {
    if ("org.springframework.security.access.prepost.PostAuthorize".equals(annotation.getQualifiedName())) {
      final PsiType type = method.getReturnType();
      PsiTypeElement returnTypeElement = method.getReturnTypeElement();
      if (type!=null && returnTypeElement != null) {
        result.add(new LightVariableBuilder<>("returnObject", type, returnTypeElement));
      }
    }
  }

  /**
   * filterObject is the element type of the returned iterable: a List<User> return gives User, and
   * a non-iterable return adds nothing.
   */
  private static void addPostFilterAnnotationVariables(@NotNull PsiAnnotation annotation,
                                                       @NotNull Collection<PsiVariable> result, @NotNull PsiMethod method) {
    if ("org.springframework.security.access.prepost.PostFilter".equals(annotation.getQualifiedName())) {
      final PsiType type = method.getReturnType();
      if (type==null) return;

      final PsiType paramType = PsiUtil.extractIterableTypeParameter(type, true);
      if (paramType!= null) {
        PsiTypeElement returnTypeElement = method.getReturnTypeElement();
        if (returnTypeElement == null) {
          return;
        }
        result.add(new LightVariableBuilder<>("filterObject", paramType, returnTypeElement));
      }
    }
  }

  /**
   * A blank filterTarget targets the sole parameter only when the method has exactly one.
   * Otherwise the first parameter whose name equals filterTarget exactly is used, and no match
   * adds nothing.
   */
  private static void addPreFilterAnnotationVariables(@NotNull PsiAnnotation annotation,
                                                      @NotNull Collection<PsiVariable> result, @NotNull PsiMethod method) {
    if ("org.springframework.security.access.prepost.PreFilter".equals(annotation.getQualifiedName())) {
      final String filterTarget = AnnotationUtil.getStringAttributeValue(annotation, "filterTarget");
      final PsiParameterList parameterList = method.getParameterList();
      final PsiParameter[] parameters = parameterList.getParameters();
      if (StringUtil.isEmptyOrSpaces(filterTarget)) {
        if (parameters.length==1) {
          addFilterObjectParameter(result, parameters[0]);
        }
      }
      else {
        for (PsiParameter parameter : parameters) {
          if (filterTarget.equals(parameter.getName())) {
            addFilterObjectParameter(result, parameter);
            break;
          }
        }
      }
    }
  }

  /**
   * filterObject is anchored at the parameter and typed as its iterable's element type; a
   * non-iterable parameter contributes no variable.
   */
  private static void addFilterObjectParameter(@NotNull Collection<PsiVariable> result, @NotNull PsiParameter parameter) {
    PsiType parameterType = PsiUtil.extractIterableTypeParameter(parameter.getType(), true);
    if (parameterType!=null) {
      result.add(new LightVariableBuilder<>("filterObject", parameterType, parameter));
    }
  }

  /**
   * Matches a literal passed as the first argument of a method named access declared in the nested
   * AuthorizedUrl class of ExpressionUrlAuthorizationConfigurer.
   */
  private static PsiElementPattern[] PATTERNS = {
    PsiJavaPatterns.literalExpression().and(PsiJavaPatterns.psiExpression().methodCallParameter(0, PsiJavaPatterns.psiMethod().withName("access").definedInClass(
      "org.springframework.security.config.annotation.web.configurers.ExpressionUrlAuthorizationConfigurer.AuthorizedUrl")))
  };

  /**
   * Returns true at the first pattern that accepts the element.
   */
  public static boolean isSecuritySpElPatternAccepted(PsiElement element) {
    for (PsiElementPattern pattern : PATTERNS) {
      if (pattern.accepts(element)) return true;
    }
    return false;
  }
}
