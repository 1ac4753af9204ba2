/*
 * Builds a template that turns an existing artifact into a new archive artifact of the given Java
 * EE archive type. The new archive's root holds one child that refers back to the source artifact.
 * The archive's name is derived from the source artifact's name. The resolving context supplies
 * the project and the artifact model used to build that reference.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.packaging.artifacts.ArtifactPointerManager;
import com.intellij.packaging.artifacts.ArtifactTemplate;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

public class ArchiveArtifactTemplate extends ArtifactTemplate {
  private final Artifact myArtifact;
  private final PackagingElementResolvingContext myContext;
  private final JavaeeArtifactTypeBase myArchiveArtifactType;

  public ArchiveArtifactTemplate(Artifact artifact, PackagingElementResolvingContext context, JavaeeArtifactTypeBase archiveArtifactType) {
    myArtifact = artifact;
    myContext = context;
    myArchiveArtifactType = archiveArtifactType;
  }

  public String getPresentableName() {
    // Label shown for this template. For example, an artifact named "web exploded" is shown as
    // "For 'web exploded'".
    return "For '" + myArtifact.getName() + "'";
  }

  public NewArtifactConfiguration createArtifact() {
    String explodedName = myArtifact.getName();
    // A trailing " exploded" suffix is dropped, so "web exploded" becomes "web". If the name has
    // no such suffix it comes back unchanged, and " archive" is appended so the new name differs
    // from the source: "web" becomes "web archive".
    String archiveName = StringUtil.trimEnd(explodedName, " exploded");
    if (archiveName.equals(explodedName)) {
      archiveName += " archive";
    }
    CompositePackagingElement<?> element = myArchiveArtifactType.createRootElement(archiveName);
    // The pointer is created against the context's artifact model, so the child element refers to
    // the source artifact through that model.
    ArtifactPointer pointer = ArtifactPointerManager.getInstance(myContext.getProject()).createPointer(myArtifact, myContext.getArtifactModel());
    element.addOrFindChild(PackagingElementFactory.getInstance().createArtifactElement(pointer, myContext.getProject()));
    return new NewArtifactConfiguration(element, archiveName, myArchiveArtifactType);
  }
}
