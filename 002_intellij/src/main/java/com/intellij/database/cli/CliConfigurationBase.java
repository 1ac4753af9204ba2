/*
 * Describes one command-line database tool and turns user input into a runnable process, reporting
 * its output back to the IDE. The tool is defined by the spellings of its host, port, user,
 * password, file and SSL options. From these spellings it builds command strings, lexeme
 * indicators and a file-option searcher. A CliBuilderBase turns a command into a
 * GeneralCommandLine and passes the password through an environment variable. A
 * CliNotificationManagerBase then sends the process output through a single Alarm queue to a
 * reporter. It prints the first line through getCommandText and later lines raw, then posts a
 * finish notification and disposes the queue. It expects start before finished, because start
 * records the database system that the final notification uses.
 */
package com.intellij.database.cli;

import com.intellij.database.cli.argument.CliArgument;
import com.intellij.database.cli.lexer.DbCliTokenType;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Alarm;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("rawtypes")
public abstract class CliConfigurationBase implements CliConfiguration {
  /**
   * Each group creates its own UI components; getComponents concatenates them in array order.
   */
  private final CliArgumentGroup<? extends CliArgument>[] myGroups;
  /**
   * Option spellings the tool accepts for each connection setting; they feed getCommand, the
   * lexeme indicators and the searchers.
   */
  private final String[] myHostArgs;
  private final String[] myPortArgs;
  private final String[] myUsernameArgs;
  private final String[] myPasswordArgs;
  private final String[] myFileArgs;
  /**
   * The three SSL spelling arrays may be null (the shorter constructor passes null), and then the
   * matching indicator getters return null.
   */
  private final String[] mySslCaArgs;
  private final String[] mySslCertArgs;
  private final String[] mySslKeyArgs;

  /**
   * Name of the environment variable through which CliBuilderBase hands the password to the
   * process.
   */
  private final String myEnvironmentVarName;
  private final String myPropertyKey;
  private final String myName;

  protected CliConfigurationBase(CliArgumentGroup<? extends CliArgument> @NotNull [] groups,
                                 @NotNull String @NotNull [] hostArgs,
                                 @NotNull String @NotNull [] portArgs,
                                 @NotNull String @NotNull [] usernameArgs,
                                 @NotNull String @NotNull [] passwordArgs,
                                 @NotNull String @NotNull [] fileArgs,
                                 @NotNull String environmentVarName,
                                 @NotNull String propertyKey,
                                 @NotNull String name) {
    // Passes null for all three SSL spelling arrays, for tools without SSL options.
    this(groups, hostArgs, portArgs, usernameArgs, passwordArgs, fileArgs, null, null, null, environmentVarName, propertyKey, name);
  }

  protected CliConfigurationBase(CliArgumentGroup<? extends CliArgument> @NotNull [] groups,
                                 @NotNull String @NotNull [] hostArgs,
                                 @NotNull String @NotNull [] portArgs,
                                 @NotNull String @NotNull [] usernameArgs,
                                 @NotNull String @NotNull [] passwordArgs,
                                 @NotNull String @NotNull [] fileArgs,
                                 @Nullable String @Nullable [] sslCaArgs,
                                 @Nullable String @Nullable [] sslCertArgs,
                                 @Nullable String @Nullable [] sslKeyArgs,
                                 @NotNull String environmentVarName,
                                 @NotNull String propertyKey,
                                 @NotNull String name) {
    myGroups = groups;
    myHostArgs = hostArgs;
    myPortArgs = portArgs;
    myUsernameArgs = usernameArgs;
    myPasswordArgs = passwordArgs;
    myFileArgs = fileArgs;
    mySslCaArgs = sslCaArgs;
    mySslCertArgs = sslCertArgs;
    mySslKeyArgs = sslKeyArgs;
    myEnvironmentVarName = environmentVarName;
    myPropertyKey = propertyKey;
    myName = name;
  }

  @Override
  public @NotNull CliPanelDecorator getDecorator() {
    return new CliPanelDecorator.DefaultCliPanelDecorator(getName());
  }

  @Override
  public @NotNull List<String> tweakAutocompletion(@NotNull List<String> variants) {
    return variants;
  }

  @Override
  public @NotNull String sanitizeArguments(@NotNull Collection<DbElement> elements, @NotNull String text) {
    // The elements are ignored; the text is split into raw lexemes, line wraps become whitespace
    // and the lexeme texts are rejoined with no separator, so only line continuations change.
    return StringUtil.join(ContainerUtil.map(DbCliUtil.rawLexemes(text), CliLexeme::convertLineWrapToWhitespace), CliLexeme::getText, "");
  }

  @Override
  public @NotNull String getCommand(@NotNull String command, CliConfiguration.@NotNull Parameters parameters) {
    // Appends username, host, port, CA, certificate and key in that order, each only when its
    // value is non-null and its extracted spelling is non-empty. If the username spelling extracts
    // to "-U" and the username is "bob", " -Ubob" is appended, since notNullPair puts no space
    // between option and value. Password and file are never added here.
    return command +
           notNullPair(DbCliUtil.extractParameterizable(myUsernameArgs), parameters.username) +
           notNullPair(DbCliUtil.extractParameterizable(myHostArgs), parameters.host) +
           notNullPair(DbCliUtil.extractParameterizable(myPortArgs), parameters.port) +
           notNullPair(DbCliUtil.extractParameterizable(mySslCaArgs), parameters.sslCa) +
           notNullPair(DbCliUtil.extractParameterizable(mySslCertArgs), parameters.sslCert) +
           notNullPair(DbCliUtil.extractParameterizable(mySslKeyArgs), parameters.sslKey);
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @Nullable String getDefaultSearchPath() {
    // Linux and macOS get a fixed directory; every other OS gets null.
    if (SystemInfo.isLinux) {
      return "/usr/bin";
    }
    else if (SystemInfo.isMac) {
      return "/usr/local/bin";
    }
    return null;
  }

  @Override
  public @NotNull List<CliComponent> getComponents() {
    return Arrays.stream(myGroups).flatMap(group -> group.createComponents().stream()).collect(Collectors.toList());
  }

  @Override
  public @NotNull String getPropertyKey() {
    return myPropertyKey;
  }

  @Override
  public @NotNull CliParameterSearcher getFileParameterSearcher() {
    // A new searcher is built on each call; it finds the value given to any file option in a
    // command.
    return new CliParameterSearcherImpl(myFileArgs);
  }

  @Override
  public @NotNull LexemeIndicators getPasswordIndicators() {
    return new LexemeIndicators(myPasswordArgs);
  }

  @Override
  public @NotNull LexemeIndicators getUsernameIndicators() {
    return new LexemeIndicators(myUsernameArgs);
  }

  @Override
  public @NotNull LexemeIndicators getHostIndicators() {
    return new LexemeIndicators(myHostArgs);
  }

  @Override
  public @NotNull LexemeIndicators getPortIndicators() {
    return new LexemeIndicators(myPortArgs);
  }

  @Override
  public @Nullable LexemeIndicators getSslCertIndicators() {
    // Null means the tool has no SSL certificate option.
    return mySslCertArgs == null ? null : new LexemeIndicators(mySslCertArgs);
  }

  @Override
  public @Nullable LexemeIndicators getSslKeyIndicators() {
    return mySslKeyArgs == null ? null : new LexemeIndicators(mySslKeyArgs);
  }

  @Override
  public @Nullable LexemeIndicators getSslCaIndicators() {
    return mySslCaArgs == null ? null : new LexemeIndicators(mySslCaArgs);
  }

  @Override
  public @NotNull String getHelpCommand() {
    return "--help";
  }

  @Override
  public @NotNull String getValidationCommand() {
    return "--version";
  }

  @Override
  public @NotNull CliParameterProcessor getParameterProcessor() {
    return CliParameterProcessorBase.INSTANCE;
  }

  @Override
  public @NotNull CliBuilder getCliBuilder(@NotNull Project project) {
    // The builder shares the singleton processor and the environment variable name; the operation
    // comes from getOperation, which this class leaves to subclasses.
    return new CliBuilderBase(getParameterProcessor(), project, getOperation(), getName(), myEnvironmentVarName);
  }

  @Override
  public @NotNull DatabaseObjectsPreparer getObjectsPreparer() {
    // all selected elements must belong to a single data source
    return DatabaseObjectsPreparer.idle()
      .onlyIf(elements -> JBIterable.from(elements).map(DbElement::getDataSource).unique().size() == 1)
      .filter(element -> ArrayUtil.contains(element.getKind(), ObjectKind.DATABASE, ObjectKind.SCHEMA) ||
                         element instanceof DbDataSource ||
                         DbImplUtil.isDataTable(ObjectUtils.tryCast(element, DasTable.class)))
      .requireNotEmpty();
  }

  protected @NotNull String getEnvironmentVarName() {
    return myEnvironmentVarName;
  }

  private static @NotNull String notNullPair(@NotNull String argument, @Nullable String parameter) {
    // Returns "" when the value is null or the spelling is empty; otherwise a leading space, the
    // spelling, then the value glued directly to it.
    return (parameter != null && !argument.isEmpty()) ? " " + argument + parameter : "";
  }

  /**
   * Maps every spelling to the same text; a spelling already present is overwritten.
   */
  protected static void put(@NotNull Map<String, String> map, @NotNull String text, @NotNull String @NotNull ... args) {
    for (String arg : args) {
      map.put(arg, text);
    }
  }

  protected static @NotNull List<CliLexeme> removeAll(@NotNull List<CliLexeme> lexemes, @NotNull String @NotNull ... args) {
    // Builds a new mutable list of the lexemes that match none of the given spellings; the input
    // list is not modified.
    return ContainerUtil.newArrayList(ContainerUtil.filter(lexemes, Conditions.not(DbCliUtil.lexemeFinder(args))));
  }

  protected static @NotNull List<CliLexeme> addAll(@NotNull List<CliLexeme> lexemes,
                                                   @NotNull String command,
                                                   @NotNull String @NotNull ... args) {
    // Mutates and returns the given list, appending each arg as a LONG_PARAMETER lexeme after the
    // command. Offsets start at the command length plus what has been added so far, with one space
    // inserted unless the last lexeme is whitespace. For command "dump" (length 4), a
    // non-whitespace last lexeme and args "--a", "--bb": a space at [4,5), "--a" at [5,8), offset
    // 4; then a space at [8,9), "--bb" at [9,13).
    int offset = 0;
    for (String arg : args) {
      int end = command.length() + offset;
      CliLexeme last = ContainerUtil.getLastItem(lexemes);
      boolean isSpace = last != null && last.isWhitespace();
      int spaceLength = isSpace ? 0 : 1;
      if (!isSpace) {
        // The filler space is typed BAD, not whitespace, yet it prevents another space being added
        // before the next arg because the next arg becomes the last lexeme.
        lexemes.add(new CliLexeme(" ", DbCliTokenType.BAD, end, end + 1));
      }
      CliLexeme lexeme = new CliLexeme(arg, DbCliTokenType.LONG_PARAMETER, end + spaceLength, end + arg.length() + spaceLength);
      offset += arg.length() + spaceLength;
      lexemes.add(lexeme);
    }
    return lexemes;
  }

  private static class CliParameterSearcherImpl implements CliParameterSearcher {
    private final String[] myArgs;

    private CliParameterSearcherImpl(@NotNull String @NotNull [] args) {
      myArgs = args;
    }

    @Override
    public @Nullable String search(@NotNull String command, @NotNull List<String> parameterizable) {
      // Delegates to DbCliUtil with this tool's file option spellings.
      return DbCliUtil.getArgumentValue(command, parameterizable, myArgs);
    }
  }

  public static class CliParameterProcessorBase implements CliParameterProcessor {
    /**
     * A stateless processor shared by every configuration that does not override
     * getParameterProcessor.
     */
    private static final CliParameterProcessorBase INSTANCE = new CliParameterProcessorBase();

    @Override
    public @NotNull String process(@NotNull CliLexeme lexeme, @NotNull String parameter) {
      // Removes surrounding quotes first, then resolves escapes in what remains.
      return DbCliUtil.unescapeAll(StringUtil.unquoteString(parameter));
    }
  }

  public static class CliBuilderBase implements CliBuilder {
    protected final Project myProject;
    protected final Operation myOperation;
    protected final String myName;

    private final CliParameterProcessor myProcessor;
    private final String myEnvName;

    public CliBuilderBase(@NotNull CliParameterProcessor processor,
                          @NotNull Project project,
                          @NotNull Operation operation,
                          @NotNull String name,
                          @NotNull String envName) {
      myProcessor = processor;
      myProject = project;
      myOperation = operation;
      myName = name;
      myEnvName = envName;
    }

    @Override
    public @NotNull GeneralCommandLine build(@NotNull List<String> parameterizable,
                                             @NotNull String command,
                                             @Nullable String password) {
      List<String> args = getArguments(parameterizable, command);
      GeneralCommandLine commandLine = new GeneralCommandLine(args);
      // The password goes only into the environment, never into the argument list; a null password
      // leaves the environment unchanged.
      return password == null ? commandLine : commandLine.withEnvironment(myEnvName, password);
    }

    protected @NotNull List<String> getArguments(@NotNull List<String> parameterizable, @NotNull String command) {
      return DbCliUtil.getCommandLineArguments(myProcessor, command, parameterizable);
    }

    @Override
    public @NotNull CliNotificationManager getNotificationManager() {
      return new CliNotificationManagerBase(myProject, myOperation, myName);
    }
  }

  public static class CliNotificationManagerBase implements CliNotificationManager {
    /**
     * Delay in milliseconds for queued output lines and for the finish message.
     */
    private final static int DELAY = 50;

    /**
     * A single Alarm serializes all printing to the reporter; finished disposes it.
     */
    private final Alarm myQueue;
    private final Project myProject;
    private final Operation myOperation;
    private final String myName;

    /**
     * Set by start and read by notifyFinish, so start must run before finished.
     */
    private DatabaseSystem mySystem;

    /**
     * Read and cleared in notification; volatile so the cleared flag is seen by whichever thread
     * calls update next.
     */
    private volatile boolean myFirst;

    public CliNotificationManagerBase(@NotNull Project project, @NotNull Operation operation, @NotNull String name) {
      myProject = project;
      myOperation = operation;
      myName = name;
      myQueue = new Alarm();
      myFirst = true;
    }

    @Override
    public void start(@NotNull ProgressIndicator indicator, @NotNull DatabaseSystem system) {
      mySystem = system;
      indicator.setText(String.format(myOperation.getStartMask(), myName) + String.format(" (%s)", system.getName()));
    }

    @Override
    public void update(@NotNull ProgressIndicator indicator,
                       @NotNull DataAuditor.PrintingAdapter reporter,
                       @NotNull String text,
                       @NotNull Key outputType) {
      // Output arriving after cancellation, and blank or whitespace-only lines, are neither
      // printed nor shown on the indicator.
      if (indicator.isCanceled()) {
        return;
      }
      if (StringUtil.isEmptyOrSpaces(text)) {
        return;
      }
      ConsoleViewContentType type = getType(outputType);

      notification(reporter, type, text);

      // The latest line also appears as the indicator's secondary text.
      indicator.setText2(text);
    }

    @Override
    public void finished(@NotNull String path, @NotNull DataAuditor.PrintingAdapter reporter, boolean cancelled) {
      // On cancellation the queue is disposed at once and the cancel message is printed
      // synchronously, without the delay.
      if (cancelled) {
        disposeQueue();
        notifyFinish(path, reporter, true);
        return;
      }
      // The normal finish is queued with the same delay as output lines, so it is printed after
      // the lines queued before it, and the queue is disposed only after the message.
      myQueue.addRequest(() -> {
        notifyFinish(path, reporter, false);
        disposeQueue();
      }, DELAY);
    }

    private void disposeQueue() {
      Disposer.dispose(myQueue);
    }

    private void notifyFinish(@NotNull String path, @NotNull DataAuditor.PrintingAdapter reporter, boolean cancelled) {
      String message = String.format(cancelled ? "%s process cancelled" : "%s process finished", myName);
      reporter.println(message, ConsoleViewContentType.NORMAL_OUTPUT);
      // A restore gets a plain notification; every other operation gets one that links to the
      // output path.
      if (myOperation == Operation.RESTORE) {
        DbUIUtil.createNotification(mySystem, message, NotificationType.INFORMATION).notify(myProject);
        return;
      }
      DbUIUtil.createFileLinkNotification(myProject, mySystem, message, NotificationType.INFORMATION, path).notify(myProject);
    }

    private static @NotNull ConsoleViewContentType getType(Key outputType) {
      // STDOUT and SYSTEM output print as normal; STDERR and any other key print as errors.
      return outputType == ProcessOutputTypes.STDOUT || outputType == ProcessOutputTypes.SYSTEM
             ? ConsoleViewContentType.NORMAL_OUTPUT
             : ConsoleViewContentType.ERROR_OUTPUT;
    }

    private void notification(@NotNull DataAuditor.PrintingAdapter reporter,
                              @NotNull ConsoleViewContentType type,
                              @NotNull String text) {
      // the first output line is printed as the command text, the rest is printed raw
      if (myFirst) {
        // The first line is queued with no delay and printed through getCommandText as a whole
        // line; later lines go through rawPrint after DELAY.
        myQueue.addRequest(() -> reporter.println(getCommandText(text), type), 0);
        myFirst = false;
        return;
      }
      myQueue.addRequest(() -> reporter.rawPrint(text, type), DELAY);
    }

    /**
     * A hook for subclasses to reshape the first output line; the default returns the text
     * unchanged.
     */
    protected @NotNull String getCommandText(@NotNull String text) {
      return text;
    }
  }
}
