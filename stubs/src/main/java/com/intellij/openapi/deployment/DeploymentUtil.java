// Stand-in for the host platform: DeploymentUtil, helpers for deployment paths.
package com.intellij.openapi.deployment;

import org.jetbrains.annotations.NotNull;

public class DeploymentUtil {
  /** The paths joined with single '/' (empty parts left out); keeps a leading '/' of the first part. */
  @NotNull
  public static String concatPaths(@NotNull String... paths) {
    StringBuilder result = new StringBuilder();
    for (String path : paths) {
      String trimmed = path.replaceAll("^/+|/+$", "");
      if (trimmed.isEmpty()) continue;
      if (result.length() > 0 || path.startsWith("/")) result.append('/');
      result.append(trimmed);
    }
    return result.toString();
  }
}
