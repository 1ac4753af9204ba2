/*
 * Presents a database table as an SQL table type with an ordered list of columns. When there is a
 * PSI delegate or a usage place, that list is the table model's columns adjusted by ALTER TABLE
 * instructions. The table-based constructor computes the list once, and the column-list
 * constructor takes it as given and has no table element or alias. Every indexed accessor reads
 * that fixed list, and all columns share one qualifier, the resolved place. calcColumns replays
 * ADD, DROP, MODIFY, CHANGE and RENAME instructions, first from the table's own file, then from
 * the place's file when the two differ.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiTable;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TableBasedSqlTableTypeImpl extends SqlTableTypeBase {
  private final List<? extends DasColumn> myColumns;
  private final PsiTable myDatabaseElement;
  private final String myTableName;
  private final PsiElement myQualifier;
  private final DataType myDataType;

  public TableBasedSqlTableTypeImpl(PsiTable databaseElement, @Nullable PsiElement place) {
    myDatabaseElement = databaseElement;
    // The qualifier is the resolve target when the place is a reference, otherwise the place
    // itself.
    myQualifier = resolved(place);

    PsiElement infoPsi = DbSqlUtil.getPsiDelegate(databaseElement);

    myTableName = databaseElement.getName();
    myDataType = DataTypeFactory.of(myTableName);


    // With neither a PSI delegate nor a place there are no alter statements to replay, so the
    // model's columns are taken unchanged.
    if (infoPsi == null && place == null) {
      myColumns = ContainerUtil.collect(DasUtil.getColumns(myDatabaseElement).iterator());
    }
    else {
      // The calculation is guarded against re-entering for the same table, and a null result from
      // the guard becomes an empty column list rather than a failure.
      myColumns = ObjectUtils.notNull(SqlReferenceImpl.ourGuard.doPreventingRecursion(databaseElement, true, () -> calcColumns(myDatabaseElement, infoPsi, place)), Collections.emptyList());
    }
  }

  @NotNull
  @Override
  public DataType getDataType() {
    return myDataType;
  }

  public TableBasedSqlTableTypeImpl(List<? extends DasColumn> columns, @Nullable PsiElement qualifier) {
    myDatabaseElement = null;
    myColumns = columns;
    myTableName = null;
    myQualifier = resolved(qualifier);
    // Without a table name the data type is built from the columns themselves.
    myDataType = SqlTypeFactory.createTableDataType(columns);
  }

  @Nullable
  private static PsiElement resolved(@Nullable PsiElement place) {
    // A reference whose resolve returns null falls back to the reference itself; non-reference
    // places, including null, pass through unchanged.
    return ObjectUtils.chooseNotNull(place instanceof SqlReferenceExpression ? ((SqlReferenceExpression)place).resolve() : place, place);
  }

  @Nullable
  @Override
  public PsiElement getTypeElement() {
    return myDatabaseElement;
  }

  @Override
  public int getColumnCount() {
    return myColumns.size();
  }

  @Override
  public String getColumnName(int i) {
    return myColumns.get(i).getName();
  }

  @Override
  public SqlType getColumnType(int i) {
    DasColumn column = myColumns.get(i);
    // Columns taken from ALTER column definitions keep their declared SQL type; model columns get
    // one built from their DataType in the table's dialect.
    if (column instanceof SqlTypedDefinition) {
      return ((SqlTypedDefinition)column).getSqlType();
    }
    return SqlTypeFactory.of(getDataType(i), SqlImplUtil.getSqlDialectSafe(myDatabaseElement));
  }

  @Nullable
  @Override
  public PsiElement getColumnQualifier(int i) {
    // The index is ignored because all columns share the same qualifier.
    return myQualifier;
  }

  @NotNull
  public DataType getDataType(int i) {
    return myColumns.get(i).getDataType();
  }

  @NotNull
  @Override
  public PsiElement getColumnElement(int i) {
    return (PsiElement)myColumns.get(i);
  }

  @Override
  public PsiElement getSourceColumnElement(int i) {
    PsiElement element = (PsiElement)myColumns.get(i);
    // Fake elements are replaced by their navigation element so callers reach the real source
    // column.
    return element instanceof FakePsiElement ? element.getNavigationElement() : element;
  }

  public List<? extends DasColumn> getColumns() {
    return myColumns;
  }

  private static List<DasColumn> calcColumns(final DasTable info, PsiElement infoPsi, final PsiElement place) {
    final List<DasColumn> columns = ContainerUtil.newArrayList(DasUtil.getColumns(info));
    CasingProvider casingProvider = SqlImplUtil.getCasingProvider(SqlImplUtil.getSqlDialectSafe(place), place == null ? Collections.emptyList() : SqlImplUtil.getDataSources(place));
    // Keys follow the dialect's casing rule for column names of this table, so under
    // case-insensitive casing "ID" and "id" hit one entry.
    final Map<String, DasColumn> named = DasUtil.newCaseAwareMap(DasUtil.isCaseSensitive(casingProvider.getCasing(ObjectKind.COLUMN, info)));
    for (DasColumn column : columns) {
      named.put(column.getName(), column);
    }

    PsiFile file = infoPsi == null ? null : infoPsi.getContainingFile();
    PsiFile placeFile = place != null ? place.getContainingFile().getOriginalFile() : null;
    // Position only matters for instructions from the place's own file: there, instructions that
    // do not come before the place are skipped.
    Ref<Boolean> checkPlace = Ref.create(file == placeFile);
    Processor<SqlAlterTableInstruction> processor =
      instruction -> {
        if (checkPlace.get() && !SqlDialectImplUtil.placeBefore(instruction, place)) return true;
        IElementType instructionType = instruction.getInstructionType();
        if (instructionType == SqlCommonKeywords.SQL_MODIFY ||
            instructionType == SqlCommonKeywords.SQL_CHANGE ||
            instructionType == SqlCommonKeywords.SQL_RENAME) {
          // The first column reference gives the old name, and the first column definition gives
          // the new column and ends the scan. For CHANGE old_col new_col INT, fromName is
          // "old_col" and toName is "new_col". If no reference comes first, both names are the
          // definition's name. A second reference before any definition stops the scan with to
          // still null, so nothing changes.
          String fromName = null;
          String toName = null;
          SqlColumnDefinition to = null;

          for (PsiElement element : SqlImplUtil.childrenIt(instruction)) {
            if (element instanceof SqlColumnDefinition) {
              to = (SqlColumnDefinition)element;
              if (fromName == null) fromName = to.getName();
              toName = to.getName();
              break;
            }
            else if (element instanceof SqlReferenceExpression) {
              SqlReferenceExpression ref = (SqlReferenceExpression)element;
              if (ref.getReferenceElementType().getTargetKind() != ObjectKind.COLUMN) continue;
              if (fromName != null) break;
              fromName = ref.getName();
            }
          }

          if (to != null) {
            // The new definition takes the old column's position in the list; an old name not in
            // the map gives index -1 and the instruction is ignored.
            int idx = columns.indexOf(named.get(fromName));
            if (idx != -1) {
              columns.set(idx, to);
              named.remove(fromName);
              named.put(toName, to);
            }
          }
        }
        else if (instructionType == SqlCommonKeywords.SQL_ADD) {
          for (SqlColumnDefinition col : SqlImplUtil.childrenIt(instruction).filter(SqlColumnDefinition.class)) {
            // A name that already exists is not added a second time.
            if (named.containsKey(col.getName())) continue;
            columns.add(col);
            named.put(col.getName(), col);
          }
        }
        else if (instructionType == SqlCommonKeywords.SQL_DROP) {
          for (SqlReferenceExpression col : SqlImplUtil.childrenIt(instruction).filter(SqlReferenceExpression.class)) {
            if (col.getReferenceElementType().getTargetKind() != ObjectKind.COLUMN) continue;
            DasColumn toDrop = named.get(col.getName());
            columns.remove(toDrop);
            named.remove(col.getName());
          }
        }
        return true;
      };
    // then apply alter statements from the place's file that precede the place

    SqlImplUtil.processAlterStatements(file, (PsiElement)info, processor);
    // A second pass runs only when the place is in a different file. checkPlace is turned on first
    // so that this pass applies only instructions before the place.
    if (place != null && !checkPlace.get()) {
      checkPlace.set(true);
      SqlImplUtil.processAlterStatements(place.getContainingFile(), (PsiElement)info, processor);
    }
    return columns;
  }

  @Nullable
  @Override
  public String getColumnTypeAlias(int i) {
    // The table name is the alias for every column, and it is null for the column-list
    // constructor.
    return myTableName;
  }
}
