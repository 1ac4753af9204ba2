// Stand-in for the host platform: finds the classes and members of the project (its .java files) that carry an annotation.
package com.intellij.psi.search.searches;

import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.psi.impl.JavaPsiFacadeImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.*;

public final class AnnotatedElementsSearch {
  private AnnotatedElementsSearch() {
  }

  @NotNull
  public static Query<PsiClass> searchPsiClasses(@NotNull PsiClass annotationClass, @NotNull SearchScope scope) {
    String name = annotationClass.getQualifiedName();
    return () -> findAnnotatedClasses(annotationClass.getProject(), name, annotationClass, scope);
  }

  @NotNull
  public static Query<PsiMember> searchPsiMembers(@NotNull PsiClass annotationClass, @NotNull SearchScope scope) {
    String name = annotationClass.getQualifiedName();
    return () -> {
      List<PsiMember> result = new ArrayList<>();
      for (PsiClass c : allClasses(annotationClass.getProject(), scope)) {
        if (hasAnnotation(c, name)) result.add(c);
        for (PsiMethod m : c.getMethods()) if (hasAnnotation(m, name)) result.add(m);
        for (PsiField f : c.getFields()) if (hasAnnotation(f, name)) result.add(f);
      }
      return result;
    };
  }

  @NotNull
  public static Query<PsiMethod> searchPsiMethods(@NotNull PsiClass annotationClass, @NotNull SearchScope scope) {
    return () -> {
      List<PsiMethod> result = new ArrayList<>();
      for (PsiMember m : searchPsiMembers(annotationClass, scope).findAll()) if (m instanceof PsiMethod) result.add((PsiMethod)m);
      return result;
    };
  }

  /** The project's classes in the scope annotated with the named annotation (the annotation class itself may be unknown). */
  @NotNull
  public static List<PsiClass> findAnnotatedClasses(@NotNull Project project, @Nullable String annoName, @Nullable PsiClass annotationClass,
                                                    @NotNull SearchScope scope) {
    List<PsiClass> result = new ArrayList<>();
    if (annoName == null) return result;
    for (PsiClass c : allClasses(project, scope)) {
      if (hasAnnotation(c, annoName)) result.add(c);
    }
    return result;
  }

  static boolean hasAnnotation(@NotNull PsiModifierListOwner owner, @NotNull String annoName) {
    PsiModifierList list = owner.getModifierList();
    return list != null && list.findAnnotation(annoName) != null;
  }

  /** All classes (with nested ones) of the project's .java files in the scope. */
  @NotNull
  public static List<PsiClass> allClasses(@NotNull Project project, @NotNull SearchScope scope) {
    List<PsiClass> result = new ArrayList<>();
    JavaPsiFacade facade = JavaPsiFacade.getInstance(project);
    if (!(facade instanceof JavaPsiFacadeImpl)) return result;
    JavaPsiFacadeImpl impl = (JavaPsiFacadeImpl)facade;
    List<File> files = new ArrayList<>();
    for (List<File> list : impl.getPackageIndex().values()) files.addAll(list);
    files.sort(Comparator.comparing(File::getPath));
    for (File file : files) {
      PsiJavaFile javaFile = impl.getJavaFile(file);
      if (javaFile == null) continue;
      // A local scope filters nothing here; the platform keeps only elements inside it.
      if (scope instanceof GlobalSearchScope && javaFile.getVirtualFile() != null && !((GlobalSearchScope)scope).contains(javaFile.getVirtualFile())) continue;
      for (PsiClass c : javaFile.getClasses()) collect(c, result);
    }
    return result;
  }

  private static void collect(PsiClass c, List<PsiClass> result) {
    result.add(c);
    for (PsiClass inner : c.getInnerClasses()) collect(inner, result);
  }
}
