// Stand-in for the host platform: RootType, a kind of scratch files kept under <config>/scratches/<id>.
package com.intellij.ide.scratch;

import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.Icon;

public abstract class RootType {
  private static final Map<Class<?>, RootType> ourInstances = new ConcurrentHashMap<>();
  private final String myId;
  private final String myDisplayName;

  protected RootType(String id, String displayName) {
    myId = id;
    myDisplayName = displayName;
  }

  /** The one instance of a root type class (made on first use). */
  public static <T extends RootType> T findByClass(Class<T> aClass) {
    // Made by reflection and cached here; the platform returns the instance registered at its
    // extension point.
    return aClass.cast(ourInstances.computeIfAbsent(aClass, c -> {
      try {
        Constructor<?> constructor = c.getDeclaredConstructor();
        constructor.setAccessible(true);
        return (RootType)constructor.newInstance();
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create root type " + c.getName(), e);
      }
    }));
  }

  /**
   * Only types findByClass has made; the platform lists every registered one.
   */
  static Iterable<RootType> getAllRootTypes() { return ourInstances.values(); }

  public final String getId() { return myId; }

  public final String getDisplayName() { return myDisplayName; }

  public Language substituteLanguage(Project project, VirtualFile file) { return null; }

  public Icon substituteIcon(Project project, VirtualFile file) { return null; }

  public String substituteName(Project project, VirtualFile file) { return null; }

  public void fileOpened(VirtualFile file, FileEditorManager source) { }

  public void fileClosed(VirtualFile file, FileEditorManager source) { }

  public boolean isIgnored(Project project, VirtualFile element) { return false; }

  public void registerTreeUpdater(Project project, Disposable disposable, Runnable onUpdate) { }
}
