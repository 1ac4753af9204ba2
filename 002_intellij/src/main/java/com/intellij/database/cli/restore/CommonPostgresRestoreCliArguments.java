/*
 * Exposes one shared PostgreSQL restore argument: a boolean single-transaction option built over
 * the common pg constant, in a class the private constructor keeps from being instantiated.
 */
package com.intellij.database.cli.restore;

import com.intellij.database.cli.argument.BooleanCliArgument;
import com.intellij.database.cli.argument.BooleanCliArgumentImpl;
import com.intellij.database.cli.argument.CommonPgArguments;

public abstract class CommonPostgresRestoreCliArguments {
  public static final BooleanCliArgument SINGLE_TX = new BooleanCliArgumentImpl("Single transaction", true, CommonPgArguments.SINGLE_TX);


  private CommonPostgresRestoreCliArguments() {
  }
}
