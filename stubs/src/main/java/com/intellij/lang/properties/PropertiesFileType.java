// Stand-in for the host platform: the .properties file type (properties plug-in).
package com.intellij.lang.properties;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/**
 * Singleton .properties file type whose icon is null, unlike the plug-in's.
 */
public final class PropertiesFileType extends LanguageFileType {
  public static final PropertiesFileType INSTANCE = new PropertiesFileType();

  private PropertiesFileType() {
    super(PropertiesLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "Properties";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "Properties files";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "properties";
  }

  @Override
  public Icon getIcon() {
    return null;
  }
}
