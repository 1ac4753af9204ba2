// Stand-in for the host platform: finds a framework in a module's files (registered as <framework.detector implementation=../>).
package com.intellij.framework.detection;

import com.intellij.framework.FrameworkType;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.patterns.ElementPattern;
import com.intellij.util.indexing.FileContent;
import org.jetbrains.annotations.NotNull;

/**
 * Unlike the platform class, declares no abstract detect method; subclasses supply only file type,
 * pattern and framework type.
 */
public abstract class FrameworkDetector {
  public static final ExtensionPointName<FrameworkDetector> EP_NAME = ExtensionPointName.create("com.intellij.framework.detector");
  private final String myDetectorId;

  protected FrameworkDetector(@NotNull String detectorId) {
    myDetectorId = detectorId;
  }

  @NotNull
  public final String getDetectorId() {
    return myDetectorId;
  }

  @NotNull
  public abstract FileType getFileType();

  @NotNull
  public abstract ElementPattern<FileContent> createSuitableFilePattern();

  public abstract FrameworkType getFrameworkType();
}
