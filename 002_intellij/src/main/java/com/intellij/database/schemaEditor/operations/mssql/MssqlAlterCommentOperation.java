/*
 * Writes SQL Server comment changes through the dialect's comment writer. When ALTER_TO holds a
 * target, that target is written, the original object is passed as the previous state, and the
 * last flag is true. Without a target, the given object is written alone, with no previous state
 * and the flag false.
 */
package com.intellij.database.schemaEditor.operations.mssql;

import com.intellij.database.dialects.MssqlDialect;
import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlGraph;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MssqlAlterCommentOperation extends DasDdlOperations.AlterCommentOperation {

  @Override
  public @NotNull DdlBuilder generate(@NotNull DdlBuilder builder,
                                      @NotNull DeObject from,
                                      @Nullable UserDataHolder data,
                                      @NotNull DdlBuildingContext context) {
    DeObject to = DdlGraph.ALTER_TO.get(data);
    return MssqlDialect.sqlAlterObjectComment(builder, ObjectUtils.chooseNotNull(to, from), to == null ? null : from, to != null);
  }
}
