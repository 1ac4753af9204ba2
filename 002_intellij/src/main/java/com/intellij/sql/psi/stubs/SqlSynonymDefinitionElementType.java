/*
 * Stub element type for SQL synonym definitions. It turns a synonym's PSI into a stub that holds
 * the synonym name and its target reference text. It writes and reads those two names in the same
 * order, and indexes the stub by name under SqlAllNameIndex. shouldCreateStub decides which
 * synonym nodes get a stub at all, based on where the target reference sits and on the parent
 * node's element type.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.util.NotNullFunction;
import com.intellij.util.ObjectUtils;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SqlSynonymDefinitionElementType<T extends SqlSynonymDefinition> extends SqlStubElementType<SqlSynonymStub<T>, T> {
    /**
     * Constructor reference used as a factory from debug name to element type; its raw type drops
     * the generic parameter, which create() keeps.
     */
    public static final NotNullFunction<String, SqlSynonymDefinitionElementType> FACTORY = SqlSynonymDefinitionElementType::new;

    public static <T extends SqlSynonymDefinition> SqlSynonymDefinitionElementType<T> create(String debugName) {
        return new SqlSynonymDefinitionElementType<T>(debugName);
    }

    protected SqlSynonymDefinitionElementType(@NonNls @NotNull String debugName) {
        super(debugName);
    }

    @Override
    @NotNull
    public SqlSynonymStub<T> createStub(@NotNull T psi, StubElement parentStub) {
        SqlNameElement nameElement = psi.getNameElement();
        SqlReferenceExpression targetReference = psi.getTargetReference();
        // The target is stored only when the reference is a direct child of the definition; a
        // reference nested deeper leaves the stub's target null.
        if (targetReference != null && targetReference.getParent()!=psi) {
            targetReference = null; // part of a bigger expression??
        }
        return new SqlSynonymStub<T>(parentStub, this, asStringRef(nameElement), asStringRef(targetReference));
    }

    @Override
    public void indexStub(@NotNull SqlSynonymStub stub, @NotNull IndexSink sink) {
        indexNamedStub(stub, SqlAllNameIndex.KEY, sink);
    }

    @Override
    public void serialize(@NotNull SqlSynonymStub stub, @NotNull StubOutputStream dataStream) throws IOException {
        // The write order must match the argument order read back in deserialize: the name first,
        // then the target.
        dataStream.writeName(stub.getName());
        dataStream.writeName(stub.getTargetName());
    }

    @Override
    @NotNull
    public SqlSynonymStub<T> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
        // Java evaluates arguments left to right, so the first readName yields the name and the
        // second the target, mirroring serialize.
        return new SqlSynonymStub<T>(parentStub, this, dataStream.readName(), dataStream.readName());
    }

    @Override
    public boolean shouldCreateStub(ASTNode node) {
        // a definition that contains its own target reference always gets a stub
        SqlSynonymDefinition definition = ObjectUtils.tryCast(node.getPsi(), SqlSynonymDefinition.class);
        SqlReferenceExpression targetRef = definition != null ? definition.getTargetReference() : null;
        // With strict set to true, the definition must be a proper context ancestor of the
        // reference, not the reference itself.
        if (targetRef != null && PsiTreeUtil.isContextAncestor(definition, targetRef, true)) return true;

        // Otherwise a stub is made only when the parent node's element type is itself a stub
        // element type.
        return node.getTreeParent().getElementType() instanceof IStubElementType;
    }
}
