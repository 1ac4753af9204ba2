/*
 * Reads object DDL from MySQL by running one SHOW CREATE statement per object on a single shared
 * Statement. Each object is passed to the consumer together with its definition text. isSupported
 * limits this to schemas, tables, views, routines and triggers. getQuery builds the statement, and
 * getColumn picks the result column that holds the text for that kind.
 */
package com.intellij.database.vendors.mysql;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dialects.MysqlDialect;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.vendors.DefinitionProviderImpl;
import com.intellij.util.PairConsumer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.jetbrains.annotations.NotNull;

public class MysqlDefinitionProvider extends DefinitionProviderImpl {
  public static final MysqlDefinitionProvider INSTANCE = new MysqlDefinitionProvider();

  @Override
  public boolean isSupported(@NotNull DasObject object) {
    final ObjectKind kind = object.getKind();
    return kind == ObjectKind.SCHEMA ||
           kind == ObjectKind.VIEW ||
           kind == ObjectKind.ROUTINE ||
           kind == ObjectKind.TRIGGER ||
           kind == ObjectKind.TABLE;
  }

  @Override
  protected void fetchSources(@NotNull Iterable<? extends DasObject> objects,
                              @NotNull DatabaseConnection connection,
                              @NotNull PairConsumer<DasObject, Object> consumer) throws Exception {
    // SQLExceptions for a single object are caught and handed to the consumer as the value, so one
    // failing object does not stop the rest. A failure while creating the statement propagates.
    try (final Statement statement = connection.createStatement()) {
      for (DasObject obj : objects) {
        try (final ResultSet resultSet = statement.executeQuery(getQuery(obj))) {
          // An empty result set yields null rather than an error.
          consumer.consume(obj, !resultSet.next() ? null : resultSet.getString(getColumn(obj)));
        }
        catch (SQLException ex) {
          consumer.consume(obj, ex);
        }
      }
    }
  }

  /**
   * SHOW CREATE TRIGGER, PROCEDURE and FUNCTION return the text in the third column, after the
   * name and sql_mode. TABLE, VIEW and SCHEMA return it in the second.
   */
  private static int getColumn(@NotNull DasObject object) {
    final ObjectKind kind = object.getKind();
    return kind == ObjectKind.TRIGGER || kind == ObjectKind.ROUTINE ? 3 : 2;
  }

  /**
   * Example: a function f in schema s gives SHOW CREATE FUNCTION, then the quoted s, a dot and the
   * quoted f. A schema uses the enum name, giving SHOW CREATE SCHEMA plus only its own quoted
   * name.
   */
  private static String getQuery(@NotNull DasObject obj) {
    final MysqlDialect dialect = MysqlDialect.INSTANCE;
    final ObjectKind kind = obj.getKind();
    final StringBuilder res = new StringBuilder("SHOW CREATE ");
    if (kind == ObjectKind.ROUTINE) {
      // A ROUTINE object that is not a DasRoutine is treated as a procedure.
      res.append(obj instanceof DasRoutine && ((DasRoutine)obj).getRoutineKind() == DasRoutine.Kind.FUNCTION ? "FUNCTION" : "PROCEDURE");
    }
    else {
      res.append(kind.name());
    }
    res.append(" ");
    if (kind != ObjectKind.SCHEMA) {
      res.append(dialect.quoteIdentifier(DasUtil.getSchema(obj), true, false)).append(".");
    }

    res.append(dialect.quoteIdentifier(obj.getName(), true, false));
    return res.toString();
  }
}
