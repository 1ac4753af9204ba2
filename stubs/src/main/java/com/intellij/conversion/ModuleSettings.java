// Stand-in for the host platform: ModuleSettings, a module file (its root element) being converted.
package com.intellij.conversion;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public interface ModuleSettings {
  @NotNull
  String getModuleName();

  @NotNull
  Element getRootElement();
}
