// Stand-in for the host platform: a library table kept in memory and saved as XML (<library name=".." type="kind">
// <properties ../><CLASSES><root url=".."/></CLASSES><JAVADOC/><SOURCES/></library>...). Changes go through modifiable models
// and reach the listeners on commit.
package com.intellij.openapi.roots.impl.libraries;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryKind;
import com.intellij.openapi.roots.libraries.LibraryProperties;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.PersistentLibraryKind;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.xmlb.XmlSerializer;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LibraryTableBase implements LibraryTable, Disposable, JDOMExternalizable {
  private final List<Library> myLibraries = new ArrayList<>();
  private final List<Listener> myListeners = new CopyOnWriteArrayList<>();

  @NotNull
  @Override
  public synchronized Library[] getLibraries() {
    return myLibraries.toArray(Library.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public Iterator<Library> getLibraryIterator() {
    return java.util.Arrays.asList(getLibraries()).iterator();
  }

  @Nullable
  @Override
  public Library getLibraryByName(@NotNull String name) {
    for (Library library : getLibraries()) if (name.equals(library.getName())) return library;
    return null;
  }

  @Override
  public Library createLibrary() {
    return createLibrary(null);
  }

  @Override
  public Library createLibrary(@Nullable String name) {
    ModifiableModel model = getModifiableModel();
    Library library = model.createLibrary(name);
    model.commit();
    return library;
  }

  @Override
  public void removeLibrary(@NotNull Library library) {
    ModifiableModel model = getModifiableModel();
    model.removeLibrary(library);
    model.commit();
  }

  @NotNull
  @Override
  public ModifiableModel getModifiableModel() {
    return new TableModel();
  }

  @Override
  public void addListener(@NotNull Listener listener) {
    myListeners.add(listener);
  }

  @Override
  public void addListener(@NotNull Listener listener, @NotNull Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }

  @Override
  public void removeListener(@NotNull Listener listener) {
    myListeners.remove(listener);
  }

  /** Disposes the libraries and empties the table (it can be read again afterwards). */
  @Override
  public void dispose() {
    for (Library library : getLibraries()) Disposer.dispose(library);
    synchronized (this) {
      myLibraries.clear();
    }
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    List<Library> read = new ArrayList<>();
    for (Object o : element.getChildren("library")) {
      LibraryImpl library = new LibraryImpl(this, ((Element)o).getAttributeValue("name"), null);
      library.readExternal((Element)o);
      read.add(library);
    }
    synchronized (this) {
      myLibraries.clear();
      myLibraries.addAll(read);
    }
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    for (Library library : getLibraries()) {
      Element libraryElement = new Element("library");
      library.writeExternal(libraryElement);
      element.addContent(libraryElement);
    }
  }

  void fireRenamed(Library library) {
    for (Listener listener : myListeners) listener.afterLibraryRenamed(library);
  }

  private final class TableModel implements ModifiableModel {
    private final List<Library> myModelLibraries = new ArrayList<>(java.util.Arrays.asList(LibraryTableBase.this.getLibraries()));
    private boolean myChanged;

    @Override
    public Library createLibrary(String name) {
      return createLibrary(name, null);
    }

    @Override
    public Library createLibrary(String name, @Nullable PersistentLibraryKind kind) {
      LibraryImpl library = new LibraryImpl(LibraryTableBase.this, name, kind);
      myModelLibraries.add(library);
      myChanged = true;
      return library;
    }

    @Override
    public void removeLibrary(@NotNull Library library) {
      myChanged |= myModelLibraries.remove(library);
    }

    @Override
    public void commit() {
      // No write-access check here, unlike the platform, whose library table commit asserts that
      // it runs inside a write action.
      List<Library> added = new ArrayList<>();
      List<Library> removed = new ArrayList<>();
      synchronized (LibraryTableBase.this) {
        for (Library library : myModelLibraries) if (!myLibraries.contains(library)) added.add(library);
        for (Library library : myLibraries) if (!myModelLibraries.contains(library)) removed.add(library);
      }
      for (Library library : removed) for (Listener listener : myListeners) listener.beforeLibraryRemoved(library);
      synchronized (LibraryTableBase.this) {
        myLibraries.clear();
        myLibraries.addAll(myModelLibraries);
      }
      for (Library library : added) for (Listener listener : myListeners) listener.afterLibraryAdded(library);
      for (Library library : removed) {
        for (Listener listener : myListeners) listener.afterLibraryRemoved(library);
        Disposer.dispose(library);
      }
      myChanged = false;
    }

    @NotNull
    @Override
    public Iterator<Library> getLibraryIterator() {
      return new ArrayList<>(myModelLibraries).iterator();
    }

    @Nullable
    @Override
    public Library getLibraryByName(@NotNull String name) {
      for (Library library : myModelLibraries) if (name.equals(library.getName())) return library;
      return null;
    }

    @NotNull
    @Override
    public Library[] getLibraries() {
      return myModelLibraries.toArray(Library.EMPTY_ARRAY);
    }

    @Override
    public boolean isChanged() {
      return myChanged;
    }
  }

  /** A library of the table: name, kind and properties, roots by type. */
  private static final class LibraryImpl implements LibraryEx {
    private final LibraryTableBase myTable;
    private String myName;
    private PersistentLibraryKind<?> myKind;
    private String myKindId;
    private Element myUnresolvedProperties;
    private LibraryProperties myProperties;
    private final Map<String, List<String>> myRoots = new LinkedHashMap<>();
    private boolean myDisposed;

    LibraryImpl(LibraryTableBase table, String name, @Nullable PersistentLibraryKind<?> kind) {
      myTable = table;
      myName = name;
      setKind(kind);
    }

    private void setKind(@Nullable PersistentLibraryKind<?> kind) {
      myKind = kind;
      myKindId = kind == null ? null : kind.getKindId();
      myProperties = kind == null ? null : kind.createDefaultProperties();
    }

    @Override
    public String getName() {
      return myName;
    }

    @NotNull
    @Override
    public String[] getUrls(@NotNull OrderRootType rootType) {
      List<String> urls = myRoots.get(rootType.name());
      return urls == null ? new String[0] : urls.toArray(new String[0]);
    }

    @NotNull
    @Override
    public VirtualFile[] getFiles(@NotNull OrderRootType rootType) {
      List<VirtualFile> files = new ArrayList<>();
      for (String url : getUrls(rootType)) {
        VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(url);
        if (file != null) files.add(file);
      }
      return files.toArray(VirtualFile.EMPTY_ARRAY);
    }

    @NotNull
    @Override
    public ModifiableModelEx getModifiableModel() {
      return new LibraryModel(this);
    }

    @Nullable
    @Override
    public LibraryTable getTable() {
      return myTable;
    }

    @Override
    public boolean isDisposed() {
      return myDisposed;
    }

    @Override
    public void dispose() {
      myDisposed = true;
    }

    /** The kind; a kind read before its library type's class created it is looked up again when asked for. */
    @Nullable
    @Override
    public PersistentLibraryKind<?> getKind() {
      if (myKind == null && myKindId != null) {
        LibraryKind kind = LibraryKind.findById(myKindId);
        if (kind instanceof PersistentLibraryKind) {
          myKind = (PersistentLibraryKind<?>)kind;
          myProperties = myKind.createDefaultProperties();
          if (myUnresolvedProperties != null) loadProperties(myUnresolvedProperties);
          myUnresolvedProperties = null;
        }
      }
      return myKind;
    }

    @Nullable
    @Override
    public LibraryProperties getProperties() {
      getKind();
      return myProperties;
    }

    @SuppressWarnings("unchecked")
    private void loadProperties(Element element) {
      Object state = myProperties.getState();
      if (state != null) {
        XmlSerializer.deserializeInto(state, element);
        myProperties.loadState(state);
      }
    }

    @Override
    public void readExternal(Element element) {
      myName = element.getAttributeValue("name");
      myKindId = element.getAttributeValue("type");
      myKind = null;
      myProperties = null;
      Element properties = element.getChild("properties");
      myUnresolvedProperties = properties == null ? new Element("properties") : (Element)properties.clone();
      getKind();
      myRoots.clear();
      // Only the <root> entries of the three fixed types are read. The platform also reads
      // jarDirectory and excluded-root entries; here they are dropped and so are not written back
      // either.
      for (OrderRootType type : OrderRootType.getAllTypes()) {
        Element rootsElement = element.getChild(type.name());
        if (rootsElement == null) continue;
        for (Object r : rootsElement.getChildren("root")) {
          String url = ((Element)r).getAttributeValue("url");
          if (url != null) myRoots.computeIfAbsent(type.name(), k -> new ArrayList<>()).add(url);
        }
      }
    }

    @Override
    public void writeExternal(Element element) {
      if (myName != null) element.setAttribute("name", myName);
      if (myKindId != null) element.setAttribute("type", myKindId);
      LibraryProperties properties = getProperties();
      if (properties != null && properties.getState() != null) {
        Element propertiesElement = new Element("properties");
        XmlSerializer.serializeInto(properties.getState(), propertiesElement);
        element.addContent(propertiesElement);
      }
      else if (myUnresolvedProperties != null && !myUnresolvedProperties.getAttributes().isEmpty()) {
        element.addContent((Element)myUnresolvedProperties.clone());
      }
      for (OrderRootType type : OrderRootType.getAllTypes()) {
        Element rootsElement = new Element(type.name());
        for (String url : getUrls(type)) rootsElement.addContent(new Element("root").setAttribute("url", url));
        element.addContent(rootsElement);
      }
    }

    @Override
    public String toString() {
      return "Library " + myName;
    }
  }

  /** Changes to a library, applied on commit (a rename is told to the table's listeners). */
  private static final class LibraryModel implements LibraryEx.ModifiableModelEx {
    private final LibraryImpl myLibrary;
    private String myName;
    private PersistentLibraryKind<?> myKind;
    private LibraryProperties myProperties;
    private final Map<String, List<String>> myRoots = new LinkedHashMap<>();
    private boolean myChanged;

    LibraryModel(LibraryImpl library) {
      myLibrary = library;
      myName = library.myName;
      myKind = library.getKind();
      myProperties = library.getProperties();
      for (Map.Entry<String, List<String>> e : library.myRoots.entrySet()) myRoots.put(e.getKey(), new ArrayList<>(e.getValue()));
    }

    @NotNull
    @Override
    public String[] getUrls(@NotNull OrderRootType rootType) {
      List<String> urls = myRoots.get(rootType.name());
      return urls == null ? new String[0] : urls.toArray(new String[0]);
    }

    @Override
    public void setName(@NotNull String name) {
      myChanged |= !name.equals(myName);
      myName = name;
    }

    @Override
    public String getName() {
      return myName;
    }

    @Override
    public void addRoot(@NotNull String url, @NotNull OrderRootType rootType) {
      myRoots.computeIfAbsent(rootType.name(), k -> new ArrayList<>()).add(url);
      myChanged = true;
    }

    @Override
    public void addRoot(@NotNull VirtualFile file, @NotNull OrderRootType rootType) {
      addRoot(file.getUrl(), rootType);
    }

    @Override
    public boolean removeRoot(@NotNull String url, @NotNull OrderRootType rootType) {
      List<String> urls = myRoots.get(rootType.name());
      boolean removed = urls != null && urls.remove(url);
      myChanged |= removed;
      return removed;
    }

    @Override
    public void setProperties(LibraryProperties properties) {
      myProperties = properties;
      myChanged = true;
    }

    @Override
    public LibraryProperties getProperties() {
      return myProperties;
    }

    @Override
    public void setKind(PersistentLibraryKind<?> type) {
      myKind = type;
      myChanged = true;
    }

    @Override
    public void commit() {
      // No write-access check here, unlike the platform, whose library model commit asserts that
      // it runs inside a write action.
      boolean renamed = myName != null && !myName.equals(myLibrary.myName);
      myLibrary.myName = myName;
      if (myKind != myLibrary.myKind) myLibrary.setKind(myKind);
      myLibrary.myProperties = myProperties;
      myLibrary.myRoots.clear();
      myLibrary.myRoots.putAll(myRoots);
      myChanged = false;
      if (renamed) myLibrary.myTable.fireRenamed(myLibrary);
    }

    @Override
    public boolean isChanged() {
      return myChanged;
    }

    /**
     * Empty body: the model holds nothing that needs releasing, so dropping it without commit only
     * loses its changes. The platform's model dispose releases the copy of the library that backs
     * it.
     */
    @Override
    public void dispose() {
    }
  }
}
