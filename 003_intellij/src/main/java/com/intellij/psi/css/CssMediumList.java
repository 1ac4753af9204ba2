package com.intellij.psi.css;

import com.intellij.psi.css.descriptor.CssMediaType;
import java.util.Set;
import org.jetbrains.annotations.NotNull;

/**
 * The media queries of @media or @import.
 */
public interface CssMediumList extends CssElement {
  /**
   * The media types of all the queries, gathered into one set.
   */
  @NotNull
  Set<CssMediaType> getTypes();

  @NotNull
  CssMediaQuery[] getMediaQueries();
}
