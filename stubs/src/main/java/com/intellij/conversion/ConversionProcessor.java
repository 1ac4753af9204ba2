// Stand-in for the host platform: ConversionProcessor, converts one project file's settings when they need it.
package com.intellij.conversion;

public abstract class ConversionProcessor<Settings> {
  public abstract boolean isConversionNeeded(Settings settings);

  /** Runs over every file before any is processed. */
  public void preProcess(Settings settings) throws CannotConvertException {
  }

  public abstract void process(Settings settings) throws CannotConvertException;
}
