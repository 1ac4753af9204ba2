// Stand-in for the host platform: the product's names.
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
    return System.getProperty("idea.product.name", "IDEA");
  }

  @NotNull
  public String getFullProductName() {
    return getProductName();
  }
}
