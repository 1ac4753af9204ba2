/*
 * Translates parameter modes between the integer codes JDBC's DatabaseMetaData uses, this enum,
 * and DasArgument.Direction. getID and findByID convert both ways using the procedure numbering.
 * findByFuncID reads the separate function numbering into the same constants. getArgumentDirection
 * maps each constant to the direction of the same name. Every lookup returns IN for an
 * unrecognised code.
 */
package com.intellij.database.model.properties;

import com.intellij.database.model.DasArgument;

import java.sql.DatabaseMetaData;

import org.jetbrains.annotations.NotNull;

public enum JdbcParameterType {
  /**
   * JDBC name: {@link DatabaseMetaData#procedureColumnIn}
   */
  IN,
  /**
   * JDBC name: {@link DatabaseMetaData#procedureColumnOut}
   */
  OUT,
  /**
   * JDBC name: {@link DatabaseMetaData#procedureColumnInOut}
   */
  INOUT,
  /**
   * JDBC name: {@link DatabaseMetaData#procedureColumnReturn}
   */
  RETURN,
  /**
   * JDBC name: {@link DatabaseMetaData#procedureColumnResult}
   */
  RESULT;

  public boolean isReturnOrResult() {
    return this == RETURN || this == RESULT;
  }

  /**
   * Always yields the procedure code, never the function code, so a value read through
   * findByFuncID does not round-trip to its original number. The return after the switch is only
   * there to satisfy the compiler.
   */
  public int getID() {
    switch (this) {
      case IN:
        return DatabaseMetaData.procedureColumnIn;
      case OUT:
        return DatabaseMetaData.procedureColumnOut;
      case INOUT:
        return DatabaseMetaData.procedureColumnInOut;
      case RETURN:
        return DatabaseMetaData.procedureColumnReturn;
      case RESULT:
        return DatabaseMetaData.procedureColumnResult;
    }
    return DatabaseMetaData.procedureColumnIn;
  }

  public static JdbcParameterType findByID(int id) {
    switch (id) {
      case DatabaseMetaData.procedureColumnIn:
        return IN;
      case DatabaseMetaData.procedureColumnOut:
        return OUT;
      case DatabaseMetaData.procedureColumnInOut:
        return INOUT;
      case DatabaseMetaData.procedureColumnReturn:
        return RETURN;
      case DatabaseMetaData.procedureColumnResult:
        return RESULT;
    }
    return IN;
  }

  /**
   * Function codes are numbered differently from procedure codes: 3 here is functionColumnOut and
   * gives OUT, while findByID(3) gives RESULT. Call whichever method matches the metadata call
   * that produced the code.
   */
  public static JdbcParameterType findByFuncID(int id) {
    switch (id) {
      case DatabaseMetaData.functionColumnIn:
        return IN;
      case DatabaseMetaData.functionColumnInOut:
        return INOUT;
      case DatabaseMetaData.functionColumnOut:
        return OUT;
      case DatabaseMetaData.functionReturn:
        return RETURN;
      case DatabaseMetaData.functionColumnResult:
        return RESULT;
    }
    return IN;
  }

  @NotNull
  public DasArgument.Direction getArgumentDirection() {
    switch (this) {
      case IN:
        return DasArgument.Direction.IN;
      case OUT:
        return DasArgument.Direction.OUT;
      case INOUT:
        return DasArgument.Direction.INOUT;
      case RETURN:
        return DasArgument.Direction.RETURN;
      case RESULT:
        return DasArgument.Direction.RESULT;
    }
    return DasArgument.Direction.IN;
  }
}
