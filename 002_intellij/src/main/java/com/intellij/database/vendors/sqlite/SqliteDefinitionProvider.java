/*
 * Reads the stored creation SQL of SQLite tables, virtual tables, views, triggers and indexes from
 * sqlite_master. fetchSources builds a query per object with getQuery, binds the object's name and
 * passes each source text, null or SQL error to the consumer.
 */
package com.intellij.database.vendors.sqlite;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dialects.SqliteDialect;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.vendors.DefinitionProviderImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PairConsumer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class SqliteDefinitionProvider extends DefinitionProviderImpl {
  public static final SqliteDefinitionProvider INSTANCE = new SqliteDefinitionProvider();

  @Override
  public boolean isSupported(@NotNull DasObject object) {
    final ObjectKind kind = object.getKind();
    return kind == ObjectKind.VIEW || kind == ObjectKind.TABLE || kind == ObjectKind.VIRTUAL_TABLE || kind == ObjectKind.TRIGGER || kind == ObjectKind.INDEX;
  }

  @Override
  protected void fetchSources(@NotNull Iterable<? extends DasObject> objects,
                              @NotNull DatabaseConnection connection,
                              @NotNull PairConsumer<DasObject, Object> consumer)
    throws Exception {

    for (DasObject object : objects) {
      // A new statement is prepared for each object because the query text depends on its schema
      // and kind; errors while preparing or binding are not caught here and end the whole loop.
      try (final PreparedStatement statement = connection.prepareStatement(getQuery(object))) {
        statement.setString(1, object.getName());
        try (
          final ResultSet rs = statement.executeQuery()
        ) {
          // Only the first row is read; if no entry matches both the name and the type, null is
          // passed.
          consumer.consume(object, rs.next() ? rs.getString(1) : null);
        }
        catch (SQLException exception) {
          // Errors from executing or reading become the value for this object, so the remaining
          // objects are still fetched.
          consumer.consume(object, exception);
        }
      }
    }
  }

  /**
   * With schema aux the result is SELECT sql FROM, then the dialect-quoted aux and a dot, then
   * sqlite_master WHERE name=? AND type= with the kind's code; an empty schema gives plain
   * sqlite_master.
   */
  private static String getQuery(@NotNull DasObject obj) {
    SqliteDialect dialect = SqliteDialect.INSTANCE;
    ObjectKind kind = obj.getKind();

    if (kind == ObjectKind.VIRTUAL_TABLE) {
      kind = ObjectKind.TABLE; // 'virtual table' vs 'table'
    }
    final StringBuilder res = new StringBuilder("SELECT sql FROM ");
    final String schema = DasUtil.getSchema(obj);
    if (StringUtil.isNotEmpty(schema)) {
      res.append(dialect.quoteIdentifier(schema, true, false)).append(".");
    }
    res.append("sqlite_master WHERE name=? AND type='").append(kind.code()).append("'");
    return res.toString();
  }
}
