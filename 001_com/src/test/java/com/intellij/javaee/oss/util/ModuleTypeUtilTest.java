/*
 * Checks ModuleTypeUtil.getModuleType on three deployment models. Two are built over artifacts
 * committed to a test project, with the types exploded-ear and ejb-jar. The third is built over an
 * external file. The deployment helper adds an artifact by type id through a modifiable model,
 * commits it, and points a deployment source at it by name.
 */
package com.intellij.javaee.oss.util;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.JavaeeDeploymentUtil;
import com.intellij.javaee.oss.admin.ModuleTypeWrapper;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactPointerManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.PackagingElementFactory;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.*;

/** The kind of module a deployment puts on the server, from the type of the artifact it deploys. */
public class ModuleTypeUtilTest {
  @Test
  public void deployedArtifactGivesModuleType() throws Exception {
    Project project = new JavaeeTestProject().getProject();
    JavaeeDeploymentUtil util = JavaeeDeploymentUtil.getInstance();
    // The exploded EAR artifact maps to EAR and the ejb-jar artifact maps to EJB.
    assertEquals(ModuleTypeWrapper.EAR, ModuleTypeUtil.getModuleType(deployment(project, "app", "exploded-ear")));
    assertEquals(ModuleTypeWrapper.EJB, ModuleTypeUtil.getModuleType(deployment(project, "beans", "ejb-jar")));
    // an external file deploys no artifact: no module type
    assertNull(ModuleTypeUtil.getModuleType(new DeploymentModel(null, util.createExternalFileDeploymentSource(new File("app.ear")))));
  }

  private static DeploymentModel deployment(Project project, String name, String typeId) {
    ArtifactManager manager = ArtifactManager.getInstance(project);
    ModifiableArtifactModel model = manager.createModifiableModel();
    // findById looks the type up by id. The artifact gets an empty root element, since only its
    // type is examined here.
    model.addArtifact(name, ArtifactType.findById(typeId), PackagingElementFactory.getInstance().createArtifactRootElement());
    model.commit();
    // The source points at the artifact by name after the commit. The first DeploymentModel
    // argument is null in each case here.
    return new DeploymentModel(null, JavaeeDeploymentUtil.getInstance().createArtifactDeploymentSource(ArtifactPointerManager.getInstance(project).createPointer(name)));
  }
}
