// Stand-in for the host platform: ApplicationInfoEx (com.intellij.openapi.application.ex).
package com.intellij.openapi.application.ex;

/**
 * Returns the fixed "IDE", not the running product's name.
 */
public class ApplicationInfoEx {

  private static final ApplicationInfoEx INSTANCE = new ApplicationInfoEx();

  public static ApplicationInfoEx getInstanceEx() {
    return INSTANCE;
  }

  public String getFullApplicationName() {
    return "IDE";
  }
}
