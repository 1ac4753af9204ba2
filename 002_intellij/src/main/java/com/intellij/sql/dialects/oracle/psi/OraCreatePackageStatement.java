/*
 * PSI element for an Oracle CREATE PACKAGE statement, built either from a parsed syntax node or
 * from a stored stub. It reports itself as a package object, expects its name to be a package
 * reference and shows the package icon.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import icons.DatabaseIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class OraCreatePackageStatement extends SqlStubbedDefinitionImpl<SqlNamedElementStub<OraCreatePackageStatement>> implements SqlCreateStatement, StubBasedPsiElement<SqlNamedElementStub<OraCreatePackageStatement>> {

  public OraCreatePackageStatement(@NotNull final ASTNode node) {
    super(node);
  }

  /**
   * The stub carries its own element type, which is handed to the superclass so the element and
   * its stub share one type.
   */
  public OraCreatePackageStatement(final SqlNamedElementStub<OraCreatePackageStatement> stub) {
    super(stub, stub.getStubType());
  }

  @NotNull
  public ObjectKind getKind() {
    return ObjectKind.PACKAGE;
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE;
  }

  @Override
  public Icon getIcon() {
    return DatabaseIcons.Package;
  }
}
