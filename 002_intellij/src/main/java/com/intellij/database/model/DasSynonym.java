package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An alias of another object.
 */
public interface DasSynonym extends DasSchemaChild {
  /** The object the synonym points to, when it can be found. */
  @Deprecated
  @Nullable
  DasObject resolveTarget();

  /** Names from the synonym's schema down to the target: [schema,] object. */
  @NotNull
  Iterable<String> getTargetPath();
}
