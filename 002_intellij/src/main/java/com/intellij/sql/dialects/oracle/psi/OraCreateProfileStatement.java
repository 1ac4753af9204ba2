/*
 * Gives the Oracle CREATE PROFILE statement its PSI element, a named definition backed by a stub.
 * It can be built either over a parsed AST node or over a stub. Like CREATE DIRECTORY, it has no
 * specific object kind, expects its name as a plain SQL reference and uses the object-group icon.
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
 * PSI element for an Oracle CREATE\ PROFILE:\ a\ named\ set\ of\ resource\ and\ password\ limits\ given\ to\ users.
 */
public class OraCreateProfileStatement extends SqlStubbedDefinitionImpl<SqlNamedElementStub<OraCreateProfileStatement>> implements SqlCreateStatement {

  public OraCreateProfileStatement(@NotNull final ASTNode node) {
    super(node);
  }

  public OraCreateProfileStatement(final SqlNamedElementStub<OraCreateProfileStatement> stub) {
    // Rebuilds the element from a stub, passing the stub's own element type to the base
    // constructor.
    super(stub, stub.getStubType());
  }

  @NotNull
  public ObjectKind getKind() {
    // Every profile element answers UNKNOWN_OBJECT; no dedicated ObjectKind value is used for it.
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
