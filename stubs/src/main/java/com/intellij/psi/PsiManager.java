// Stand-in for the host platform: the project's entry to elements of files.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.PsiManagerImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class PsiManager {
  private static final Map<Project, PsiManager> ourManagers = new ConcurrentHashMap<>();

  @NotNull
  public static PsiManager getInstance(@NotNull Project project) {
    PsiManager service = null;
    try {
      service = project.getService(PsiManager.class);
    }
    catch (RuntimeException ignored) {
    }
    // When the project has no such service or the lookup throws, this falls back to one manager
    // per project, kept in a static map, unlike the host, which only asks the project's service.
    return service != null ? service : ourManagers.computeIfAbsent(project, PsiManagerImpl::new);
  }

  @NotNull
  public abstract Project getProject();

  /** Whether the element's file lies in the content of the project's modules. */
  public boolean isInProject(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    return virtualFile != null && com.intellij.openapi.roots.ProjectFileIndex.getInstance(getProject()).isInContent(virtualFile);
  }

  @Nullable
  public abstract PsiFile findFile(@NotNull VirtualFile file);

  @Nullable
  public abstract FileViewProvider findViewProvider(@NotNull VirtualFile file);

  @Nullable
  public abstract PsiDirectory findDirectory(@NotNull VirtualFile file);

  public boolean areElementsEquivalent(@Nullable PsiElement element1, @Nullable PsiElement element2) {
    return element1 == element2 || element1 != null && element2 != null &&
                                   (element1.equals(element2) || element1.isEquivalentTo(element2) || element2.isEquivalentTo(element1));
  }

  /** The PSI modification counters of the project. */
  @NotNull
  public com.intellij.psi.util.PsiModificationTracker getModificationTracker() {
    return com.intellij.psi.impl.PsiModificationTrackerImpl.getInstance();
  }

  /**
   * Does nothing here, where the host clears its resolve caches.
   */
  public void dropResolveCaches() {
  }

  private final java.util.List<PsiTreeChangeListener> myTreeChangeListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Adds a listener of PSI tree changes until the parent is disposed. */
  public void addPsiTreeChangeListener(@NotNull PsiTreeChangeListener listener, @NotNull com.intellij.openapi.Disposable parentDisposable) {
    myTreeChangeListeners.add(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> myTreeChangeListeners.remove(listener));
  }

  public void addPsiTreeChangeListener(@NotNull PsiTreeChangeListener listener) {
    myTreeChangeListeners.add(listener);
  }

  public void removePsiTreeChangeListener(@NotNull PsiTreeChangeListener listener) {
    myTreeChangeListeners.remove(listener);
  }

  /** The listeners of PSI tree changes, for whoever reports the changes. */
  @NotNull
  public java.util.List<PsiTreeChangeListener> getPsiTreeChangeListeners() {
    return myTreeChangeListeners;
  }
}
