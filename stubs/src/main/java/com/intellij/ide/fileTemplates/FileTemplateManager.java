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

  /** The J2EE descriptor template NAME (resource fileTemplates/j2ee/NAME.ft), or null when there is none. */
  @org.jetbrains.annotations.Nullable
  public FileTemplate getJ2eeTemplate(@NotNull String name) {
    java.io.InputStream in = FileTemplateManager.class.getClassLoader().getResourceAsStream("fileTemplates/j2ee/" + name + ".ft");
    if (in == null) return null;
    final String text;
    try (in) {
      text = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }
    catch (java.io.IOException e) {
      return null;
    }
    return new FileTemplate() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public String getText() {
        return text;
      }
    };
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
