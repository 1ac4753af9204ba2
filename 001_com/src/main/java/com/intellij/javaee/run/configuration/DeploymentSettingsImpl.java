/*
 * Keeps the ordered list of deployment models for a run configuration and persists it to and from
 * XML. Each model wraps a deployment source, which is an artifact, an external file, a module, or
 * a custom source whose type is found among the registered DeploymentSourceType extensions. Every
 * model is created through the DeploymentProvider with the shared CommonStrategy. writeTo turns
 * each model into a tagged item state plus a settings element and serializes them all under one
 * deployment element. readFrom reverses this: it replaces the whole list, rebuilds sources from
 * names, paths or the custom source tag, and reads each model's settings back.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.javaee.customDeployment.CustomDeploymentProvider;
import com.intellij.javaee.deployment.ArtifactDeploymentSource;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.ExternalFileDeploymentSource;
import com.intellij.javaee.deployment.JavaeeDeploymentUtil;
import com.intellij.javaee.deployment.ModuleDeploymentSource;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.module.ModulePointer;
import com.intellij.openapi.module.ModulePointerManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.packaging.artifacts.ArtifactPointerManager;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Property;
import com.intellij.util.xmlb.annotations.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeploymentSettingsImpl implements DeploymentSettings {
  /**
   * Name of the child element that writeTo produces and readFrom looks for; it is also the tag of
   * DeploymentSettingsState.
   */
  @NonNls public static final String DEPLOYMENT_ELEMENT = "deployment";
  /**
   * Tag holding a custom source's saved data; its type attribute carries the DeploymentSourceType
   * id used to find the loader again.
   */
  @NonNls public static final String SOURCE_TAG = "source";

  @NonNls private static final String SOURCE_TYPE_ATTRIBUTE = "type";

  /**
   * Live list handed out by getDeploymentModels and changed in place by readFrom, setModels,
   * getOrCreateModel and removeModel, so callers holding it see every change.
   */
  private List<DeploymentModel> myDeploymentModels;
  private Project myProject;
  /**
   * Passed unchanged to the provider for every model this class creates.
   */
  private final CommonStrategy myCommonStrategy;
  private final DeploymentProvider myDeploymentProvider;

  public DeploymentSettingsImpl(@NotNull Project project, @NotNull CommonStrategy commonStrategy, @NotNull DeploymentProvider deploymentProvider) {
    myDeploymentModels = new ArrayList<>();
    myProject = project;
    myCommonStrategy = commonStrategy;
    myDeploymentProvider = deploymentProvider;
  }

  @Override
  @Nullable
  public DeploymentModel getModel(@NotNull Artifact artifact) {
    for (DeploymentModel model : myDeploymentModels) {
      DeploymentSource source = model.getDeploymentSource();
      if (source instanceof ArtifactDeploymentSource && artifact.equals(((ArtifactDeploymentSource)source).getArtifact())) {
        return model;
      }
    }
    return null;
  }

  @NotNull
  @Override
  public List<DeploymentModel> getDeploymentModels() {
    return myDeploymentModels;
  }

  @Override
  @NotNull
  public List<Artifact> getDeployedArtifacts() {
    List<Artifact> result = new ArrayList<>();
    for (DeploymentModel model : myDeploymentModels) {
      DeploymentSource source = model.getDeploymentSource();
      if (source instanceof ArtifactDeploymentSource) {
        ContainerUtil.addIfNotNull(result, ((ArtifactDeploymentSource)source).getArtifact());
      }
    }
    return result;
  }

  @NotNull
  public List<Artifact> getArtifactsToBuild() {
    return ContainerUtil.mapNotNull(myDeploymentModels, deploymentModel -> {
      DeploymentSource source = deploymentModel.getDeploymentSource();
      return source instanceof ArtifactDeploymentSource && ((ArtifactDeploymentSource)source).isBuildNeeded()
             ? ((ArtifactDeploymentSource)source).getArtifact()
             : null;
    });
  }

  @Override
  @NotNull
  public DeploymentModel getOrCreateModel(@NotNull Artifact artifact) {
    ArtifactPointer pointer = ArtifactPointerManager.getInstance(myProject).createPointer(artifact);
    ArtifactDeploymentSource source = JavaeeDeploymentUtil.getInstance().createArtifactDeploymentSource(pointer);
    return getOrCreateModel(source);
  }

  @NotNull
  public DeploymentModel getOrCreateModel(@NotNull DeploymentSource source) {
    for (DeploymentModel model : myDeploymentModels) {
      if (model.getDeploymentSource().equals(source)) {
        return model;
      }
    }
    DeploymentModel model = myDeploymentProvider.createNewDeploymentModel(myCommonStrategy, source);
    myDeploymentModels.add(model);
    return model;
  }

  public void removeModel(@NotNull DeploymentModel model) {
    // Removes by equals; a model not in the list leaves the list unchanged.
    myDeploymentModels.remove(model);
  }

  /**
   * Replaces the current models with those stored under the deployment child of element. Clearing
   * happens first, so a missing child leaves the list empty rather than keeping the old models.
   */
  public void readFrom(final Element element) throws InvalidDataException {
    myDeploymentModels.clear();
    Element deploymentElement = element.getChild(DEPLOYMENT_ELEMENT);
    if (deploymentElement == null) return;

    ArtifactPointerManager pointerManager = ArtifactPointerManager.getInstance(myProject);
    ModulePointerManager modulePointerManager = ModulePointerManager.getInstance(myProject);
    JavaeeDeploymentUtil deploymentUtil = JavaeeDeploymentUtil.getInstance();

    // Deserialization picks the item subclass from its tag (file, artifact, module or custom), as
    // declared on DeploymentSettingsState.
    final DeploymentSettingsState state = XmlSerializer.deserialize(deploymentElement, DeploymentSettingsState.class);
    for (final DeploymentItemState settingsState : state.getDeploymentItems()) {
      DeploymentSource source;

      if (settingsState instanceof ArtifactDeploymentSettingsState) {
        // The pointer is built from the stored name alone, so a source is produced even if no
        // artifact of that name currently exists.
        final ArtifactPointer pointer = pointerManager.createPointer(((ArtifactDeploymentSettingsState)settingsState).myArtifactName);
        source = deploymentUtil.createArtifactDeploymentSource(pointer);
      }
      else if (settingsState instanceof ExternalFileDeploymentSettingsState) {
        String filePath = ((ExternalFileDeploymentSettingsState)settingsState).myFilePath;
        // The path was saved with forward slashes and is converted back to the local separator
        // form here.
        source = deploymentUtil.createExternalFileDeploymentSource(new File(FileUtil.toSystemDependentName(filePath)));
      }
      else if (settingsState instanceof ModuleDeploymentSettingsState) {
        ModulePointer pointer = modulePointerManager.create(((ModuleDeploymentSettingsState)settingsState).myModuleName);
        source = deploymentUtil.createModuleDeploymentSource(pointer);
      }
      else if (settingsState instanceof CustomDeploymentSettingsState) {
        Element sourceSettings = ((CustomDeploymentSettingsState)settingsState).mySourceTag;
        if (sourceSettings != null) {
          String typeId = sourceSettings.getAttributeValue(SOURCE_TYPE_ATTRIBUTE);
          // An unknown or missing type id yields no type, and the item is then dropped rather than
          // failing the whole read.
          DeploymentSourceType<?> type = findDeploymentSourceType(typeId);
          // The type's load call runs inside a read action, and its result is carried out through
          // the Result object.
          source = type != null ? new ReadAction<DeploymentSource>() {
            @Override
            protected void run(@NotNull final Result<DeploymentSource> result) {
              result.setResult(type.load(sourceSettings, myProject));
            }
          }.execute().getResultObject() : null;
        }
        else {
          // A custom item with no source tag yields no source and is skipped.
          source = null;
        }
      }
      else {
        // Reached only if the serializer produced some other item subclass; it aborts the read
        // with the list partly filled.
        throw new InvalidDataException("Unknown state: " + settingsState);
      }

      // Each remaining item gets a new model, whose settings are read after creation when present;
      // list order follows the stored order.
      if (source != null) {
        DeploymentModel deploymentModel = myDeploymentProvider.createNewDeploymentModel(myCommonStrategy, source);
        Element settings = settingsState.getSettings();
        if (settings != null) {
          deploymentModel.readExternal(settings);
        }
        myDeploymentModels.add(deploymentModel);
      }
    }
  }

  @Nullable
  private static DeploymentSourceType<?> findDeploymentSourceType(@Nullable String id) {
    for (DeploymentSourceType<?> type : DeploymentSourceType.EP_NAME.getExtensions()) {
      if (type.getId().equals(id)) {
        return type;
      }
    }
    return null;
  }

  /**
   * Appends, rather than replaces, a deployment child on element, with one item per model in list
   * order.
   */
  public void writeTo(final Element element) throws WriteExternalException {
    final DeploymentSettingsState state = new DeploymentSettingsState();
    for (DeploymentModel model : myDeploymentModels) {
      final DeploymentSource source = model.getDeploymentSource();

      DeploymentItemState settingsState;
      // Custom providers take precedence: if any custom provider claims the source, it is saved
      // through its type, even when it is also an artifact, file or module source.
      final boolean isCustomDeployment = ContainerUtil.or(myDeploymentProvider.getCustomDeploymentProviders(), customDeploymentProvider -> customDeploymentProvider.isSourceProvided(source));
      if (isCustomDeployment) {
        final DeploymentSourceType type = source.getType();
        // The type id goes on the source tag so readFrom can find the same type again.
        final Element deploymentTag = new Element(SOURCE_TAG).setAttribute(SOURCE_TYPE_ATTRIBUTE, type.getId());
        type.save(source, deploymentTag);
        settingsState = new CustomDeploymentSettingsState(deploymentTag);
      }
      else if (source instanceof ArtifactDeploymentSource) {
        // Only the artifact name is kept; readFrom resolves it back through a pointer.
        settingsState = new ArtifactDeploymentSettingsState(((ArtifactDeploymentSource)source).getArtifactPointer().getArtifactName());
      }
      else if (source instanceof ExternalFileDeploymentSource) {
        ExternalFileDeploymentSource externalFileSource = (ExternalFileDeploymentSource)source;
        // Stored with forward slashes; for example, C:\app\a.war becomes C:/app/a.war.
        settingsState = new ExternalFileDeploymentSettingsState(FileUtil.toSystemIndependentName(externalFileSource.getFilePath()));
      }
      else if (source instanceof ModuleDeploymentSource) {
        ModuleDeploymentSource moduleSource = (ModuleDeploymentSource)source;
        settingsState = new ModuleDeploymentSettingsState(moduleSource.getModulePointer().getModuleName());
      }
      else {
        // A source that none of the branches handles aborts the whole write before anything is
        // added to element.
        throw new WriteExternalException("Unknown source: " + source);
      }
      // Every item gets a settings element, even if the model writes nothing into it.
      Element settings = new Element("settings");
      model.writeExternal(settings);
      settingsState.setSettings(settings);
      state.getDeploymentItems().add(settingsState);
    }
    // Fields still at their default values are left out of the output.
    final Element content = XmlSerializer.serialize(state, new SkipDefaultValuesSerializationFilters());
    element.addContent(content);
  }

  /**
   * Copies the entries into the existing list instead of adopting the argument, so a list returned
   * earlier by getDeploymentModels stays the live one.
   */
  public void setModels(List<DeploymentModel> deploymentModels) {
    myDeploymentModels.clear();
    myDeploymentModels.addAll(deploymentModels);
  }

  /**
   * Base for the four persisted item kinds; holds the model's own settings element, serialized
   * under a settings tag.
   */
  public abstract static class DeploymentItemState {
    private Element mySettings;

    @Tag("settings")
    public Element getSettings() {
      return mySettings;
    }

    public void setSettings(Element settings) {
      mySettings = settings;
    }
  }

  /**
   * Persisted as a file tag with a path attribute in forward-slash form.
   */
  @Tag("file")
  public static class ExternalFileDeploymentSettingsState extends DeploymentItemState {
    @Attribute("path") public String myFilePath;

    public ExternalFileDeploymentSettingsState() {
    }

    public ExternalFileDeploymentSettingsState(String filePath) {
      myFilePath = filePath;
    }
  }

  @Tag("artifact")
  public static class ArtifactDeploymentSettingsState extends DeploymentItemState {
    @Attribute("name") public String myArtifactName;

    public ArtifactDeploymentSettingsState() {
    }

    public ArtifactDeploymentSettingsState(String artifactName) {
      myArtifactName = artifactName;
    }
  }

  @Tag("module")
  public static class ModuleDeploymentSettingsState extends DeploymentItemState {
    @Attribute("name") public String myModuleName;

    public ModuleDeploymentSettingsState() {
    }

    public ModuleDeploymentSettingsState(String artifactName) {
      myModuleName = artifactName;
    }
  }

  /**
   * Keeps the whole source element written by the custom source type as raw XML.
   */
  @Tag("custom")
  public static class CustomDeploymentSettingsState extends DeploymentItemState {
    @Tag(SOURCE_TAG) public Element mySourceTag;

    public CustomDeploymentSettingsState() {
    }

    public CustomDeploymentSettingsState(Element sourceTag) {
      mySourceTag = sourceTag;
    }
  }

  /**
   * Root of the serialized form; item tags sit directly under the deployment element with no
   * wrapping collection tag.
   */
  @Tag(DEPLOYMENT_ELEMENT)
  public static class DeploymentSettingsState {
    private List<DeploymentItemState> myDeploymentItems = new ArrayList<>();

    @Property(surroundWithTag = false)
    @AbstractCollection(surroundWithTag = false, elementTypes = {
      ExternalFileDeploymentSettingsState.class,
      ArtifactDeploymentSettingsState.class,
      ModuleDeploymentSettingsState.class,
      CustomDeploymentSettingsState.class
    })
    public List<DeploymentItemState> getDeploymentItems() {
      return myDeploymentItems;
    }

    public void setDeploymentItems(List<DeploymentItemState> deploymentItems) {
      myDeploymentItems = deploymentItems;
    }
  }
}
