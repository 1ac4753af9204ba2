// Stand-in for the host platform: finds (and keeps) the element of each file.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PsiManagerImpl extends PsiManagerEx {
  private final Project myProject;
  private final Map<VirtualFile, FileViewProvider> myProviders = new ConcurrentHashMap<>();
  private final Map<String, com.intellij.lang.Language> myLanguagesOfExtensions = new ConcurrentHashMap<>();

  public PsiManagerImpl(Project project) {
    myProject = project;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @Nullable
  @Override
  public PsiFile findFile(@NotNull VirtualFile file) {
    if (file.isDirectory()) return null;
    FileViewProvider provider = findViewProvider(file);
    return provider == null ? null : provider.getPsi(provider.getBaseLanguage());
  }

  @Nullable
  @Override
  public FileViewProvider findViewProvider(@NotNull VirtualFile file) {
    if (file.isDirectory()) return null;
    return myProviders.computeIfAbsent(file, f -> {
      // a scratch or console file takes the language its root type gives it
      com.intellij.ide.scratch.RootType rootType = com.intellij.ide.scratch.ScratchFileService.getInstance().getRootType(f);
      com.intellij.lang.Language language = rootType == null ? null : rootType.substituteLanguage(getProject(), f);
      if (language != null) return new SingleRootFileViewProvider(this, f, true, language);
      // a file whose type gives no language takes the one named for its extension, in the view that language registers
      language = getNamedLanguage(f);
      if (language == null) return new SingleRootFileViewProvider(this, f);
      com.intellij.psi.FileViewProviderFactory factory = PsiFileFactoryImpl.VIEW_PROVIDERS.forLanguage(language);
      return factory != null ? factory.createFileViewProvider(f, language, this, true) : new SingleRootFileViewProvider(this, f, true, language);
    });
  }

  /** The language of the files of the extension whose file type gives none, as the launcher's command line names it. */
  public void setLanguageOfExtension(@NotNull String extension, @NotNull com.intellij.lang.Language language) {
    myLanguagesOfExtensions.put(extension, language);
    myProviders.clear();
  }

  /** The language named for the file's extension when the file's type gives none, else null. */
  @Nullable
  public com.intellij.lang.Language getNamedLanguage(@NotNull VirtualFile file) {
    return file.getFileType() instanceof com.intellij.openapi.fileTypes.LanguageFileType || file.getExtension() == null
           ? null : myLanguagesOfExtensions.get(file.getExtension());
  }

  @Nullable
  @Override
  public PsiDirectory findDirectory(@NotNull VirtualFile file) {
    // A new element on each call; IntelliJ keeps one per directory.
    return file.isDirectory() ? new com.intellij.psi.impl.file.PsiDirectoryImpl(this, file) : null;
  }

  @NotNull
  @Override
  public com.intellij.psi.impl.file.impl.FileManager getFileManager() {
    return (file, physical) -> new SingleRootFileViewProvider(this, file, physical);
  }

  /** The file's tree if one was made already (it may hold edits not written yet), else null. */
  @Nullable
  public PsiFile getCachedPsiFile(@NotNull VirtualFile file) {
    FileViewProvider provider = myProviders.get(file);
    return provider == null ? null : provider.getPsi(provider.getBaseLanguage());
  }

  /** Forgets the tree of one file, e.g. after it changed on disk. */
  public void dropPsiCache(@NotNull VirtualFile file) {
    myProviders.remove(file);
  }

  /** Forgets the trees of all files, e.g. after they changed on disk. */
  public void dropPsiCaches() {
    myProviders.clear();
  }
}
