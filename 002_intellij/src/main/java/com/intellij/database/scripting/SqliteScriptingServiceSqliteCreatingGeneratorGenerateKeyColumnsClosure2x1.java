/*
 * Adapts the key-generation closure to a Function1, so that each key column name is mapped through
 * the generator's scriptIndexColumn.
 */
package com.intellij.database.scripting;

import com.intellij.database.model.basic.BasicIndex;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

import java.util.Objects;

// Scripts each column of the key's underlying index
final class SqliteScriptingServiceSqliteCreatingGeneratorGenerateKeyColumnsClosure2x1 implements Function1<String, String> {
  private final SqliteScriptingServiceSqliteCreatingGeneratorGenerateKeyClosure2 closure;

  SqliteScriptingServiceSqliteCreatingGeneratorGenerateKeyColumnsClosure2x1(SqliteScriptingServiceSqliteCreatingGeneratorGenerateKeyClosure2 closure) {
    this.closure = closure;
  }

  @NotNull
  @Override
  public String invoke(String it) {
    // Throws if the shared AtomicReference holds no index at the time of the call.
    BasicIndex index = Objects.requireNonNull(closure.getIndex().get());
    return closure.getGenerator().scriptIndexColumn(index, it);
  }
}
