/*
 * Writes converted artifact states as project-level artifact files. Each state becomes an artifact
 * element with its type, its name, an optional output path and a copy of its layout root, wrapped
 * in an ArtifactManager component. Subclasses build the states and call addArtifact; the
 * ConversionContext they share supplies the project base directory.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ModuleSettings;
import com.intellij.conversion.ProjectConverter;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.serialization.JDomSerializationUtil;
import org.jetbrains.jps.model.serialization.artifact.ArtifactState;

/**
 * A converter of old packaging settings into artifacts. Each artifact is saved in the project's .idea/artifacts
 * directory, one file per artifact.
 */
public abstract class AbstractPackagingConverter extends ProjectConverter {
  private final ConversionContext myContext;

  protected AbstractPackagingConverter(ConversionContext context) {
    myContext = context;
  }

  public ConversionContext getContext() {
    return myContext;
  }

  public void addArtifact(@NotNull ArtifactState state) throws CannotConvertException {
    // A single state goes through the same writing path as a batch, as a one-element list.
    saveArtifacts(Collections.singletonList(state));
  }

  /** Artifacts belong to the project, so the module's $MODULE_DIR$ is replaced by its path. */
  public String expandModuleMacros(@NotNull String path, @NotNull ModuleSettings moduleSettings) {
    return moduleSettings.expandPath(path);
  }

  protected void saveArtifacts(@NotNull Collection<ArtifactState> states) throws CannotConvertException {
    File dir = new File(myContext.getProjectBaseDir(), ".idea/artifacts");
    for (ArtifactState state : states) {
      Element artifact = new Element("artifact").setAttribute("type", state.getArtifactType()).setAttribute("name", state.getName());
      if (state.getOutputPath() != null) {
        artifact.addContent(new Element("output-path").setText(state.getOutputPath()));
      }
      // The root is cloned because a JDOM element can have only one parent, so adding the state's
      // own root would fail if it is already attached elsewhere.
      if (state.getRootElement() != null) {
        artifact.addContent((Element)state.getRootElement().clone());
      }
      Element component = JDomSerializationUtil.createComponentElement("ArtifactManager");
      component.addContent(artifact);
      File file = new File(dir, ArtifactUtil.suggestArtifactFileName(state.getName()) + ".xml");
      try {
        // Creates the artifacts directory when it is missing; the result is ignored, so a failure
        // to create it shows up as the write's IOException.
        file.getParentFile().mkdirs();
        FileUtil.writeToFile(file, JDOMUtil.writeElement(component));
      }
      catch (IOException e) {
        // An I/O failure stops the conversion and names the artifact; states written before it
        // stay on disk, and later ones are not written.
        throw new CannotConvertException("Cannot save artifact '" + state.getName() + "': " + e.getMessage(), e);
      }
    }
  }
}
