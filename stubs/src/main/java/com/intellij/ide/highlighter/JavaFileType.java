// Stand-in for the host platform: the Java source file type (.java).
package com.intellij.ide.highlighter;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class JavaFileType extends LanguageFileType {
  public static final JavaFileType INSTANCE = new JavaFileType();
  public static final String DEFAULT_EXTENSION = "java";
  public static final String DOT_DEFAULT_EXTENSION = ".java";

  private JavaFileType() {
    super(JavaLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "JAVA";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "Java source files";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return DEFAULT_EXTENSION;
  }

  @Override
  public Icon getIcon() {
    // Null here, unlike the platform's Java file type, which has an icon.
    return null;
  }
}
