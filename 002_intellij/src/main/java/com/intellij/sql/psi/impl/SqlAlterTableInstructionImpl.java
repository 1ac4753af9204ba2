/*
 * Models one instruction inside an ALTER TABLE statement as a PSI element readable from a stub or
 * from a parsed tree. Both methods check the stub first and fall back to the tree. The instruction
 * type is either the stub's stored type or the element type of the first child node. Definitions
 * are collected either from the child stubs or from the direct child elements.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlAlterTableInstructionElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlAlterTableInstructionImpl extends SqlStubbedElement<SqlAlterTableInstructionElementStub> implements SqlAlterTableInstruction,
                                                                                                                    StubBasedPsiElement<SqlAlterTableInstructionElementStub> {
  public SqlAlterTableInstructionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlAlterTableInstructionImpl(SqlAlterTableInstructionElementStub stub) {
    super(stub, stub.getStubType());
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlAlterTableInstruction(this);
  }

  @Override
  public IElementType getInstructionType() {
    SqlAlterTableInstructionElementStub stub = getStub();
    if (stub != null) return stub.getInstructionType();

    // Without a stub the instruction type is the first child's element type; an element with no
    // children gives null.
    PsiElement firstChild = getFirstChild();
    if (firstChild != null) {
      ASTNode node = firstChild.getNode();
      // Every PSI child here is expected to have a tree node.
      assert node != null;
      return node.getElementType();
    }
    return null;
  }

  /**
   * Returns a new list, in child order, holding only direct children that are SqlDefinition;
   * nested definitions are not searched, and the list is empty when none match.
   */
  public List<SqlDefinition> getDefinitions() {
    ArrayList<SqlDefinition> result = new ArrayList<>();

    SqlAlterTableInstructionElementStub stub = getStub();
    if (stub != null) {
      // Stub path reads the child stubs and keeps those whose PSI is a definition.
      for (StubElement e : stub.getChildrenStubs()) {
        PsiElement psi = e.getPsi();
        if (psi instanceof SqlDefinition) result.add((SqlDefinition)psi);
      }
    }
    else {
      for (PsiElement e = getFirstChild(); e != null; e = e.getNextSibling()) {
        if (e instanceof SqlDefinition) result.add((SqlDefinition)e);
      }
    }

    return result;
  }
}
