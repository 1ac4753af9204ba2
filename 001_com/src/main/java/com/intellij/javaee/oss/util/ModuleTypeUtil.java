/*
 * Maps a deployment or an artifact to the Java EE module kind it packages: EAR, EJB or WAR. It
 * returns null for any other artifact type, and for a deployment that has no artifact.
 */
package com.intellij.javaee.oss.util;

import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.admin.ModuleTypeWrapper;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;

import org.jetbrains.annotations.Nullable;

public class ModuleTypeUtil {
  @Nullable
  public static ModuleTypeWrapper getModuleType(final DeploymentModel deployment) {
    final Artifact artifact = deployment.getArtifact();
    // A deployment without an artifact yields null instead of failing.
    if (artifact == null) return null;
    return getModuleType(artifact);
  }

  @Nullable
  public static ModuleTypeWrapper getModuleType(final Artifact artifact) {
    final ArtifactType artifactType = artifact.getArtifactType();
    // The checks run in the order EAR, EJB, WAR and the first match wins, so a type recognized by
    // more than one utility gets the earlier kind.
    if (JavaeeArtifactUtil.getInstance().isJavaeeApplication(artifactType)) {
      return ModuleTypeWrapper.EAR;
    }
    else if (JavaeeArtifactUtil.getInstance().isEjbApplication(artifactType)) {
      return ModuleTypeWrapper.EJB;
    }
    else if (WebArtifactUtil.getInstance().isWebApplication(artifactType)) {
      return ModuleTypeWrapper.WAR;
    }
    return null;
  }
}
