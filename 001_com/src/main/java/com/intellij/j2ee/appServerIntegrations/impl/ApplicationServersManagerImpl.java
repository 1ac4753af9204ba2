/*
 * Keeps the application-wide list of configured application servers, each backed by a library of
 * the same name in a dedicated application-server library table, with optional per-framework
 * libraries tagged with the server name and framework type id. The state is saved as XML holding
 * the library table and one ServerDK element per server, and loadState rebuilds servers by
 * matching those names back to libraries. Every change goes through a modifiable model that stages
 * additions and deletions and then commits them to both the server list and the library table.
 * initComponent must run to attach the table listener that turns library events into server events
 * for registered listeners.
 */
package com.intellij.j2ee.appServerIntegrations.impl;

import com.intellij.framework.FrameworkType;
import com.intellij.framework.impl.FrameworkTypeUtil;
import com.intellij.j2ee.appServerIntegrations.ApplicationServersConfigurable;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerHelper;
import com.intellij.javaee.appServerIntegrations.ApplicationServerInfo;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.appServerIntegrations.CantFindApplicationServerJarsException;
import com.intellij.javaee.appServers.library.AppServerFrameworkLibraryProperties;
import com.intellij.javaee.appServers.library.AppServerFrameworkLibraryType;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.javaee.serverInstances.ApplicationServersManagerListener;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.impl.libraries.LibraryEx;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.LibraryTablePresentation;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.EventDispatcher;
import com.intellij.util.NullableFunction;
import com.intellij.util.text.UniqueNameGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The servers are stored in javaeeAppServers.xml without roaming, and other.xml is listed as a
 * deprecated storage.
 */
@State(
  name = "AppserversManager",
  storages = {
    @Storage(value = "javaeeAppServers.xml", roamingType = RoamingType.DISABLED),
    @Storage(value = "other.xml", deprecated = true)
  }
)
public class ApplicationServersManagerImpl extends ApplicationServersManager implements Disposable, PersistentStateComponent<Element>, ApplicationComponent {
  private static final Logger LOG = Logger.getInstance(ApplicationServersManagerImpl.class);
  // These element and attribute names form the saved XML layout, so changing any of them stops
  // existing settings from being read back.
  private static final String LIBRARY_TABLE_ELEMENT_NAME = "LibraryTable";
  private static final String ATTRIBUTE_NAME = "NAME";
  private static final String SERVER_DK_ELEMENT = "ServerDK";
  // Describes the application-server library table to the UI; getDisplayName passes 2 or 1 to the
  // message so the bundle can choose the plural or singular form.
  public static final LibraryTablePresentation APP_SERVER_LIBRARY_TABLE_PRESENTATION = new LibraryTablePresentation() {
    public String getDisplayName(boolean plural) {
      return J2EEBundle.message("appserver.library.display.name", plural ? 2 : 1);
    }

    public String getDescription() {
      return J2EEBundle.message("libraries.node.text.application.server");
    }

    public String getLibraryTableEditorTitle() {
      return J2EEBundle.message("library.configure.appserver.title");
    }
  };
  // Committed servers in insertion order; getDefaultFor returns the first match in this order, and
  // resort sorts by position in it.
  private final List<ApplicationServer> myServerDKs = new ArrayList<ApplicationServer>();
  private final EventDispatcher<ApplicationServersManagerListener> myDispatcher =
    EventDispatcher.create(ApplicationServersManagerListener.class);
  private final AppServersLibraryTable myLibraryTable;
  // ServerDK elements whose server failed to read, kept as clones so getState can write them back
  // and those settings are not lost on the next save.
  private final List<Element> myUnresolvedServerElements = new ArrayList<Element>();

  // Registers the table with the platform and makes it a Disposer child, so disposing this
  // component also disposes the table.
  public ApplicationServersManagerImpl(LibraryTablesRegistrar libraryTablesRegistrar) {
    myLibraryTable = new AppServersLibraryTable();
    libraryTablesRegistrar.registerLibraryTable(myLibraryTable);
    Disposer.register(this, myLibraryTable);
  }

  // Asks the integration's helper, if any, for a default name and default jars; if the jars cannot
  // be found, the failure is only logged and the integration's presentable name with no libraries
  // is used instead. The name is made unique against the existing servers' names, and the staged
  // model is committed inside a write action because that modifies the library table.
  public ApplicationServer createServer(AppServerIntegration integration, ApplicationServerPersistentData serverData) {
    final ApplicationServersManager serversManager = ApplicationServersManager.getInstance();
    final ApplicationServersManagerModifiableModel model = serversManager.createModifiableModel();
    ApplicationServerInfo serverInfo = null;
    try {
      final ApplicationServerHelper helper = integration.getApplicationServerHelper();
      if (helper != null) {
        serverInfo = helper.getApplicationServerInfo(serverData);
      }
    }
    catch (CantFindApplicationServerJarsException e) {
      LOG.info(e);
    }
    final UniqueNameGenerator generator =
      new UniqueNameGenerator(serversManager.getApplicationServers(), new NullableFunction<ApplicationServer, String>() {
        public String fun(final ApplicationServer applicationServer) {
          return applicationServer.getName();
        }
      });
    final String defaultName = serverInfo != null ? serverInfo.getDefaultName() : integration.getPresentableName();
    final String name = generator.generateUniqueName(defaultName);
    final File[] libraries = serverInfo != null ? serverInfo.getDefaultLibraries() : new File[0];
    final ApplicationServer server = model.createNewApplicationServer(name, libraries, serverData);
    server.setSourceIntegrationName(integration.getPresentableName());
    new WriteAction() {
      protected void run(final Result result) {
        model.commit();
      }
    }.execute();
    return server;
  }

  // Passing this as the parent disposable removes the listener when the component is disposed.
  public void initComponent() {
    myLibraryTable.addListener(new ApplicationServersLibraryTableListener(), this);
  }

  // Nothing to release here; the library table and the listener are Disposer children and go away
  // with this component.
  public void dispose() {
  }

  // Writes the library table first, then one ServerDK element named after each server. A write
  // failure is logged and null is returned, so nothing partial is saved.
  @Nullable
  @Override
  public Element getState() {
    final Element element = new Element("state");
    final Element libraryTableElement = new Element(LIBRARY_TABLE_ELEMENT_NAME);
    try {
      myLibraryTable.writeExternal(libraryTableElement);
      for (ApplicationServer applicationServer : getApplicationServers()) {
        final Element serverDKElement = new Element(SERVER_DK_ELEMENT);
        serverDKElement.setAttribute(ATTRIBUTE_NAME, applicationServer.getName());
        ((JDOMExternalizable)applicationServer).writeExternal(serverDKElement);
        element.addContent(serverDKElement);
      }
    }
    catch (WriteExternalException e) {
      LOG.error(e);
      return null;
    }
    // The LibraryTable element is only added when the table wrote something.
    if (!JDOMUtil.isEmpty(libraryTableElement)) {
      element.addContent(libraryTableElement);
    }
    // Cloned because a JDOM element can belong to only one parent, and the originals must stay
    // available for later saves.
    for (Element serverElement : myUnresolvedServerElements) {
      element.addContent((Element)serverElement.clone());
    }
    return element;
  }

  @Override
  public void loadState(Element element) {
    myServerDKs.clear();
    final Element libraryTableElement = element.getChild(LIBRARY_TABLE_ELEMENT_NAME);
    if (libraryTableElement != null) {
      // reset the library table before reading it again
      Disposer.dispose(myLibraryTable);
      // Re-registering keeps the freshly reset table tied to this component's lifetime.
      Disposer.register(this, myLibraryTable);
      try {
        myLibraryTable.readExternal(libraryTableElement);
      }
      catch (InvalidDataException e) {
        LOG.error(e);
      }
    }
    final List<Element> serverDKElements = element.getChildren(SERVER_DK_ELEMENT);
    final List<Library> unknownLibraries = new ArrayList<Library>(Arrays.asList(myLibraryTable.getLibraries()));
    // Maps framework type ids to types; a framework library whose stored id is not in this map is
    // not attached to its server.
    final Map<String, FrameworkType> frameworkTypes = FrameworkTypeUtil.computeFrameworkTypeByIdMap();
    for (Element serverElement : serverDKElements) {
      // ServerDK elements without a NAME, or with no library of that name, are skipped and not
      // kept for saving.
      final String name = serverElement.getAttributeValue(ATTRIBUTE_NAME);
      if (name != null) {
        final Library library = myLibraryTable.getLibraryByName(name);
        if (library != null) {
          unknownLibraries.remove(library);
          // Persistent data starts as null here and is filled in by readExternal below.
          final ApplicationServerImpl server = new ApplicationServerImpl(library, null);
          final List<Pair<Library, AppServerFrameworkLibraryProperties>> frameworkLibraries =
            myLibraryTable.getApplicationServerFrameworkLibraries(name);
          for (final Pair<Library, AppServerFrameworkLibraryProperties> pair : frameworkLibraries) {
            final FrameworkType type = frameworkTypes.get(pair.getSecond().getFrameworkTypeId());
            if (type != null) {
              final Library frameworkLibrary = pair.getFirst();
              unknownLibraries.remove(frameworkLibrary);
              server.addFrameworkLibrary(type, frameworkLibrary);
            }
          }
          try {
            server.readExternal(serverElement);
            myServerDKs.add(server);
          }
          catch (InvalidDataException e) {
            // The server is left out of the list, but its element is cloned so getState writes it
            // back unchanged.
            myUnresolvedServerElements.add((Element)serverElement.clone());
          }
        }
      }
    }    
  }

  // Returns the live internal list, not a copy.
  public List<ApplicationServer> getApplicationServers() {
    return myServerDKs;
  }

  public List<ApplicationServer> getApplicationServers(final AppServerIntegration[] integrations) {
    return filter(integrations, getApplicationServers());
  }

  // Concatenates the matches for each integration in turn, so an integration listed twice yields
  // its servers twice, and then sorts the combined list.
  private List<ApplicationServer> filter(final AppServerIntegration[] integrations, List<ApplicationServer> applicationServers) {
    List<ApplicationServer> applicationServerList = new ArrayList<ApplicationServer>();
    for (int i = 0; i < integrations.length; i++) {
      AppServerIntegration integration = integrations[i];
      applicationServerList.addAll(filter(integration, applicationServers));
    }
    return resort(applicationServerList);
  }

  // The comparator subtracts positions in reverse, so later-registered servers come first: with
  // indices 0 and 2, compare gives 2 - 0 = 2 and the server at index 2 sorts ahead. Servers not
  // yet in myServerDKs have index -1 and therefore sort last.
  private List<ApplicationServer> resort(List<ApplicationServer> applicationServerList) {
    Collections.sort(applicationServerList, new Comparator<ApplicationServer>() {
      public int compare(final ApplicationServer dk1, final ApplicationServer dk2) {
        return myServerDKs.indexOf(dk2) - myServerDKs.indexOf(dk1);
      }
    });
    return applicationServerList;
  }

  // Matches integrations by identity, not equals.
  private static List<ApplicationServer> filter(AppServerIntegration integration, List<ApplicationServer> applicationServers) {
    List<ApplicationServer> applicationServerList = new ArrayList<ApplicationServer>();
    for (ApplicationServer server : applicationServers) {
      if (server.getSourceIntegration() == integration) {
        applicationServerList.add(server);
      }
    }
    return applicationServerList;
  }


  // Returns the first server with an equal name, or null for a null name or no match.
  @Nullable
  public ApplicationServer findByName(final String name) {
    if (name == null) return null;
    final List<ApplicationServer> serverDKs = getApplicationServers();
    for (final ApplicationServer applicationServer : serverDKs) {
      if (Comparing.equal(name, applicationServer.getName())) {
        return applicationServer;
      }
    }
    return null;
  }

  // Like the single-argument lookup, but the server must also come from exactly this integration
  // instance; the assert is only active when assertions are enabled.
  public ApplicationServer findByName(final String name, @NotNull AppServerIntegration integration) {
    assert integration != null;
    if (name == null) return null;

    for (ApplicationServer server : getApplicationServers()) {
      if (server.getSourceIntegration() == integration &&
          name.equals(server.getName())) return server;
    }
    return null;
  }

  // Opens the application-server settings dialog for the integration with current preselected; the
  // selected server is returned only if editConfigurable reports true, otherwise null.
  @Nullable
  public ApplicationServer editApplicationServers(final JPanel panel,
                                                  final AppServerIntegration integration,
                                                  final ApplicationServer current) {
    final ApplicationServersConfigurable configurable = ApplicationServersConfigurable.createConfigurable(integration, current);
    if (ShowSettingsUtil.getInstance().editConfigurable(panel, configurable.getDimensionServiceKey(), configurable)) {
      return configurable.getSelectedApplicationServer();
    }
    return null;
  }

  // The default is the first server in list order created from this integration, or null if there
  // is none.
  @Nullable
  public ApplicationServer getDefaultFor(final AppServerIntegration integration) {
    final List<ApplicationServer> servers = getApplicationServers();
    for (final ApplicationServer server : servers) {
      if (server.getSourceIntegration() == integration) {
        return server;
      }
    }
    return null;
  }

  public void addServersListener(ApplicationServersManagerListener listener) {
    myDispatcher.addListener(listener);
  }

  public void removeServersListener(ApplicationServersManagerListener listener) {
    myDispatcher.removeListener(listener);
  }

  public LibraryTable getLibraryTable() {
    return myLibraryTable;
  }

  // Each call returns a fresh model over its own library table modifiable model; changes take
  // effect only through commit.
  public ApplicationServersManagerModifiableModel createModifiableModel() {
    return new ApplicationServersManagerModifiableModelImpl();
  }

  // A name match alone is not enough: the library must also equal the server's main library, so
  // framework libraries or a library that only shares a name produce no match.
  @Nullable
  private ApplicationServer findServerByLibrary(@NotNull final Library library) {
    assert library != null;
    final ApplicationServer server = findByName(library.getName());
    if (server != null && library.equals(server.getLibrary())) {
      return server;
    }
    return null;
  }

  // For a server named "Tomcat" and a type whose presentable name is "Spring" this gives "Tomcat -
  // Spring".
  public static String getFrameworkLibraryName(final ApplicationServer server, final FrameworkType type) {
    return server.getName() + " - " + type.getPresentableName();
  }

  // Stages server additions and deletions together with library table changes; nothing reaches the
  // manager's list until commit.
  class ApplicationServersManagerModifiableModelImpl implements ApplicationServersManagerModifiableModel {
    /**
     * Staged view of the library table; every library creation or removal goes through it.
     */
    private final LibraryTable.ModifiableModel myModifiableModel;
    private final List<ApplicationServer> myAdded = new ArrayList<ApplicationServer>();
    private final List<ApplicationServer> myDeleted = new ArrayList<ApplicationServer>();

    public ApplicationServersManagerModifiableModelImpl() {
      myModifiableModel = myLibraryTable.getModifiableModel();
    }

    /**
     * Builds the view a caller would see after commit: committed servers minus staged deletions
     * plus staged additions, then filtered and sorted as getApplicationServers does.
     */
    public List<ApplicationServer> getCurrentList(AppServerIntegration[] integrations) {
      final List<ApplicationServer> result = new ArrayList<ApplicationServer>(myServerDKs);
      // remove deleted
      result.removeAll(myDeleted);
      // add added
      result.addAll(myAdded);

      return filter(integrations, result);
    }

    /**
     * Creates the server's library in the staged table and commits its roots immediately. Only
     * directories and files whose root URL uses the jar protocol become CLASSES roots; any other
     * file is skipped.
     */
    public ApplicationServerImpl createNewApplicationServer(final String name, final File[] defaultLibraries,
                                                            final ApplicationServerPersistentData persistentData) {
      final Library library = myModifiableModel.createLibrary(name);
      if (defaultLibraries != null && defaultLibraries.length > 0) {
        final Library.ModifiableModel modifiableModel = library.getModifiableModel();
        for (int i = 0; i < defaultLibraries.length; i++) {
          final String url = VfsUtil.getUrlForLibraryRoot(defaultLibraries[i]);
          if (defaultLibraries[i].isDirectory() || "jar".equals(VirtualFileManager.extractProtocol(url))) {
            modifiableModel.addRoot(url, OrderRootType.CLASSES);
          }
        }
        modifiableModel.commit();
      }
      final ApplicationServerImpl result = new ApplicationServerImpl(library, persistentData);
      myAdded.add(result);
      return result;
    }

    /**
     * A server added in this same model is simply forgotten; a committed one is recorded for
     * removal at commit. Either way its main and framework libraries are removed from the staged
     * table.
     */
    public void deleteApplicationServer(final ApplicationServer applicationServer) {
      if (myAdded.contains(applicationServer)) {
        myAdded.remove(applicationServer);
      }
      else {
        myDeleted.add(applicationServer);
      }
      myModifiableModel.removeLibrary(applicationServer.getLibrary());
      for (Library library : applicationServer.getFrameworkLibraries()) {
        myModifiableModel.removeLibrary(library);
      }
    }

    /**
     * Disposes the libraries created for servers staged as added in this model, including their
     * framework libraries.
     */
    public void dispose() {
      for (ApplicationServer server : myAdded) {
        Disposer.dispose(server.getLibrary());
        for (Library library : server.getFrameworkLibraries()) {
          Disposer.dispose(library);
        }
      }
    }

    /**
     * Returns null without changes if the server already has a library for this framework type.
     * The properties record the type id and server name, which is how getFrameworkLibraries and
     * loadState find this library again.
     */
    @Nullable
    public Library addFrameworkLibrary(@NotNull final ApplicationServer server,
                                       @NotNull final FrameworkType type,
                                       @NotNull final List<File> files) {
      if (!getFrameworkLibraries(server, type).isEmpty()) return null;
      final Library library =
        myModifiableModel.createLibrary(getFrameworkLibraryName(server, type), AppServerFrameworkLibraryType.LIBRARY_KIND);
      final LibraryEx.ModifiableModelEx modifiableModel = (LibraryEx.ModifiableModelEx)library.getModifiableModel();
      modifiableModel.setProperties(new AppServerFrameworkLibraryProperties(type.getId(), server.getName()));
      for (File file : files) {
        modifiableModel.addRoot(VfsUtil.getUrlForLibraryRoot(file), OrderRootType.CLASSES);
      }
      modifiableModel.commit();
      ((ApplicationServerImpl)server).addFrameworkLibrary(type, library);
      return library;
    }

    /**
     * Removes every staged library tagged for this server and framework type and detaches the type
     * from the server.
     */
    public void removeFrameworkLibrary(@NotNull final ApplicationServer server, @NotNull final FrameworkType type) {
      for (Library library : getFrameworkLibraries(server, type)) {
        myModifiableModel.removeLibrary(library);
        ((ApplicationServerImpl)server).removeFrameworkLibrary(type);
      }
    }

    /**
     * Reads the staged table, so it also sees libraries added but not yet committed in this model.
     */
    private List<Library> getFrameworkLibraries(final ApplicationServer server, final FrameworkType type) {
      final List<Library> toRemove = new ArrayList<Library>();
      final List<Pair<Library, AppServerFrameworkLibraryProperties>> libraries =
        AppServersLibraryTable.getApplicationServerFrameworkLibraries(server.getName(), myModifiableModel.getLibraryIterator());
      for (Pair<Library, AppServerFrameworkLibraryProperties> pair : libraries) {
        if (pair.getSecond().getFrameworkTypeId().equals(type.getId())) {
          toRemove.add(pair.getFirst());
        }
      }
      return toRemove;
    }

    /**
     * The server list is updated before the table commit, so library-added callbacks fired by that
     * commit can resolve new servers by name through findServerByLibrary.
     */
    public void commit() {
      myServerDKs.removeAll(myDeleted);
      myServerDKs.addAll(myAdded);
      myModifiableModel.commit();
    }

    public Library getLibrary(final ApplicationServer applicationServer) {
      return applicationServer.getLibrary();
    }
  }

  // Turns library table events into server events; an event is sent only when the library is the
  // main library of a server currently in the list.
  private class ApplicationServersLibraryTableListener implements LibraryTable.Listener {
    public void afterLibraryAdded(@NotNull final Library newLibrary) {
      assert newLibrary != null;
      final ApplicationServer server = findServerByLibrary(newLibrary);
      if (server != null) {
        myDispatcher.getMulticaster().serverAdded(server);
      }
    }

    public void afterLibraryRenamed(@NotNull final Library library) {
      assert library != null;
      final ApplicationServer server = findServerByLibrary(library);
      if (server != null) {
        myDispatcher.getMulticaster().serverRenamed(server);
      }
    }

    public void afterLibraryRemoved(@NotNull final Library library) {
      assert library != null;
      final ApplicationServer server = findServerByLibrary(library);
      if (server != null) {
        myDispatcher.getMulticaster().serverRemoved(server);
      }
    }
  }
}
