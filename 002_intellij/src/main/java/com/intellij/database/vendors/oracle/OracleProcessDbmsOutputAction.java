/*
 * Toggle action, shown only in Oracle consoles, that echoes DBMS_OUTPUT text into the console
 * history. Turning it on creates a MyDataAuditor, ties its lifetime to the console, and adds it to
 * the console's message bus. It also stores the auditor in the console content under
 * DBMS_LISTENER, and that stored value is what isSelected reports. The auditor enables DBMS_OUTPUT
 * before each request; afterwards it reads every buffered line and then disables the buffer again.
 */
package com.intellij.database.vendors.oracle;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.ui.content.Content;

import java.sql.CallableStatement;
import java.sql.Types;

import org.jetbrains.annotations.NotNull;

public class OracleProcessDbmsOutputAction extends ToggleAction {
  private static final Key<MyDataAuditor> DBMS_LISTENER = Key.create("DBMS_LISTENER");

  /**
   * Buffer size passed to dbms_output.enable: 1024 * 1024 = 1048576 bytes.
   */
  private static final int BYTES_TO_LOAD = 1024 * 1024;

  @Override
  public void update(@NotNull AnActionEvent e) {
    JdbcConsole console = OracleConsoleUtils.getOracleConsole(e);
    e.getPresentation().setEnabledAndVisible(console != null);
    if (console != null) {
      super.update(e);
    }
  }

  public boolean isSelected(AnActionEvent e) {
    JdbcConsole console = OracleConsoleUtils.getOracleConsole(e);
    Content content = console == null? null: console.getContent();
    return content != null && content.getUserData(DBMS_LISTENER) != null;
  }

  public void setSelected(AnActionEvent e, boolean state) {
    JdbcConsole console = OracleConsoleUtils.getOracleConsole(e);
    Content content = console == null? null: console.getContent();
    if (content == null) return;

    if (state) {
      MyDataAuditor listener = new MyDataAuditor(console);
      Disposer.register(console, listener);
      console.getMessageBus().addAuditor(listener);
      content.putUserData(DBMS_LISTENER, listener);
    }
    else {
      // Turning the action off clears the stored value first, so isSelected reports false, and
      // then disposes the auditor.
      MyDataAuditor listener = content.getUserData(DBMS_LISTENER);
      if (listener != null) {
        content.putUserData(DBMS_LISTENER, null);
        Disposer.dispose(listener);
      }
    }
  }

  private static class MyDataAuditor extends DataAuditor.Adapter implements Disposable {
    private final JdbcConsole myConsole;

    public MyDataAuditor(JdbcConsole console) {
      myConsole = console;
    }

    @Override
    public void requestStarted(@NotNull DataRequest.Context context) {
      DatabaseConnection connection = OracleConsoleUtils.getConnection(context);
      if (connection == null) return;
      String sql = "{call sys.dbms_output.enable(" + BYTES_TO_LOAD + ")}";
      executePrepareStatement(connection, sql, context);
    }

    @Override
    public void requestFinished(@NotNull DataRequest.Context context) {
      DatabaseConnection connection = OracleConsoleUtils.getConnection(context);
      if (connection == null) return;
      String sql = "{call sys.dbms_output.get_line(?, ?)}";
      CallableStatement statement = null;
      try {
        statement = connection.prepareCall(sql);
        statement.registerOutParameter(1, Types.VARCHAR);
        statement.registerOutParameter(2, Types.NUMERIC);
        // get_line puts one line into parameter 1 and a status into parameter 2. Status 0 means a
        // line was read, so the loop keeps calling until a non-zero status signals that the buffer
        // is empty.
        while (true) {
          statement.execute();
          String line = statement.getString(1);
          if (line != null) {
            myConsole.getHistoryLogger().warn(context, line);
          }
          int status = statement.getInt(2);
          if (status != 0) break;
        }
      }
      catch (Exception e) {
        // A failure is reported with the SQL text, and the return still runs the finally block, so
        // the buffer is disabled on every path once a connection was found.
        context.reportException(e, sql);
        return;
      }
      finally {
        JdbcUtil.closeStatementSafe(statement);
        executePrepareStatement(connection, "{call sys.dbms_output.disable()}", context);
      }
    }

    @Override
    public void dispose() { }
  }

  /**
   * Runs a parameterless call on the given connection; errors are reported to the request context
   * rather than thrown, and the statement is closed either way.
   */
  private static void executePrepareStatement(@NotNull DatabaseConnection connection,
                                              @NotNull String sql,
                                              @NotNull DataRequest.Context context) {
    CallableStatement statement = null;
    try {
      statement = connection.prepareCall(sql);
      statement.execute();
    }
    catch (Exception e) {
      context.reportException(e, sql);
    }
    finally {
      JdbcUtil.closeStatementSafe(statement);
    }
  }
}
