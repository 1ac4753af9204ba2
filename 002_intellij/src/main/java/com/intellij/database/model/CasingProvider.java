package com.intellij.database.model;

import com.intellij.database.util.Casing;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells how names of objects of a kind are folded (case sensitivity of plain and quoted names).
 */
public interface CasingProvider {
  @NotNull
  Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context);
}
