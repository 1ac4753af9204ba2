package com.intellij.database.cli;

import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbElement;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Describes one command-line tool (pg_dump, mysql...): its options and their UI, how the command
 * line is checked, completed, built and run.
 */
public interface CliConfiguration {
  @NotNull String getName();

  @NotNull Operation getOperation();

  /**
   * Key prefix under which the dialog state of this tool is stored.
   */
  @NotNull String getPropertyKey();

  /**
   * Default path of the executable, or null when there is none for this platform.
   */
  @Nullable String getDefaultSearchPath();

  @NotNull CliPanelDecorator getDecorator();

  @NotNull List<CliComponent> getComponents();

  @NotNull CliDialogValidator getValidator();

  /**
   * Decides which selected elements the tool works on, and whether it applies at all.
   */
  @NotNull DatabaseObjectsPreparer getObjectsPreparer();

  /**
   * Option to description, shown next to completion variants.
   */
  @NotNull Map<String, String> getInfoMap();

  /**
   * Receives the completion variants and returns the list to show, which may differ from the
   * input.
   */
  @NotNull List<String> tweakAutocompletion(@NotNull List<String> variants);

  /**
   * Options whose value follows as a separate word (or glued to a short option).
   */
  @NotNull List<String> getParameterizableArguments();

  /**
   * Brings the stored arguments text in line with the selected elements.
   */
  @NotNull String sanitizeArguments(@NotNull Collection<DbElement> elements, @NotNull String text);

  /**
   * Appends the connection options that the command does not give itself.
   */
  @NotNull String getCommand(@NotNull String command, @NotNull Parameters parameters);

  @NotNull CliParameterSearcher getFileParameterSearcher();

  /**
   * The indicators tell which lexemes hold the password option; the username, host and port
   * indicators that follow work the same way.
   */
  @NotNull LexemeIndicators getPasswordIndicators();

  @NotNull LexemeIndicators getUsernameIndicators();

  @NotNull LexemeIndicators getHostIndicators();

  @NotNull LexemeIndicators getPortIndicators();

  /**
   * The SSL indicators may be null, for tools that have no such option.
   */
  @Nullable LexemeIndicators getSslCertIndicators();

  @Nullable LexemeIndicators getSslKeyIndicators();

  @Nullable LexemeIndicators getSslCaIndicators();

  /**
   * Option that makes the tool print its options.
   */
  @NotNull String getHelpCommand();

  /**
   * Option used to check that the executable is this tool; its output must contain
   * getPartOfValidationOut.
   */
  @NotNull String getValidationCommand();

  @NotNull String getPartOfValidationOut();

  @NotNull CliParameterProcessor getParameterProcessor();

  /**
   * A new builder is asked for with the project, so it is not tied to one configuration instance.
   */
  @NotNull CliBuilder getCliBuilder(@NotNull Project project);

  enum Operation {
    /**
     * The start mask takes the tool name: "Dumping with %s" becomes "Dumping with pg_dump".
     */
    DUMP("Dumping", "Dumping with %s"),
    RESTORE("Restoring", "Restoring with %s");

    private final String myTaskTitle;
    private final String myStartMask;

    Operation(@NotNull String taskTitle, @NotNull String startMask) {
      myTaskTitle = taskTitle;
      myStartMask = startMask;
    }

    public @NotNull String getTaskTitle() {
      return myTaskTitle;
    }

    /**
     * Format with one %s for the tool name.
     */
    public @NotNull String getStartMask() {
      return myStartMask;
    }
  }

  /**
   * Connection values taken from the data source; a null value adds no option.
   */
  class Parameters {
    public final String username;
    public final String host;
    public final String port;
    public final String sslCa;
    public final String sslCert;
    public final String sslKey;

    public Parameters(@Nullable String username,
                      @Nullable String host,
                      @Nullable String port,
                      @Nullable String sslCa,
                      @Nullable String sslCert,
                      @Nullable String sslKey) {
      this.username = username;
      this.host = host;
      this.port = port;
      this.sslCa = sslCa;
      this.sslCert = sslCert;
      this.sslKey = sslKey;
    }

    /**
     * Returns a copy with only the host replaced. All fields are final, so this object stays
     * unchanged.
     */
    public @NotNull Parameters withHost(@Nullable String host) {
      return new Parameters(username, host, port, sslCa, sslCert, sslKey);
    }
  }

  /**
   * Turns the value of an option, as written on the command line, into the argument passed to the
   * process.
   */
  interface CliParameterProcessor {
    /**
     * Receives the option lexeme along with the value, so one processor can treat different
     * options differently.
     */
    @NotNull String process(@NotNull CliLexeme lexeme, @NotNull String parameter);
  }

  /**
   * Finds a value (such as the output file) in a command line.
   */
  interface CliParameterSearcher {
    /**
     * parameterizable lists the options whose value is a separate word, so the searcher can tell
     * such values from positional ones. Returns null when nothing is found.
     */
    @Nullable String search(@NotNull String command, @NotNull List<String> parameterizable);
  }

  interface CliBuilder {
    /**
     * The process command line for the command; the password does not appear in its arguments.
     */
    @NotNull GeneralCommandLine build(@NotNull List<String> parameterizable, @NotNull String command, @Nullable String password);

    @NotNull CliNotificationManager getNotificationManager();
  }

  /**
   * Reports the progress and the end of a run.
   */
  interface CliNotificationManager {
    void start(@NotNull ProgressIndicator indicator, @NotNull DatabaseSystem system);

    /**
     * Called for each piece of output. outputType tells which stream the text came from.
     */
    void update(@NotNull ProgressIndicator indicator,
                @NotNull DataAuditor.PrintingAdapter reporter,
                @NotNull String text,
                @NotNull Key outputType);

    /**
     * Called once, at the end. cancelled separates a cancelled run from one that completed.
     */
    void finished(@NotNull String path, @NotNull DataAuditor.PrintingAdapter reporter, boolean cancelled);
  }
}
