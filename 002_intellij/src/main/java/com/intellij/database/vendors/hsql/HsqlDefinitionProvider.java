/*
 * Fetches routine definitions for HSQLDB from INFORMATION_SCHEMA.ROUTINES, looked up by schema and
 * routine name. The single statement is prepared the first time a routine appears, reused for
 * later routines, and closed in a finally block, and each routine's text, null or SQLException
 * goes to the consumer.
 */
package com.intellij.database.vendors.hsql;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.vendors.DefinitionProviderImpl;
import com.intellij.util.PairConsumer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class HsqlDefinitionProvider extends DefinitionProviderImpl {
  public static final HsqlDefinitionProvider INSTANCE = new HsqlDefinitionProvider();
  private static final String ROUTINE_STMT = "SELECT ROUTINE_DEFINITION FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA=? AND ROUTINE_NAME=?";

  @Override
  public boolean isSupported(@NotNull DasObject object) {
    ObjectKind kind = object.getKind();
    return kind == ObjectKind.ROUTINE;
  }

  @Override
  protected void fetchSources(@NotNull Iterable<? extends DasObject> objects, @NotNull DatabaseConnection connection, @NotNull PairConsumer<DasObject, Object> consumer) throws Exception {
    PreparedStatement routineStmt = null;
    try {
      for (DasObject o : objects) {
        ObjectKind kind = o.getKind();
        // Objects of any other kind are skipped silently, with no consumer callback.
        if (kind == ObjectKind.ROUTINE) {
          // If the batch holds no routines, nothing is prepared and routineStmt is still null when
          // the finally block runs.
          PreparedStatement stmt = routineStmt == null ? (routineStmt = connection.prepareStatement(ROUTINE_STMT)) : routineStmt;
          stmt.setString(1, DasUtil.getSchema(o));
          // The query matches by schema and name only, so when several rows match, only the first
          // row's definition is passed on.
          stmt.setString(2, o.getName());
          try (ResultSet rs = stmt.executeQuery()) {
            consumer.consume(o, rs.next() ? rs.getString(1) : null);
          }
          catch (SQLException ex) {
            // A failed query is reported as that routine's value, and the loop moves on to the
            // next object.
            consumer.consume(o, ex);
          }
        }
      }
    }
    finally {
      JdbcUtil.closeStatementSafe(routineStmt);
    }
  }
}
