/*
 * Represents a stored procedure definition as a database routine model object. Arguments come from
 * the stub when one exists and otherwise from the parameter list in the tree. Model children are
 * the return argument followed by these arguments. The routine kind is fixed to procedure, and the
 * package name is taken from the model parent when that parent is a package.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlParameterList;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlProcedureDefinitionImpl extends SqlStubbedDefinitionImpl<SqlNamedElementStub<?>> implements DasRoutine {
    public SqlProcedureDefinitionImpl(@NotNull ASTNode node) {
        super(node);
    }
    /**
     * Stub-based instances of this class always use the procedure definition element type;
     * subclasses pass their own type through the protected constructor.
     */
    public SqlProcedureDefinitionImpl(SqlNamedElementStub<?> stub) {
        super(stub, SqlCompositeElementTypes.SQL_PROCEDURE_DEFINITION);
    }

    protected SqlProcedureDefinitionImpl(SqlNamedElementStub<?> stub, SqlDefinitionStubElementType type) {
        super(stub, type);
    }


    @Override
    protected SqlReferenceElementType getExpectedNameReferenceElementType() {
        return SqlElementTypes.SQL_PROCEDURE_REFERENCE;
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
        return ObjectKind.ROUTINE;
    }

    @NotNull
    @Override
    public <C extends DasObject> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
        // Only the argument kind, or no kind filter, yields children; any other kind gives an
        // empty sequence.
        if (kind == ObjectKind.NONE || kind == ObjectKind.ARGUMENT) {
            return JBIterable.<DasObject>of(getReturnArgument()).append(getArguments()).filter(clazz);

        }
        return JBIterable.empty();
    }

    @Override
    public void accept(SqlVisitor visitor) {
        visitor.visitSqlDefinition(this);
    }

    @NotNull
    @Override
    public Iterable<SqlParameterDefinition> getArguments() {
        SqlNamedElementStub<?> stub = getStub();
        // Reading from the stub avoids building the syntax tree, and only children that are
        // parameter definitions are kept.
        if (stub != null) {
            return JBIterable.of(
                    stub.getChildrenByType(
                            SqlCompositeElementTypes.SQL_PARAMETER_DEFINITION,
                            SqlTypedDefinition.ARRAY_FACTORY))
                    .filter(SqlParameterDefinition.class);
        }
        SqlParameterList arguments = PsiTreeUtil.getChildOfType(this, SqlParameterList.class);
        // Without a parameter list there are no arguments.
        if (arguments == null) return ContainerUtil.emptyIterable();
        return PsiTreeUtil.getChildrenOfTypeAsList(arguments, SqlParameterDefinition.class);
    }

    @Nullable
    @Override
    public DasArgument getReturnArgument() {
        // Only functions have a return argument, and since this class reports the procedure kind,
        // the result here is null unless a subclass overrides the kind.
        if (getRoutineKind() != DasRoutine.Kind.FUNCTION) return null;
        return (DasArgument)getStubOrPsiChild(SqlCompositeElementTypes.SQL_RETURNS_CLAUSE);
    }

    @Override
    public String getPackageName() {
        DasObject definition = getDbParent();
        // Routines outside a package have no package name, so null is returned.
        return definition != null && definition.getKind() == ObjectKind.PACKAGE ? definition.getName() : null;
    }

    @NotNull
    @Override
    public DasRoutine.Kind getRoutineKind() {
        return Kind.PROCEDURE;
    }
}
