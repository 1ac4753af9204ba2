/*
 * Stub element type for @import. createStub captures the import's URI strings, whether its parent
 * is a CssImportList, and its media types. serialize writes these in one fixed order: path count
 * and names, the flag, then media-type count and ordinals; deserialize reads them back in that
 * order into a new stub. createElement and createPsi build CssImportImpl from an AST node or from
 * a stub.
 */
package com.intellij.psi.css.impl.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssImportList;
import com.intellij.psi.css.descriptor.CssMediaType;
import com.intellij.psi.css.impl.CssImportImpl;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Stub element type of @import: keeps the imported paths, whether the import stands in the import list at the top
 * of the file, and its media types.
 */
public class CssImportStubElementType extends CssStubElementType<CssImportStub, CssImport> {
  public CssImportStubElementType() {
    super("CSS_IMPORT");
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    return new CssImportImpl(node);
  }

  @Override
  public CssImport createPsi(@NotNull CssImportStub stub) {
    return new CssImportImpl(stub, this);
  }

  @NotNull
  @Override
  public CssImportStub createStub(@NotNull CssImport psi, StubElement parentStub) {
    boolean fromImportList = psi.getParent() instanceof CssImportList;
    // Copying into an EnumSet gives the stub its own set, iterated in ordinal order.
    Set<CssMediaType> mediaTypes = EnumSet.noneOf(CssMediaType.class);
    mediaTypes.addAll(psi.getMediaTypes());
    return new CssImportStub(psi.getUriStrings(), fromImportList, mediaTypes, parentStub, this);
  }

  @Override
  public void serialize(@NotNull CssImportStub stub, @NotNull StubOutputStream stream) throws IOException {
    String[] paths = stub.getPaths();
    // The count comes first so deserialize knows how many names to read back.
    stream.writeVarInt(paths.length);
    for (String path : paths) {
      stream.writeName(path);
    }
    stream.writeBoolean(stub.isFromImportList());
    stream.writeVarInt(stub.getMediaTypes().size());
    for (CssMediaType type : stub.getMediaTypes()) {
      // Types are stored by ordinal, so stored stubs read back correctly only while CssMediaType
      // keeps its constant order.
      stream.writeVarInt(type.ordinal());
    }
  }

  @NotNull
  @Override
  public CssImportStub deserialize(@NotNull StubInputStream stream, StubElement parentStub) throws IOException {
    // Reads mirror serialize field for field; one mismatch shifts every later value.
    int count = stream.readVarInt();
    String[] paths = new String[count];
    for (int i = 0; i < count; i++) {
      paths[i] = StringRef.toString(stream.readName());
    }
    boolean fromImportList = stream.readBoolean();
    int typeCount = stream.readVarInt();
    Set<CssMediaType> types = EnumSet.noneOf(CssMediaType.class);
    for (int i = 0; i < typeCount; i++) {
      // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
      types.add(CssMediaType.values()[stream.readVarInt()]);
    }
    return new CssImportStub(paths, fromImportList, types, parentStub, this);
  }
}
