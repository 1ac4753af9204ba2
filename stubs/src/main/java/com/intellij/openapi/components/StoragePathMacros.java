// Stand-in for the host platform: StoragePathMacros, the names of the standard settings files.
package com.intellij.openapi.components;

public final class StoragePathMacros {
  public static final String WORKSPACE_FILE = "$WORKSPACE_FILE$";

  private StoragePathMacros() { }
}
