/*
 * Saves and restores per-configuration CLI settings in the application-wide PropertiesComponent:
 * executable path, command and the expanded state. Each key is the configuration's property key
 * plus a suffix. It also fills the model's argument variants. These come from a cached string
 * keyed by the executable's file hash, or, on a cache miss, from running the executable with the
 * configuration's help command on a single background thread. In the second case, the lexeme texts
 * found in the output are cached and applied on the UI thread. Static helpers record and look up
 * the last-used configuration of a pack.
 */
package com.intellij.database.cli;

import com.intellij.database.util.DbUIUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CliProperties implements Disposable {
  private static final String PATH = "_PATH";
  private static final String COMMAND = "_COMMAND";
  private static final String EXPANDED = "_EXPANDED";
  private static final String VARIANTS = "_VARIANTS_";
  private static final String LAST_USED_CONFIGURATION = "_LAST_USED_CONFIGURATION";

  private final ThreadPoolExecutor myExecutor;
  private final CliConfiguration myConfiguration;
  private final CliModel myModel;

  CliProperties(@NotNull CliConfiguration configuration, @NotNull CliModel model) {
    myConfiguration = configuration;
    myModel = model;
    // One worker thread, so queued help runs are processed one at a time in submission order, away
    // from the caller's thread.
    myExecutor = ConcurrencyUtil.newSingleThreadExecutor("Cli database tool help parser");
  }

  public void store() {
    String prefix = myConfiguration.getPropertyKey();
    String path = myModel.getPathToExecutable();
    String command = myModel.getCommand();
    boolean expanded = myModel.isExpanded();

    PropertiesComponent properties = PropertiesComponent.getInstance();

    // For a prefix P, the values land under P_PATH, P_COMMAND and P_EXPANDED, the same keys that
    // restore reads.
    properties.setValue(prefix + PATH, path);
    properties.setValue(prefix + COMMAND, command);
    properties.setValue(prefix + EXPANDED, String.valueOf(expanded));
  }

  public void restore() {
    String prefix = myConfiguration.getPropertyKey();
    PropertiesComponent properties = PropertiesComponent.getInstance();

    String path = properties.getValue(prefix + PATH);
    String command = properties.getValue(prefix + COMMAND);
    String isExpanded = properties.getValue(prefix + EXPANDED);

    // A missing key leaves the model's value as it was. Expanded defaults to true when never
    // stored, and any stored text other than "true" in any case gives false.
    if (path != null) myModel.setPathToExecutable(path);
    if (command != null) myModel.setCommand(command);
    myModel.setExpanded(isExpanded != null ? Boolean.valueOf(isExpanded) : true);
  }

  public void storeVariants() {
    CliConfiguration configuration = myModel.getConfiguration();
    String key = configuration.getPropertyKey();

    String path = myModel.getPathToExecutable();
    File file = new File(path);
    // A missing path, a directory or a non-executable file clears the variants instead of running
    // anything.
    if (!file.exists() || !file.isFile() || !Files.isExecutable(Paths.get(path))) {
      myModel.setVariants(ContainerUtil.newArrayList());
      return;
    }
    int hash = FileUtil.fileHashCode(file);

    PropertiesComponent properties = PropertiesComponent.getInstance();
    // The cache key combines the configuration key, "_VARIANTS_" and the hash, for example
    // P_VARIANTS_42.
    String variants = properties.getValue(key + VARIANTS + hash);

    if (variants == null) {
      // On a cache miss this returns at once and leaves the model's variants unchanged until the
      // background task finishes.
      myExecutor.submit(new MyVariantsTask(myModel, path, configuration.getHelpCommand(), hash));
      return;
    }
    // The cached value is the space-joined list written by MyVariantsTask, split back into words.
    myModel.setVariants(StringUtil.split(variants, " "));
  }

  @Override
  public void dispose() {
    // shutdown refuses new tasks but lets queued ones run. In unit test mode the caller waits up
    // to 120 seconds for them, and an interrupt simply ends the wait.
    myExecutor.shutdown();
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      try {
        myExecutor.awaitTermination(120, TimeUnit.SECONDS);
      }
      catch (InterruptedException ignore) {
      }
    }
  }

  public static void storeLastUsedConfiguration(@NotNull CliConfigurationPack pack, @NotNull CliConfiguration configuration) {
    PropertiesComponent properties = PropertiesComponent.getInstance();
    // The stored value is the chosen configuration's property key, and getLastUsedConfigurationKey
    // matches against it.
    properties.setValue(pack.getKey() + LAST_USED_CONFIGURATION, configuration.getPropertyKey());
  }

  @Nullable
  public static CliConfiguration getLastUsedConfigurationKey(@NotNull CliConfigurationPack pack) {
    PropertiesComponent properties = PropertiesComponent.getInstance();
    String configurationKey = properties.getValue(pack.getKey() + LAST_USED_CONFIGURATION);
    // Returns null when nothing was stored or no configuration in the pack has the stored key.
    return ContainerUtil.find(pack.getConfigurations(), c -> StringUtil.equals(c.getPropertyKey(), configurationKey));
  }

  @NotNull
  private static List<String> getVariants(@NotNull String path, @NotNull String helpCommand) {
    Process process = createProcess(path, helpCommand);
    // A process that could not be started yields no variants rather than an error.
    if (process == null) {
      return ContainerUtil.emptyList();
    }

    try (BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
      StringBuilder res = new StringBuilder();
      String current;
      // Reads the process output until the stream ends, appending lines with no separator between
      // them.
      while ((current = input.readLine()) != null) {
        res.append(current);
      }
      return getFromString(res.toString());
    }
    catch (IOException e) {
      // On a read failure the process is killed and an empty list is returned.
      process.destroyForcibly();
      return ContainerUtil.emptyList();
    }
  }

  @Nullable
  private static Process createProcess(@NotNull String path, @NotNull String helpCommand) {
    try {
      GeneralCommandLine commandLine = new GeneralCommandLine(path, helpCommand);
      return commandLine.createProcess();
    }
    catch (ExecutionException e) {
      return null;
    }
  }

  @NotNull
  private static List<String> getFromString(@NotNull String current) {
    List<CliLexeme> result = DbCliUtil.extractArguments(current);
    // distinct keeps the first occurrence of each lexeme text, so variants follow their order in
    // the help output.
    return result.stream().map(CliLexeme::getText).distinct().collect(Collectors.toList());
  }

  /**
   * Runs on the executor thread, then hands its result back to the UI thread.
   */
  private static class MyVariantsTask implements Runnable {
    private final CliModel mySettings;
    private final String myPath;
    private final String myCommand;
    private final int myHash;

    private MyVariantsTask(@NotNull CliModel settings, @NotNull String path, @NotNull String command, int hash) {
      mySettings = settings;
      myPath = path;
      myCommand = command;
      myHash = hash;
    }

    @Override
    public void run() {
      PropertiesComponent properties = PropertiesComponent.getInstance();
      // Runs the executable here on the worker thread, since this call blocks until the output is
      // read.
      List<String> variants = getVariants(myPath, myCommand);

      // Writing the cache and updating the model both happen later on the UI thread, in that
      // order.
      DbUIUtil.invokeLater(() -> {
        properties.setValue(mySettings.getConfiguration().getPropertyKey() + VARIANTS + myHash, StringUtil.join(variants, " "));
        mySettings.setVariants(variants);
      });
    }
  }
}
