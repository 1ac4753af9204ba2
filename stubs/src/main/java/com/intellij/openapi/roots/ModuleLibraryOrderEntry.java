// Stand-in for the host platform: a module library named in a module file (<orderEntry type="module-library" [scope="TEST"]>
// <library [name=".."]><CLASSES><root url="file://$MODULE_DIR$/lib/x.jar"/></CLASSES></library></orderEntry>).
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.impl.libraries.LibraryTableBase;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTablePresentation;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class ModuleLibraryOrderEntry implements LibraryOrderEntry {
  private final Module myModule;
  private final Library myLibrary;
  private DependencyScope myScope;

  private ModuleLibraryOrderEntry(Module module, Library library, DependencyScope scope) {
    myModule = module;
    myLibrary = library;
    myScope = scope;
  }

  private static final com.intellij.openapi.util.Key<List<OrderEntry>> ENTRIES = com.intellij.openapi.util.Key.create("moduleLibraries");

  /** The module libraries of the module's file (none when it has no file), read once. */
  static List<OrderEntry> read(@NotNull Module module) {
    // The list is cached in the module's user data before any parsing, so later edits of the
    // module file are never seen; the platform keeps module libraries in its live root model.
    List<OrderEntry> result = module.getUserData(ENTRIES);
    if (result != null) return result;
    result = new ArrayList<>();
    module.putUserData(ENTRIES, result);
    // the module's file, else (the stand-in's one module of a project) the module files in the project's base directory
    File[] files = {new File(module.getModuleFilePath())};
    if (!files[0].isFile()) {
      String base = module.getProject().getBasePath();
      files = base == null ? null : new File(base).listFiles((dir, name) -> name.endsWith(".iml"));
    }
    for (File file : files == null ? new File[0] : files) read(module, file, result);
    return result;
  }

  private static void read(Module module, File file, List<OrderEntry> result) {
    String moduleDir = file.getAbsoluteFile().getParentFile().getPath().replace('\\', '/');
    LibraryTableBase table = new LibraryTableBase() {
      public String getTableLevel() {
        return "module";
      }

      public LibraryTablePresentation getPresentation() {
        return null;
      }
    };
    try {
      for (Object component : new org.jdom.input.SAXBuilder().build(file).getRootElement().getChildren("component")) {
        for (Object o : ((Element)component).getChildren("orderEntry")) {
          Element entry = (Element)o;
          Element library = entry.getChild("library");
          if (!"module-library".equals(entry.getAttributeValue("type")) || library == null) continue;
          Library.ModifiableModel model = table.createLibrary(library.getAttributeValue("name")).getModifiableModel();
          // Only CLASSES roots are read; SOURCES and JAVADOC roots, which the platform also keeps
          // for module libraries, are dropped here.
          Element classes = library.getChild("CLASSES");
          for (Object root : classes == null ? new ArrayList<>() : classes.getChildren("root")) {
            model.addRoot(String.valueOf(((Element)root).getAttributeValue("url")).replace("$MODULE_DIR$", moduleDir), OrderRootType.CLASSES);
          }
          model.commit();
          String scope = entry.getAttributeValue("scope");
          result.add(new ModuleLibraryOrderEntry(module, table.getLibraries()[table.getLibraries().length - 1],
                                                 scope == null ? DependencyScope.COMPILE : DependencyScope.valueOf(scope)));
        }
      }
    }
    catch (Exception e) {
      // an unreadable module file names no libraries
    }
  }

  public Library getLibrary() {
    return myLibrary;
  }

  @NotNull
  public Module getOwnerModule() {
    return myModule;
  }

  @NotNull
  public String getPresentableName() {
    return com.intellij.openapi.roots.libraries.LibraryUtil.getPresentableName(myLibrary);
  }

  @NotNull
  public DependencyScope getScope() {
    return myScope;
  }

  public void setScope(@NotNull DependencyScope scope) {
    myScope = scope;
  }

  public int compareTo(@NotNull OrderEntry o) {
    return o instanceof ModuleLibraryOrderEntry && o.getOwnerModule().equals(myModule) ? getPresentableName().compareTo(o.getPresentableName()) : 1;
  }
}
