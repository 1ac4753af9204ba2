// Stand-in for the host platform: DummyCachingFileSystem (com.intellij.openapi.vfs.ex.dummy), a file system whose files
// are made from their paths and kept by path; paths start with the location hash of the project.
package com.intellij.openapi.vfs.ex.dummy;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches the files that findFileByPathInner makes, keyed by path, and reuses a cached file only
 * while it stays valid; when the lookup gives null, the entry for that path is dropped. Projects
 * are found by location hash, first among those passed to onProjectOpened, since nothing here
 * registers them on its own, and then among the open projects. A registered project that is
 * disposed gives null.
 */
public abstract class DummyCachingFileSystem<T extends VirtualFile> extends VirtualFileSystem {
  private final String myProtocol;
  private final Map<String, T> myCachedFiles = new ConcurrentHashMap<>();
  private final Map<String, Project> myProjectMap = new ConcurrentHashMap<>();

  public DummyCachingFileSystem(@NotNull String protocol) {
    myProtocol = protocol;
  }

  @NotNull
  @Override
  public String getProtocol() {
    return myProtocol;
  }

  @Nullable
  @Override
  public final T findFileByPath(@NotNull String path) {
    T file = myCachedFiles.get(path);
    if (file != null && file.isValid()) return file;
    file = findFileByPathInner(path);
    if (file == null) myCachedFiles.remove(path);
    else myCachedFiles.put(path, file);
    return file;
  }

  @Nullable
  protected abstract T findFileByPathInner(@NotNull String path);

  /** Remembers the project so that paths with its location hash find it. */
  public void onProjectOpened(@NotNull Project project) {
    myProjectMap.put(project.getLocationHash(), project);
  }

  public void onProjectClosed(@NotNull Project project) {
    myProjectMap.remove(project.getLocationHash());
    clearInvalidFiles();
  }

  @Nullable
  public Project getProject(@Nullable String projectId) {
    if (projectId == null) return null;
    Project project = myProjectMap.get(projectId);
    if (project != null) return project.isDisposed() ? null : project;
    for (Project open : ProjectManager.getInstance().getOpenProjects()) {
      if (projectId.equals(open.getLocationHash())) return open;
    }
    return null;
  }

  @NotNull
  public Project getProjectOrFail(@NotNull String projectId) {
    Project project = getProject(projectId);
    if (project == null) throw new AssertionError("no project for " + projectId);
    return project;
  }

  @NotNull
  public Collection<T> getCachedFiles() {
    return new ArrayList<>(myCachedFiles.values());
  }

  /** Forgets the files that are no longer valid. */
  public void clearInvalidFiles() {
    myCachedFiles.values().removeIf(file -> !file.isValid());
  }

  protected void clearCache() {
    myCachedFiles.clear();
  }

  @NotNull
  protected String getPresentableUrl(@NotNull VirtualFile file) {
    return file.getPresentableUrl();
  }

  @NotNull
  protected static String escapeSlash(@NotNull String name) {
    return name.replace("%", "%25").replace("/", "%2F");
  }

  @NotNull
  protected static String unescapeSlash(@NotNull String name) {
    return name.replace("%2F", "/").replace("%25", "%");
  }
}
