package com.intellij.psi.css.impl.stubs.index;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.PairProcessor;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookups over the stylesheets of a scope: selector suffixes (class, id) by name and "&" selectors. The stub indexes
 * these queries stand for are not kept; each query walks the PSI of the CSS files of the scope.
 */
public final class CssIndexUtil {
  private CssIndexUtil() {
  }

  /** The CSS files of the scope, as stylesheet files. */
  @NotNull
  public static List<StylesheetFile> getStylesheetFiles(@NotNull Project project, @NotNull GlobalSearchScope scope) {
    // Files whose PSI cannot be found or is not a StylesheetFile are left out, so the list can be
    // shorter than the file type index result.
    final List<StylesheetFile> result = new ArrayList<>();
    final PsiManager manager = PsiManager.getInstance(project);
    // Only files of the CSS file type are visited; stylesheets of any other file type in the scope
    // are skipped.
    for (VirtualFile file : FileTypeIndex.getFiles(CssFileType.INSTANCE, scope)) {
      final PsiFile psiFile = manager.findFile(file);
      if (psiFile instanceof StylesheetFile) result.add((StylesheetFile)psiFile);
    }
    return result;
  }

  /**
   * Gives the processor every selector suffix of the type named so (class names and ids compare exactly), with the
   * name; a false result stops the walk and is returned.
   */
  public static boolean processSelectorSuffixes(@NotNull CssSelectorSuffixType type,
                                                @NotNull String name,
                                                @NotNull Project project,
                                                @NotNull GlobalSearchScope scope,
                                                @NotNull PairProcessor<String, CssSelectorSuffix> processor) {
    // Each call loads and walks the whole tree of every CSS file in the scope, so the cost grows
    // with the scope, not with the number of matches.
    for (StylesheetFile file : getStylesheetFiles(project, scope)) {
      for (CssSelectorSuffix suffix : PsiTreeUtil.findChildrenOfType(file, CssSelectorSuffix.class)) {
        // Names compare with equals, so case must match. The processor receives the queried name,
        // which equals the suffix name at this point.
        if (suffix.getType() == type && name.equals(suffix.getName()) && !processor.process(name, suffix)) return false;
      }
    }
    return true;
  }

  /** Gives the processor every selector that uses "&" (nested rules of preprocessor dialects). */
  public static boolean processAmpersandSelectors(@NotNull Project project,
                                                  @NotNull GlobalSearchScope scope,
                                                  @NotNull Processor<CssSelector> processor) {
    for (StylesheetFile file : getStylesheetFiles(project, scope)) {
      for (CssSelector selector : PsiTreeUtil.findChildrenOfType(file, CssSelector.class)) {
        // A false from the processor ends the walk at once and is returned; later selectors and
        // files are not walked.
        if (selector.isAmpersandSelector() && !processor.process(selector)) return false;
      }
    }
    return true;
  }

  /** Gives the processor every key of a file-based index in the files of the scope; false from it stops. */
  public static <K, V> boolean processKeysInScope(@NotNull com.intellij.util.indexing.ID<K, V> indexId,
                                                  @NotNull Project project,
                                                  @NotNull GlobalSearchScope scope,
                                                  @NotNull Processor<? super K> processor) {
    // Keys come from the file-based index, not from a tree walk like the other lookups here.
    return com.intellij.util.indexing.FileBasedIndex.getInstance().processAllKeys(indexId, processor, scope);
  }

  /** Every element of the given class in the CSS files of the scope. */
  @NotNull
  public static <T extends PsiElement> List<T> findInScope(@NotNull Project project, @NotNull GlobalSearchScope scope, @NotNull Class<T> aClass) {
    final List<T> result = new ArrayList<>();
    for (StylesheetFile file : getStylesheetFiles(project, scope)) {
      // findChildrenOfType leaves out the file itself. Results come in file order, then in tree
      // order within each file.
      result.addAll(PsiTreeUtil.findChildrenOfType(file, aClass));
    }
    return result;
  }
}
