/*
 * Wraps one segment of a file reference set and adds only a CSS-style unresolved message.
 */
package com.intellij.psi.css.resolve;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.css.reference.CssReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import org.jetbrains.annotations.NotNull;

/**
 * One path segment of a stylesheet path (in @import, url(...) or a link href).
 */
public class StylesheetFileReference extends FileReference implements CssReference {
  public StylesheetFileReference(@NotNull FileReferenceSet fileReferenceSet, TextRange range, int index, String text) {
    // Range, index and text go straight to FileReference, which does the resolving.
    super(fileReferenceSet, range, index, text);
  }

  @NotNull
  @Override
  public String getUnresolvedMessagePattern() {
    // The segment text is placed into the pattern directly, and the doubled quotes print as single
    // quotes once the pattern is formatted.
    return "Cannot resolve file ''" + getText() + "''";
  }
}
