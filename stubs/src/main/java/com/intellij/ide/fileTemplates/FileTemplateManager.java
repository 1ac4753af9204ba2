// Stand-in for the host platform: the file and code templates. The stand-in's code templates are empty.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class FileTemplateManager {
  private static final FileTemplateManager INSTANCE = new FileTemplateManager();

  @NotNull
  public static FileTemplateManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  @NotNull
  public FileTemplate getCodeTemplate(@NotNull String name) {
    return new FileTemplate() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public String getText() {
        return "";
      }
    };
  }
}
