/*
 * A fake integration is put in place by replacing the integrations manager with one listing only
 * INTEGRATION, and a temporary server home is made whose lib/ holds a subdirectory, an empty jar
 * and an empty text file. The fake helper lists lib/ in sorted order and reports the version "Fake
 * 1.0", which becomes the base of every created server's name. The first test goes through the
 * application's servers manager, creating servers, a framework library, saving, reading back into
 * a fresh manager and deleting; the second loads a hand-written state into a fresh manager; the
 * third asks for a new name. The application manager's state is shared by all tests, so the third
 * test's expected name depends on what exists already.
 */
package com.intellij.j2ee.appServerIntegrations;

import com.intellij.framework.FrameworkType;
import com.intellij.j2ee.appServerIntegrations.impl.ApplicationServersManagerImpl;
import com.intellij.j2ee.openapi.impl.AppServerIntegrationsManagerImpl;
import com.intellij.javaee.appServerIntegrations.*;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.javaee.serverInstances.ApplicationServersManagerListener;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.roots.DependencyScope;
import com.intellij.openapi.roots.LibraryDependencyScopeSuggester;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.JDOMUtil;
import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.swing.Icon;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** The registry of application servers — each server a library of the server's jars, saved and read back. */
public class ApplicationServersTest {
  /**
   * One shared instance, so that assertSame can check the integration a server or a read-back
   * server refers to.
   */
  private static final FakeIntegration INTEGRATION = new FakeIntegration();
  private static File ourHome;

  public static class FakeData implements ApplicationServerPersistentData {
    /**
     * A public field, so that DefaultJDOMExternalizer reads and writes it; empty until data() sets
     * the server home.
     */
    public String HOME = "";

    @Override
    public void readExternal(Element element) {
      try {
        // The checked InvalidDataException is wrapped, as readExternal here declares no
        // exceptions.
        DefaultJDOMExternalizer.readExternal(this, element);
      }
      catch (com.intellij.openapi.util.InvalidDataException e) {
        throw new IllegalStateException(e);
      }
    }

    @Override
    public void writeExternal(Element element) {
      DefaultJDOMExternalizer.writeExternal(this, element);
    }
  }

  static class FakeIntegration extends AppServerIntegration {
    @Override
    public String getPresentableName() {
      return "Fake Server";
    }

    @Override
    public Icon getIcon() {
      return null;
    }

    @Override
    public ApplicationServerHelper getApplicationServerHelper() {
      return new ApplicationServerHelper() {
        @Override
        public ApplicationServerInfo getApplicationServerInfo(ApplicationServerPersistentData data) throws CantFindApplicationServerJarsException {
          File lib = new File(((FakeData)data).HOME, "lib");
          // listFiles gives null when lib is not a directory, which is reported as missing server
          // jars; otherwise every entry is passed on, readme.txt included.
          File[] files = lib.listFiles();
          if (files == null) throw new CantFindApplicationServerJarsException("No lib directory in " + ((FakeData)data).HOME);
          // Sorting gives a fixed order, api.jar then classes then readme.txt, which is the order
          // of the root URLs checked below.
          Arrays.sort(files);
          return new ApplicationServerInfo(files, "Fake 1.0");
        }

        @Override
        public ApplicationServerPersistentData createPersistentDataEmptyInstance() {
          return new FakeData();
        }

        @Override
        public ApplicationServerPersistentDataEditor createConfigurable() {
          return null;
        }
      };
    }
  }

  @BeforeClass
  public static void setUp() throws Exception {
    ComponentManagerImpl app = (ComponentManagerImpl)ApplicationManager.getApplication();
    // The application's components are initialised, then the integrations manager is replaced by
    // one whose only integration is INTEGRATION.
    app.initComponents();
    app.registerInstance(AppServerIntegrationsManager.class, new AppServerIntegrationsManagerImpl() {
      @Override
      public AppServerIntegration[] getAllIntegrations() {
        return new AppServerIntegration[]{INTEGRATION};
      }
    });
    // A fresh temporary home; mkdirs creates lib along with lib/classes, and the two files are
    // written empty.
    ourHome = Files.createTempDirectory("server").toFile();
    new File(ourHome, "lib/classes").mkdirs();
    Files.write(new File(ourHome, "lib/api.jar").toPath(), new byte[0]);
    Files.write(new File(ourHome, "lib/readme.txt").toPath(), new byte[0]);
  }

  private static FakeData data() {
    FakeData data = new FakeData();
    data.HOME = ourHome.getPath();
    return data;
  }

  @Test
  public void serversAreLibrariesSavedAndReadBack() throws Exception {
    ApplicationServersManager manager = ApplicationServersManager.getInstance();
    List<String> events = new ArrayList<>();
    ApplicationServersManagerListener listener = new ApplicationServersManagerListener() {
      public void serverAdded(ApplicationServer server) { events.add("added " + server.getName()); }
      public void serverRemoved(ApplicationServer server) { events.add("removed " + server.getName()); }
      public void serverRenamed(ApplicationServer server) { events.add("renamed " + server.getName()); }
    };
    manager.addServersListener(listener);
    try {
      ApplicationServer first = manager.createServer(INTEGRATION, data());
      ApplicationServer second = manager.createServer(INTEGRATION, data());
      assertEquals("Fake 1.0", first.getName());
      // The second server with the same base name gets the suffix 2 appended directly: "Fake
      // 1.02".
      assertEquals("Fake 1.02", second.getName());
      // Each creation fires one serverAdded event, in creation order.
      assertEquals(Arrays.asList("added Fake 1.0", "added Fake 1.02"), events);
      // the jar and the directory of lib/ are the server's classes; other files are not
      String lib = ourHome.getPath().replace('\\', '/') + "/lib/";
      assertEquals(Arrays.asList("jar://" + lib + "api.jar!/", "file://" + lib + "classes"),
                   Arrays.asList(first.getLibrary().getUrls(OrderRootType.CLASSES)));
      assertSame(INTEGRATION, first.getSourceIntegration());
      assertSame(first, manager.findByName("Fake 1.0", INTEGRATION));
      // A server library is suggested with the PROVIDED scope by default.
      assertEquals(DependencyScope.PROVIDED, LibraryDependencyScopeSuggester.getDefaultScope(first.getLibrary()));

      // a framework library of the server, kept with the server's name in its properties
      FrameworkType web = new FrameworkType("test-web") {
        public String getPresentableName() { return "Web"; }
        public Icon getIcon() { return null; }
      };
      ApplicationServersManager.ApplicationServersManagerModifiableModel model = manager.createModifiableModel();
      Library webLibrary = model.addFrameworkLibrary(first, web, Collections.singletonList(new File(lib, "api.jar")));
      // Adding a second library for the same server and framework gives null.
      assertNull("one library per framework", model.addFrameworkLibrary(first, web, Collections.<File>emptyList()));
      model.commit();
      // The framework library's name is the server name, " - ", and the framework's presentable
      // name.
      assertEquals("Fake 1.0 - Web", webLibrary.getName());

      Element state = ((ApplicationServersManagerImpl)manager).getState();
      String saved = JDOMUtil.writeElement(state);
      assertTrue(saved, saved.contains("<library name=\"Fake 1.0 - Web\" type=\"app-server-framework\">"));
      assertTrue(saved, saved.contains("<properties framework-type=\"test-web\" server-name=\"Fake 1.0\" />"));

      // a fresh manager reads the servers back (with the integration's data); the framework type isn't registered, so the
      // framework library stays a plain library of the table
      ApplicationServersManagerImpl read = new ApplicationServersManagerImpl(LibraryTablesRegistrar.getInstance());
      // The fresh manager reads the state from the saved text, as it would from disk.
      read.loadState(JDOMUtil.load(saved));
      assertEquals(Arrays.asList("Fake 1.0", "Fake 1.02"), names(read.getApplicationServers()));
      ApplicationServer readFirst = read.findByName("Fake 1.0");
      assertEquals(ourHome.getPath(), ((FakeData)readFirst.getPersistentData()).HOME);
      assertSame(INTEGRATION, readFirst.getSourceIntegration());
      assertTrue(readFirst.getFrameworkLibraries().isEmpty());
      // Three libraries: one per server and the framework library, which stays a plain library
      // because the framework type is not registered.
      assertEquals(3, read.getLibraryTable().getLibraries().length);

      // deleting a server removes it and its library (the list changes before the table tells its listeners, so the removed
      // library no longer finds its server: no event)
      model = manager.createModifiableModel();
      model.deleteApplicationServer(second);
      model.commit();
      assertEquals(Collections.singletonList("Fake 1.0"), names(manager.getApplicationServers()));
      assertNull(manager.getLibraryTable().getLibraryByName("Fake 1.02"));
      // Still only the two added events: the deletion fires no removed event.
      assertEquals(2, events.size());
    }
    finally {
      // The listener is removed even on failure, so it does not collect events from later tests on
      // the shared manager.
      manager.removeServersListener(listener);
    }
  }

  @Test
  public void serversOfUnknownIntegrationsAreKeptAsTheyWere() throws Exception {
    // The server's integration "Gone Server" is not among the registered integrations.
    Element state = JDOMUtil.load("<state><ServerDK NAME=\"Old\"><option name=\"SOURCE_INTEGRATION_NAME\" value=\"Gone Server\"/></ServerDK>" +
                                  "<LibraryTable><library name=\"Old\"><CLASSES/></library></LibraryTable></state>");
    ApplicationServersManagerImpl manager = new ApplicationServersManagerImpl(LibraryTablesRegistrar.getInstance());
    manager.loadState(state);
    assertTrue(manager.getApplicationServers().isEmpty());
    // The saved state still holds the unknown integration's name, so the entry is kept as it was
    // loaded.
    assertTrue(JDOMUtil.writeElement(manager.getState()).contains("value=\"Gone Server\""));
  }

  @Test
  public void newServerNamesAreNumberedAfterExistingOnes() throws Exception {
    ApplicationServersManager.ApplicationServersManagerModifiableModel model = ApplicationServersManager.getInstance().createModifiableModel();
    // The servers already in the application manager, such as those from other tests, copied into
    // a list of their own.
    List<ApplicationServer> existing = new ArrayList<>(model.getCurrentList(new AppServerIntegration[]{INTEGRATION}));
    ApplicationServer created = ApplicationServersUtil.createNewApplicationServer(INTEGRATION, model, existing, null, "Fake 1.0");
    // "Fake 1.0" when no servers exist; otherwise the base name is taken and the new server gets
    // "Fake 1.01".
    assertEquals(existing.isEmpty() ? "Fake 1.0" : "Fake 1.01", created.getName());
    // The model is discarded without commit, so the created server is not kept.
    model.dispose();
  }

  private static List<String> names(List<ApplicationServer> servers) {
    List<String> names = new ArrayList<>();
    for (ApplicationServer server : servers) names.add(server.getName());
    return names;
  }
}
