/*
 * Represents a column definition inside CREATE TABLE or ALTER TABLE statements, working from
 * either the parsed tree or a SqlColumnStub. Most accessors check for a stub first and read stored
 * data from it, falling back to PSI children otherwise. getTable finds the owning table, and
 * getReferences uses it to link this definition to same-named columns of that table's referenced
 * elements. Types come from the declared type and, failing that, from the expression in a
 * generated-column clause. The child definitions are exposed to resolution as extra declarations.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAlterTableStatement;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlConstraintDefinition;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlForeignKeyDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlColumnStub;
import com.intellij.sql.psi.stubs.SqlConstraintStub;
import com.intellij.sql.psi.stubs.SqlStubbedTypedDefinitionImpl;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import icons.DatabaseIcons;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlColumnDefinitionImpl extends SqlStubbedTypedDefinitionImpl<SqlColumnStub> implements SqlColumnDefinition, SqlExtraDeclarationsProvider {
  public SqlColumnDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlColumnDefinitionImpl(SqlColumnStub stub) {
    super(stub, SqlCompositeElementTypes.SQL_COLUMN_DEFINITION);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlColumnDefinition(this);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
  }

  @Override
  public SqlIdentifier getNameElement() {
    final SqlColumnStub stub = getStub();
    if (stub != null) {
      // On the stub path, the name comes from the stored short column reference. A stub without
      // one yields null, which getReferences treats as having no references.
      final SqlReferenceExpression reference = stub.getNameReference(getExpectedNameReferenceElementType());
      return reference == null ? null : reference.getIdentifier();
    }
    else {
      return findChildByType(SqlCompositeElementTypes.SQL_IDENTIFIER);
    }
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @NotNull
  @Override
  public List<SqlConstraintDefinition> getConstraints() {
    final SqlColumnStub stub = getStub();
    if (stub != null) {
      // Only children that are constraint stubs are kept, in stub order, and each is turned back
      // into its PSI element.
      List<SqlConstraintDefinition> res = ContainerUtil.newArrayList();
      for (StubElement element : stub.getChildrenStubs()) {
        if (element instanceof SqlConstraintStub) res.add(((SqlConstraintStub)element).getPsi());
      }
      return res;
    }
    else {
      return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlConstraintDefinition.class);
    }
  }

  @Override
  public SqlTableKeyDefinition getPrimaryKey() {
    return (SqlTableKeyDefinition)getStubOrPsiChild(SqlCompositeElementTypes.SQL_PRIMARY_KEY_DEFINITION);
  }

  @Override
  public SqlForeignKeyDefinition getForeignKey() {
    return (SqlForeignKeyDefinition)getStubOrPsiChild(SqlCompositeElementTypes.SQL_FOREIGN_KEY_DEFINITION);
  }

  @Override
  public SqlTableKeyDefinition getUniqueKey() {
    return (SqlTableKeyDefinition)getStubOrPsiChild(SqlCompositeElementTypes.SQL_UNIQUE_KEY_DEFINITION);
  }

  @NotNull
  public PsiReference[] getReferences() {
    final DasTable table = getTable();
    final SqlIdentifier nameElement = getNameElement();
    if (nameElement == null) return PsiReference.EMPTY_ARRAY;
    // The name range is relative to the identifier, so it is shifted by the identifier's offset
    // inside this definition. For example, name range 0..3 with the identifier 7 characters in
    // gives 7..10.
    final TextRange textRange = nameElement.getNameRange().shiftRight(nameElement.getStartOffsetInParent());
    final List<PsiReference> result = new SmartList<PsiReference>();
    // Runs on each candidate table: it looks up a column child with this definition's name and, if
    // that column is a PSI element, adds a reference from the name range to it. It always returns
    // true, so every candidate is visited.
    Processor<Object> processor = new Processor<Object>() {
      public boolean process(Object s) {
        final DasColumn column = s instanceof DasTable ? DasUtil.findChild((DasTable)s, DasColumn.class, ObjectKind.COLUMN, getName()) : null;
        if (column instanceof PsiElement) {
          final PsiReferenceBase<PsiElement> ref = PsiReferenceBase.createSelfReference(SqlColumnDefinitionImpl.this, (PsiElement)column);
          ref.setRangeInElement(textRange);
          result.add(ref);
        }
        return true;
      }
    };
    // For a SQL-defined table, each of its referenced elements is checked. A table from the
    // database model is checked directly. A null table yields no references.
    if (table instanceof SqlDefinition) {
      ContainerUtil.process(SqlImplUtil.getReferencedElements((SqlDefinition)table), processor);
    }
    else if (table != null) {
      processor.process(table);
    }
    return ContainerUtil.toArray(result, PsiReference.ARRAY_FACTORY);
  }

  @Override
  public DasTable getTable() {
    // An enclosing CREATE TABLE is checked first and serves as the table itself.
    SqlCreateTableStatement createStmt = getStubOrPsiParentOfType(SqlCreateTableStatement.class);
    if (createStmt != null) return createStmt;

    SqlAlterTableStatement alterStmt = getStubOrPsiParentOfType(SqlAlterTableStatement.class);
    if (alterStmt != null) {
      // Under ALTER TABLE, the target reference is resolved and the first result that is a
      // DasTable is used. A missing target, no such result, or no enclosing statement at all gives
      // NO_TABLE.
      SqlReferenceExpression targetRef = alterStmt.getAlterTargetReference();
      ResolveResult[] results = targetRef == null ? ResolveResult.EMPTY_ARRAY : targetRef.multiResolve(true);

      for (ResolveResult resolveResult : results) {
        PsiElement element = resolveResult.getElement();
        if (element instanceof DasTable) return (DasTable)element;
      }
      return SqlImplUtil.NO_TABLE;
    }

    return SqlImplUtil.NO_TABLE;
  }

  @Override
  public boolean isNotNull() {
    final SqlColumnStub stub = getStub();
    if (stub != null) {
      // The stub path reads the stored nullable flag and inverts it.
      return !stub.isNullable();
    }
    // Without a stub, the first NOT_NULL or NULLABLE constraint among the children decides. For
    // example, NULLABLE followed by NOT_NULL returns false. With neither, the column counts as
    // nullable.
    for (PsiElement element : getChildren()) {
      if (element instanceof SqlConstraintDefinition) {
        final SqlConstraintDefinition.Type type = ((SqlConstraintDefinition)element).getConstraintType();
        if (type == SqlConstraintDefinition.Type.NOT_NULL) return true;
        if (type == SqlConstraintDefinition.Type.NULLABLE) return false;
      }
    }
    return false;
  }

  public String getTableName() {
    return "";
  }

  @Override
  public String getDefault() {
    // Returns the source text of the DEFAULT constraint's expression parameter. It returns null
    // when there is no such constraint or the constraint has no expression.
    SqlConstraintDefinition def = (SqlConstraintDefinition)getStubOrPsiChild(SqlCompositeElementTypes.SQL_DEFAULT_CONSTRAINT_DEFINITION);
    SqlExpression expression = def == null ? null : def.getConstraintParameter(SqlConstraintDefinition.EXPRESSION);
    return expression == null ? null : expression.getText();
  }

  protected Icon getBaseIcon() {
    return DatabaseIcons.Col;
  }

  @Override
  @Nullable
  public Icon getIcon(int flags) {
    // Stub-backed elements use the flag-free getIcon(); others go through the inherited flag-aware
    // lookup.
    if (getStub() != null) return getIcon();
    return getIconSuper(flags);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    SqlType sqlType = super.getSqlType();
    if (sqlType != SqlType.UNKNOWN) return sqlType;

    // Without a declared type, a generated column takes the type of the expression inside its
    // generated clause. With no clause or no expression, the result stays UNKNOWN.
    final SqlExpression genExpression =
      PsiTreeUtil.getChildOfType(findChildByType(SqlCompositeElementTypes.SQL_COLUMN_GENERATED_CLAUSE), SqlExpression.class);

    sqlType = genExpression == null ? SqlType.UNKNOWN : genExpression.getSqlType();
    return sqlType;
  }

  @NotNull
  @Override
  public DataType getDataType() {
    DataType dataType = super.getDataType();
    if (dataType != DataType.UNKNOWN) return dataType;

    final SqlExpression genExpression =
      PsiTreeUtil.getChildOfType(findChildByType(SqlCompositeElementTypes.SQL_COLUMN_GENERATED_CLAUSE), SqlExpression.class);

    // The generated expression's SqlType is mapped to a DataType by parsing its display name.
    dataType = genExpression == null ? DataType.UNKNOWN : DataTypeFactory.of(genExpression.getSqlType().getDisplayName());
    return dataType;
  }

  @Override
  public boolean processExtraDeclarations(PsiScopeProcessor processor,
                                          ResolveState state,
                                          PsiElement lastParent,
                                          PsiElement place) {
    // Offers this column's child SqlDefinition elements to resolution through the shared default
    // declaration processing.
    return SqlImplUtil.processDeclarationsDefault(
      this,
      SqlImplUtil.childrenIt(this).filter(SqlDefinition.class),
      true,
      processor,
      state,
      lastParent,
      place,
      true
    );
  }
}
