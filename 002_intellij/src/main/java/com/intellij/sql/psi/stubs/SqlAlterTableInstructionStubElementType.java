/*
 * Builds stubs for ALTER TABLE instructions; each stub holds only the instruction's element type.
 * serialize writes that type as its toString text, and deserialize turns the text back into a type
 * through SqlTokenRegistry. The round trip therefore depends on the registry finding a type by the
 * text it printed. Stubs are made only for instructions that begin with the ADD keyword or end in
 * a synonym definition, and only after the inherited check passes.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NotNullFunction;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SqlAlterTableInstructionStubElementType extends SqlStubElementType<SqlAlterTableInstructionElementStub, SqlAlterTableInstruction> {
  public static final NotNullFunction<String, SqlAlterTableInstructionStubElementType> FACTORY = debugName -> new SqlAlterTableInstructionStubElementType(debugName);

  public SqlAlterTableInstructionStubElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @NotNull
  @Override
  public SqlAlterTableInstructionElementStub createStub(@NotNull SqlAlterTableInstruction psi, StubElement parentStub) {
    return new SqlAlterTableInstructionElementStub(parentStub, psi.getInstructionType());
  }

  @Override
  public void serialize(@NotNull SqlAlterTableInstructionElementStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    IElementType instructionType = stub.getInstructionType();
    // A null instruction type is written as an empty string, so every stub writes exactly one
    // string and deserialize can always read one.
    dataStream.writeUTFFast(instructionType == null ? "" : instructionType.toString());
  }

  @NotNull
  @Override
  public SqlAlterTableInstructionElementStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // notNullize turns a null read into a string before the registry lookup by name; whatever
    // findType returns becomes the stub's instruction type.
    String instructionTypeName = StringUtil.notNullize(dataStream.readUTFFast());
    IElementType instructionType = SqlTokenRegistry.findType(instructionTypeName);
    return new SqlAlterTableInstructionElementStub(parentStub, instructionType);
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // The inherited check must pass first; only then are the first and last children examined.
    if (!super.shouldCreateStub(node)) return false;

    ASTNode firstChild = node.getFirstChildNode();
    IElementType elementType = firstChild != null ? firstChild.getElementType() : null;
    // Any instruction whose first child is the ADD keyword gets a stub, without looking further.
    if (elementType == SqlCommonKeywords.SQL_ADD) return true;

    ASTNode last = node.getLastChildNode();
    // Otherwise the last child's type decides. An instruction with no children has a null last
    // child and gets no stub.
    return last != null && last.getElementType() instanceof SqlSynonymDefinitionElementType;
  }
}
