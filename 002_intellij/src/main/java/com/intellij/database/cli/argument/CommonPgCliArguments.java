/*
 * Defines the argument objects that the PostgreSQL dialogs bind to controls, built from the
 * spellings in CommonPgArguments. String arguments read a value from the command line and are
 * filled from the selected database elements. The format choices share the FORMAT option and
 * differ only by value. The boolean ones become check boxes through CliCheckBox, which writes
 * their spelling when the box is selected.
 */
package com.intellij.database.cli.argument;

import com.intellij.database.cli.CliContextDescriptor;
import com.intellij.database.cli.CliLexeme;
import com.intellij.database.cli.DbCliUtil;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DasUtil;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Dialog arguments shared by the PostgreSQL tools.
 */
public class CommonPgCliArguments {
  /**
   * The database as the positional argument: the first value on the command line that belongs to
   * no option.
   */
  public static final StringCliArgument DATABASE = new StringCliArgumentImpl.ElementsStringArgument("Database", DasUtil.byKind(ObjectKind.DATABASE)) {
    // A lexeme is claimed only while cd has not yet checked this argument out, so a second
    // positional value is left to other arguments.
    @Override
    public boolean isMyLexeme(@NotNull String text, @NotNull CliLexeme current, @NotNull CliLexeme next, @NotNull CliContextDescriptor cd) {
      return current.isParameter() && !cd.checkedOut(this);
    }

    // No option comes before a positional value, so the whole lexeme text is the value rather than
    // the part that DbCliUtil.cutParameter cuts after an option. The inherited quoter still wraps
    // a name that holds non-letters in double quotes.
    @Override
    public @NotNull String getComponentValue(@NotNull String text, @NotNull CliLexeme current, @NotNull CliLexeme next, @NotNull CliContextDescriptor cd) {
      return current.getText();
    }
  };

  public static final StringCliArgument SCHEMAS =
    new StringCliArgumentImpl.ElementsStringArgument("Schemas", DasUtil.byKind(ObjectKind.SCHEMA), CommonPgArguments.SCHEMA);

  /**
   * Tables are written as schema.table with each part already quoted where needed, so the value
   * is kept as is.
   */
  public static final StringCliArgument TABLES = new StringCliArgumentImpl.ElementsStringArgument("Tables", DasUtil.byClass(DbTable.class), CommonPgArguments.TABLE) {
    @Override
    public @NotNull List<String> getStringsFromElements(@NotNull Collection<DbElement> elements, @NotNull CliContextDescriptor cd) {
      return DbCliUtil.getTablesNames(elements);
    }

    // With DbCliUtil::quote, a name such as public.orders, which holds a dot, would be wrapped
    // whole in double quotes and read as one identifier.
    @Override
    public @NotNull Function<String, String> getQuoter() {
      return Function.identity();
    }

    @Override
    public @NotNull Function<String, String> getUnquoter() {
      return Function.identity();
    }
  };

  /**
   * The three format choices share one option and differ only in the value pair passed here, for
   * example "d" or "directory" for F_DIRECTORY.
   */
  public static final DefaultValueCliArgument F_DIRECTORY =
    new DefaultValueCliArgumentImpl.Parameterized("Directory", CommonPgArguments.FORMAT, new String[]{"d", "directory"});
  public static final DefaultValueCliArgument F_CUSTOM =
    new DefaultValueCliArgumentImpl.Parameterized("Custom", CommonPgArguments.FORMAT, new String[]{"c", "custom"});
  public static final DefaultValueCliArgument F_TAR =
    new DefaultValueCliArgumentImpl.Parameterized("Tar", CommonPgArguments.FORMAT, new String[]{"t", "tar"});

  public static final BooleanCliArgument CLEAN = new BooleanCliArgumentImpl("Clean database", CommonPgArguments.CLEAN_DATABASE);
  public static final BooleanCliArgument CREATE = new BooleanCliArgumentImpl("Create database", CommonPgArguments.CREATE_DATABASE);
  /**
   * IF_EXISTS passes its single spelling directly, since CommonPgArguments has no constant for it.
   */
  public static final BooleanCliArgument IF_EXISTS = new BooleanCliArgumentImpl("Use IF EXISTS", "--if-exists");
  public static final BooleanCliArgument DATA_ONLY = new BooleanCliArgumentImpl("Data only", CommonPgArguments.DATA_ONLY);

  private CommonPgCliArguments() {
  }
}
