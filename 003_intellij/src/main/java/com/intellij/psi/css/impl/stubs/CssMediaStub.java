/*
 * Holds the media types of a CSS media rule in the stub tree, stored behind a read-only view of
 * the given set.
 */
package com.intellij.psi.css.impl.stubs;

import com.intellij.psi.css.CssMedia;
import com.intellij.psi.css.descriptor.CssMediaType;
import com.intellij.psi.stubs.StubElement;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * Css media stub.
 * </p>
 */

public class CssMediaStub extends CssStub<CssMedia> {

  private Set<CssMediaType> myMediaTypes;

  public CssMediaStub(@NotNull Set<CssMediaType> mediaTypes,
                      StubElement parent,
                      @NotNull final CssMediaStubElementType type) {
    super(parent, type);

    // The view blocks changes through getMediaTypes but is not a copy of the caller's set.
    myMediaTypes = Collections.unmodifiableSet(mediaTypes);
  }

  public Set<CssMediaType> getMediaTypes() {
    return myMediaTypes;
  }
}
