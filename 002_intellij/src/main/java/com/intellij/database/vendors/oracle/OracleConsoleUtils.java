/*
 * Static helpers for the Oracle console classes: finding a console whose data source is Oracle,
 * taking the live JDBC connection out of a request context, and running a query that yields one
 * string per row.
 */
package com.intellij.database.vendors.oracle;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class OracleConsoleUtils {
  @Nullable
  static JdbcConsole getOracleConsole(AnActionEvent e) {
    final JdbcConsole console = JdbcConsole.findConsole(e);
    if (console == null) return null;

    final DatabaseFamilyId familyId = DatabaseFamilyId.forDataSource(console.getTarget());

    return familyId.isOracle() ? console : null;
  }


  @Nullable
  static DatabaseConnection getConnection(DataRequest.Context context) {
    // Only a JdbcEngine producer exposes a connection; any other producer yields null, which
    // callers treat as nothing to do.
    if (context.producer instanceof JdbcEngine) {
      return ((JdbcEngine)context.producer).getCurrentConnection();
    }
    else {
      return null;
    }
  }

  /**
   * Parameters are bound as strings at positions 1..n in the order given, and only the first
   * column of each row is read. The result set and statement are closed in finally blocks even
   * when binding or execution throws; no rows gives an empty list.
   */
  @NotNull
  static List<String> queryForStrings(@NotNull DatabaseConnection connection,
                                      @NotNull String query,
                                      String... params) throws SQLException {
    final PreparedStatement stmt = connection.prepareStatement(query, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    try {
      int n = params.length;
      for (int i = 0; i < n; i++) {
        stmt.setString(i + 1, params[i]);
      }
      final ResultSet rset = stmt.executeQuery();
      try {
        final List<String> result = new ArrayList<String>();
        while (rset.next()) {
          result.add(rset.getString(1));
        }
        return result;
      } finally {
        rset.close();
      }
    } finally {
      stmt.close();
    }
  }
}
