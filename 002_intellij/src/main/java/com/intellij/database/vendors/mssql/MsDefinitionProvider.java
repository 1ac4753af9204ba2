/*
 * Fetches the stored source text of views, routines and triggers by running
 * object_definition(object_id(?)) once per object on a single prepared statement. Each object's
 * text, or the SQLException raised for it, is handed to the consumer. The current database name is
 * taken from the dialect's loaded search path.
 */
package com.intellij.database.vendors.mssql;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dialects.MssqlDialect;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.vendors.DefinitionProviderImpl;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.util.PairConsumer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MsDefinitionProvider extends DefinitionProviderImpl.Tsql {
  /**
   * Shared instance; the class holds no per-instance state.
   */
  public static final MsDefinitionProvider INSTANCE = new MsDefinitionProvider();

  @Override
  public boolean isSupported(@NotNull DasObject object) {
    ObjectKind kind = object.getKind();
    // Objects of any other kind report false, so only these three kinds are expected to reach
    // fetchSources.
    return kind == ObjectKind.VIEW || kind == ObjectKind.ROUTINE || kind == ObjectKind.TRIGGER;
  }

  @Override
  protected void fetchSources(@NotNull Iterable<? extends DasObject> objects,
                              @NotNull DatabaseConnection connection,
                              @NotNull PairConsumer<DasObject, Object> consumer) throws Exception {
    MssqlDialect dialect = MssqlDialect.INSTANCE;
    // The statement is prepared once and its parameter is rebound for each object. The finally
    // block closes it even when the consumer or a non-SQL error ends the loop early.
    PreparedStatement statement = connection.prepareStatement("select object_definition(object_id(?))");
    try {

      for (DasObject obj : objects) {
        // The schema and the object name are quoted separately and joined with a dot, so that
        // object_id resolves the object in its own schema.
        String name = dialect.quoteIdentifier(DasUtil.getSchema(obj), true, false) + "."
                      + dialect.quoteIdentifier(obj.getName(), true, false);
        statement.setString(1, name);
        try {
          try (ResultSet rs = statement.executeQuery()) {
            // An empty result and a NULL column both produce null, so the consumer receives null
            // when no definition is available.
            String sourceText = !rs.next() ? null : rs.getString(1);
            consumer.consume(obj, sourceText);
          }
        }
        catch (SQLException e) {
          // A failure for one object is passed to the consumer as the value, and the loop goes on
          // with the next object.
          consumer.consume(obj, e);
        }
      }
    }
    finally {
      JdbcUtil.closeStatementSafe(statement);
    }
  }

  @Nullable
  @Override
  protected String getCurrentDb(@NotNull DatabaseConnection connection) throws SQLException {
    MssqlDialect dialect = MssqlDialect.INSTANCE;
    SearchPath searchPath = dialect.tryToLoadSearchPath(connection.getConnectionPoint().getDataSource(), connection);
    ObjectPath db = SearchPath.getCurrent(searchPath);
    // Returns null when the search path has no current entry.
    return db == null ? null : db.getName();
  }
}
