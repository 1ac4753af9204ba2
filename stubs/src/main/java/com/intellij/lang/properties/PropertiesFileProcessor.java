// Stand-in for the host platform: visits .properties files with their bundle base name (properties plug-in).
package com.intellij.lang.properties;

import com.intellij.lang.properties.psi.PropertiesFile;

public interface PropertiesFileProcessor {
  boolean process(String baseName, PropertiesFile propertiesFile);
}
