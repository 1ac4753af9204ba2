/*
 * An @media at-rule exposing its optional media query list and the set of media types it covers.
 */
package com.intellij.psi.css;

import com.intellij.psi.css.descriptor.CssMediaType;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An @media rule.
 */
public interface CssMedia extends CssAtRule {
  @Nullable
  CssMediumList getMediumList();

  @NotNull
  Set<CssMediaType> getMediaTypes();
}
