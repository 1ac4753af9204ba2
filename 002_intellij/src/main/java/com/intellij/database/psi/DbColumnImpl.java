/*
 * Wraps a DasColumn as a column element of its DbTable parent, passing type, nullability and
 * default to the delegate and building an HTML documentation snippet.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DataType;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DdlBuilder;

import org.jetbrains.annotations.NotNull;

public class DbColumnImpl extends DbElementImpl<DasColumn, DbTable> implements DbColumn {

  public DbColumnImpl(DbTable table, DasColumn col) {
    super(table, col);
  }

  @Override
  @NotNull
  public DataType getDataType() {
    return myDelegate.getDataType();
  }

  @Override
  public boolean isNotNull() {
    return myDelegate.isNotNull();
  }

  @NotNull
  @Override
  public StringBuilder getDocumentation() {
    final DdlBuilder.Colored builder = createDocHeaderColored();
    builder.plain("<br><code><pre>");
    builder.element(this);
    // After the column definition, one line is added for the primary key if it names this column,
    // then one for each foreign key and each index of the parent table whose column list has this
    // column's name. For example, column id with primary key (id) and index (id, name) gives
    // definition, key line, index line.
    DasTableKey pk = DasUtil.getPrimaryKey(myParent);
    if (pk != null && DasUtil.containsName(getName(), pk.getColumnsRef())) {
      builder.newLine();
      builder.key(pk);
    }
    for (DasForeignKey fk : DasUtil.getForeignKeys(myParent)) {
      if (DasUtil.containsName(getName(), fk.getColumnsRef())) {
        builder.newLine();
        builder.foreignKey(fk);
      }
    }
    for (DasIndex i : DasUtil.getIndices(myParent)) {
      if (DasUtil.containsName(getName(), i.getColumnsRef())) {
        builder.newLine();
        builder.index(i);
      }
    }
    builder.plain("</pre></code><br>");
    return builder.cast(StringBuilder.class);
  }

  public String getTableName() {
    // getTable returns the parent, so this is the parent table's name.
    return getTable().getName();
  }

  @Override
  public DbTable getTable() {
    return myParent;
  }

  @Override
  public int getWeight() {
    // A fixed weight, the same for every column.
    return 10030;
  }

  @Override
  public String getDefault() {
    return myDelegate.getDefault();
  }
}
