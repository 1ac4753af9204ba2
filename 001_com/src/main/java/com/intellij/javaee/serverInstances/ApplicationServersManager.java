/*
 * Declares the application-wide registry of application servers. It offers lookups by name and by
 * integration, a default per integration, change listeners and the backing library table. Batched
 * edits go through a model from createModifiableModel and take effect on its commit; createServer
 * registers a server directly instead.
 */
package com.intellij.javaee.serverInstances;

import com.intellij.framework.FrameworkType;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JPanel;
import java.io.File;
import java.util.List;

/**
 * The application servers the user registered (an application component; kept in javaeeAppServers.xml as a library table).
 */
public abstract class ApplicationServersManager {
  public static ApplicationServersManager getInstance() {
    // The instance is looked up as an application component, so every caller gets the same
    // registry.
    return ApplicationManager.getApplication().getComponent(ApplicationServersManager.class);
  }

  public abstract List<ApplicationServer> getApplicationServers();

  public abstract List<ApplicationServer> getApplicationServers(AppServerIntegration... integrations);

  /**
   * Callers must handle null, which is returned when no server has the name.
   */
  @Nullable
  public abstract ApplicationServer findByName(String name);

  /**
   * Unlike the one-argument form, this lookup requires a non-null integration and is not marked as
   * nullable.
   */
  public abstract ApplicationServer findByName(String name, @NotNull AppServerIntegration integration);

  /**
   * The result may be null, so callers must keep working without a selected server.
   */
  @Nullable
  public abstract ApplicationServer editApplicationServers(JPanel panel, AppServerIntegration integration, ApplicationServer current);

  /**
   * Null means the integration has no default server.
   */
  @Nullable
  public abstract ApplicationServer getDefaultFor(AppServerIntegration integration);

  public abstract void addServersListener(ApplicationServersManagerListener listener);

  /**
   * The manager lives as long as the application, so each added listener should be removed here
   * when its owner goes away.
   */
  public abstract void removeServersListener(ApplicationServersManagerListener listener);

  public abstract LibraryTable getLibraryTable();

  public abstract ApplicationServersManagerModifiableModel createModifiableModel();

  /** Registers a server for the integration's installation data at once (named uniquely after what the integration finds). */
  public abstract ApplicationServer createServer(AppServerIntegration integration, ApplicationServerPersistentData serverData);

  /** Changes to the server list that take effect on commit. */
  public interface ApplicationServersManagerModifiableModel {
    List<ApplicationServer> getCurrentList(AppServerIntegration[] integrations);

    ApplicationServer createNewApplicationServer(String name, File[] defaultLibraries, ApplicationServerPersistentData persistentData);

    void deleteApplicationServer(ApplicationServer applicationServer);

    /**
     * All three arguments must be non-null, and the result may be null, so callers must check it
     * before use.
     */
    @Nullable
    Library addFrameworkLibrary(@NotNull ApplicationServer server, @NotNull FrameworkType type, @NotNull List<File> files);

    void removeFrameworkLibrary(@NotNull ApplicationServer server, @NotNull FrameworkType type);

    Library getLibrary(ApplicationServer applicationServer);

    void commit();

    void dispose();
  }
}
