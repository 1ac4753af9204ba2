// Stand-in for the host platform: finds JAM elements: the ones of a member (by SEM key), those of the members of a class, and
// the classes of the project annotated with an annotation.
package com.intellij.jam;

import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedElementsSearch;
import com.intellij.semantic.SemKey;
import com.intellij.semantic.SemService;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;

public class JamService {
  public static final SemKey<JamElement> JAM_ELEMENT_KEY = SemKey.createKey("JamElement");
  public static final SemKey<JamMemberMeta> MEMBER_META_KEY = SemKey.createKey("JamMemberMeta");

  private static final Map<Project, JamService> ourServices = new WeakHashMap<>();
  private final Project myProject;

  private JamService(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static JamService getJamService(@NotNull Project project) {
    synchronized (ourServices) {
      return ourServices.computeIfAbsent(project, JamService::new);
    }
  }

  @Nullable
  public <T extends JamElement> T getJamElement(@NotNull SemKey<T> key, @NotNull PsiElement psi) {
    return SemService.getSemService(myProject).getSemElement(key, psi);
  }

  @Nullable
  public <T> T getJamElement(@NotNull Class<T> jamClass, @NotNull PsiElement psi) {
    for (JamElement element : SemService.getSemService(myProject).getSemElements(JAM_ELEMENT_KEY, psi)) {
      if (jamClass.isInstance(element)) return jamClass.cast(element);
    }
    return null;
  }

  @NotNull
  public List<JamMemberMeta> getMetas(@NotNull PsiElement psi) {
    return SemService.getSemService(myProject).getSemElements(MEMBER_META_KEY, psi);
  }

  /**
   * The elements of the metas on the class itself (checkClass), its methods and fields, and with checkDeep those of its
   * superclasses' members too.
   */
  @NotNull
  @SafeVarargs
  @SuppressWarnings({"unchecked", "rawtypes"})
  public final <T> List<T> getAnnotatedMembersList(@NotNull PsiClass psiClass, boolean checkClass, boolean checkMethods, boolean checkFields,
                                                   boolean checkDeep, @NotNull JamMemberMeta<? extends PsiModifierListOwner, ? extends T>... metas) {
    List<T> result = new ArrayList<>();
    List<PsiModifierListOwner> members = new ArrayList<>();
    if (checkClass) members.add(psiClass);
    if (checkMethods) Collections.addAll(members, checkDeep ? psiClass.getAllMethods() : psiClass.getMethods());
    if (checkFields) Collections.addAll(members, checkDeep ? psiClass.getAllFields() : psiClass.getFields());
    for (PsiModifierListOwner member : members) {
      for (JamMemberMeta meta : metas) {
        Object element = meta.getJamElement(member);
        if (element != null) result.add((T)element);
      }
    }
    return result;
  }

  /** The elements of the meta on the classes in the scope that carry the annotation. */
  @NotNull
  public <T> List<T> getJamClassElements(@NotNull JamMemberMeta<PsiClass, T> meta, @NotNull String annoName, @NotNull GlobalSearchScope scope) {
    List<T> result = new ArrayList<>();
    PsiClass annotationClass = JavaPsiFacade.getInstance(myProject).findClass(annoName, GlobalSearchScope.allScope(myProject));
    for (PsiClass psiClass : AnnotatedElementsSearch.findAnnotatedClasses(myProject, annoName, annotationClass, scope)) {
      T element = meta.getJamElement(psiClass);
      if (element != null) result.add(element);
    }
    return result;
  }

  /** The elements of the key on the classes in the scope that carry the annotation. */
  @NotNull
  public <T extends JamElement> List<T> getJamClassElements(@NotNull SemKey<T> key, @NotNull String annoName, @NotNull GlobalSearchScope scope) {
    List<T> result = new ArrayList<>();
    PsiClass annotationClass = JavaPsiFacade.getInstance(myProject).findClass(annoName, GlobalSearchScope.allScope(myProject));
    for (PsiClass psiClass : AnnotatedElementsSearch.findAnnotatedClasses(myProject, annoName, annotationClass, scope)) {
      T element = getJamElement(key, psiClass);
      if (element != null) result.add(element);
    }
    return result;
  }

  /** The element of the first of the metas the member has. */
  @Nullable
  @SafeVarargs
  @SuppressWarnings({"unchecked", "rawtypes"})
  public final <T> T getJamElement(@NotNull PsiModifierListOwner member, @NotNull JamMemberMeta<? extends PsiModifierListOwner, ? extends T>... metas) {
    for (JamMemberMeta meta : metas) {
      Object element = meta.getJamElement(member);
      if (element != null) return (T)element;
    }
    return null;
  }
}
