/*
 * Gives the Oracle CREATE DIRECTORY statement its PSI element, a named definition backed by a
 * stub. It can be built either over a parsed AST node or over a stub. It has no specific object
 * kind, expects its name as a plain SQL reference and uses the generic object-group icon.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import icons.DatabaseIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * PSI element for an Oracle CREATE\ DIRECTORY:\ a\ named\ server\ directory\ (an\ alias\ for\ a\ file\ system\ path).
 */
public class OraCreateDirectoryStatement extends SqlStubbedDefinitionImpl<SqlNamedElementStub<OraCreateDirectoryStatement>> implements SqlCreateStatement {

  public OraCreateDirectoryStatement(@NotNull final ASTNode node) {
    super(node);
  }

  public OraCreateDirectoryStatement(final SqlNamedElementStub<OraCreateDirectoryStatement> stub) {
    // Rebuilds the element from a stub, passing the stub's own element type to the base
    // constructor.
    super(stub, stub.getStubType());
  }

  @NotNull
  public ObjectKind getKind() {
    // Every directory element answers UNKNOWN_OBJECT here, since no dedicated ObjectKind value is
    // used for it.
    return ObjectKind.UNKNOWN_OBJECT;
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_REFERENCE;
  }

  @Override
  public Icon getIcon() {
    return DatabaseIcons.ObjectGroup;
  }
}
