/*
 * Creates deployment sources for artifact pointers, module pointers and external files through one
 * shared instance. Each source class gives a key, and SourceBase compares and hashes sources by
 * exact class and that key. Two separately made sources for the same artifact name, module name or
 * path string are therefore equal.
 */
package com.intellij.javaee.deployment;

import com.intellij.openapi.module.ModulePointer;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.Objects;

/**
 * Makes the deployment sources of artifacts, modules and external files; equal when they name the same thing.
 */
public class JavaeeDeploymentUtil {
  /**
   * The class has no fields, so this one instance serves all callers.
   */
  private static final JavaeeDeploymentUtil ourInstance = new JavaeeDeploymentUtil();

  public static JavaeeDeploymentUtil getInstance() {
    return ourInstance;
  }

  public ArtifactDeploymentSource createArtifactDeploymentSource(final ArtifactPointer pointer) {
    return new ArtifactSource(pointer);
  }

  public ExternalFileDeploymentSource createExternalFileDeploymentSource(final File file) {
    return new FileSource(file.getPath());
  }

  public ModuleDeploymentSource createModuleDeploymentSource(final ModulePointer pointer) {
    return new ModuleSource(pointer);
  }

  private static abstract class SourceBase implements DeploymentSource {
    abstract Object key();

    public DeploymentSourceType<?> getType() {
      return null;
    }

    /**
     * Classes must match exactly, so an artifact source and a module source with the same name are
     * never equal; null keys compare equal through Objects.equals.
     */
    public boolean equals(Object o) {
      return o != null && o.getClass() == getClass() && Objects.equals(key(), ((SourceBase)o).key());
    }

    public int hashCode() {
      return Objects.hashCode(key());
    }

    public String toString() {
      return getPresentableName();
    }
  }

  private static class ArtifactSource extends SourceBase implements ArtifactDeploymentSource {
    private final ArtifactPointer myPointer;

    ArtifactSource(ArtifactPointer pointer) {
      myPointer = pointer;
    }

    Object key() {
      // Compared by name, not by the resolved artifact, so equality does not depend on whether the
      // artifact currently exists.
      return myPointer.getArtifactName();
    }

    @Nullable
    public Artifact getArtifact() {
      return myPointer.getArtifact();
    }

    public ArtifactPointer getArtifactPointer() {
      return myPointer;
    }

    public boolean isBuildNeeded() {
      // False once the pointer no longer resolves to an artifact.
      return getArtifact() != null;
    }

    public String getPresentableName() {
      return myPointer.getArtifactName();
    }
  }

  private static class FileSource extends SourceBase implements ExternalFileDeploymentSource {
    private final String myPath;

    FileSource(String path) {
      myPath = path;
    }

    Object key() {
      // The path string exactly as File.getPath gave it when the source was created.
      return myPath;
    }

    public String getFilePath() {
      return myPath;
    }

    public String getPresentableName() {
      // Only the last path segment is shown, e.g. "/srv/app.war" shows as "app.war".
      return new File(myPath).getName();
    }
  }

  private static class ModuleSource extends SourceBase implements ModuleDeploymentSource {
    private final ModulePointer myPointer;

    ModuleSource(ModulePointer pointer) {
      myPointer = pointer;
    }

    Object key() {
      return myPointer.getModuleName();
    }

    public ModulePointer getModulePointer() {
      return myPointer;
    }

    public String getPresentableName() {
      return myPointer.getModuleName();
    }
  }
}
