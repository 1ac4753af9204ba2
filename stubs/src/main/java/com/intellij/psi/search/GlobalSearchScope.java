// Stand-in for the host platform: a search scope over files of the project, with or without the libraries (the class path).
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public abstract class GlobalSearchScope extends SearchScope {
  @Nullable
  private final Project myProject;

  protected GlobalSearchScope(@Nullable Project project) {
    myProject = project;
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  /** Whether classes of libraries (here: the class path) are in the scope. */
  public abstract boolean isSearchInLibraries();

  /**
   * Always true here; in the platform each scope decides this itself.
   */
  public boolean isSearchInModuleContent(@NotNull Object aModule) {
    return true;
  }

  @NotNull
  public static GlobalSearchScope allScope(@NotNull Project project) {
    return new FilesScope(project, true, null, "All Places");
  }

  @NotNull
  public static GlobalSearchScope projectScope(@NotNull Project project) {
    return new FilesScope(project, false, null, "Project Files");
  }

  /** The module's files; the stand-in's one module holds the project's files. */
  @NotNull
  /** The module, the modules it depends on and their libraries; all of the project here (modules are not told apart). */
  public static GlobalSearchScope moduleWithDependenciesAndLibrariesScope(@NotNull com.intellij.openapi.module.Module module) {
    return allScope(module.getProject());
  }

  /** The module and the modules it depends on, without libraries: the project's files here. */
  public static GlobalSearchScope moduleWithDependenciesScope(@NotNull com.intellij.openapi.module.Module module) {
    return projectScope(module.getProject());
  }

  /** What the module sees at run time (with or without tests): the project's files and libraries here. */
  public static GlobalSearchScope moduleRuntimeScope(@NotNull com.intellij.openapi.module.Module module, boolean includeTests) {
    return allScope(module.getProject());
  }

  public static GlobalSearchScope moduleScope(@NotNull com.intellij.openapi.module.Module module) {
    return projectScope(module.getProject());
  }

  @NotNull
  public static GlobalSearchScope fileScope(@NotNull PsiFile psiFile) {
    VirtualFile file = psiFile.getVirtualFile();
    // A file with no virtual file gives all project files here; the platform's file scope then
    // holds none.
    return new FilesScope(psiFile.getProject(), false, file == null ? null : file.getPath(), psiFile.getName());
  }

  @NotNull
  public static GlobalSearchScope fileScope(@NotNull Project project, @Nullable VirtualFile virtualFile) {
    return new FilesScope(project, false, virtualFile == null ? null : virtualFile.getPath(), virtualFile == null ? "" : virtualFile.getName());
  }

  /** The given files only. */
  @NotNull
  public static GlobalSearchScope filesScope(@NotNull Project project, @NotNull java.util.Collection<? extends VirtualFile> files) {
    final java.util.Set<String> paths = new java.util.HashSet<>();
    for (VirtualFile file : files) paths.add(file.getPath());
    return new GlobalSearchScope(project) {
      @Override
      public boolean isSearchInLibraries() {
        return false;
      }

      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return paths.contains(file.getPath());
      }
    };
  }

  @NotNull
  public static GlobalSearchScope getScopeRestrictedByFileTypes(@NotNull GlobalSearchScope scope,
                                                               @NotNull com.intellij.openapi.fileTypes.FileType... fileTypes) {
    return new GlobalSearchScope(scope.getProject()) {
      @Override
      public boolean isSearchInLibraries() {
        return scope.isSearchInLibraries();
      }

      @Override
      public boolean contains(@NotNull VirtualFile file) {
        if (!scope.contains(file)) return false;
        // Unlike the platform, which compares file types only, this also accepts files read in the
        // type's language.
        for (com.intellij.openapi.fileTypes.FileType type : fileTypes) if (file.getFileType() == type || isReadIn(file, type)) return true;
        return false;
      }

      /** A file the project reads in the type's language, named for its extension, counts as of that type. */
      private boolean isReadIn(@NotNull VirtualFile file, @NotNull com.intellij.openapi.fileTypes.FileType type) {
        com.intellij.psi.PsiManager manager = getProject() == null ? null : com.intellij.psi.PsiManager.getInstance(getProject());
        com.intellij.lang.Language language =
          manager instanceof com.intellij.psi.impl.PsiManagerImpl ? ((com.intellij.psi.impl.PsiManagerImpl)manager).getNamedLanguage(file) : null;
        return language != null && type instanceof com.intellij.openapi.fileTypes.LanguageFileType
               && language.isKindOf(((com.intellij.openapi.fileTypes.LanguageFileType)type).getLanguage());
      }
    };
  }

  @NotNull
  public GlobalSearchScope intersectWith(@NotNull GlobalSearchScope other) {
    GlobalSearchScope self = this;
    return new GlobalSearchScope(getProject()) {
      @Override
      public boolean isSearchInLibraries() {
        return self.isSearchInLibraries() && other.isSearchInLibraries();
      }

      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return self.contains(file) && other.contains(file);
      }
    };
  }

  @NotNull
  public GlobalSearchScope uniteWith(@NotNull GlobalSearchScope other) {
    GlobalSearchScope self = this;
    return new GlobalSearchScope(getProject()) {
      @Override
      public boolean isSearchInLibraries() {
        return self.isSearchInLibraries() || other.isSearchInLibraries();
      }

      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return self.contains(file) || other.contains(file);
      }
    };
  }

  /** The files under the project's base path (or one file), plus the libraries when asked. */
  private static class FilesScope extends GlobalSearchScope {
    private final boolean myLibraries;
    private final String myOnlyPath;
    private final String myName;

    FilesScope(@NotNull Project project, boolean libraries, @Nullable String onlyPath, @NotNull String name) {
      super(project);
      myLibraries = libraries;
      myOnlyPath = onlyPath;
      myName = name;
    }

    @Override
    public boolean isSearchInLibraries() {
      return myLibraries;
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return myName;
    }

    @Override
    public boolean contains(@NotNull VirtualFile file) {
      if (myOnlyPath != null) return myOnlyPath.equals(file.getPath());
      if (!file.isInLocalFileSystem()) return myLibraries;
      String base = getProject() == null ? null : getProject().getBasePath();
      if (base == null) return true;
      String path = new File(file.getPath()).getAbsolutePath();
      for (String library : com.intellij.openapi.roots.ProjectRootManager.getLibraryRoots(getProject())) {
        if (path.equals(library) || path.startsWith(library + File.separator)) return myLibraries;
      }
      String root = new File(base).getAbsolutePath();
      // With libraries on, any local file counts, even outside project and libraries, unlike the
      // platform's all-scope.
      return path.equals(root) || path.startsWith(root + File.separator) || myLibraries;
    }
  }
}
