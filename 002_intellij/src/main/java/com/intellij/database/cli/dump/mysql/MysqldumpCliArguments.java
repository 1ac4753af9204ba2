/*
 * Defines the mysqldump options that the dump UI can read from or write into a command line, as
 * static argument objects checked against a parsed line held in a CliContextDescriptor. Plain
 * flags use the base boolean argument. Flags with a skip form use a nested subclass that decides
 * on or off from the positions of the flag, its skip form, --opt and --skip-opt. Databases and
 * Tables decide which positional parameters each one claims, based on whether the line names one
 * database or several.
 */
package com.intellij.database.cli.dump.mysql;

import com.intellij.database.cli.CliContextDescriptor;
import com.intellij.database.cli.CliLexeme;
import com.intellij.database.cli.DbCliUtil;
import com.intellij.database.cli.argument.BooleanCliArgument;
import com.intellij.database.cli.argument.BooleanCliArgumentImpl;
import com.intellij.database.cli.argument.DefaultValueCliArgument;
import com.intellij.database.cli.argument.DefaultValueCliArgumentImpl;
import com.intellij.database.cli.argument.StringCliArgument;
import com.intellij.database.cli.argument.StringCliArgumentImpl;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DasUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class MysqldumpCliArguments {
  @NotNull
  public static final BooleanCliArgument DELAYED_INSERTS = new BooleanCliArgumentImpl("Delayed inserts", "--delayed-insert");
  /**
   * Unlike DELAYED_INSERTS and DROP_TRIGGER, these flags go through the skip-aware subclass, so a
   * later skip form or --skip-opt reads them as off.
   */
  @NotNull
  public static final BooleanCliArgument EXTENDED_INSERTS =
    new MysqldumpSkipOptBooleanArgument("Multiple rows inserts", MysqldumpArguments.EXTENDED_INSERTS, MysqldumpArguments.SKIP_EXTENDED_INSERTS);
  @NotNull
  public static final BooleanCliArgument CREATE_OPTIONS =
    new MysqldumpSkipOptBooleanArgument("MySQL create table options", MysqldumpArguments.CREATE_OPTIONS, MysqldumpArguments.SKIP_CREATE_OPTIONS);
  @NotNull
  public static final BooleanCliArgument DROP_TABLE =
    new MysqldumpSkipOptBooleanArgument("Add drop table", "--add-drop-table", MysqldumpArguments.SKIP_ADD_DROP_TABLE);
  @NotNull
  public static final BooleanCliArgument ADD_LOCKS =
    new MysqldumpSkipOptBooleanArgument("Add locks", "--add-locks", MysqldumpArguments.SKIP_ADD_LOCKS);
  @NotNull
  public static final BooleanCliArgument LOCK_TABLES =
    new MysqldumpSkipOptBooleanArgument("Lock tables", MysqldumpArguments.LOCK_TABLES, MysqldumpArguments.SKIP_LOCK_TABLES);
  @NotNull
  public static final BooleanCliArgument DISABLE_KEYS =
    new MysqldumpSkipOptBooleanArgument("Disable keys", MysqldumpArguments.DISABLE_KEYS, MysqldumpArguments.SKIP_DISABLE_KEYS);
  @NotNull
  public static final BooleanCliArgument DROP_TRIGGER = new BooleanCliArgumentImpl("Add drop trigger", "--add-drop-trigger");

  @NotNull
  public static final DefaultValueCliArgument INSERT = new DefaultValueCliArgumentImpl("Insert");
  @NotNull
  public static final DefaultValueCliArgument INSERT_WITH_COLUMNS = new DefaultValueCliArgumentImpl("Insert with columns", MysqldumpArguments.INSERTS_WITH_COLUMNS);


  @NotNull
  public static final StringCliArgument DATABASES = new StringCliArgumentImpl.ElementsStringArgument("Databases", DasUtil.byClass(DbNamespaceImpl.class)) {
    @Override
    public boolean isMyLexeme(@NotNull String text, @NotNull CliLexeme current, @NotNull CliLexeme next, @NotNull CliContextDescriptor cd) {
      // Once this argument is checked out, it takes more parameters only when isOneDatabase is
      // false. That case is the multi-database form, where every positional name is a database.
      return current.isParameter() && (!cd.checkedOut(this) || !isOneDatabase(cd));
    }

    @Override
    public @NotNull String getComponentValue(@NotNull String text,
                                             @NotNull CliLexeme current,
                                             @NotNull CliLexeme next,
                                             @NotNull CliContextDescriptor cd) {
      // The value is the raw lexeme text, not the text argument passed in.
      return current.getText();
    }
  };

  @NotNull
  public static final StringCliArgument TABLES = new StringCliArgumentImpl.ElementsStringArgument("Tables", DasUtil.byClass(DbTable.class)) {
    @Override
    public boolean isMyLexeme(@NotNull String text, @NotNull CliLexeme current, @NotNull CliLexeme next, @NotNull CliContextDescriptor cd) {
      // Takes a parameter only in the one-database form and only while the descriptor reports this
      // argument as checked out.
      return current.isParameter() && isOneDatabase(cd) && cd.checkedOut(this);
    }

    @Override
    public @NotNull String getComponentValue(@NotNull String text,
                                             @NotNull CliLexeme current,
                                             @NotNull CliLexeme next,
                                             @NotNull CliContextDescriptor cd) {
      return current.getText();
    }
  };

  @NotNull
  public static final StringCliArgument PATH =
    new StringCliArgumentImpl.QuotedStringArgument("Out path", MysqldumpArguments.RESULT_FILE);

  private MysqldumpCliArguments() {
  }

  /**
   * The line is in one-database form when MysqldumpArguments.DATABASES is absent, or when
   * "--tables" comes after it. For example, in "--databases a b --tables t" the "--tables" index
   * is higher, so the result is true.
   */
  private static boolean isOneDatabase(@NotNull CliContextDescriptor cd) {
    return !cd.contains(MysqldumpArguments.DATABASES) || cd.getLexemeIndex("--tables") > cd.getLexemeIndex(MysqldumpArguments.DATABASES);
  }

  /**
   * A boolean argument whose state comes from where its on forms and skip forms sit relative to
   * each other and to the --opt and --skip-opt group switches.
   */
  private static class MysqldumpSkipOptBooleanArgument extends BooleanCliArgumentImpl {
    private final String @NotNull [] myArgs;
    private final String @NotNull [] mySkipOptions;

    MysqldumpSkipOptBooleanArgument(@NotNull String uiName, @NotNull String arg, @NotNull String skipOption) {
      this(uiName, ContainerUtil.ar(arg), ContainerUtil.ar(skipOption));
    }

    MysqldumpSkipOptBooleanArgument(@NotNull String uiName, @NotNull String @NotNull [] args, @NotNull String @NotNull [] skipOptions) {
      // Passes true as the default and hands the base class both the on and skip spellings merged
      // into one array.
      super(uiName, true, ArrayUtil.mergeArrays(args, skipOptions));
      myArgs = args;
      mySkipOptions = skipOptions;
    }

    @Override
    public @NotNull String getTurnedOffArgument() {
      // The text written when the user turns the flag off is derived from the skip options alone,
      // through DbCliUtil.extractNonParameterizable.
      return getArgumentsOnTurnOff(mySkipOptions);
    }

    @Override
    public boolean getCurrentState(@NotNull CliContextDescriptor cd) {
      return isOn(myArgs, mySkipOptions, cd);
    }

    @Override
    public boolean getStateForReset(@NotNull CliContextDescriptor cd) {
      // On reset the flag counts as on unless --skip-opt outranks --opt, or the component has
      // already been changed.
      return isTextNotContainsSkipOpt(cd);
    }

    @Override
    public boolean isAppendInTheEnd(@NotNull CliContextDescriptor cd) {
      return isAppendInTheEnd(cd, mySkipOptions);
    }

    @NotNull
    private static String getArgumentsOnTurnOff(@NotNull String @NotNull ... skipArgs) {
      return DbCliUtil.extractNonParameterizable(skipArgs);
    }

    private static boolean isTextNotContainsSkipOpt(@NotNull CliContextDescriptor cd) {
      return isNotSkipOpt(cd) && !cd.isComponentChanged();
    }

    private static boolean isNotSkipOpt(@NotNull CliContextDescriptor cd) {
      // With "--opt --skip-opt", the --skip-opt index is higher, so this returns false. When
      // neither switch is present, the two indices are equal and it returns true.
      return cd.getLexemeIndex("--skip-opt") <= cd.getLexemeIndex("--opt");
    }

    static boolean isAppendInTheEnd(@NotNull CliContextDescriptor cd, @NotNull String @NotNull ... skipArgs) {
      // Appending after any skip form or group switch lets the new flag win by position, which is
      // how isOn reads the line.
      return cd.contains(skipArgs) || cd.contains("--skip-opt") || cd.contains("--opt");
    }

    // On when the option itself or --opt comes after both its skip option and --skip-opt
    static boolean isOn(@NotNull String @NotNull [] args, @NotNull String @NotNull [] skipArgs, @NotNull CliContextDescriptor cd) {
      int argsIdx = cd.getLexemeIndex(args);
      int skipOptIdx = cd.getLexemeIndex("--skip-opt");
      int optIdx = cd.getLexemeIndex("--opt");
      int skipIdx = cd.getLexemeIndex(skipArgs);

      // Take "--skip-extended-insert --opt --skip-opt --extended-insert". The args index, 3, is
      // above both 0 and 2, so the flag is on. Without the final flag, --opt at 1 does not beat
      // --skip-opt at 2, so it is off.
      return argsIdx > skipIdx && argsIdx > skipOptIdx ||
             optIdx > skipIdx && optIdx > skipOptIdx;
    }
  }
}
