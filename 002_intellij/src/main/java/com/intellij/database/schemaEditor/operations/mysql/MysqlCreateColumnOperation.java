package com.intellij.database.schemaEditor.operations.mysql;

import com.intellij.database.model.DasColumn;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.generation.DdlOperationKey;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class MysqlCreateColumnOperation extends DasDdlOperations.CreateColumnOperation {
  @NotNull
  @Override
  public JBIterable<DdlOperationKey> getImplemented(@NotNull DeColumn object, UserDataHolder data) {
    JBIterable<DdlOperationKey> keys = super.getImplemented(object, data);
    Set<DasColumn.Attribute> attrs = object.table.getColumnAttrs(object);
    if (attrs.contains(DasColumn.Attribute.PRIMARY_KEY) || attrs.contains(DasColumn.Attribute.AUTO_GENERATED)) {
      DeTableKey primaryKey = object.table.keys.getPrimaryKey();
      // The singleton-list comparison requires exactly this one column. A composite key such as
      // (id, code) keeps its own CREATE.
      if (primaryKey != null && primaryKey.columns.equals(Collections.singletonList(object))) {
        keys = keys.append(new DdlOperationKey(primaryKey, DdlOperation.CREATE));
      }
    }
    return keys;
  }
}
