/*
 * Script-based executable whose script file is run through the coloured command-line launcher. The
 * constructors only forward to ScriptExecutableObject, and the directory may be null. The
 * createExecutable override turns the file into a one-element command line holding its absolute
 * path, with no program parameters.
 */
package com.intellij.javaee.run.localRun;

import java.io.File;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ColoredScriptExecutableObject extends ScriptExecutableObject {
  public ColoredScriptExecutableObject(final String script, final @Nullable File directoryForScript, @NonNls final String fileName) {
    super(script, directoryForScript, fileName);
  }

  public ColoredScriptExecutableObject(final String script, @NonNls final String fileName) {
    super(script, fileName);
  }

  @NotNull
  protected ExecutableObject createExecutable(@NotNull final File executableFile) {
    return new ColoredCommandLineExecutableObject(new String[]{executableFile.getAbsolutePath()}, null);
  }
}
