// Stand-in for the host platform: dekaf's Oracle error translation (Oracle messages carry their ORA- code already).
package org.jetbrains.dekaf.jdbc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.exceptions.DBException;

import java.sql.SQLException;

public final class OracleExceptionRecognizer implements DBExceptionRecognizer {
  public static final OracleExceptionRecognizer INSTANCE = new OracleExceptionRecognizer();

  private OracleExceptionRecognizer() {
  }

  @Override
  public @NotNull DBException recognizeException(@NotNull SQLException e, @Nullable String statementText) {
    String message = e.getMessage();
    return new DBException(message != null ? message.trim() : "ORA-" + e.getErrorCode(), e, statementText);
  }
}
