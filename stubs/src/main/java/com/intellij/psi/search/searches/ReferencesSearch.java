// Stand-in for the host platform: finds the references to an element: the stand-in reads every element of the files in
// the element's use scope (a local scope's elements with the files injected into them, or the project's files) and
// of the fragments injected there, and keeps the references to it.
package com.intellij.psi.search.searches;

import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ReferencesSearch {
  private ReferencesSearch() {
  }

  /** What a references search looks for and where. */
  public static class SearchParameters {
    private final PsiElement myElementToSearch;
    private final SearchScope myScope;
    private final boolean myIgnoreAccessScope;
    private final com.intellij.psi.search.SearchRequestCollector myOptimizer;

    public SearchParameters(@NotNull PsiElement elementToSearch, @NotNull SearchScope scope, boolean ignoreAccessScope,
                            @org.jetbrains.annotations.Nullable com.intellij.psi.search.SearchRequestCollector optimizer) {
      myElementToSearch = elementToSearch;
      myScope = scope;
      myIgnoreAccessScope = ignoreAccessScope;
      myOptimizer = optimizer != null ? optimizer : new com.intellij.psi.search.SearchRequestCollector();
    }

    public SearchParameters(@NotNull PsiElement elementToSearch, @NotNull SearchScope scope, boolean ignoreAccessScope) {
      this(elementToSearch, scope, ignoreAccessScope, null);
    }

    @NotNull
    public PsiElement getElementToSearch() {
      return myElementToSearch;
    }

    @NotNull
    public SearchScope getScopeDeterminedByUser() {
      return myScope;
    }

    /** The scope searched: the given one (use scopes are not narrowed here). */
    @NotNull
    public SearchScope getEffectiveSearchScope() {
      return myScope;
    }

    public boolean isIgnoreAccessScope() {
      return myIgnoreAccessScope;
    }

    @NotNull
    public com.intellij.psi.search.SearchRequestCollector getOptimizer() {
      return myOptimizer;
    }
  }

  @NotNull
  public static Query<PsiReference> search(@NotNull PsiElement element) {
    return search(element, element.getUseScope());
  }

  /** The references in the scope; text occurrences are not looked for here, so ignoreAccessScope changes nothing. */
  @NotNull
  public static Query<PsiReference> search(@NotNull PsiElement element, @NotNull SearchScope scope, boolean ignoreAccessScope) {
    return search(element, scope);
  }

  /** Whether the element's primary reference is among its references already (made anew, as some elements make them). */
  private static boolean isOneOf(@NotNull PsiReference reference, @NotNull PsiReference[] references) {
    for (PsiReference r : references) {
      if (r == reference || r.getClass() == reference.getClass() && r.getRangeInElement().equals(reference.getRangeInElement())) return true;
    }
    return false;
  }

  @NotNull
  public static Query<PsiReference> search(@NotNull PsiElement element, @NotNull SearchScope scope) {
    // No executors run here; the platform also adds what searchers registered for reference
    // searches find.
    return () -> {
      Set<PsiReference> result = new LinkedHashSet<>();
      Set<PsiElement> read = new java.util.HashSet<>();
      for (PsiElement root : roots(element, scope)) collect(root, element, result, read);
      return result;
    };
  }

  /** The references to the element under the root, and (as the host's search does) in the fragments injected there. */
  private static void collect(PsiElement root, PsiElement element, Set<PsiReference> result, Set<PsiElement> read) {
    if (!read.add(root)) return;
    for (PsiElement e : SyntaxTraverser.psiTraverser(root)) {
      PsiReference[] references = e.getReferences();
      for (PsiReference reference : references) {
        if (reference.isReferenceTo(element)) result.add(reference);
      }
      PsiReference single = e.getReference();
      if (single != null && !isOneOf(single, references) && single.isReferenceTo(element)) result.add(single);
      if (e instanceof com.intellij.psi.PsiLanguageInjectionHost) {
        List<com.intellij.openapi.util.Pair<PsiElement, com.intellij.openapi.util.TextRange>> injected =
          com.intellij.lang.injection.InjectedLanguageManager.getInstance(e.getProject()).getInjectedPsiFiles(e);
        if (injected != null) {
          for (com.intellij.openapi.util.Pair<PsiElement, com.intellij.openapi.util.TextRange> file : injected) {
            collect(file.first, element, result, read);
          }
        }
      }
    }
  }

  private static Collection<PsiElement> roots(PsiElement element, SearchScope scope) {
    List<PsiElement> roots = new ArrayList<>();
    if (scope instanceof LocalSearchScope) {
      for (PsiElement e : ((LocalSearchScope)scope).getScope()) {
        roots.add(e);
        // a local scope holds the fragments injected into its hosts too
        for (PsiElement host : SyntaxTraverser.psiTraverser(e).filter(PsiLanguageInjectionHost.class)) {
          List<Pair<PsiElement, TextRange>> injected = InjectedLanguageManager.getInstance(element.getProject()).getInjectedPsiFiles(host);
          if (injected != null) for (Pair<PsiElement, TextRange> file : injected) roots.add(file.first);
        }
      }
      return roots;
    }
    Project project = element.getProject();
    PsiFile own = element.getContainingFile();
    // The element's own file is read even when the scope leaves it out, which the platform's
    // search does not.
    if (own != null) roots.add(own);
    // Only files under the project's base path are read here, not library files a global scope may
    // hold.
    String base = project.getBasePath();
    VirtualFile dir = base == null ? null : LocalFileSystem.getInstance().findFileByPath(base);
    if (dir != null) collect(dir, project, (GlobalSearchScope)scope, own, roots);
    return roots;
  }

  private static void collect(VirtualFile dir, Project project, GlobalSearchScope scope, PsiFile own, List<PsiElement> roots) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.getName().startsWith(".")) continue;
      if (child.isDirectory()) {
        collect(child, project, scope, own, roots);
      }
      else if (scope.contains(child) && (own == null || !child.equals(own.getVirtualFile()))) {
        PsiFile file = PsiManager.getInstance(project).findFile(child);
        if (file != null) roots.add(file);
      }
    }
  }
}
