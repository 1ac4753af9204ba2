// Stand-in for the host platform: dekaf's translation of driver errors into DBException.
package org.jetbrains.dekaf.jdbc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.exceptions.DBException;

import java.sql.SQLException;

public interface DBExceptionRecognizer {
  /** The plain translation: the driver's message (with its SQL state when given), the error as the cause. */
  DBExceptionRecognizer PLAIN = new DBExceptionRecognizer() {};

  @NotNull
  default DBException recognizeException(@NotNull SQLException e, @Nullable String statementText) {
    String message = e.getMessage();
    if (message == null) message = e.getClass().getSimpleName();
    if (e.getSQLState() != null && !message.contains(e.getSQLState())) message = "[" + e.getSQLState() + "] " + message;
    return new DBException(message, e, statementText);
  }
}
