/*
 * Models a SQL function or procedure call as a PSI element. It exposes the callee and the argument
 * list, works out the call's result type, and offers parameter names when a named argument is
 * resolved. getSqlType first tries the dialect's built-in prototype, whose return type is either
 * fixed or taken from an argument. Otherwise it resolves the callee to a routine, a user-defined
 * type or a typed definition. Routine outputs are turned into a single type or a column set by
 * createType. processParameters passes built-in and resolved routine parameters to a processor,
 * wrapping model arguments in FakeParameter so that they point back at the call.
 */
package com.intellij.sql.psi.impl;

import com.google.common.collect.Iterables;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.Case;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTypeStatement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import icons.DatabaseIcons;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFunctionCallExpressionImpl extends SqlExpressionImpl implements SqlFunctionCallExpression, NavigationItem {
  public SqlFunctionCallExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(SqlVisitor v) {
    v.visitSqlFunctionCallExpression(this);
  }

  @Nullable
  public SqlReferenceExpression getNameElement() {
    return ObjectUtils.tryCast(getCallableExpression(), SqlReferenceExpression.class);
  }

  @NotNull
  public SqlExpression getCallableExpression() {
    // The first SqlExpression child is taken as the callee; being NotNull, this throws if the node
    // has none.
    return findNotNullChildByClass(SqlExpression.class);
  }

  public SqlExpressionList getParameterList() {
    // Null when the call has no expression-list child node, so callers must tolerate a missing
    // argument list.
    return (SqlExpressionList)findChildByType(SqlCompositeElementTypes.SQL_EXPRESSION_LIST);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    // Null when the dialect has no matching prototype, in which case type inference falls through
    // to name resolution below.
    SqlFunctionDefinition.Prototype prototype = SqlFunctionsUtil.chooseTheBestPrototype(this, true);
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(this);

    if (prototype != null) {
      SqlFunctionDefinition.Type returnType = prototype.getReturnType();
      DataType dataType = returnType == null ? null : returnType.getDataType();
      if (dataType != null) {
        // A "table" return type goes through SqlImplUtil with this call as context instead of the
        // plain factory, so the table shape can depend on where the call sits.
        if ("table".equalsIgnoreCase(dataType.typeName)) {
          return SqlImplUtil.getSqlType(getProject(), dataType, dialect, this);
        }
        return SqlTypeFactory.of(dataType, dialect);
      }
      else if (returnType instanceof SqlFunctionDefinition.ParamType) {
        // The index is 1-based into the call's arguments; 0 means the result is the common type of
        // all arguments.
        int index = ((SqlFunctionDefinition.ParamType)returnType).getIndex();
        SqlExpressionList parameterList = getParameterList();
        List<SqlCompositeElement> params = PsiTreeUtil.getChildrenOfTypeAsList(parameterList, SqlCompositeElement.class);
        // For example, index 2 with three arguments picks params.get(1). An index past the
        // argument count skips both branches and falls through to name resolution.
        if (index > 0 && index <= params.size()) {
          SqlCompositeElement element = params.get(index - 1);
          SqlType paramType = getParamType(element);

          // For CAST, the result is built from the first argument combined with the type taken
          // from the indexed argument, rather than returning that type alone.
          if ("CAST".equalsIgnoreCase(prototype.getFunction().getName()) && params.get(0) instanceof SqlExpression) {
            return SqlTableTypeBase.createType(params.get(0), paramType, null, this);
          }

          return paramType;
        }
        // This folds the argument types left to right. The first argument always becomes curType,
        // and any REAL-category argument replaces it. For INTEGER then VARCHAR, curType becomes
        // INTEGER, then VARCHAR widens it to the dialect's default real type. With no arguments
        // the result stays UNKNOWN.
        if (index == 0) {
          SqlType curType = SqlType.UNKNOWN;
          for (SqlCompositeElement param : params) {
            SqlType type = getParamType(param);
            if (curType != SqlType.UNKNOWN && !SqlType.Category.REAL.is(type)) {
              // an integer mixed with a non-real type widens to the dialect's default real type
              if (SqlType.Category.INTEGER.is(curType)) {
                curType = SqlTypeFactory.defaultType(SqlType.Category.REAL, dialect);
              }
              continue;
            }
            curType = type;
          }
          return curType;
        }
      }
    }

    SqlReferenceExpression nameElement = getNameElement();
    // The callee is resolved only when it is a plain reference. Database elements are unwrapped to
    // their model delegate so that the instanceof checks below see the model object.
    PsiElement resolve = nameElement == null ? null : nameElement.getReference().resolve();
    Object target = resolve instanceof DbElement ? ((DbElement)resolve).getDelegate() : resolve;

    // True when the call is a FROM item, either directly or behind an AS alias; the result must
    // then be usable as a table.
    boolean ensureTable = getParent() instanceof SqlFromClause || getParent() instanceof SqlAsExpression && getParent().getParent() instanceof SqlFromClause;
    if (target instanceof SqlFileImpl.FakeDefinition) {
      // Synthetic definitions stand for other objects, so the first of their delegates is typed
      // instead.
      target = ((SqlFileImpl.FakeDefinition)target).delegates().first();
    }

    if (target instanceof DasRoutine) {
      return createRoutineType(resolve, (DasRoutine)target, ensureTable, this);
    }
    else if (target instanceof SqlCreateTypeStatement) {
      SqlTableType type = ((SqlCreateTypeStatement)target).getSqlType();
      if (type != null) {
        return ensureTable ? SqlTableTypeBase.ensureTableType(type, this, this) : type;
      }
    }
    if (target instanceof SqlTypedDefinition) {
      SqlTypedDefinition definition = (SqlTypedDefinition)target;
      return SqlImplUtil.getSqlType(definition, dialect, nameElement);
    }

    return SqlType.UNKNOWN;
  }

  /**
   * Output arguments come first, followed by the return argument if the routine has one. A routine
   * with neither yields an empty sequence.
   */
  public static SqlType createRoutineType(@NotNull PsiElement resolve, @NotNull DasRoutine target, boolean ensureTable, @NotNull PsiElement qualifier) {
    DasArgument ret = target.getReturnArgument();
    JBIterable<DasArgument> outArgs = JBIterable.<DasArgument>from(target.getArguments()).filter(DasUtil.OUTPUT_ARGUMENT).append(ContainerUtil.createMaybeSingletonList(ret));
    return createType(resolve, outArgs, ensureTable, qualifier);
  }

  @NotNull
  private static SqlType getParamType(SqlElement element) {
    // Type elements, such as a CAST target, give their declared type, and expressions give their
    // inferred type; anything else is UNKNOWN.
    return element instanceof SqlTypeElement ? ((SqlTypeElement)element).findSqlType() :
           element instanceof SqlExpression ? ((SqlExpression)element).getSqlType() : SqlType.UNKNOWN;
  }

  private static SqlType createType(@NotNull PsiElement routine,
                                    @NotNull Iterable<? extends DasArgument> args,
                                    boolean ensureTable,
                                    @NotNull PsiElement qualifier) {
    // The count is taken up front because the single-argument shortcut inside the loop needs it
    // before iterating.
    int size = Iterables.size(args);
    List<SqlImplUtil.Column> columns = ContainerUtil.newArrayListWithCapacity(size);
    for (DasArgument p : args) {
      SqlType sqlType = p instanceof SqlTypedDefinition ? ((SqlTypedDefinition)p).getSqlType() : getSqlType(routine, p.getDataType());
      // A lone PSI argument with a known type is returned directly instead of being wrapped as a
      // one-column set.
      if (size == 1 && sqlType != SqlType.UNKNOWN && p instanceof SqlElement) {
        SqlType res = ensureTable ? SqlTableTypeBase.ensureTableType(sqlType, (SqlElement)p, qualifier) : sqlType;
        // The check is on the original type. In this branch the qualifier must be a function call,
        // because it is cast so that the table can be aliased by the callee's name.
        if (sqlType instanceof SqlTableType) {
          SqlReferenceExpression element = ((SqlFunctionCallExpression)qualifier).getNameElement();
          res = ((SqlTableType)res).alias(element != null ? element.getName() : null, qualifier, Collections.emptyList());
        }
        return res;
      }
      // Model arguments without PSI are wrapped in FakeParameter anchored at the qualifier, so
      // every column has a navigable element.
      columns.add(new SqlImplUtil.Column(p.getName(), sqlType, p instanceof PsiElement ? (PsiElement)p : new FakeParameter(qualifier, p), null));
    }
    // Outside a FROM clause a single output collapses to its own type. Zero columns, several
    // columns or a table context all produce a composite type.
    if (!ensureTable && columns.size() == 1) {
      return columns.get(0).type;
    }
    return SqlImplUtil.createType(columns, qualifier);
  }

  private static SqlType getSqlType(@NotNull PsiElement routine, @NotNull DataType dataType) {
    // This skips the dialect lookup for an unknown model type.
    if (dataType == DataType.UNKNOWN) return SqlType.UNKNOWN;
    return SqlImplUtil.getSqlType(routine.getProject(), dataType, SqlImplUtil.getSqlDialectSafe(routine), routine);
  }

  public ItemPresentation getPresentation() {
    // The presentable text is the callee name, or null for a non-reference callee; no location or
    // icon is offered.
    return new ItemPresentation() {
      @Nullable
      public String getPresentableText() {
        final SqlReferenceExpression nameElement = getNameElement();
        return nameElement == null ? null : nameElement.getName();
      }

      @Nullable
      public String getLocationString() {
        return null;
      }

      @Nullable
      public Icon getIcon(boolean open) {
        return null;
      }
    };
  }

  @Nullable
  public SqlFunctionDefinition getFunctionDefinition() {
    final SqlReferenceExpression nameElement = getNameElement();
    if (nameElement == null) return null;

    String functionName = nameElement.getName();
    // The lookup uses the name as written in the dialect's built-in function map. It returns null
    // for anything that is not a built-in, including user routines.
    return SqlImplUtil.getSqlDialectSafe(this).getSupportedFunctions().get(functionName);
  }

  public ObjectKind getExpectedReferenceTargetType(SqlElement referenceElement) {
    // The callee is expected to be a routine only when something follows it in this node; a lone
    // child defers to the default expectation.
    if (referenceElement == getNameElement() && getFirstChild() != getLastChild()) {
      return ObjectKind.ROUTINE;
    }
    return super.getExpectedReferenceTargetType(referenceElement);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // A false result means the place was a named-argument name, already answered from the callee's
    // parameters, so outer scopes are skipped.
    if (!processNamedArgument(e -> processor.execute(e, state), getNameElement(), place)) return false;
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  public static boolean processNamedArgument(Processor<PsiElement> processor, SqlReferenceExpression ref, PsiElement place) {
    SqlNamedParameterValueExpression expr = ObjectUtils.tryCast(place == null ? null : place.getParent(), SqlNamedParameterValueExpression.class);
    // This returns false whenever the place is the left operand of a named value, even if the
    // processor accepted every candidate.
    if (expr != null && place == expr.getLOperand()) {
      processParameters(ref, processor, place);
      return false;
    }
    return true;
  }

  public static boolean processParameters(@Nullable SqlReferenceExpression fooRef, Processor<PsiElement> processor, PsiElement place) {
    if (fooRef == null) return true;
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(fooRef);
    // Parameter names are rendered in the dialect's plain casing for arguments before being
    // offered.
    Case casing = dialect.getCasing(ObjectKind.ARGUMENT, null).plain;
    final SqlFunctionDefinition definition = dialect.getSupportedFunctions().get(fooRef.getName());
    if (definition != null) {
      // This walks every prototype's parameter tree, descending into parameter blocks, and keeps
      // only simple parameters' names. Duplicates across prototypes are not removed.
      JBTreeTraverser<SqlFunctionDefinition.Parameter> parameterTraverser = new JBTreeTraverser<SqlFunctionDefinition.Parameter>(param1 -> getParameters(param1)).withRoots(JBIterable.of(definition.getPrototypes()));
      JBIterable<String> names = parameterTraverser.filter(SqlFunctionDefinition.SimpleParameter.class).transform(param -> param.getName());
      for (final String name : names) {
        // Built-in parameters have no model delegate, so navigation goes to the place being
        // resolved.
        if (!processor.process(new FakeParameter(fooRef, casing.apply(name), null) {
          @NotNull
          @Override
          public PsiElement getNavigationElement() {
            return place;
          }
        })) return false;
      }
    }

    // Every resolve candidate is visited, so overloaded routines contribute all of their
    // parameters.
    ResolveResult[] results = fooRef.multiResolve(false);
    for (ResolveResult res : results) {
      PsiElement origin = res.getElement();
      Object resolve = origin instanceof DbElement ? ((DbElement)origin).getDelegate() : origin;
      final DasRoutine routine = ObjectUtils.tryCast(resolve, DasRoutine.class);
      SqlCursorDefinitionImpl curs = ObjectUtils.tryCast(resolve, SqlCursorDefinitionImpl.class);

      // Oracle cursors expose their declared parameters as named-argument targets.
      if (dialect.getFamilyId().isOracle() && curs != null) {
        for (SqlParameterDefinition parameter : SqlImplUtil.childrenIt(curs).filter(SqlParameterDefinition.class)) {
          if (!processor.process(parameter)) return false;
        }
      }

      // Transact-SQL functions are skipped, so only procedures supply named parameters in that
      // dialect.
      if (routine != null && (!dialect.getFamilyId().isTransactSql() || routine.getRoutineKind() != DasRoutine.Kind.FUNCTION)) {
        // Routines defined in SQL source yield their real parameter definitions; model-only
        // routines are wrapped in FakeParameter.
        if (resolve instanceof SqlProcedureDefinitionImpl) {
          SqlProcedureDefinitionImpl procedure = (SqlProcedureDefinitionImpl)resolve;
          Iterable<SqlParameterDefinition> parameters = procedure.getArguments();
          for (SqlParameterDefinition parameter : parameters) {
            if (!processor.process(parameter)) return false;
          }
        }
        else {
          for (final DasArgument parameter : DasUtil.getParameters(routine)) {
            if (!processor.process(new FakeParameter(fooRef, casing.apply(parameter.getName()), parameter) {
              @NotNull
              @Override
              public PsiElement getNavigationElement() {
                return place;
              }
            })) {
              return false;
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * Only parameter blocks have children; every other parameter is a leaf of the traversal.
   */
  private static Iterable<? extends SqlFunctionDefinition.Parameter> getParameters(final SqlFunctionDefinition.Parameter p) {
    return p instanceof SqlFunctionDefinition.ParameterBlock ? JBIterable.of(((SqlFunctionDefinition.ParameterBlock)p).getParams()) : JBIterable.empty();
  }

  /**
   * A synthetic ARGUMENT definition that sits at its parent's text offset and can carry a model
   * argument for quoting and type rendering.
   */
  public static class FakeParameter extends SqlFileImpl.FakeDefinition {
    private final PsiElement myParent;
    private final DasArgument myDelegate;

    public FakeParameter(@NotNull PsiElement parent, @NotNull DasArgument parameter) {
      // A null argument name becomes the empty string.
      this(parent, StringUtil.notNullize(parameter.getName()), parameter);
    }

    public FakeParameter(@NotNull PsiElement parent, @NotNull final String name, @Nullable DasArgument delegate) {
      super(parent, name, null);
      myParent = parent;
      myDelegate = delegate;
    }

    @Override
    public boolean isNameQuoted() {
      return DbSqlUtil.isQuoted(myDelegate);
    }

    @Override
    public int getTextOffset() {
      return myParent.getTextOffset();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @Override
    public String getTypeName() {
      // With a model argument, the type is rendered as DDL text in the parent's dialect using the
      // project's code style.
      if (myDelegate != null) {
        DatabaseDialectEx dialect = SqlImplUtil.getSqlDialectSafe(getParent()).getDatabaseDialect();
        return new DdlBuilder().applyCodeStyle(getProject()).withDialect(dialect).type(myDelegate).getStatement();
      }
      return super.getTypeName();
    }

    @Override
    public Icon getIcon() {
      return DatabaseIcons.Col;
    }
  }
}
