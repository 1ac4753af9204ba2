// Stand-in for the host platform: GeneralCommandLine, a program with its arguments, working directory and environment.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a program path, parameter list, environment, working directory and input file, then
 * starts them through ProcessBuilder, which also inherits the parent environment.
 */
public class GeneralCommandLine {
  private String myExePath;
  private final List<String> myParameters = new ArrayList<>();
  private final Map<String, String> myEnvironment = new LinkedHashMap<>();
  private File myWorkDirectory;

  public GeneralCommandLine(String... command) {
    this(Arrays.asList(command));
  }

  public GeneralCommandLine(List<String> command) {
    if (!command.isEmpty()) {
      myExePath = command.get(0);
      myParameters.addAll(command.subList(1, command.size()));
    }
  }

  public String getExePath() { return myExePath; }

  public GeneralCommandLine withExePath(String exePath) {
    myExePath = exePath;
    return this;
  }

  public GeneralCommandLine withParameters(String... parameters) {
    myParameters.addAll(Arrays.asList(parameters));
    return this;
  }

  public void addParameter(String parameter) { myParameters.add(parameter); }

  public List<String> getParametersList() { return myParameters; }

  public GeneralCommandLine withWorkDirectory(String path) {
    myWorkDirectory = path == null ? null : new File(path);
    return this;
  }

  public File getWorkDirectory() { return myWorkDirectory; }

  public Map<String, String> getEnvironment() { return myEnvironment; }

  public GeneralCommandLine withEnvironment(String key, String value) {
    myEnvironment.put(key, value);
    return this;
  }

  private File myInputFile;

  /** The file the process reads as its standard input. */
  public GeneralCommandLine withInput(File file) {
    myInputFile = file;
    return this;
  }

  public File getInputFile() { return myInputFile; }

  public List<String> getCommandLineList() {
    List<String> result = new ArrayList<>();
    result.add(myExePath);
    result.addAll(myParameters);
    return result;
  }

  /**
   * Parameters are joined with single spaces and never quoted, so an argument containing blanks
   * cannot be told apart here, whereas the platform quotes such parameters.
   */
  public String getCommandLineString() { return String.join(" ", getCommandLineList()); }

  public Process createProcess() throws ExecutionException {
    ProcessBuilder builder = new ProcessBuilder(getCommandLineList());
    if (myWorkDirectory != null) builder.directory(myWorkDirectory);
    builder.environment().putAll(myEnvironment);
    if (myInputFile != null) builder.redirectInput(myInputFile);
    try {
      return builder.start();
    }
    catch (IOException e) {
      throw new ExecutionException(e.getMessage(), e);
    }
  }

  @Override
  public String toString() { return getCommandLineString(); }
}
