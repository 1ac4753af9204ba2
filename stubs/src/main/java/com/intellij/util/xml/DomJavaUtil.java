// Stand-in for the host platform: finds Java classes as a DOM element's module sees them.
package com.intellij.util.xml;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Searches with '$' read as '.', in the module's scope with dependencies and libraries, else all
 * scope.
 */
public final class DomJavaUtil {
  private DomJavaUtil() {
  }

  @Nullable
  public static PsiClass findClass(@Nullable String name, @NotNull DomElement element) {
    if (name == null) return null;
    Module module = element.getModule();
    Project project = element.getManager().getProject();
    GlobalSearchScope scope = module != null ? GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)
                                             : GlobalSearchScope.allScope(project);
    return JavaPsiFacade.getInstance(project).findClass(name.replace('$', '.'), scope);
  }
}
