package com.intellij.sql.dialects;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The resolve scopes chosen for files and folders: which data sources, databases and schemas the
 * names in a SQL file resolve against. A file without a mapping of its own takes the mapping of
 * the closest folder that has one.
 */
public class SqlResolveMappings {
  /**
   * ConcurrentHashMap takes no null values, which is why setMapping removes the entry rather than
   * storing null.
   */
  private final Map<VirtualFile, TreePattern> myMappings = new ConcurrentHashMap<>();

  public static SqlResolveMappings getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, SqlResolveMappings.class);
  }

  public SqlResolveMappings(@NotNull Project project) {
  }

  public SqlResolveMappings() {
  }

  /** The scope of the file; null when neither it nor a folder above it has one. */
  @Nullable
  public TreePattern getMapping(@Nullable VirtualFile file) {
    // The file's own mapping wins, then the nearest folder above it. A null file gives null at
    // once.
    for (VirtualFile f = file; f != null; f = f.getParent()) {
      TreePattern pattern = myMappings.get(f);
      if (pattern != null) return pattern;
    }
    return null;
  }

  /** Sets (or, with null, removes) the scope of the file or folder. */
  public void setMapping(@NotNull VirtualFile file, @Nullable TreePattern pattern) {
    // A null pattern cannot be stored, so it means removal; a later getMapping then falls back to
    // the nearest folder.
    if (pattern == null) myMappings.remove(file);
    else myMappings.put(file, pattern);
  }

  @NotNull
  public Map<VirtualFile, TreePattern> getMappings() {
    // A read-only view that reflects later setMapping calls; it is not a copy.
    return Collections.unmodifiableMap(myMappings);
  }
}
