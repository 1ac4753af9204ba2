package com.intellij.lang.css;

import com.intellij.lang.PerFileMappings;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Project service: the CSS dialect chosen for files and directories (null key: the whole project). A file takes its
 * own mapping, else that of its nearest mapped directory, else the project's.
 */
public class CssDialectMappings implements PerFileMappings<CssDialect> {
  /** The dialect pushed onto a file (see CssDialectPusher). */
  public static final Key<CssDialect> CSS_DIALECT_KEY = Key.create("CSS_DIALECT");

  /**
   * HashMap allows a null key, which holds the project-wide mapping. All access is guarded by
   * this.
   */
  private final Map<VirtualFile, CssDialect> myMappings = new HashMap<>();

  @NotNull
  public static CssDialectMappings getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, CssDialectMappings.class);
  }

  @NotNull
  @Override
  public synchronized Map<VirtualFile, CssDialect> getMappings() {
    // Returns a copy, so callers can neither change the mappings nor see later changes.
    return new HashMap<>(myMappings);
  }

  @Override
  public synchronized void setMappings(@NotNull Map<VirtualFile, CssDialect> mappings) {
    myMappings.clear();
    myMappings.putAll(mappings);
  }

  public synchronized void setMapping(@Nullable VirtualFile file, @Nullable CssDialect dialect) {
    // A null dialect removes the entry; a null file addresses the project mapping.
    if (dialect == null) myMappings.remove(file);
    else myMappings.put(file, dialect);
  }

  @NotNull
  @Override
  public Collection<CssDialect> getAvailableValues() {
    return CssDialect.getAvailableDialects();
  }

  /** The mapping set on exactly this file or directory (null: the project's own), without inheritance. */
  @Nullable
  public synchronized CssDialect getImmediateMapping(@Nullable VirtualFile file) {
    return myMappings.get(file);
  }

  @Nullable
  @Override
  public synchronized CssDialect getMapping(@Nullable VirtualFile file) {
    // Walks from the file up to the root and the nearest mapped ancestor wins. With mappings on /a
    // and /a/b, /a/b/c.css gets the one on /a/b.
    for (VirtualFile f = file; f != null; f = f.getParent()) {
      final CssDialect dialect = myMappings.get(f);
      if (dialect != null) return dialect;
    }
    // Falls back to the project mapping, and returns null when there is none.
    return myMappings.get(null);
  }
}
