// Stand-in for the host platform: the parameters of a Java process (main class, class path, VM and program parameters).
package com.intellij.execution.configurations;

public class JavaParameters extends SimpleJavaParameters {

  private com.intellij.openapi.projectRoots.Sdk myJdk;

  public void setJdk(com.intellij.openapi.projectRoots.Sdk jdk) {
    myJdk = jdk;
  }

  public com.intellij.openapi.projectRoots.Sdk getJdk() {
    return myJdk;
  }
}
