// Stand-in for the host platform: JavaSdkType, the kind of SDK that is a JDK/JRE.
package com.intellij.openapi.projectRoots;

public interface JavaSdkType extends SdkTypeId {
  String getVMExecutablePath(Sdk sdk);
}
