// Stand-in for the host platform: helpers of the validators that run inspections over descriptors in a build.
package com.intellij.openapi.compiler.util;

import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.descriptors.ConfigFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public final class InspectionValidatorUtil {
  private InspectionValidatorUtil() {
  }

  /** Adds the descriptor's file, when it has one. */
  public static void addDescriptor(@NotNull Collection<VirtualFile> result, @Nullable ConfigFile configFile) {
    VirtualFile file = configFile == null ? null : configFile.getVirtualFile();
    if (file != null) result.add(file);
  }

  /** Lets the files to validate into the build's scope; the stand-in's builds cover the whole project already. */
  public static void expandCompileScopeIfNeeded(@NotNull Collection<VirtualFile> result, @NotNull CompileContext context) {
  }
}
