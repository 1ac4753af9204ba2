// Stand-in for the host platform: LanguagePerFileMappings, a project's per-file mappings of languages (or dialects),
// kept in memory; a file without its own mapping takes its nearest mapped directory's, then the project's (null key),
// then the default.
package com.intellij.lang;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.impl.FilePropertyPusher;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class LanguagePerFileMappings<T> implements PerFileMappings<T> {
  private final Project myProject;
  private final Map<VirtualFile, T> myMappings = new HashMap<>();

  protected LanguagePerFileMappings(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  protected Project getProject() {
    return myProject;
  }

  /** What pushes the mapping to the files it covers; none by default. */
  @Nullable
  protected FilePropertyPusher<T> getFilePropertyPusher() {
    return null;
  }

  @NotNull
  @Override
  public synchronized Map<VirtualFile, T> getMappings() {
    return new HashMap<>(myMappings);
  }

  @Override
  public synchronized void setMappings(@NotNull Map<VirtualFile, T> mappings) {
    myMappings.clear();
    myMappings.putAll(mappings);
  }

  /**
   * Only stores the value here; the platform's version also pushes the change to the files it
   * covers and reparses them.
   */
  public synchronized void setMapping(@Nullable VirtualFile file, @Nullable T value) {
    if (value == null) myMappings.remove(file);
    else myMappings.put(file, value);
  }

  /** The file's own mapping, null when it has none. */
  @Nullable
  public synchronized T getImmediateMapping(@Nullable VirtualFile file) {
    return myMappings.get(file);
  }

  @Nullable
  @Override
  public T getMapping(@Nullable VirtualFile file) {
    for (VirtualFile f = file; f != null; f = f.getParent()) {
      T value = getImmediateMapping(f);
      if (value != null) return value;
    }
    T value = getImmediateMapping(null);
    return value != null ? value : getDefaultMapping(file);
  }

  /** The value of files nothing is mapped to; none by default. */
  @Nullable
  public T getDefaultMapping(@Nullable VirtualFile file) {
    return null;
  }

  /** How a value is written to the settings. */
  protected String serialize(T value) {
    return String.valueOf(value);
  }

  @NotNull
  @Override
  public abstract Collection<T> getAvailableValues();
}
