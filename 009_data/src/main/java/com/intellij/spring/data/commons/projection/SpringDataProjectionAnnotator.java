/*
 * Adds gutter navigation markers that lead from Spring Data projection interfaces and their
 * methods back to the domain classes and members they mirror. The list-based
 * collectNavigationMarkers stops unless the project has Spring Data support, then hands off to the
 * superclass, which calls the per-element overload. That overload moves from an identifier to its
 * parent and asks SpringDataProjectionUtil for domain classes (for an interface) or domain members
 * (for a method). A non-empty result becomes a marker on the element's name identifier, with those
 * results as popup targets.
 */
package com.intellij.spring.data.commons.projection;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.codeInsight.navigation.NavigationGutterIconBuilder;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.spring.data.commons.util.SpringDataUtil;
import com.intellij.spring.data.utils.SpringDataBundle;
import com.intellij.util.containers.ContainerUtil;

import icons.SpringApiIcons;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringDataProjectionAnnotator extends RelatedItemLineMarkerProvider {
  @Override
  public String getId() {
    // getId and getName identify the provider, and getIcon supplies the icon that represents these
    // markers.
    return "SpringDataProjectionAnnotator";
  }

  @Override
  public String getName() {
    return "Spring Data Projections";
  }

  @Override
  @Nullable
  public Icon getIcon() {
    return SpringApiIcons.InfrastructureBean;
  }

  /**
   * Only identifiers are handled, so each class or method is processed once, through its name
   * token. Returning null fails both instanceof tests in the caller, which means no marker is
   * made.
   */
  @Nullable
  protected PsiElement getElementToProcess(@NotNull PsiElement psiElement) {
    if (psiElement == null) {
      reportNull(0);
    }
    if (psiElement instanceof PsiIdentifier) {
      return psiElement.getParent();
    }
    return null;
  }


  /**
   * Returns the name identifier of a named element, or the element itself when it has no name
   * identifier.
   */
  @NotNull
  protected static PsiElement getElementToAnnotate(@NotNull PsiElement psiElement) {
    if (psiElement == null) {
      reportNull(1);
    }
    if (psiElement instanceof PsiNameIdentifierOwner) {
      final PsiElement nameIdentifier = ((PsiNameIdentifierOwner)psiElement).getNameIdentifier();
      if (nameIdentifier != null) {
        if (nameIdentifier == null) {
          reportNull(2);
        }
        return nameIdentifier;
      }
    }
    if (psiElement == null) {
      reportNull(3);
    }
    return psiElement;
  }

  @Override
  public void collectNavigationMarkers(@NotNull List<PsiElement> elements,
                                       @NotNull Collection<? super RelatedItemLineMarkerInfo> result,
                                       boolean forNavigation) {
    if (elements == null) {
      reportNull(4);
    }
    if (result == null) {
      reportNull(5);
    }
    // The project is read from the first element, so an empty list ends here without a marker.
    final PsiElement psiElement = ContainerUtil.getFirstItem(elements);
    if (psiElement == null || !SpringDataUtil.hasSpringDataSupport(psiElement.getProject())) {
      return;
    }

    super.collectNavigationMarkers(elements, result, forNavigation);
  }

  @Override
  protected void collectNavigationMarkers(@NotNull PsiElement psiElement, @NotNull Collection<? super RelatedItemLineMarkerInfo> result) {
    if (psiElement == null) {
      reportNull(6);
    }
    if (result == null) {
      reportNull(7);
    }
    psiElement = getElementToProcess(psiElement);
    // Only interfaces are treated as projection types; concrete classes get no marker.
    if (psiElement instanceof PsiClass && ((PsiClass)psiElement).isInterface()) {
      final Set<PsiClass> domainClasses = SpringDataProjectionUtil.getDomainProjectionClasses((PsiClass)psiElement);
      // An empty set means no domain class was matched, so no marker is added.
      if (domainClasses.size() > 0) {
        annotateProjectionInterface((PsiClass)psiElement, result, domainClasses);
      }
    }
    else if (psiElement instanceof PsiMethod) {
      final Set<PsiMember> members = SpringDataProjectionUtil.getDomainProjectionMembers((PsiMethod)psiElement);
      if (members.size() > 0) {
        annotateProjectionMethod((PsiMethod)psiElement, result, members);
      }
    }
  }

  private static void annotateProjectionInterface(PsiClass projectionInterfacesiElement,
                                                  Collection<? super RelatedItemLineMarkerInfo> result,
                                                  @NotNull final Set<PsiClass> domainClasses) {
    if (domainClasses == null) {
      reportNull(8);
    }
    // The targets supplier returns the set already computed, so opening the popup does no further
    // lookup.
    final NavigationGutterIconBuilder<PsiElement> builder =

      NavigationGutterIconBuilder
        .create(SpringApiIcons.InfrastructureBean)
        .setPopupTitle(SpringDataBundle.message("spring.data.domain.class.select"))
        .setEmptyPopupText(SpringDataBundle.message("spring.data.domain.class.from.projection"))
        .setTooltipText(SpringDataBundle.message("spring.data.domain.class.from.projection"))
        .setTargets(
          new NotNullLazyValue<Collection<? extends PsiElement>>() {
            @Override
            @NotNull
            protected Collection<? extends PsiElement> compute() {
              return domainClasses;
            }
          });

    // When the interface has no name identifier, for example in incomplete code, no marker is
    // added.
    final PsiIdentifier identifier = projectionInterfacesiElement.getNameIdentifier();
    if (identifier != null) {
      result.add(builder.createLineMarkerInfo(identifier));
    }
  }

  private static void annotateProjectionMethod(PsiMethod projectionMethod,
                                               Collection<? super RelatedItemLineMarkerInfo> result,
                                               @NotNull final Set<PsiMember> psiMembers) {
    if (psiMembers == null) {
      reportNull(9);
    }
    // Works like annotateProjectionInterface, but with the bean-method icon and messages about
    // members, and the domain members as targets.
    final NavigationGutterIconBuilder<PsiElement> builder =
      NavigationGutterIconBuilder
        .create(SpringApiIcons.SpringBeanMethod)
        .setPopupTitle(SpringDataBundle.message("spring.data.domain.class.member.select"))
        .setEmptyPopupText(SpringDataBundle.message("spring.data.domain.member.from.projection"))
        .setTooltipText(SpringDataBundle.message("spring.data.domain.member.from.projection"))
        .setTargets(
          new NotNullLazyValue<Collection<? extends PsiElement>>() {
            @Override
            @NotNull
            protected Collection<? extends PsiElement> compute() {
              return psiMembers;
            }
          });
    final PsiIdentifier identifier = projectionMethod.getNameIdentifier();
    if (identifier != null) {
      result.add(builder.createLineMarkerInfo(identifier));
    }
  }

  /**
   * Builds the failure text from the index and always throws. Indices 2 and 3 report a null result
   * from getElementToAnnotate and raise IllegalStateException; every other index names a null
   * parameter and raises IllegalArgumentException.
   */
  private static void reportNull(int index) {
    String arg2 = null;
    switch (index) {
      case 0:
        arg2 = "getElementToProcess";
        break;
      case 1:
        arg2 = "getElementToAnnotate";
        break;
      case 4:
      case 5:
      case 6:
      case 7:
        arg2 = "collectNavigationMarkers";
        break;
      case 8:
        arg2 = "annotateProjectionInterface";
        break;
      case 9:
        arg2 = "annotateProjectionMethod";
        break;
    }
    Object arg0;
    switch (index) {
      case 2:
      case 3:
        arg0 = "com/intellij/spring/data/commons/projection/SpringDataProjectionAnnotator";
        break;
      case 4:
        arg0 = "elements";
        break;
      case 5:
      case 7:
        arg0 = "result";
        break;
      case 8:
        arg0 = "domainClasses";
        break;
      case 9:
        arg0 = "psiMembers";
        break;
      // The default case covers indices 0, 1 and 6, whose parameter is named psiElement in each
      // case.
      default:
        arg0 = "psiElement";
        break;
    }
    Object arg1;
    switch (index) {
      case 2:
      case 3:
        arg1 = "getElementToAnnotate";
        break;
      default:
        arg1 = "com/intellij/spring/data/commons/projection/SpringDataProjectionAnnotator";
        break;
    }

    String message;
    switch (index) {
      case 2:
      case 3:
        message = String.format("@NotNull method %s.%s must not return null", arg0, arg1);
        break;
      default:
        message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", arg0, arg1, arg2);
    }

    RuntimeException exception;
    switch (index) {
      case 2:
      case 3:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
    }

    throw exception;
  }
}
