/*
 * Represents a configured application server backed by a library, whose name it uses as its own.
 * It records the name of its source integration and keeps optional integration-specific persistent
 * data. On readExternal it looks up the integration by that name and asks the integration's helper
 * for an empty data object, which it fills from the DATA child element. The generic server's name
 * is stored under its old spelling and is used in memory under its new one. Framework libraries
 * are kept per FrameworkType, and adding a second library for the same type replaces the first.
 */
package com.intellij.j2ee.appServerIntegrations.impl;

import com.intellij.framework.FrameworkType;
import com.intellij.j2ee.appServerIntegrations.ApplicationServerConfigurable;
import com.intellij.j2ee.appServerIntegrations.ApplicationServersModelProvider;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerHelper;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.openapi.roots.impl.libraries.LibraryEx;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.WriteExternalException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApplicationServerImpl implements ApplicationServer, JDOMExternalizable {
  @NonNls private static final String DATA_ELEMENT = "DATA";
  /**
   * Public so that DefaultJDOMExternalizer reads and writes it as a field. Its value is the key
   * for finding the integration with AppServerIntegrationsManager.
   */
  public String SOURCE_INTEGRATION_NAME = "";
  private final Library myLibrary;
  /**
   * Read maps OLD to NEW and write maps NEW back to OLD, so stored files keep the old name while
   * code in memory only sees the new one.
   */
  @NonNls private static final String OLD_GENERIC_SERVER_NAME = "Generic Application Server";
  @NonNls private static final String NEW_GENERIC_SERVER_NAME = "JSR45 Compatible Application Server";
  /**
   * Holds at most one library per framework type.
   */
  private final Map<FrameworkType, Library> myFrameworkLibraries = new HashMap<FrameworkType, Library>();

  /**
   * May be null when the integration has no ApplicationServerHelper. Callers of getPersistentData
   * must allow for that.
   */
  private ApplicationServerPersistentData myPersistentData;

  public ApplicationServerImpl(@NotNull final Library library, final ApplicationServerPersistentData persistentData) {
    myLibrary = library;
    myPersistentData = persistentData;
  }

  public void addFrameworkLibrary(@NotNull FrameworkType frameworkType, @NotNull Library library) {
    myFrameworkLibraries.put(frameworkType, library);
  }

  public void removeFrameworkLibrary(@NotNull FrameworkType frameworkType) {
    myFrameworkLibraries.remove(frameworkType);
  }

  public String getName() {
    return myLibrary.getName();
  }

  public String toString() {
    return getName();
  }

  public ApplicationServerConfigurable createConfigurable(ApplicationServersModelProvider provider) {
    return new ApplicationServerConfigurable(this, provider);
  }

  public void readExternal(final Element element) throws InvalidDataException {
    DefaultJDOMExternalizer.readExternal(this, element);
    // Upgrades the stored old generic name before the lookup, so the lookup finds the integration
    // under its new name.
    if (OLD_GENERIC_SERVER_NAME.equals(SOURCE_INTEGRATION_NAME)) SOURCE_INTEGRATION_NAME = NEW_GENERIC_SERVER_NAME;
    AppServerIntegration integration = AppServerIntegrationsManager.getInstance().findIntegrationByName(SOURCE_INTEGRATION_NAME);
    // An unknown integration name makes the whole element unreadable instead of producing a server
    // without an integration.
    if (integration == null) {
      throw new InvalidDataException("Can't find integration");
    }

    final Element dataElement = element.getChild(DATA_ELEMENT);
    final ApplicationServerHelper applicationServerHelper = integration.getApplicationServerHelper();
    // Replaces whatever data the constructor received with a fresh empty instance from the
    // integration's helper.
    myPersistentData = applicationServerHelper == null ? null : applicationServerHelper.createPersistentDataEmptyInstance();
    // A missing DATA child leaves the empty instance at its defaults.
    if (dataElement != null && myPersistentData != null) myPersistentData.readExternal(dataElement);
  }

  public void writeExternal(final Element element) throws WriteExternalException {
    // Swaps in the old generic name only for the externalizer call and then restores it. For
    // example, "JSR45 Compatible Application Server" is written as "Generic Application Server"
    // but stays unchanged in memory.
    String currentName = SOURCE_INTEGRATION_NAME;
    if (NEW_GENERIC_SERVER_NAME.equals(SOURCE_INTEGRATION_NAME)) SOURCE_INTEGRATION_NAME = OLD_GENERIC_SERVER_NAME;
    DefaultJDOMExternalizer.writeExternal(this, element);
    SOURCE_INTEGRATION_NAME = currentName;

    // The DATA child is written only when there is data, which matches readExternal's handling of
    // an absent DATA element.
    if (myPersistentData != null) {
      final Element dataElement = new Element(DATA_ELEMENT);
      element.addContent(dataElement);
      myPersistentData.writeExternal(dataElement);
    }
  }

  @Nullable
  public AppServerIntegration getSourceIntegration() {
    // Looks the name up again on every call, so the result can be null if no integration with that
    // name is registered.
    return AppServerIntegrationsManager.getInstance().findIntegrationByName(SOURCE_INTEGRATION_NAME);
  }

  @NotNull
  public Library getLibrary() {
    return myLibrary;
  }

  @NotNull
  public Collection<Library> getFrameworkLibraries() {
    // Returns the HashMap's values view, so later add or remove calls are reflected in it.
    return myFrameworkLibraries.values();
  }

  @Nullable
  public Library getFrameworkLibrary(@NotNull FrameworkType frameworkType) {
    return myFrameworkLibraries.get(frameworkType);
  }

  public ApplicationServerPersistentData getPersistentData() {
    return myPersistentData;
  }

  public boolean isDisposed() {
    // Assumes the backing library is a LibraryEx, and the cast fails otherwise.
    return ((LibraryEx) myLibrary).isDisposed();
  }

  public void setSourceIntegrationName(String sourceIntegrationName) {
    SOURCE_INTEGRATION_NAME = sourceIntegrationName;
  }
}
