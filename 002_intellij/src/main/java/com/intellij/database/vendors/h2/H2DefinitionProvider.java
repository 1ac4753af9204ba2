/*
 * Fetches stored SQL for H2 indexes, tables, triggers and views from INFORMATION_SCHEMA.
 * fetchSources prepares at most one statement per kind, the first time an object of that kind
 * appears, and reuses it for later objects of the same kind. All four statements are closed in a
 * finally block. Each object's result goes to the consumer in iteration order: the text, null when
 * no row matches, or the SQLException.
 */
package com.intellij.database.vendors.h2;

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

public class H2DefinitionProvider extends DefinitionProviderImpl {
  public static final H2DefinitionProvider INSTANCE = new H2DefinitionProvider();
  /**
   * Index and trigger queries take three parameters (schema, owning table, own name), whereas
   * table and view queries take only schema and name.
   */
  private static final String INDEX_STMT = "SELECT SQL FROM INFORMATION_SCHEMA.INDEXES WHERE TABLE_SCHEMA=? AND TABLE_NAME=? AND INDEX_NAME=?";
  private static final String TABLE_STMT = "SELECT SQL FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA=? AND TABLE_NAME=?";
  private static final String TRIGGER_STMT = "SELECT SQL FROM INFORMATION_SCHEMA.TRIGGERS WHERE TABLE_SCHEMA=? AND TABLE_NAME=? AND TRIGGER_NAME=?";
  private static final String VIEW_STMT = "SELECT VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA=? AND TABLE_NAME=?";

  @Override
  public boolean isSupported(@NotNull DasObject object) {
    ObjectKind kind = object.getKind();
    return kind == ObjectKind.INDEX || kind == ObjectKind.TABLE || kind == ObjectKind.TRIGGER || kind == ObjectKind.VIEW;
  }

  @Override
  protected void fetchSources(@NotNull Iterable<? extends DasObject> objects, @NotNull DatabaseConnection connection, @NotNull PairConsumer<DasObject, Object> consumer) throws Exception {
    // Each statement stays null until an object of its kind is seen, so a batch holding only
    // tables prepares just one statement.
    PreparedStatement indexStmt = null;
    PreparedStatement tableStmt = null;
    PreparedStatement triggerStmt = null;
    PreparedStatement viewStmt = null;
    try {
      for (DasObject o : objects) {
        ObjectKind kind = o.getKind();
        PreparedStatement stmt;
        if (kind == ObjectKind.INDEX) {
          // The assignment inside the conditional caches the newly prepared statement for later
          // objects of the same kind.
          stmt = indexStmt == null ? (indexStmt = connection.prepareStatement(INDEX_STMT)) : indexStmt;
        }
        else if (kind == ObjectKind.TABLE) {
          stmt = tableStmt == null ? (tableStmt = connection.prepareStatement(TABLE_STMT)) : tableStmt;
        }
        else if (kind == ObjectKind.TRIGGER) {
          stmt = triggerStmt == null ? (triggerStmt = connection.prepareStatement(TRIGGER_STMT)) : triggerStmt;
        }
        else if (kind == ObjectKind.VIEW) {
          stmt = viewStmt == null ? (viewStmt = connection.prepareStatement(VIEW_STMT)) : viewStmt;
        }
        else {
          // Objects of other kinds are skipped without any consumer callback.
          continue;
        }
        // Schema is bound as parameter 1 because it is the first placeholder in every one of the
        // four queries.
        stmt.setString(1, DasUtil.getSchema(o));
        // indexes and triggers are looked up by their owning table name plus their own name
        if (kind == ObjectKind.INDEX || kind == ObjectKind.TRIGGER) {
          stmt.setString(2, DasUtil.getName(o.getDbParent()));
          stmt.setString(3, o.getName());
        }
        else {
          stmt.setString(2, o.getName());
        }
        try (ResultSet rs = stmt.executeQuery()) {
          // Only the first column of the first row is read, and when no row matches the consumer
          // gets null.
          consumer.consume(o, rs.next() ? rs.getString(1) : null);
        }
        catch (SQLException ex) {
          // A failed query is reported as that object's value, and the loop continues with the
          // next object.
          consumer.consume(o, ex);
        }
      }
    }
    finally {
      // This runs even when preparing or binding throws, and statements for kinds that never
      // appeared are still null when passed here.
      JdbcUtil.closeStatementSafe(indexStmt);
      JdbcUtil.closeStatementSafe(tableStmt);
      JdbcUtil.closeStatementSafe(triggerStmt);
      JdbcUtil.closeStatementSafe(viewStmt);
    }
  }
}
