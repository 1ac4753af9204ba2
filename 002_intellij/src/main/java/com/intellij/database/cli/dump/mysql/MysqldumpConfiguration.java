/*
 * Configures the mysqldump command-line tool for the IDE's database dump dialog, building on the
 * shared MySQL configuration with mysqldump's argument groups, result-file option and executable
 * name. When objects are selected, getObjectsPreparer adds each object's parent schema and
 * database, and sanitizeArguments rewrites the typed command so that --all-databases, --databases
 * and --tables match that selection. The remaining overrides feed the dialog with the search path,
 * completion variants, parameterizable flags, a validator, the operation kind and a table of
 * option descriptions. The constructor is private, so every caller shares the one INSTANCE.
 */
package com.intellij.database.cli.dump.mysql;

import com.intellij.database.cli.CliConfiguration;
import com.intellij.database.cli.CliDialogValidator;
import com.intellij.database.cli.CliLexeme;
import com.intellij.database.cli.DatabaseObjectsPreparer;
import com.intellij.database.cli.DbCliUtil;
import com.intellij.database.cli.MysqlConfigurationBase;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MysqldumpConfiguration extends MysqlConfigurationBase {
  @NotNull
  public static final MysqldumpConfiguration INSTANCE = new MysqldumpConfiguration();

  private MysqldumpConfiguration() {
    // Passes the mysqldump argument groups, the option treated as the output file, a properties
    // key and the executable name to the shared MySQL base.
    super(MysqldumpArgumentsGroup.values(), MysqldumpArguments.RESULT_FILE, "MYSQL_PROPERTIES", "mysqldump");
  }

  @Override
  @Nullable
  public String getDefaultSearchPath() {
    // A null base path stays null; otherwise the executable name is appended, so a base of
    // "/usr/bin" gives "/usr/bin/mysqldump".
    String path = super.getDefaultSearchPath();
    return path == null ? null : path + "/mysqldump";
  }

  @NotNull
  @Override
  public List<String> tweakAutocompletion(@NotNull List<String> variants) {
    List<String> result = super.tweakAutocompletion(variants);

    // offer the --databases variants without the trailing '='
    ContainerUtil.removeAll(result, "--databases=");
    // Only the --databases spellings that do not end in "=" are added back, alongside whatever the
    // base completion produced.
    ContainerUtil.addAll(result, ContainerUtil.filter(MysqldumpArguments.DATABASES, it -> !it.endsWith("=")));
    return result;
  }

  // aligns --all-databases / --databases / --tables with the selected objects
  @NotNull
  @Override
  public String sanitizeArguments(@NotNull final Collection<DbElement> elements, @NotNull String text) {
    // Databases are counted from the original selection, before the base class rewrites the text.
    List<DbElement> databases = ContainerUtil.filter(elements, DasUtil.byClass(DbNamespaceImpl.class));

    // The base pass runs first; every later lexeme edit, and each addAll call below, works on its
    // output rather than the raw input.
    text = super.sanitizeArguments(elements, text);

    List<CliLexeme> lexemes = DbCliUtil.rawLexemes(text);

    // --all-databases is always stripped first and is put back only in the data-source branch, so
    // a stale flag never survives a narrower selection.
    lexemes = removeAll(lexemes, MysqldumpArguments.ALL_DATABASES);

    // Only the first selected element is checked: a data source means the whole server, so table
    // and database lists are replaced by --all-databases and the method returns early.
    if (ContainerUtil.getFirstItem(elements) instanceof DbDataSource) {
      lexemes = removeAll(lexemes, "--tables");
      lexemes = removeAll(lexemes, MysqldumpArguments.DATABASES);

      lexemes = addAll(lexemes, text, DbCliUtil.extractNonParameterizable(MysqldumpArguments.ALL_DATABASES));

      return getCommand(lexemes);
    }

    // With two or more databases selected, any --tables or existing --databases form is removed
    // and the non-parameterizable --databases form is added, so mysqldump treats every name as a
    // database.
    if (databases.size() > 1) {
      lexemes = removeAll(lexemes, "--tables");
      lexemes = removeAll(lexemes, MysqldumpArguments.DATABASES);

      lexemes = addAll(lexemes, text, DbCliUtil.extractNonParameterizable(MysqldumpArguments.DATABASES));
    }

    // Tables matter only when --databases is present, either typed by the user or added just
    // above.
    List<DbElement> tables = ContainerUtil.filter(elements, DasUtil.byClass(DbTable.class));
    if (tables.size() > 0 && ContainerUtil.find(lexemes, DbCliUtil.lexemeFinder(MysqldumpArguments.DATABASES)) != null) {
      // Any existing --tables is removed before one is added, so repeated sanitizing does not pile
      // up duplicate --tables flags.
      lexemes = removeAll(lexemes, "--tables");
      lexemes = addAll(lexemes, text, "--tables");
    }

    return getCommand(lexemes);
  }

  @NotNull
  private static String getCommand(List<CliLexeme> lexemes) {
    // Lexeme texts are joined with no separator, so the command is rebuilt from the lexeme texts
    // exactly as they stand.
    return StringUtil.join(lexemes, CliLexeme::getText, "");
  }

  @NotNull
  @Override
  public DatabaseObjectsPreparer getObjectsPreparer() {
    // Starts from the base preparer and appends each element's parent schema and then parent
    // database, looked up without matching the element itself; the two conditional blocks apply
    // extra filtering only when objects of the database kind, or of the schema kind, occur more
    // than once.
    return super.getObjectsPreparer()
      // table -> schema
      .mapAppend((it) -> (DbElement)DasUtil.getParentOfKind(it, ObjectKind.SCHEMA, false))
      // table -> database
      .mapAppend((it) -> (DbElement)DasUtil.getParentOfKind(it, ObjectKind.DATABASE, false))

      .onlyIfMoreThanOnce(DasUtil.byKind(ObjectKind.DATABASE))
      .filter(ObjectKind.DATABASE)
      .finish()
      .endIf()

      .onlyIfMoreThanOnce(DasUtil.byKind(ObjectKind.SCHEMA))
      .filter(ObjectKind.SCHEMA)
      .finish()
      .endIf()

      .finish();
  }

  @NotNull
  @Override
  public CliConfiguration.Operation getOperation() {
    // Marks this configuration as a dump rather than any other CLI operation.
    return CliConfiguration.Operation.DUMP;
  }

  @NotNull
  @Override
  public CliDialogValidator getValidator() {
    // A new validator is created on every call, so no validator state carries over between
    // dialogs.
    return new MysqldumpDialogValidator();
  }

  @NotNull
  @Override
  public List<String> getParameterizableArguments() {
    // These short flags come before the base class's parameterizable arguments in the combined
    // list.
    return ContainerUtil.concat(ContainerUtil.list("-T", "w", "-r", "-S"), super.getParameterizableArguments());
  }

  @NotNull
  @Override
  public String getPartOfValidationOut() {
    // Returns the tool name, the same name passed to the base constructor.
    return "mysqldump";
  }

  @NotNull
  @Override
  public Map<String, String> getInfoMap() {
    // Entries are added on top of the base map, pairing each dialog label with its mysqldump
    // option; many options are referenced through MysqldumpArguments constants and the rest are
    // written as literal flags.
    final Map<String, String> map = super.getInfoMap();

    put(map, "Add DROP DATABASE statements", "--add-drop-database");
    put(map, "Add DROP TABLE statements", "--add-drop-table");
    put(map, "Add DROP TRIGGER statements", "--add-drop-trigger");
    put(map, "Add LOCK/UNLOCK TABLES statements", "--add-locks");
    put(map, "Dump all databases", MysqldumpArguments.ALL_DATABASES);
    put(map, "Add statements for NDBCLUSTER table", MysqldumpArguments.ALL_TABLESPACES);
    put(map, "Permit keywords column names", "--allow-keywords");
    put(map, "For dump produced with --dump-slave", "--apply-slave-statements");
    put(map, "Directory with character sets", MysqldumpArguments.CHAR_SETS_DIR);
    put(map, "Produce more compact output", "--compact");
    put(map, "Produce more other databases compatible output", MysqldumpArguments.COMPATIBLE);
    put(map, "Inserts with column names", MysqldumpArguments.INSERTS_WITH_COLUMNS);
    put(map, "The shared-memory name to use", MysqldumpArguments.SHARED_MEMORY_NAME);
    put(map, "Sets default_character_set", "--set-charset");
    put(map, "CREATE TABLE statements with options", MysqldumpArguments.CREATE_OPTIONS);
    put(map, "Dump several databases", MysqldumpArguments.DATABASES);
    put(map, "Use charset_name as the default character set", MysqldumpArguments.DEFAULT_CHAR_SET);
    put(map, "Second options file", MysqldumpArguments.DEFAULT_EXTRA_FILE);
    put(map, "INSERT DELAYED statements", "--delayed-insert");
    put(map, "PURGE BINARY LOGS statement after dump", "--delete-master-logs");
    put(map, "Disable keys before insert", MysqldumpArguments.DISABLE_KEYS);
    put(map, "Comment with date at the end of the dump", "--dump-date");
    put(map, "Uses a replication slave server", MysqldumpArguments.DUMP_SLAVE);
    put(map, "Include Event Scheduler events", MysqldumpArguments.EVENTS);
    put(map, "Multiple-row inserts", MysqldumpArguments.EXTENDED_INSERTS);
    put(map, "Fields enclose string", MysqldumpArguments.FIELDS_ENCLOSED_BY);
    put(map, "Fields escape string", MysqldumpArguments.FIELDS_ESCAPED_BY);
    put(map, "Optionally fields enclose string", MysqldumpArguments.FIELDS_OPT_ENCLOSED_BY);
    put(map, "Fields separator", MysqldumpArguments.FIELDS_TERMINATED_BY);
    put(map, "Lock all tables (Deprecated)", "--first-slave");
    put(map, "Flush server log files before dump", MysqldumpArguments.FLUSH_LOGS);
    put(map, "Add a FLUSH PRIVILEGES statement", "--flush-privileges");
    put(map, "Hexadecimal notation for blobs", "--hex-blob");
    put(map, "For the CHANGE MASTER TO statement in a slave dump", "--include-master-host-port");
    put(map, "Do not dump the given table", MysqldumpArguments.IGNORE_TABLE);
    put(map, "INSERT IGNORE statements", MysqldumpArguments.INSERT_IGNORE);
    put(map, "Line separator", MysqldumpArguments.LINES_TERMINATED_BY);
    put(map, "Lock all tables", MysqldumpArguments.LOCK_ALL_TABLES);
    put(map, "Lock all tables to be dumped", MysqldumpArguments.LOCK_TABLES);
    put(map, "Log warnings and errors", MysqldumpArguments.LOG_ERROR);
    put(map, "Dump a master replication server", MysqldumpArguments.MASTER_DATA);
    put(map, "Turn off autocommit and add COMMIT statements", "--no-autocommit");
    put(map, "Suppress the CREATE DATABASE statements", MysqldumpArguments.NO_CREATE_DB);
    put(map, "Do not write CREATE TABLE statements", MysqldumpArguments.NO_CREATE_INFO);
    put(map, "Do not dump table contents", MysqldumpArguments.NO_DATA);
    put(map, "Write SET NAMES default_character_set to the output", MysqldumpArguments.NO_SET_NAMES);
    put(map, "Exclude CREATE LOGFILE GROUP and CREATE TABLESPACE", MysqldumpArguments.NO_TABLESPACES);
    put(map, "Shortcut for default options", "--opt");
    put(map, "Sort rows by its primary key or first unique index", "--order-by-primary");
    put(map, "Connect to the server using a named pipe (Windows)", MysqldumpArguments.PIPE);
    put(map, "Quote identifiers", MysqldumpArguments.QUOTE_NAMES);
    put(map, "REPLACE statements", "--replace");
    put(map, "Direct output to the named file", MysqldumpArguments.RESULT_FILE);
    put(map, "Include stored routines", MysqldumpArguments.ROUTINES);
    put(map, "Set REPEATABLE READ isolation mode", "--single-transaction");
    put(map, "Write host, program and server version", "--skip-comments");
    put(map, "Dump only selected by WHERE condition rows", MysqldumpArguments.WHERE);
    put(map, "Disable --opt option", "--skip-opt");
    put(map, "Directory for tab-separated files", MysqldumpArguments.TAB);
    // The label records that --tables overrides --databases, which is why sanitizeArguments adds
    // --tables only when --databases is present.
    put(map, "Override --databases option", "--tables");
    put(map, "Include triggers", "--triggers");
    put(map, "Set connection time zone to UTC", "--tz-utc");
    put(map, "Add 'SET @@GLOBAL.GTID_PURGED' to the output", MysqldumpArguments.SET_GTID_PURGED);
    put(map, "Disable --add-drop-table", MysqldumpArguments.SKIP_ADD_DROP_TABLE);
    put(map, "Disable --add-locks", MysqldumpArguments.SKIP_ADD_LOCKS);
    put(map, "Disable --create-options", MysqldumpArguments.SKIP_CREATE_OPTIONS);
    put(map, "Disable --disable-keys", MysqldumpArguments.SKIP_DISABLE_KEYS);
    put(map, "Disable --dump-date", MysqldumpArguments.SKIP_DUMP_DATE);
    put(map, "Disable --extended-inserts", MysqldumpArguments.SKIP_EXTENDED_INSERTS);
    put(map, "Disable --lock-tables", MysqldumpArguments.SKIP_LOCK_TABLES);
    put(map, "Disable --quote-names", MysqldumpArguments.SKIP_QUOTE_NAMES);
    put(map, "Disable --set-charset", MysqldumpArguments.SKIP_SET_CHARSET);
    put(map, "Disable --triggers", MysqldumpArguments.SKIP_TRIGGERS);
    put(map, "Disable --tz-utc", MysqldumpArguments.SKIP_TZ_UTC);
    // Ignored error numbers are the last entry added before the combined map is returned.
    put(map, "Error numbers to be ignored", MysqldumpArguments.IGNORE_ERROR);

    return map;
  }
}
