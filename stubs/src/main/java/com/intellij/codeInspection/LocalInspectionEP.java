// Stand-in for the host platform: a registered local inspection (<localInspection language=.. implementationClass=../>).
package com.intellij.codeInspection;

import com.intellij.openapi.extensions.AbstractExtensionPointBean;
import org.jetbrains.annotations.NotNull;

public class LocalInspectionEP extends AbstractExtensionPointBean {
  public String language;
  public String implementationClass;
  public String shortName;
  public String displayName;
  public String groupName;
  public String level;
  public boolean enabledByDefault;

  @NotNull
  public LocalInspectionTool instantiateTool() {
    try {
      return instantiate(implementationClass);
    }
    catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }
}
