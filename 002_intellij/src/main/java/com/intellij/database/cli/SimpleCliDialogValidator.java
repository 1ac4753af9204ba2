/*
 * Validates the settings of a database command-line dialog and checks the tool executable in the
 * background. createInfo runs three checks in order: the executable path, a blank password
 * argument, then the file arguments. It returns a ValidationInfo for the first failure, or null
 * when all pass. Each new executable path is marked unsure in a shared concurrent map and handed
 * to a single-thread executor. That task runs the tool with the configuration's validation command
 * and records YES or NO from the output, which later checks read.
 */
package com.intellij.database.cli;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleCliDialogValidator implements CliDialogValidator, Disposable {
  private static final String NO_EXECUTABLE = "Path to executable is wrong";
  private static final String PASSWORD_REQUEST = "Password request is not allowed here";
  private static final String EMPTY_PATH = "Path to file is empty";

  private final ThreadPoolExecutor myExecutor;
  private final String[] myFileArgs;
  private final String[] myPasswordArgs;
  /**
   * Holds the verdict for each executable path. The background task writes it and the dialog
   * checks read it; the value is UNSURE while a check is queued or running.
   */
  private final Map<String, ThreeState> myValidatedFiles;

  public SimpleCliDialogValidator(@NotNull final String[] fileArgs, @NotNull String[] passwordArgs) {
    // There is only one worker, so validation processes run one at a time, in the order they were
    // submitted.
    myExecutor = ConcurrencyUtil.newSingleThreadExecutor("Cli dialog validator");
    myFileArgs = fileArgs;
    myPasswordArgs = passwordArgs;
    myValidatedFiles = ContainerUtil.newConcurrentMap();
  }

  @Override
  public @Nullable ValidationInfo createInfo(@NotNull CliModel model) {
    // Checking stops at the first failure, so a wrong executable hides any password or file
    // problem until it is fixed.
    return
      !checkExecutablePath(model) ? new ValidationInfo(NO_EXECUTABLE, model.getPreferredFocusableComponent()) :
      !checkPassword(model) ? new ValidationInfo(PASSWORD_REQUEST, model.getCommandComponent()) :
      !checkFilePath(model) ? new ValidationInfo(EMPTY_PATH, findPathComponent(model)) :
      null;
  }

  private boolean checkPassword(@NotNull CliModel settings) {
    return checkArgumentNonEmpty(settings, myPasswordArgs);
  }

  /**
   * Returns the first component whose argument spellings include any file argument. When none
   * matches it returns null, and the ValidationInfo then has no component.
   */
  protected @Nullable JComponent findPathComponent(@NotNull final CliModel settings) {
    List<CliComponent> components = settings.getCliComponents();
    final CliComponent component = ContainerUtil.find(components, c -> {
      String[] args = c.getArgument().getArguments();
      String intersection = ContainerUtil.find(myFileArgs, arg -> ArrayUtil.find(args, arg) != -1);
      return intersection != null;
    });
    return component == null ? null : component.getComponent();
  }

  protected boolean checkFilePath(@NotNull CliModel settings) {
    return settings.getContext().contains(myFileArgs);
  }

  private static boolean checkArgumentNonEmpty(@NotNull CliModel model, @NotNull String[] args) {
    String command = model.getCommand();
    List<String> parameterizable = model.getParameterizable();
    String value = DbCliUtil.getArgumentValue(command, parameterizable, args);
    // A null value passes, so only a password argument given with an empty or blank value fails.
    return value == null || !StringUtil.isEmptyOrSpaces(value);
  }

  private boolean checkExecutablePath(@NotNull CliModel model) {
    String executable = model.getPathToExecutable();
    // checkFile runs first, so a check is only queued for a path that exists, is a regular file
    // and is executable.
    return checkFile(executable) && startFileValidation(executable, model.getConfiguration());
  }

  private boolean startFileValidation(@NotNull String path, @NotNull CliConfiguration configuration) {
    // Each path is queued at most once. Its entry is never removed here, so a path judged NO is
    // not checked again.
    if (myValidatedFiles.containsKey(path)) return true;
    myValidatedFiles.put(path, ThreeState.UNSURE);
    myExecutor.submit(new MyValidationTask(path, configuration));
    return true;
  }

  private boolean checkFile(@NotNull String path) {
    File file = new File(path);
    ThreeState state = myValidatedFiles.get(path);
    // A path not yet seen (null) or still being checked (UNSURE) passes, so only a finished NO
    // fails. Example: the first call passes and queues a check. If the tool's output lacks the
    // expected text, the next call returns false.
    return file.exists() &&
           file.isFile() &&
           Files.isExecutable(Paths.get(path)) &&
           (state == ThreeState.UNSURE || state == ThreeState.YES || state == null);
  }

  @Override
  public void dispose() {
    // shutdown lets queued checks finish but accepts no new ones. Only in unit test mode does
    // dispose wait for them, for up to two minutes.
    myExecutor.shutdown();
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      try {
        myExecutor.awaitTermination(2, TimeUnit.MINUTES);
      } catch (InterruptedException ignored) {
      }
    }
  }

  private class MyValidationTask implements Runnable {
    private final String myPath;
    private final CliConfiguration myConfiguration;

    private MyValidationTask(@NotNull String path, @NotNull CliConfiguration configuration) {
      myPath = path;
      myConfiguration = configuration;
    }

    @Override
    public void run() {
      GeneralCommandLine line = new GeneralCommandLine(myPath, myConfiguration.getValidationCommand());
      Process process = createProcess(line);
      // A process that fails to start marks the path NO at once.
      if (process == null) {
        myValidatedFiles.put(myPath, ThreeState.NO);
        return;
      }
      try {
        String output = readStream(process.getInputStream());
        // Standard output is read to its end, and only standard output is searched for the
        // expected fragment.
        myValidatedFiles.put(myPath, ThreeState.fromBoolean(StringUtil.contains(output, myConfiguration.getPartOfValidationOut())));
      }
      finally {
        // This runs whether or not the read succeeded, so the tool process does not outlive its
        // check.
        process.destroyForcibly();
      }
    }
  }

  private static @NotNull String readStream(@NotNull InputStream stream) {
    StringBuilder sb = new StringBuilder();
    try (BufferedReader br = new BufferedReader(new InputStreamReader(stream))) {
      String s;
      while ((s = br.readLine()) != null) {
        // Lines are joined with no separator, so a fragment that spans a line break is matched
        // without the break. A read error keeps whatever text was read so far.
        sb.append(s);
      }
    }
    catch (IOException ignored) {
    }
    return sb.toString();
  }

  private static @Nullable Process createProcess(@NotNull GeneralCommandLine line) {
    try {
      return line.createProcess();
    }
    catch (ExecutionException e) {
      return null;
    }
  }
}
