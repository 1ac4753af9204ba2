/*
 * PSI element for an Oracle object-type member routine. It answers its routine kind and static
 * flag from the stub when one is present, and otherwise by scanning the node's direct child
 * tokens. For non-static members, name resolution in the body also sees an implicit SELF variable.
 * SELF is a cached FakeSelf element whose type comes from the name of the enclosing CREATE
 * statement.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.impl.SqlFunctionCallExpressionImpl;
import com.intellij.sql.psi.impl.SqlFunctionDefinitionImpl;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OraMemberFunctionDefinitionImpl extends SqlFunctionDefinitionImpl {
  public OraMemberFunctionDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public OraMemberFunctionDefinitionImpl(OraMemberFunctionStub stub) {
    super(stub);
  }

  @Override
  @NotNull
  public DasRoutine.Kind getRoutineKind() {
    final OraMemberFunctionStub stub = getStub();
    if (stub != null) {
      return stub.getKind();
    }

    final SyntaxTraverser.ApiEx<ASTNode> api = SyntaxTraverser.astApi();
    // Only direct children are scanned. Example: a PROCEDURE token gives PROCEDURE, a CONSTRUCTOR
    // token gives NONE, and neither gives FUNCTION.
    final IElementType type = api.children(getNode()).transform(api.TO_TYPE).filter(t -> t == OraTypes.ORA_PROCEDURE || t == OraTypes.ORA_CONSTRUCTOR).first();
    return type == null ? DasRoutine.Kind.FUNCTION : type == OraTypes.ORA_PROCEDURE ? DasRoutine.Kind.PROCEDURE : DasRoutine.Kind.NONE;
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    if (!super.processDeclarations(processor, state, lastParent, place)) return false;
    if (isStatic()) return true;
    SqlParameterDefinition first = JBIterable.from(getArguments()).first();
    // Grouped as (first is named SELF) || execute(...). An explicit SELF parameter, matched
    // case-insensitively, ends with true and suppresses the implicit one; otherwise the
    // processor's answer for the fake SELF is returned.
    return first != null && "SELF".equalsIgnoreCase(first.getName()) || processor.execute(getFakeSelf(), state);
  }


  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    final DasRoutine.Kind kind = getRoutineKind();
    // NONE, the kind given to constructors, maps to a type reference.
    return kind == DasRoutine.Kind.FUNCTION ? SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE :
           kind == DasRoutine.Kind.PROCEDURE ? SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE : SqlCompositeElementTypes.SQL_TYPE_REFERENCE;
  }

  @Override
  @NotNull
  public ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  public boolean isStatic() {
    final OraMemberFunctionStub stub = getStub();
    if (stub != null) return stub.isStatic();

    final SyntaxTraverser.ApiEx<ASTNode> api = SyntaxTraverser.astApi();
    return !api.children(getNode()).transform(api.TO_TYPE).filter(t -> t == OraTypes.ORA_STATIC).isEmpty();
  }

  private class FakeSelf extends SqlFunctionCallExpressionImpl.FakeParameter implements SqlVariableDefinition {
    FakeSelf() {
      super(OraMemberFunctionDefinitionImpl.this, "SELF", null);
    }

    @Override
    @Nullable
    public SqlExpression getInitializer() {
      // SELF's value is the name of the enclosing CREATE statement, used only when that name
      // element is a reference expression; otherwise there is no initializer.
      SqlCreateStatement create = PsiTreeUtil.getParentOfType(this, SqlCreateStatement.class);
      return create == null ? null : ObjectUtils.tryCast(create.getNameElement(), SqlReferenceExpression.class);
    }

    @Override
    @NotNull
    public SqlType getSqlType() {
      SqlExpression initializer = getInitializer();
      return initializer == null ? SqlType.UNKNOWN : initializer.getSqlType();
    }

    @NotNull
    public DataType getDataType() {
      SqlType type = getSqlType();
      // An unknown SQL type stays unknown; any other type is rebuilt from its display name.
      return type == SqlType.UNKNOWN ? DataType.UNKNOWN : DataTypeFactory.of(type.getDisplayName());
    }

    public boolean isNotNull() {
      return true;
    }

    @Nullable
    public String getDefault() {
      return null;
    }
  }

  @NotNull
  private PsiElement getFakeSelf() {
    // Cached with this element as the dependency, so the same FakeSelf instance is returned until
    // this element changes and is then recreated.
    PsiElement self =
      CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(new FakeSelf(), OraMemberFunctionDefinitionImpl.this));
    return self;
  }

  @Override
  @Nullable
  public OraMemberFunctionStub getStub() {
    return (OraMemberFunctionStub)super.getStub();
  }
}
