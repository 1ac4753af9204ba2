/*
 * Builds stubs for ALTER statements, taking the altered object's name from the statement's target
 * reference. The factory fixes a reference type for every type it creates. With no reference type,
 * no stub is made. Otherwise a stub is made only when some node below the statement would create
 * its own stub.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlAlterStatementStubElementType<T extends SqlAlterStatement> extends SqlNamedStubElementType<T> {
  private final SqlReferenceElementType myTargetReferenceType;

  /**
   * Returns a function of the debug name alone, so the type can be registered by name; the
   * reference type, possibly null, is captured and shared by every type the function creates.
   */
  public static NotNullFunction<String, SqlAlterStatementStubElementType> factory(@Nullable("generic alter, no stub")
                                                                                    SqlReferenceElementType referenceType) {
    return debugName -> new SqlAlterStatementStubElementType(debugName, referenceType);
  }

  public SqlAlterStatementStubElementType(@NonNls @NotNull String debugName, @Nullable SqlReferenceElementType referenceType) {
    super(debugName);
    myTargetReferenceType = referenceType;
  }

  @Nullable
  public SqlReferenceElementType getTargetReferenceType() {
    return myTargetReferenceType;
  }

  @Override
  protected SqlNameElement getNameElement(T psi) {
    return psi.getAlterTargetReference();
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // A null reference type marks a generic ALTER, which never gets a stub, whatever its children
    // hold.
    if (myTargetReferenceType == null) return false;

    final SyntaxTraverser.ApiEx<ASTNode> api = SyntaxTraverser.astApi();

    // Because expand accepts every node, the walk covers all descendants, not just direct
    // children; each node whose type is a stub type is asked whether it would create a stub.
    final boolean noStubbedChildren = SyntaxTraverser.<ASTNode>astTraverser()
      .withRoots(api.children(node))
      .expand(Conditions.<ASTNode>alwaysTrue())
      .traverse().filter(node1 -> node1.getElementType() instanceof IStubElementType &&
                                   ((IStubElementType)node1.getElementType()).shouldCreateStub(node1))
      .isEmpty();
    // The statement gets a stub only if at least one descendant would, so an ALTER with no
    // stub-producing nodes below it returns false.
    return !noStubbedChildren;
  }
}
