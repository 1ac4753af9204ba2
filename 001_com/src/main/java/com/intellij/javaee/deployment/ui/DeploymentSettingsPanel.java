package com.intellij.javaee.deployment.ui;

import com.intellij.javaee.deployment.ArtifactDeploymentSource;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.JavaeeDeploymentUtil;
import com.intellij.javaee.deployment.ModuleDeploymentSource;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;
import com.intellij.javaee.run.configuration.view.JavaeeRunConfigurationEditorContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointerManager;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import java.util.ArrayList;
import java.util.List;

/**
 * The Deployment tab of a Java EE run configuration: the sources it deploys, in order.
 */
public class DeploymentSettingsPanel extends SettingsEditor<CommonStrategy> {
  private final CommonStrategy myConfiguration;
  private final DeploymentProvider myDeploymentProvider;
  private final JavaeeRunConfigurationEditorContext myEditorContext;
  private final DefaultListModel<DeploymentModel> myModels = new DefaultListModel<>();
  private final JList<DeploymentModel> myList = new JList<>(myModels);

  public DeploymentSettingsPanel(CommonStrategy configuration, DeploymentProvider deploymentProvider,
                                 JavaeeRunConfigurationEditorContext editorContext) {
    myConfiguration = configuration;
    myDeploymentProvider = deploymentProvider;
    myEditorContext = editorContext;
  }

  public Project getProject() {
    return myConfiguration.getProject();
  }

  public DeploymentProvider getDeploymentProvider() {
    return myDeploymentProvider;
  }

  public void addDeploymentModel(DeploymentSource source) {
    for (int i = 0; i < myModels.size(); i++) {
      if (myModels.get(i).getDeploymentSource().equals(source)) return;
    }
    myModels.addElement(myDeploymentProvider.createNewDeploymentModel(myConfiguration, source));
    fireEditorStateChanged();
    myEditorContext.fireDeploymentSettingsChanged();
  }

  public void markForDeployment(Artifact artifact) {
    addDeploymentModel(JavaeeDeploymentUtil.getInstance().createArtifactDeploymentSource(
      ArtifactPointerManager.getInstance(getProject()).createPointer(artifact)));
  }

  /** Drops the deployments whose artifact or module no longer exists. */
  public void updateDeploymentModels() {
    for (int i = myModels.size() - 1; i >= 0; i--) {
      DeploymentSource source = myModels.get(i).getDeploymentSource();
      if (source instanceof ArtifactDeploymentSource && ((ArtifactDeploymentSource)source).getArtifact() == null ||
          source instanceof ModuleDeploymentSource && ((ModuleDeploymentSource)source).getModulePointer().getModule() == null) {
        myModels.remove(i);
      }
    }
  }

  public List<DeploymentSource> getSelectedSources() {
    return ContainerUtil.map(myList.getSelectedValuesList(), DeploymentModel::getDeploymentSource);
  }

  public List<Artifact> getAddedArtifacts() {
    List<Artifact> result = new ArrayList<>();
    for (int i = 0; i < myModels.size(); i++) {
      DeploymentSource source = myModels.get(i).getDeploymentSource();
      if (source instanceof ArtifactDeploymentSource) ContainerUtil.addIfNotNull(result, ((ArtifactDeploymentSource)source).getArtifact());
    }
    return result;
  }

  public List<Module> getAddedModules() {
    List<Module> result = new ArrayList<>();
    for (int i = 0; i < myModels.size(); i++) {
      DeploymentSource source = myModels.get(i).getDeploymentSource();
      if (source instanceof ModuleDeploymentSource) ContainerUtil.addIfNotNull(result, ((ModuleDeploymentSource)source).getModulePointer().getModule());
    }
    return result;
  }

  protected void resetEditorFrom(@NotNull CommonStrategy configuration) {
    myModels.clear();
    DeploymentSettings settings = configuration.getDeploymentSettings();
    if (settings != null) {
      for (DeploymentModel model : settings.getDeploymentModels()) myModels.addElement(model);
    }
  }

  protected void applyEditorTo(@NotNull CommonStrategy configuration) {
    DeploymentSettings settings = configuration.getDeploymentSettings();
    if (settings instanceof DeploymentSettingsImpl) {
      List<DeploymentModel> models = new ArrayList<>();
      for (int i = 0; i < myModels.size(); i++) models.add(myModels.get(i));
      ((DeploymentSettingsImpl)settings).setModels(models);
    }
  }

  @NotNull
  protected JComponent createEditor() {
    return new JScrollPane(myList);
  }
}
