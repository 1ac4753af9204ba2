// Stand-in for the host platform: turns a file of a project being saved as a template into template text, putting
// ${PARAMETER} references where the project's values stand (registered as <projectTemplateFileProcessor>).
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;

public abstract class ProjectTemplateFileProcessor {
  public static final ExtensionPointName<ProjectTemplateFileProcessor> EP_NAME =
    ExtensionPointName.create("com.intellij.projectTemplateFileProcessor");

  /** The template text of the file, or null when this processor leaves the file alone. */
  @Nullable
  protected abstract String encodeFileText(String content, VirtualFile file, Project project) throws IOException;

  /** A reference to a template parameter. */
  @NotNull
  protected static String wrap(@NotNull String parameter) {
    return "${" + parameter + "}";
  }

  /** The file's template text: the first registered processor that takes the file gives it, else the content as it is. */
  @NotNull
  public static String encodeFile(@NotNull String content, @NotNull VirtualFile file, @NotNull Project project) throws IOException {
    for (ProjectTemplateFileProcessor processor : EP_NAME.getExtensions()) {
      String text = processor.encodeFileText(content, file, project);
      if (text != null) return text;
    }
    return content;
  }
}
