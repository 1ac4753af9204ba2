// Stand-in for the host platform: writes indents.
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import org.jetbrains.annotations.NotNull;

public class IndentHelperImpl {
  /** The indent of the width, in tabs and spaces as the code style says. */
  @NotNull
  public static String fillIndent(Project project, FileType fileType, int indent) {
    StringBuilder sb = new StringBuilder();
    if (CodeStyleSettingsManager.getSettings(project).useTabCharacter(fileType)) {
      // Counts tabs by indent size, where the platform uses tab size.
      int tab = CodeStyleSettingsManager.getSettings(project).getIndentSize(fileType);
      for (; indent >= tab; indent -= tab) sb.append('\t');
    }
    for (int i = 0; i < indent; i++) sb.append(' ');
    return sb.toString();
  }
}
