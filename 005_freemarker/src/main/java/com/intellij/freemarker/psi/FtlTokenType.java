/*
 * Ties each token's debug name to the FreeMarker language, so FreeMarker lexers and token sets
 * share it.
 */
package com.intellij.freemarker.psi;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A token of FreeMarker template code.
 */
public class FtlTokenType extends IElementType {
  public FtlTokenType(@NotNull @NonNls String debugName) {
    super(debugName, FtlLanguage.INSTANCE);
  }
}
