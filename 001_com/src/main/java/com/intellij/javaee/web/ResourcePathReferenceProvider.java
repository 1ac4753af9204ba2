/*
 * Creates file references for path text that resolves against META-INF/resources directories
 * visible to the element's module through its dependencies and libraries, excluding tests. The
 * directories of the META-INF.resources package in that scope become the roots of a
 * FileReferenceSet over the text. Its references are appended to the caller's list, and the method
 * returns false in every case.
 */
package com.intellij.javaee.web;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.paths.PathReferenceProviderBase;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.util.Function;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResourcePathReferenceProvider extends PathReferenceProviderBase {
  @Override
  public boolean createReferences(@NotNull PsiElement psiElement,
                                  final int offset,
                                  final String text,
                                  @NotNull final List<PsiReference> references,
                                  boolean soft) {
    final Module module = ModuleUtilCore.findModuleForPsiElement(psiElement);
    if (module == null) return false;
    // Looked up as a package, so the same path can have directories in several roots of the scope.
    final PsiPackage rootPackage = JavaPsiFacade.getInstance(module.getProject()).findPackage("META-INF.resources");
    if (rootPackage == null) return false;
    final PsiDirectory[] directories = rootPackage.getDirectories(module.getModuleWithDependenciesAndLibrariesScope(false));

    // With no module, no package or no directories, nothing is added and false is returned.
    if (directories.length == 0) return false;

    FileReferenceSet referenceSet = new FileReferenceSet(text, psiElement, offset, null, true) {
      @Override
      protected boolean isUrlEncoded() {
        // The path text is treated as URL-encoded when it is split and matched.
        return true;
      }

      @Override
      protected boolean isSoft() {
        return soft;
      }
    };

    // Replaces the default root evaluation, so whatever the containing file is, references resolve
    // from the directories found above.
    referenceSet.addCustomization(FileReferenceSet.DEFAULT_PATH_EVALUATOR_OPTION, new Function<PsiFile, Collection<PsiFileSystemItem>>() {
      @Override
      public Collection<PsiFileSystemItem> fun(PsiFile file) {
        return (Collection)Arrays.asList(directories);
      }
    });

    // Appends all references from the set, one for each path segment.
    references.addAll(Arrays.asList(referenceSet.getAllReferences()));
    return false;
  }

  @Nullable
  @Override
  public PathReference getPathReference(@NotNull String path, @NotNull PsiElement element) {
    return null;
  }
}
