// Stand-in for the host platform: RunManagerSettings, the run configurations of a project being converted.
package com.intellij.conversion;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface RunManagerSettings {
  @NotNull
  Collection<? extends Element> getRunConfigurations();
}
