/*
 * Gives the Oracle CREATE DATABASE statement its PSI element, a named definition backed by a stub.
 * It can be built either over a parsed AST node or over a stub. It reports its object kind as
 * DATABASE, expects its name as a catalog reference and uses the database icon.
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
 * PSI element for an Oracle CREATE\ DATABASE:\ the\ database\ it\ creates\ is\ a\ definition\ named\ by\ a\ schema\ reference.
 */
public class OraCreateDatabaseStatement extends SqlStubbedDefinitionImpl<SqlNamedElementStub<OraCreateDatabaseStatement>> implements SqlCreateStatement {

  public OraCreateDatabaseStatement(@NotNull final ASTNode node) {
    super(node);
  }

  /**
   * Rebuilds the element from a stub, passing the stub's own element type to the base constructor.
   */
  public OraCreateDatabaseStatement(final SqlNamedElementStub<OraCreateDatabaseStatement> stub) {
    super(stub, stub.getStubType());
  }

  @NotNull
  public ObjectKind getKind() {
    return ObjectKind.DATABASE;
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    // The name is parsed as a catalog reference, not as the plain SQL_REFERENCE used by the
    // directory and profile statements.
    return SqlCompositeElementTypes.SQL_CATALOG_REFERENCE;
  }

  @Override
  public Icon getIcon() {
    return DatabaseIcons.Database;
  }
}
