// Stand-in for the host platform: finds Java classes and packages of the project (its sources, parsed) and of the class path.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.JavaPsiFacadeImpl;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class JavaPsiFacade {
  private static final Map<Project, JavaPsiFacade> ourFacades = new ConcurrentHashMap<>();

  @NotNull
  public static JavaPsiFacade getInstance(@NotNull Project project) {
    JavaPsiFacade service = null;
    try {
      service = project.getService(JavaPsiFacade.class);
    }
    catch (RuntimeException ignored) {
    }
    // Unlike the platform, which only asks the project's service, this stub falls back to one
    // cached facade per project.
    return service != null ? service : ourFacades.computeIfAbsent(project, JavaPsiFacadeImpl::new);
  }

  @NotNull
  public static PsiElementFactory getElementFactory(@NotNull Project project) {
    return getInstance(project).getElementFactory();
  }

  @NotNull
  public abstract Project getProject();

  /** The class of that fully qualified name (nested classes with dots), the project's sources first. */
  @Nullable
  public abstract PsiClass findClass(@NonNls @NotNull String qualifiedName, @NotNull GlobalSearchScope scope);

  @NotNull
  public abstract PsiClass[] findClasses(@NonNls @NotNull String qualifiedName, @NotNull GlobalSearchScope scope);

  @Nullable
  public abstract PsiPackage findPackage(@NonNls @NotNull String qualifiedName);

  @NotNull
  public abstract PsiElementFactory getElementFactory();

  @NotNull
  public PsiNameHelper getNameHelper() {
    return PsiNameHelper.getInstance(getProject());
  }

  @NotNull
  public PsiConstantEvaluationHelper getConstantEvaluationHelper() {
    return new com.intellij.psi.impl.PsiConstantEvaluationHelperImpl();
  }
}
