// Stand-in for the host platform: code style settings; the stand-in has the defaults (indent 4, no tabs).
package com.intellij.psi.codeStyle;

import com.intellij.openapi.fileTypes.FileType;

public class CodeStyleSettings {
  public int getIndentSize(FileType fileType) {
    return 4;
  }

  public int getContinuationIndentSize(FileType fileType) {
    return 8;
  }

  public boolean useTabCharacter(FileType fileType) {
    return false;
  }
}
