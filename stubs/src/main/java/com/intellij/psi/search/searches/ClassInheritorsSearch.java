// Stand-in for the host platform: finds the classes that extend or implement a class, among the classes of the project's Java
// files (there is no inheritance index: the files are read).
package com.intellij.psi.search.searches;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.impl.JavaPsiFacadeImpl;
import com.intellij.psi.impl.javaparser.JpFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.CollectionQuery;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ClassInheritorsSearch {
  private ClassInheritorsSearch() {
  }

  @NotNull
  public static Query<PsiClass> search(@NotNull PsiClass aClass, @NotNull SearchScope scope, boolean checkDeep) {
    return search(aClass, scope, checkDeep, true, true);
  }

  @NotNull
  public static Query<PsiClass> search(@NotNull PsiClass aClass, @NotNull SearchScope scope, boolean checkDeep,
                                       boolean checkInheritance, boolean includeAnonymous) {
    Set<PsiClass> result = new LinkedHashSet<>();
    JavaPsiFacade facade = JavaPsiFacade.getInstance(aClass.getProject());
    if (facade instanceof JavaPsiFacadeImpl) {
      JavaPsiFacadeImpl impl = (JavaPsiFacadeImpl)facade;
      for (Map.Entry<String, List<File>> entry : impl.getPackageIndex().entrySet()) {
        for (File file : new ArrayList<>(entry.getValue())) {
          JpFile javaFile = impl.getJavaFile(file);
          if (javaFile == null) continue;
          if (scope instanceof GlobalSearchScope && javaFile.getVirtualFile() != null && !((GlobalSearchScope)scope).contains(javaFile.getVirtualFile())) continue;
          for (PsiClass candidate : allClasses(javaFile)) {
            if (candidate == aClass || (!includeAnonymous && candidate instanceof PsiAnonymousClass)) continue;
            if (candidate.isInheritor(aClass, checkDeep)) result.add(candidate);
          }
        }
      }
    }
    return new CollectionQuery<>(result);
  }

  private static List<PsiClass> allClasses(PsiJavaFile file) {
    List<PsiClass> result = new ArrayList<>();
    for (PsiClass c : file.getClasses()) collect(c, result);
    return result;
  }

  private static void collect(PsiClass c, List<PsiClass> result) {
    result.add(c);
    for (PsiClass inner : c.getInnerClasses()) collect(inner, result);
  }
}
