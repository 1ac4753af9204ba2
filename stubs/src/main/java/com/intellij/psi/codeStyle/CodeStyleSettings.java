// Stand-in for the host platform: code style settings; the stand-in has the defaults (indent 4, no tabs).
package com.intellij.psi.codeStyle;

import com.intellij.openapi.fileTypes.FileType;

public class CodeStyleSettings {
  public boolean KEEP_LINE_BREAKS = true;
  public int KEEP_BLANK_LINES_IN_CODE = 2;

  public int getIndentSize(FileType fileType) {
    return 4;
  }

  public int getContinuationIndentSize(FileType fileType) {
    return 8;
  }

  public boolean useTabCharacter(FileType fileType) {
    return false;
  }

  private final java.util.Map<Class<?>, CustomCodeStyleSettings> myCustomSettings = new java.util.HashMap<>();

  /** The settings of a language's own page, made with their defaults on first request. */
  @SuppressWarnings("unchecked")
  public synchronized <T extends CustomCodeStyleSettings> T getCustomSettings(Class<T> aClass) {
    return (T)myCustomSettings.computeIfAbsent(aClass, c -> {
      try {
        return aClass.getConstructor(CodeStyleSettings.class).newInstance(this);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot make " + aClass.getName(), e);
      }
    });
  }

  private final java.util.Map<com.intellij.lang.Language, CommonCodeStyleSettings> myCommonSettings = new java.util.HashMap<>();

  /** The shared settings of the language (defaults on first request), belonging to these settings. */
  public synchronized CommonCodeStyleSettings getCommonSettings(com.intellij.lang.Language language) {
    return myCommonSettings.computeIfAbsent(language, l -> {
      CommonCodeStyleSettings common = new CommonCodeStyleSettings(l);
      common.setRootSettings(this);
      return common;
    });
  }
}
