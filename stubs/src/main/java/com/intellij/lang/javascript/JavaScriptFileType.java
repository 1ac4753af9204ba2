// Stand-in for the host platform: the file type of JavaScript files (*.js).
package com.intellij.lang.javascript;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class JavaScriptFileType extends LanguageFileType {
  public static final JavaScriptFileType INSTANCE = new JavaScriptFileType();

  private JavaScriptFileType() {
    super(JavascriptLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "JavaScript";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "JavaScript files";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "js";
  }

  @Override
  public Icon getIcon() {
    // Null in this stub; IntelliJ's JavaScript file type returns its file icon.
    return null;
  }
}
