package com.intellij.database.run.ui.grid.editors;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;

import org.jetbrains.annotations.NotNull;

/**
 * Shared settings of the grid's value formatters.
 */
public final class DataGridFormattersUtil {
  /**
   * Holds static members only and is never instantiated.
   */
  private DataGridFormattersUtil() {
  }

  /**
   * The offset of the default time zone now; values without an offset of their own are taken in it.
   */
  @NotNull
  public static ZoneOffset getDefaultOffset() {
    // The offset is taken at the current instant, not at the value's own date. In a zone that
    // moves between +01:00 and +02:00, every such value gets the one in force today.
    return ZoneId.systemDefault().getRules().getOffset(Instant.now());
  }
}
