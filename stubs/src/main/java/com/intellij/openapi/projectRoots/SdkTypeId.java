// Stand-in for the host platform: SdkTypeId, the kind of an SDK.
package com.intellij.openapi.projectRoots;

public interface SdkTypeId {
  String getName();
}
