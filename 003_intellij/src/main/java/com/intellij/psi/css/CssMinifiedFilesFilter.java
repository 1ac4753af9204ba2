/*
 * Reports CSS-family files that look minified as generated sources. A file qualifies only if it is
 * a valid non-directory file with a canonical path, its file type's language is CSS or a dialect
 * of it, and a PSI file exists for it; the minified check itself is delegated to
 * CssMinifiedFileChecker and cached per PSI file. In unit-test mode the answer is false unless a
 * test turns the filter on.
 */
package com.intellij.psi.css;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.GeneratedSourcesFilter;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import org.jetbrains.annotations.NotNull;

public class CssMinifiedFilesFilter extends GeneratedSourcesFilter {
  /**
   * Read on every call to isGeneratedSource; set and cleared only by
   * enableMinifiedFilesFilterInTests, on the instance registered in the extension point.
   */
  private boolean enableMinifiedFilesFilterInTests = false;

  @Override
  public boolean isGeneratedSource(@NotNull VirtualFile file, @NotNull Project project) {
    if (ApplicationManager.getApplication().isUnitTestMode() && !enableMinifiedFilesFilterInTests) return false;
    if (file.isDirectory() || !file.isValid() || file.getCanonicalPath() == null) return false;

    FileType fileType = file.getFileType();
    if (!(fileType instanceof LanguageFileType && ((LanguageFileType)fileType).getLanguage().isKindOf(CSSLanguage.INSTANCE))) return false;

    // The PSI lookup needs read access, so it runs inside a read action; no PSI for the file means
    // the file is not reported.
    PsiFile psiFile = ReadAction.compute(() -> PsiManager.getInstance(project).findFile(file));
    return psiFile != null && isMinified(file, psiFile);
  }

  private static Boolean isMinified(@NotNull VirtualFile file, @NotNull PsiFile psiFile) {
    // The result is cached on the PSI file with the virtual file as its dependency, so the check
    // runs again only after the file changes.
    return CachedValuesManager.getCachedValue(psiFile, () -> CachedValueProvider.Result.create(CssMinifiedFileChecker.isMinifiedFile(file), file));
  }

  public static void enableMinifiedFilesFilterInTests(@NotNull Disposable disposable) {
    CssMinifiedFilesFilter instance = GeneratedSourcesFilter.EP_NAME.findExtension(CssMinifiedFilesFilter.class);
    if (instance != null) {
      instance.enableMinifiedFilesFilterInTests = true;
      // The flag is cleared when the given disposable is disposed, so it does not carry into later
      // tests; with no registered instance nothing is changed.
      Disposer.register(disposable, new Disposable() {
        @Override
        public void dispose() {
          instance.enableMinifiedFilesFilterInTests = false;
        }
      });
    }
  }
}
