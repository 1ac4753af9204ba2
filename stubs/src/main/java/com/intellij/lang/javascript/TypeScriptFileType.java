// Stand-in for the host platform: the file type of TypeScript files (*.ts).
package com.intellij.lang.javascript;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class TypeScriptFileType extends LanguageFileType {
  public static final TypeScriptFileType INSTANCE = new TypeScriptFileType();

  private TypeScriptFileType() {
    super(TypeScriptLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "TypeScript";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "TypeScript files";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "ts";
  }

  /**
   * This stub gives no icon, unlike the JavaScript plug-in's file type, which shows the TypeScript
   * icon.
   */
  @Override
  public Icon getIcon() {
    return null;
  }
}
