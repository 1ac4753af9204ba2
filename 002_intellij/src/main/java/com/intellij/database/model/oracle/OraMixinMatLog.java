/*
 * Describes a materialized view log and builds the text of its with clause from the option flags
 * and the columns of a table with the log's name in its schema.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * A materialized view log.
 */
public interface OraMixinMatLog extends BasicMinorObject, BasicNamedElement {
  @Override
  OraSchema getSchema();

  boolean isWithRowId();

  boolean isWithObjectId();

  boolean isWithPrimaryKey();

  boolean isWithSequence();

  boolean isWithNewValues();

  @Override
  @NotNull
  default String identity(boolean includingSurrogate) {
    // Without the surrogate, every log shares the identity "#ML"; with it, the plain named-element
    // identity is used.
    return includingSurrogate ? BasicNamedElement.super.identity() : "#ML";
  }

  default String withOptions() {
    final StringBuilder b = new StringBuilder(60);
    final ArrayList<String> opts = new ArrayList<>(3);
    if (isWithRowId()) opts.add("rowid");
    if (isWithObjectId()) opts.add("object id");
    if (isWithPrimaryKey()) opts.add("primary key");
    if (isWithSequence()) opts.add("sequence");
    b.append("with ");
    StringUtil.join(opts, ", ", b);

    final OraSchema schema = getSchema();
    if (schema != null) {
      // Looks up a table by the log's own name. For example, flags rowid and primary key with
      // columns ID and M_ROW$$ give "with rowid, primary key (ID)": names ending in $$ are
      // skipped, and the parentheses appear only when some column is kept.
      final OraTable table = schema.getTables().get(getName());
      if (table != null) {
        boolean was = false;
        for (OraTableColumn column : table.getColumns()) {
          String name = column.getRealName();
          if (name != null && !name.endsWith("$$")) {
            b.append(was ? ", " : " (").append(name);
            was = true;
          }
        }
        if (was) b.append(')');
      }
    }

    return b.toString();
  }
}
