/*
 * Describes Exasol to the shared dialect code by reusing GenericDialect and changing only what
 * differs: a shallower object tree with schemas directly under the root, Exasol's own type helper
 * and an upper-case Casing, CTEs and table and column comments switched on, and index operations
 * switched off. View and script texts are fetched with queries against Exasol system tables, built
 * the same way as the generic INFORMATION_SCHEMA ones, and plan explanation always fails.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.MetaModelImpl;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.Pair;

import java.text.MessageFormat;

import org.jetbrains.annotations.NotNull;

/**
 * Exasol: schemas right under the root, plain names folded to upper case, DECIMAL-based numbers.
 * Source texts come from the EXA_ALL_VIEWS and EXA_ALL_SCRIPTS system tables.
 */
public class ExasolDialect extends GenericDialect {
  /**
   * Compared with the generic tree there is no DATABASE level and no index, sequence, package,
   * check or trigger kind; a routine holds only arguments.
   */
  public static final MetaModel META_MODEL = MetaModelImpl.builder()
    .put(ObjectKind.ROOT, ObjectKind.SCHEMA)
    .put(ObjectKind.SCHEMA, ObjectKind.TABLE)
    .put(ObjectKind.SCHEMA, ObjectKind.VIEW)
    .put(ObjectKind.SCHEMA, ObjectKind.ROUTINE)
    .put(ObjectKind.TABLE, ObjectKind.COLUMN)
    .put(ObjectKind.TABLE, ObjectKind.KEY)
    .put(ObjectKind.TABLE, ObjectKind.FOREIGN_KEY)
    .put(ObjectKind.VIEW, ObjectKind.COLUMN)
    .put(ObjectKind.ROUTINE, ObjectKind.ARGUMENT)
    .build();

  /**
   * Declared after META_MODEL because static fields initialise in text order, so the constructor
   * reads a built model rather than null.
   */
  public static final ExasolDialect INSTANCE = new ExasolDialect();

  protected ExasolDialect() {
    // Goes through GenericDialect's protected four-argument constructor, so none of the generic
    // model, type table or casing is used.
    super(META_MODEL, new TypeHelper.ExasolTypeHelper(), new KeywordHelper(), Casing.create(Case.UPPER, Case.EXACT));
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.EXASOL;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Exasol";
  }

  @Override
  public boolean supportsCommonTableExpression() {
    return true;
  }

  @Override
  public boolean supportsIndexes() {
    // indices are made and kept by the database itself
    return false;
  }

  /**
   * Kept false together with supportsIndexes, so no CREATE INDEX is offered for this database.
   */
  @Override
  public boolean supportsCreateIndex() {
    return false;
  }

  @Override
  public boolean supportsDropIndex() {
    return false;
  }

  @Override
  public boolean supportsColumnComment() {
    return true;
  }

  @Override
  public boolean supportsTableComment() {
    return true;
  }

  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlViewDefinition(@NotNull DasObject element) {
    // Each doubled quote in the MessageFormat pattern prints one quote, so the substituted name
    // and schema end up inside string literals.
    String query = "SELECT VIEW_TEXT FROM EXA_ALL_VIEWS WHERE VIEW_NAME = ''{0}'' AND VIEW_SCHEMA = ''{1}''";
    return Pair.create(MessageFormat.format(query, quoted(element.getName()), quoted(DasUtil.getSchema(element))),
                       DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    String query = "SELECT SCRIPT_TEXT FROM EXA_ALL_SCRIPTS WHERE SCRIPT_NAME = ''{0}'' AND SCRIPT_SCHEMA = ''{1}''";
    return Pair.create(MessageFormat.format(query, quoted(element.getName()), quoted(DasUtil.getSchema(element))),
                       DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @NotNull
  @Override
  public DdlBuilder sqlExplainPlan(@NotNull DdlBuilder builder, @NotNull String statement, boolean analyze) {
    // Thrown for both values of analyze, unlike the generic version, which only refuses analyze.
    throw new UnsupportedOperationException("Exasol has no EXPLAIN statement; use profiling instead");
  }
}
