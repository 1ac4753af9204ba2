// Stand-in for the host platform: Sdk, a JDK (or other SDK) by name, home path and kind.
package com.intellij.openapi.projectRoots;

public interface Sdk {
  String getName();

  String getHomePath();

  SdkTypeId getSdkType();
}
