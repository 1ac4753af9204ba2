// Stand-in for the host platform: the product's names; the stand-in is no product of the host's, so it gives the
// program's own name.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public class ApplicationNamesInfo {
  private static final ApplicationNamesInfo INSTANCE = new ApplicationNamesInfo();

  @NotNull
  public static ApplicationNamesInfo getInstance() {
    return INSTANCE;
  }

  @NotNull
  public String getProductName() {
    return "Back end";
  }

  @NotNull
  public String getFullProductName() {
    return getProductName();
  }
}
