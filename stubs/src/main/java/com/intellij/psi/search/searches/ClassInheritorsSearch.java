// Stand-in for the host platform: finds the classes that extend or implement a class, among the classes of the project's Java
// files (there is no inheritance index: the files are read), then those the executors registered at classInheritorsSearch add.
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
    // Inheritors are gathered at the moment of the call into a fixed CollectionQuery, so later
    // edits are not seen. The platform's query searches only when it is iterated. Only the
    // project's own .java files are read here, so inheritors in compiled libraries, which the
    // platform's index covers, never appear.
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
    // The executors' results are added to the already filled set. Anything they report that is
    // already there is dropped.
    SearchExecutors.addResults(EP_NAME, new SearchParameters(aClass, scope, checkDeep, checkInheritance, includeAnonymous), result);
    return new CollectionQuery<>(result);
  }

  /** Where plug-ins add inheritors Java inheritance doesn't show (QueryExecutor<PsiClass, SearchParameters>). */
  public static final String EP_NAME = "com.intellij.classInheritorsSearch";

  /** What is searched: the inheritors of the class in the scope (all, or only direct ones). */
  public static class SearchParameters {
    private final PsiClass myClass;
    private final SearchScope myScope;
    private final boolean myCheckDeep;
    private final boolean myCheckInheritance;
    private final boolean myIncludeAnonymous;

    public SearchParameters(@NotNull PsiClass aClass, @NotNull SearchScope scope, boolean checkDeep, boolean checkInheritance,
                            boolean includeAnonymous) {
      myClass = aClass;
      myScope = scope;
      myCheckDeep = checkDeep;
      myCheckInheritance = checkInheritance;
      myIncludeAnonymous = includeAnonymous;
    }

    @NotNull
    public PsiClass getClassToProcess() {
      return myClass;
    }

    @NotNull
    public SearchScope getScope() {
      return myScope;
    }

    public boolean isCheckDeep() {
      return myCheckDeep;
    }

    public boolean isCheckInheritance() {
      return myCheckInheritance;
    }

    public boolean isIncludeAnonymous() {
      return myIncludeAnonymous;
    }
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
