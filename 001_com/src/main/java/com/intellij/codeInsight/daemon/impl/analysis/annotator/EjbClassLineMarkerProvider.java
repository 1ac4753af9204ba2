/*
 * Adds gutter navigation markers to the identifiers of fields, methods and annotations inside
 * classes that have a known maximum EJB descriptor version. collectNavigationMarkers finds the
 * enclosing class and reads that version, then runs up to three passes. Injection references are
 * handled for versions ordered at or after 3.0, and EJB-QL queries bound to finder or selector
 * methods for versions at or after 2.0. CMP/CMR field accessors are handled for any version. Each
 * pass appends right-aligned RelatedItemLineMarkerInfo objects to the shared result collection,
 * and bean targets are sorted by EJB name before display.
 */
package com.intellij.codeInsight.daemon.impl.analysis.annotator;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.codeInsight.navigation.JamNavigationGutterIconBuilder;
import com.intellij.codeInsight.navigation.NavigationGutterIconBuilder;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.annotations.ejb.JavaeeReferenceImpl;
import com.intellij.javaee.model.common.EjbReference;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.javaee.model.common.Resource;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.Query;
import com.intellij.javaee.model.xml.impl.EjbXmlImplUtil;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Marks EJB references in Java code.
 */
public class EjbClassLineMarkerProvider extends RelatedItemLineMarkerProvider {

  /**
   * Orders beans by the value of their EJB name; because it feeds a TreeSet, two beans whose names
   * compare equal end up as one popup entry.
   */
  private static final Comparator<EnterpriseBean> EJB_COMPARATOR = (o1, o2) -> Comparing.compare(o1.getEjbName().getValue(), o2.getEjbName().getValue());

  @Override
  protected void collectNavigationMarkers(@NotNull PsiElement element, @NotNull Collection<? super RelatedItemLineMarkerInfo> result) {
    // Only identifier leaves are processed, and the identifier's parent decides which kind of
    // member is being marked.
    if (element instanceof PsiIdentifier) {
      PsiElement psiElement = element.getParent();
      if (psiElement instanceof PsiField || psiElement instanceof PsiMethod || psiElement instanceof PsiAnnotation) {
        PsiClass psiClass = PsiTreeUtil.getParentOfType(psiElement, PsiClass.class, false);
        if (psiClass == null) {
          return;
        }

        // Without a maximum version no EJB pass applies, so no markers are added.
        final EjbDescriptorVersion maxVersion = EjbUtil.getMaxEjbVersion(psiClass);
        if (maxVersion == null) {
          return;
        }

        // compareTo <= 0 holds when maxVersion is ordered at or after 3.0, so a bean at a version
        // ordered before it skips the injection pass but can still get query and accessor markers.
        if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(maxVersion) <= 0) {
          annotateEjbAndResourcesReferences(psiElement, (PsiIdentifier)element, result);
        }

        if (EjbDescriptorVersion.EJB_VERSION_2_0.compareTo(maxVersion) <= 0) {
          annotateQLFindersAndSelectors(psiElement, result);
        }
        // The accessor pass is not gated by version.
        annotateFieldAccessors(psiElement, result);
      }
    }
  }

  /**
   * A method can get two icons here, one for a CMP field and one for a CMR field, when both
   * lookups return a field.
   */
  private static void annotateFieldAccessors(final PsiElement psiElement, Collection<? super RelatedItemLineMarkerInfo> holder) {
    if (psiElement instanceof PsiMethod) {
      final PsiMethod method = (PsiMethod)psiElement;
      addJavaeeFieldGutterIcon(holder, method, JavaeeIcons.EJB_CMP_FIELD_ICON, EjbUtil.getCmpField(method));
      addJavaeeFieldGutterIcon(holder, method, JavaeeIcons.EJB_CMR_FIELD_ICON, EjbUtil.getCmrField(method));
    }
  }

  private static void addJavaeeFieldGutterIcon(final Collection<? super RelatedItemLineMarkerInfo> holder,
                                               final PsiMethod method,
                                               final Icon icon,
                                               final JavaeeModelElement field) {
    // A null field means the method is not an accessor of that kind, and no marker is added.
    if (field != null) {
      // The marker sits on the method's name identifier and navigates to the field's identifying
      // PSI element.
      holder.add(NavigationGutterIconBuilder.create(icon).
        setTooltipText(EjbHighlightingMessages.message("ejb.field.popup.tooltip.navigate.to.field.declaration")).
        setTarget(field.getIdentifyingPsiElement()).
        setAlignment(GutterIconRenderer.Alignment.RIGHT).createLineMarkerInfo(method.getNameIdentifier()));
    }
  }

  private static void annotateQLFindersAndSelectors(PsiElement psiElement, Collection<? super RelatedItemLineMarkerInfo> holder) {
    if (!(psiElement instanceof PsiMethod)) return;
    PsiMethod psiMethod = (PsiMethod)psiElement;

    // Passing true returns after the first match, a cheap existence check; the full query list is
    // only built once a marker is known to be needed. Each target is named by its EJB-QL text.
    if (!getMethodQueries(psiMethod, true).isEmpty()) {
      holder.add(JamNavigationGutterIconBuilder.createJamGutterBuilder(JavaeeIcons.EJBQL_METHOD_GUTTER_ICON, Query.class).
        setTooltipTitle(EjbHighlightingMessages.message("text.queries")).
        setNamer(query -> query.getEjbQl().getValue()).
        setPopupTitle(EjbHighlightingMessages.message("ejb.references.popup.title.choose.query")).
        setTargets(getMethodQueries(psiMethod, false)).
        setAlignment(GutterIconRenderer.Alignment.RIGHT).createLineMarkerInfo(psiMethod.getNameIdentifier()));
    }
  }

  private static void annotateEjbAndResourcesReferences(PsiElement psiElement,
                                                        PsiIdentifier identifier,
                                                        Collection<? super RelatedItemLineMarkerInfo> result) {
    if (psiElement instanceof PsiField || psiElement instanceof PsiMethod) {
      PsiMember psiMember = (PsiMember)psiElement;
      // References with no DomElement implementation are dropped. A reference that is both an
      // EjbReference and a Resource goes into both lists and so yields both markers.
      JavaeeReference[] javaeeReferences = OldEjbRolesUtil.getInjectedReferences(psiMember);
      if (javaeeReferences.length > 0) {
        List<Resource> resList = new ArrayList<>();
        List<EjbReference> ejbList = new ArrayList<>();

        for (JavaeeReference reference : javaeeReferences) {
          DomElement impl = ModelMergerUtil.getImplementation(reference, DomElement.class);
          if (impl != null) {
            if (reference instanceof EjbReference) {
              ejbList.add((EjbReference)reference);
            }
            if (reference instanceof Resource) {
              resList.add((Resource)reference);
            }
          }
        }

        if (!ejbList.isEmpty()) {
          // The set merges beans linked by several references and drops references whose link has
          // no value.
          THashSet<EnterpriseBean> set = new THashSet<>();
          for (EjbReference ejbReference : ejbList) {
            EnterpriseBean ejb = ejbReference.getEjbLink().getValue();
            if (ejb != null) {
              set.add(ejb);
            }
          }
          createEjbGutterIconRenderer(result, identifier, set);
        }

        if (!resList.isEmpty()) {
          createResourceGutterIconRenderer(result, identifier, resList);
        }
      }
    }
    else if (psiElement instanceof PsiAnnotation) {
      PsiAnnotation psiAnnotation = (PsiAnnotation)psiElement;
      PsiAnnotation psiParentAnnotation = PsiTreeUtil.getParentOfType(psiAnnotation, PsiAnnotation.class);
      PsiMember psiMember = PsiTreeUtil.getParentOfType(psiAnnotation, PsiMember.class);
      // Only outermost annotations on a member are handled; an annotation nested inside another
      // has a parent annotation and is skipped.
      if (psiParentAnnotation == null && psiMember != null) {
        String annotationName = psiAnnotation.getQualifiedName();

        // For @EJB and @EJBs the beans are resolved from the annotation attributes, not from the
        // member's injected references.
        if ("javax.ejb.EJB".equals(annotationName) || "javax.ejb.EJBs".equals(annotationName)) {
          THashSet<EnterpriseBean> set = new THashSet<>();
          getEnterpriseBeans(psiAnnotation, psiMember, set);

          createEjbGutterIconRenderer(result, identifier, set);
        }
        else if ("javax.annotation.Resource".equals(annotationName) || "javax.annotation.Resources".equals(annotationName)) {
          // Keeps only the injected Resource references whose annotation implementation points at
          // one of the member's @Resource annotations, including those listed inside @Resources,
          // so each annotation marks only its own resources.
          JavaeeReference[] javaeeReferences = OldEjbRolesUtil.getInjectedReferences(psiMember);
          HashSet<Resource> set = new HashSet<>();

          for (PsiAnnotation annotation : AnnotationModelUtil.getAnnotationsValueIncludingSingle(psiMember, "javax.annotation.Resources", "javax.annotation.Resource")) {
            for (JavaeeReference javaeeReference : javaeeReferences) {
              if (javaeeReference instanceof Resource) {
                JavaeeReferenceImpl annoElement = ModelMergerUtil.getImplementation(javaeeReference, JavaeeReferenceImpl.class);
                if (annoElement != null) {
                  if (annoElement.getAnnotationRef().getPsiElement() == annotation) {
                    set.add((Resource)javaeeReference);
                  }
                }
              }
            }
          }
          createResourceGutterIconRenderer(result, identifier, set);
        }
      }
    }
  }

  private static void createResourceGutterIconRenderer(Collection<? super RelatedItemLineMarkerInfo> holder,
                                                       PsiElement psiAnchor,
                                                       Collection<Resource> resList) {
    // A single marker carries every resource as a popup target, anchored on the given identifier.
    holder.add(JamNavigationGutterIconBuilder.createJamGutterBuilder(JavaeeIcons.EJB_JAR, Resource.class).
      setTooltipTitle(EjbHighlightingMessages.message("text.references")).
      setPopupTitle(EjbHighlightingMessages.message("ejb.references.popup.title.choose.resource")).
      setAlignment(GutterIconRenderer.Alignment.RIGHT).
      setTargets(resList).createLineMarkerInfo(psiAnchor));
  }

  private static void createEjbGutterIconRenderer(Collection<? super RelatedItemLineMarkerInfo> holder,
                                                  PsiElement psiAnchor,
                                                  THashSet<EnterpriseBean> set) {
    // Copying into a TreeSet sorts the hash set's beans by EJB name for the popup.
    TreeSet<EnterpriseBean> treeSet = new TreeSet<>(EJB_COMPARATOR);
    treeSet.addAll(set);
    holder.add(JamNavigationGutterIconBuilder.createJamGutterBuilder(JavaeeIcons.EJB_REFERENCE, EnterpriseBean.class).
      setTooltipTitle(EjbHighlightingMessages.message("text.references")).
      setPopupTitle(EjbHighlightingMessages.message("ejb.references.popup.title.choose.ejb.class")).
      setTargets(treeSet).
      setAlignment(GutterIconRenderer.Alignment.RIGHT).createLineMarkerInfo(psiAnchor));
  }


  /**
   * Walks the method's EJB roles and keeps only finder declarations and selector implementations
   * of CMP 2.x entity beans. For each query of such a bean whose query-method resolves to this
   * method, the query is collected; with first set, the list is returned after its first element.
   */
  private static List<Query> getMethodQueries(final PsiMethod psiMethod, boolean first) {
    List<Query> list = new ArrayList<>();

    for (EjbMethodRole role : OldEjbRolesUtil.getEjbRoles(psiMethod)) {
      if (role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL ||
          role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_SELECTOR_IMPL) {
        if (EjbUtil.isCMP(role.getEnterpriseBean(), CmpVersion.CmpVersion_2_X)) {
          EntityBean entity = ModelMergerUtil.getImplementation(role.getEnterpriseBean(), EntityBean.class);
          if (entity != null) {
            for (Query query : entity.getQueries()) {
              // findMethods yields an array, so it is wrapped as a list to test membership of this
              // method.
              if (Arrays.<PsiMethod>asList(EjbXmlImplUtil.findMethods(entity, query.getQueryMethod())).contains(psiMethod)) {
                list.add(query);
                if (first) return list;
              }
            }
          }
        }
      }
    }
    return list;
  }

  private static Set<EnterpriseBean> getEnterpriseBeans(final PsiAnnotation psiAnnotation, final PsiMember psiMember, Set<EnterpriseBean> result) {
    if ("javax.ejb.EJB".equals(psiAnnotation.getQualifiedName())) {
      AnnotationGenericValue<String> beanNameValue = AnnotationModelUtil.getObjectValue(psiAnnotation, "beanName", String.class);
      AnnotationGenericValue<PsiClass> beanInterfaceValue = AnnotationModelUtil.getPsiClassValue
        (psiAnnotation, "beanInterface", AnnotationModelUtil.getPsiMemberType(psiMember));
      PsiClass beanInterface = beanInterfaceValue.getValue();
      String beanName = beanNameValue.getValue();
      result.addAll(EjbUtil.findEjbsByLink(JavaeeFacetUtil.getInstance().getJavaeeFacet(psiMember, EjbFacet.ID), beanInterface, beanName));
    }
    else if ("javax.ejb.EJBs".equals(psiAnnotation.getQualifiedName())) {
      for (PsiAnnotation annotation : AnnotationModelUtil.getAnnotationsValue(psiAnnotation, "value", "javax.ejb.EJB")) {
        getEnterpriseBeans(annotation, psiMember, result);
      }
    }
    return result;
  }

}
