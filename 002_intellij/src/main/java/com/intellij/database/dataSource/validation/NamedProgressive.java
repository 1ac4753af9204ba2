package com.intellij.database.dataSource.validation;

import com.intellij.openapi.progress.Progressive;

import org.jetbrains.annotations.NotNull;

/**
 * A fix for a data source problem that runs under a progress indicator; the name serves as the
 * progress title.
 */
public abstract class NamedProgressive implements Progressive {
  private final String myName;

  /**
   * The name is fixed at construction.
   */
  protected NamedProgressive(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }
}
