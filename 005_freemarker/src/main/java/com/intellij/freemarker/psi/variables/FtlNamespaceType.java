package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;

/**
 * The type of a namespace, such as the one a template is imported as.
 */
public abstract class FtlNamespaceType extends FtlType {
  @Override
  public String getPresentableText() {
    // Every namespace shows this same text, whatever template it comes from.
    return "namespace";
  }
}
