/*
 * Lists Redshift table distribution styles; of maps 1 to KEY, 8 to ALL, anything else to EVEN.
 */
package com.intellij.database.model.properties;

import org.jetbrains.annotations.NotNull;

public enum RedshiftTableDistStyle {
  EVEN(), KEY(), ALL();

  @NotNull
  public static RedshiftTableDistStyle of(final int value) {
    return value == 1 ? KEY : value == 8 ? ALL : EVEN;
  }
}
