/*
 * Adds a gutter icon on a Spring Data repository class that navigates to its custom implementation
 * class. The list-level entry point first checks the project for Spring Data support. Each element
 * is then handled separately: it must be a repository class with stereotype-mapped beans, and some
 * JpaRepositories configuration element must have produced those beans. The implementation is
 * resolved from that configuration. An explicit custom-impl-ref on a matching repository element
 * wins; otherwise the class named by the repository's qualified name plus a postfix (default
 * "Impl") is looked up. The marker is anchored on the class name identifier.
 */
package com.intellij.spring.data.jpa.annotators;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider;
import com.intellij.codeInsight.navigation.NavigationGutterIconBuilder;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.data.commons.util.SpringDataUtil;
import com.intellij.spring.data.jpa.model.xml.JpaRepositories;
import com.intellij.spring.data.jpa.model.xml.JpaRepository;
import com.intellij.spring.data.utils.SpringDataBundle;
import com.intellij.spring.java.SpringJavaClassInfo;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.jam.JamSpringBeanPointer;
import com.intellij.spring.model.jam.utils.SpringJamUtils;
import com.intellij.spring.model.utils.SpringModelUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashSet;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericAttributeValue;

import icons.SpringApiIcons;
import icons.SpringDataIcons;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringDataRepositoryAnnotator extends RelatedItemLineMarkerProvider {
  @Override
  public String getId() {
    return "SpringDataRepositoryAnnotator";
  }

  @Override
  public String getName() {
    return "Repositories";
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return SpringDataIcons.SpringData;
  }

  
  /**
   * Only the first element is used, to test the project for Spring Data support. An empty list or
   * an unsupported project produces no markers and skips the superclass's per-element pass
   * entirely.
   */
  public void collectNavigationMarkers(@NotNull List<PsiElement> elements, @NotNull Collection<? super RelatedItemLineMarkerInfo> result, boolean forNavigation) {
    final PsiElement psiElement = ContainerUtil.getFirstItem(elements);
    if (psiElement == null || !SpringDataUtil.hasSpringDataSupport(psiElement.getProject())) return;

    super.collectNavigationMarkers(elements, result, forNavigation);
  }

  @Override
  protected void collectNavigationMarkers(@NotNull final PsiElement psiElement, @NotNull final Collection<? super RelatedItemLineMarkerInfo> result) {
    if (!(psiElement instanceof PsiClass)) return;
    final PsiClass psiClass = (PsiClass)psiElement;
    if(!SpringDataUtil.isRepository(psiClass)) return;
    final SpringJavaClassInfo info = SpringJavaClassInfo.getSpringJavaClassInfo(psiClass);
    // These are the beans the class is mapped to by stereotype scanning; with none, there is no
    // configuration to consult and no marker.
    final List<JamSpringBeanPointer> mappedBeans = info.getStereotypeMappedBeans();
    if(mappedBeans.isEmpty()) return;
    final Module module = ModuleUtilCore.findModuleForPsiElement(psiElement);
    // Finds the configuration elements that produced these beans within the class's Spring model
    // and module; only the JpaRepositories ones are kept below.
    final Set<CommonModelElement> configurationBeans = SpringJamUtils.getInstance().findStereotypeConfigurationBeans(SpringModelUtils.getInstance().getPsiClassSpringModel(psiClass), mappedBeans, module);

    final Set<JpaRepositories> repositories = new HashSet<JpaRepositories>();
    for (CommonModelElement configurationBean : configurationBeans) {
      if(configurationBean instanceof JpaRepositories) {
        repositories.add((JpaRepositories)configurationBean);
      }
    }
    if (repositories.isEmpty()) return;

    // Bean names are what let a nested JpaRepository element be matched to this particular class.
    PsiClass customImplementation = getCustomImplementation(psiClass, repositories, getBeanNames(mappedBeans));
    if (customImplementation == null) return;

    final NavigationGutterIconBuilder<PsiElement> builder = NavigationGutterIconBuilder.create(SpringApiIcons.ParentBeanGutter).
      setTargets(customImplementation).
      setTooltipText(SpringDataBundle.message("goto.custom.implementation.title", customImplementation.getQualifiedName()));
    // Anchoring on the name identifier puts the icon on the class name line rather than on the
    // whole class body.
    result.add(builder.createLineMarkerInfo(psiClass.getNameIdentifier()));
  }

  @NotNull
  private static Set<String> getBeanNames(final List<JamSpringBeanPointer> mappedBeans) {
    final Set<String> names = new HashSet<String>();
    for (JamSpringBeanPointer bean : mappedBeans) {
      names.add(bean.getName());
    }
    return names;
  }

  @Nullable
  private static PsiClass getCustomImplementation(@NotNull final PsiClass psiClass,
                                                  @NotNull final Set<JpaRepositories> repositorieses, final Set<String> beanNames) {
    final Set<String> postfixes = new HashSet<String>();
    for (JpaRepositories repositories : repositorieses) {
      for (JpaRepository jpaRepository : repositories.getRepositories()) {
        if (beanNames.contains(jpaRepository.getBeanName())) {
          // custom-impl-ref is honoured only when written in the XML. If that reference does not
          // resolve, null is returned; there is no fallback to the postfix lookup.
          if (DomUtil.hasXml(jpaRepository.getCustomImplRef())) {
            final SpringBeanPointer ref = jpaRepository.getCustomImplRef().getValue();
            return ref != null ? ref.getBeanClass() : null;
          }
          return getImplClass(psiClass, getPostfix(jpaRepository.getRepositoryImplPostfix()));
        }
      }
      postfixes.add(getPostfix(repositories.getRepositoryImplPostfix()));
    }
    for (String postfix : postfixes) {
      PsiClass implClass = getImplClass(psiClass, postfix);
      if (implClass != null) {
        return implClass;
      }
    }
    return null;
  }

  /**
   * A missing, empty or whitespace-only postfix becomes "Impl"; for example "  " yields "Impl",
   * while "Custom" is kept as is.
   */
  private static String getPostfix(GenericAttributeValue<String> implPostfix) {
    String postfix = implPostfix.getStringValue();
    if (StringUtil.isEmptyOrSpaces(postfix)) {
      postfix = "Impl";
    }
    return postfix;
  }

  @Nullable
  private static PsiClass getImplClass(@NotNull PsiClass psiClass, @NotNull String postfix) {
    // Anonymous and local classes have no qualified name, so no implementation can be derived for
    // them.
    final String qualifiedName = psiClass.getQualifiedName();
    if (qualifiedName != null) {
      final Project project = psiClass.getProject();
      // allScope searches project sources and libraries, so an implementation class may also be
      // found in a dependency.
      return JavaPsiFacade.getInstance(project).findClass(qualifiedName + postfix, GlobalSearchScope.allScope(project));
    }
    return null;
  }

  @NonNls private static final String IMPL_POSTFIX = "Impl";
}
