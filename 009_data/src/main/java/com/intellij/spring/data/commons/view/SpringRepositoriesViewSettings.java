/*
 * Holds three per-project flags for the repositories view, persisted in the workspace file, and
 * broadcasts changes over a message bus topic. The setters only change state. Callers must call
 * fireSettingsChanged afterwards so that listeners react, as the view's toggles do. getState hands
 * the live Settings object to the persistence layer, and loadState copies loaded values into that
 * same object.
 */
package com.intellij.spring.data.commons.view;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.Topic;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.Nullable;

@State(
  name = "SpringRepositoriesView",
  storages = {@Storage("$WORKSPACE_FILE$")}
)
public class SpringRepositoriesViewSettings implements PersistentStateComponent<SpringRepositoriesViewSettings.Settings> {
  // Listeners on this project-level topic receive every ChangeType passed to fireSettingsChanged.
  public static final Topic<Listener> TOPIC = new Topic<>("Spring Repositories View settings", Listener.class);
  
  private final MessageBus myMessageBus;
  private Settings mySettings = new Settings();

  // syncPublisher delivers synchronously, so all listeners have run when this returns. Despite the
  // parameter name, any ChangeType is forwarded unchanged.
  public void fireSettingsChanged(ChangeType full) {
    myMessageBus.syncPublisher(TOPIC).settingsChanged(full);
  }

  public enum ChangeType {
    FULL,
    UPDATE_LIST,
    UPDATE_DETAILS,
    REPLACE_CHILD_UPDATE
  }

  public static SpringRepositoriesViewSettings getInstance(Project project) {
    return ServiceManager.getService(project, SpringRepositoriesViewSettings.class);
  }

  public SpringRepositoriesViewSettings(MessageBus messageBus) {
    myMessageBus = messageBus;
  }

  @Nullable
  @Override
  public Settings getState() {
    return mySettings;
  }

  @Override
  public void loadState(Settings settings) {
    // Copying into the existing object keeps the instance returned by getState the same, rather
    // than swapping in the loaded one.
    XmlSerializerUtil.copyBean(settings, mySettings);
  }

  public boolean isShowModules() {
    return mySettings.showModules;
  }

  public void setShowModules(boolean value) {
    mySettings.showModules = value; 
  }

  public boolean isSearchInLibraries() {
    return mySettings.searchInLibraries;
  }

  public void setSearchInLibraries(boolean value) {
    mySettings.searchInLibraries = value;
  }

  public boolean isShowAllRepositoryMethods() {
    return mySettings.showAllRepositoryMethods;
  }

  public void setShowAllRepositoryMethods(boolean value) {
    mySettings.showAllRepositoryMethods = value;
  }

  // Public mutable fields with defaults are what the XML serializer writes and reads. Defaults:
  // modules shown, libraries not searched, inherited methods hidden.
  public static class Settings {
    public boolean showModules = true;
    public boolean searchInLibraries = false;
    public boolean showAllRepositoryMethods = false;
  }

  public interface Listener {
    void settingsChanged(ChangeType changeType);
  }

}
