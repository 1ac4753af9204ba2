// Stand-in for the host platform: the registrar implementation, which can give the injected file an extension.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.lang.injection.MultiHostRegistrar;

public abstract class MultiHostRegistrarImpl implements MultiHostRegistrar {
  private String myFileExtension;

  public void setFileExtension(String fileExtension) {
    myFileExtension = fileExtension;
  }

  public String getFileExtension() {
    return myFileExtension;
  }
}
