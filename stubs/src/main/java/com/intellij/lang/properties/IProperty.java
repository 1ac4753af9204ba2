// Stand-in for the host platform: one key/value entry of a .properties file (properties plug-in).
package com.intellij.lang.properties;

import com.intellij.lang.properties.psi.PropertiesFile;
import org.jetbrains.annotations.Nullable;

public interface IProperty {
  @Nullable
  String getKey();

  @Nullable
  String getValue();

  PropertiesFile getPropertiesFile();
}
