/*
 * Holds the stub-tree data of a CSS import: its paths, whether it came from an import list, and
 * its media types. The media type set is kept behind a read-only view, while the paths array is
 * stored and returned as given.
 */
package com.intellij.psi.css.impl.stubs;

import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.descriptor.CssMediaType;
import com.intellij.psi.stubs.StubElement;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CssImportStub extends CssStub<CssImport> {

  private final String[] myPaths;
  private final boolean myFromImportList;
  private Set<CssMediaType> myMediaTypes;

  public CssImportStub(@NotNull String[] paths,
                       boolean fromImportList,
                       @NotNull Set<CssMediaType> mediaTypes,
                       StubElement parent,
                       @NotNull final CssImportStubElementType type) {
    super(parent, type);
    myPaths = paths;
    myFromImportList = fromImportList;
    // Read-only view, so callers of getMediaTypes cannot change the set, though later changes to
    // the caller's own set still show through.
    myMediaTypes = Collections.unmodifiableSet(mediaTypes);
  }

  @NotNull
  public String[] getPaths() {
    return myPaths;
  }

  public boolean isFromImportList() {
    return myFromImportList;
  }

  public Set<CssMediaType> getMediaTypes() {
    return myMediaTypes;
  }
}
