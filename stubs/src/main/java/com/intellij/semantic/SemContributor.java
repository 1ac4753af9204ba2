// Stand-in for the host platform: registers semantic element providers (<semContributor implementation=".."/>).
package com.intellij.semantic;

public abstract class SemContributor {
  public abstract void registerSemProviders(SemRegistrar registrar);
}
