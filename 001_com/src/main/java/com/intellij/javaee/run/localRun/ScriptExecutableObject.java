/*
 * Runs script text by writing it to a file, then starting an ExecutableObject made for that file.
 * By default that object is a command line that holds only the file's absolute path. Every start
 * writes the file again, into the given directory or into a newly created temporary one.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.openapi.util.io.FileUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * A script given as text: written to an executable file of the given name (in the given directory, else a temporary
 * one) when started, and run from there.
 */
public class ScriptExecutableObject implements ExecutableObject {
  private final String myScript;
  @Nullable private final File myDirectoryForScript;
  private final String myFileName;

  public ScriptExecutableObject(final String script, final @Nullable File directoryForScript, @NonNls final String fileName) {
    myScript = script;
    myDirectoryForScript = directoryForScript;
    myFileName = fileName;
  }

  public ScriptExecutableObject(final String script, @NonNls final String fileName) {
    this(script, null, fileName);
  }

  public String getDisplayString() {
    return myScript;
  }

  public OSProcessHandler createProcessHandler(final String workingDirectory, final Map<String, String> envVariables) throws ExecutionException {
    final File file;
    try {
      // Without a given directory, each call creates a new temporary directory, so repeated starts
      // leave separate script files behind.
      File directory = myDirectoryForScript != null ? myDirectoryForScript : FileUtil.createTempDirectory("javaee", "script");
      directory.mkdirs();
      file = new File(directory, myFileName);
      // The text is written as UTF-8 and replaces any earlier content of a file with the same
      // name.
      Files.write(file.toPath(), myScript.getBytes(StandardCharsets.UTF_8));
      file.setExecutable(true);
    }
    catch (IOException e) {
      // An I/O failure is passed on as an ExecutionException that carries only the original
      // message.
      throw new ExecutionException(e.getMessage());
    }
    return createExecutable(file).createProcessHandler(workingDirectory, envVariables);
  }

  @NotNull
  protected ExecutableObject createExecutable(@NotNull final File executableFile) {
    return new CommandLineExecutableObject(new String[]{executableFile.getAbsolutePath()}, null);
  }
}
