// Stand-in for the host platform: dekaf's database access error (wraps the JDBC error and names the statement).
package org.jetbrains.dekaf.exceptions;

import org.jetbrains.annotations.Nullable;

public class DBException extends RuntimeException {
  @Nullable public final String statementText;

  public DBException(String message, @Nullable Throwable cause, @Nullable String statementText) {
    super(message, cause);
    this.statementText = statementText;
  }

  public DBException(String message, @Nullable String statementText) {
    this(message, null, statementText);
  }
}
