// Stand-in for the host platform: which data language each template file has; set per file, none by default.
package com.intellij.psi.templateLanguages;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.WeakHashMap;

public class TemplateDataLanguageMappings {
  private static final Map<Project, TemplateDataLanguageMappings> ourInstances = new WeakHashMap<>();
  private final Map<String, Language> myMappings = new java.util.concurrent.ConcurrentHashMap<>();

  @NotNull
  public static TemplateDataLanguageMappings getInstance(@NotNull Project project) {
    synchronized (ourInstances) {
      return ourInstances.computeIfAbsent(project, p -> new TemplateDataLanguageMappings());
    }
  }

  /**
   * Exact path only; the platform falls back to mappings set on parent folders.
   */
  @Nullable
  public Language getMapping(@Nullable VirtualFile file) {
    return file == null ? null : myMappings.get(file.getPath());
  }

  public void setMapping(@NotNull VirtualFile file, @Nullable Language language) {
    if (language == null) myMappings.remove(file.getPath());
    else myMappings.put(file.getPath(), language);
  }
}
