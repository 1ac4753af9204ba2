// Stand-in for the host platform: ArtifactState, an artifact as it is saved: name, type, output path and layout root.
package org.jetbrains.jps.model.serialization.artifact;

import org.jdom.Element;

public class ArtifactState {
  private String myName;
  private String myOutputPath;
  private String myArtifactType = "plain";
  private Element myRootElement;

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public String getOutputPath() {
    return myOutputPath;
  }

  public void setOutputPath(String outputPath) {
    myOutputPath = outputPath;
  }

  public String getArtifactType() {
    return myArtifactType;
  }

  public void setArtifactType(String artifactType) {
    myArtifactType = artifactType;
  }

  public Element getRootElement() {
    return myRootElement;
  }

  public void setRootElement(Element rootElement) {
    myRootElement = rootElement;
  }
}
