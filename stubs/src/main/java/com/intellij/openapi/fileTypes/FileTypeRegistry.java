// Stand-in for the host platform: the registered file types and the names they match.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.extensions.impl.PluginRegistry;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Built on first getInstance as a FileTypeManager, which registers the archive type, then each
 * fileType element and fileTypeFactory from the plugin registry, noting a failed one in the
 * registry's refused list rather than throwing. Each type is kept once, and each matcher is kept
 * as a matcher and type pair.
 */
public class FileTypeRegistry {
  /** Tells the type of a file from its first bytes (or characters, for text). */
  public interface FileTypeDetector {
    @org.jetbrains.annotations.Nullable
    FileType detect(@org.jetbrains.annotations.NotNull com.intellij.openapi.vfs.VirtualFile file,
                    @org.jetbrains.annotations.NotNull com.intellij.openapi.util.io.ByteSequence firstBytes,
                    @org.jetbrains.annotations.Nullable CharSequence firstCharsIfText);

    /** Raised when the rules change, so that earlier results are redone. */
    int getVersion();
  }

  private static FileTypeRegistry ourInstance;

  private final List<FileType> myTypes = new ArrayList<>();
  private final List<Object[]> myMatchers = new ArrayList<>();

  public static synchronized FileTypeRegistry getInstance() {
    if (ourInstance == null) {
      ourInstance = new FileTypeManager();
      ourInstance.loadRegistrations();
    }
    return ourInstance;
  }

  /** Registers the file types of the plugin.xml files: <fileType> elements and what each <fileTypeFactory> offers. */
  private void loadRegistrations() {
    // built into the host
    registerFileType(com.intellij.ide.highlighter.ArchiveFileType.INSTANCE, new ExtensionFileNameMatcher("jar"), new ExtensionFileNameMatcher("zip"));
    PluginRegistry registry = PluginRegistry.getInstance();
    for (PluginRegistry.Registration r : registry.getRegistrations("com.intellij.fileType")) {
      try {
        Class<?> aClass = ComponentManagerImpl.loadClass(r.get("implementationClass"), null);
        String field = r.get("fieldName");
        FileType type = (FileType)aClass.getField(field != null ? field : "INSTANCE").get(null);
        registerFileType(type, r.get("extensions"));
      }
      catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
        registry.refused.add("fileType " + r.attributes + ": " + ComponentManagerImpl.rootMessage(e));
      }
    }
    for (Object factory : ExtensionInstances.get("com.intellij.fileTypeFactory")) {
      try {
        ((FileTypeFactory)factory).createFileTypes(createConsumer());
      }
      catch (RuntimeException | LinkageError e) {
        registry.refused.add("fileTypeFactory " + factory.getClass().getName() + ": " + ComponentManagerImpl.rootMessage(e));
      }
    }
  }

  /** Registers a file type with the names it matches; later registrations of a name win. */
  public synchronized void registerFileType(@NotNull FileType type, @NotNull FileNameMatcher... matchers) {
    if (!myTypes.contains(type)) myTypes.add(type);
    for (FileNameMatcher matcher : matchers) myMatchers.add(new Object[]{matcher, type});
  }

  public synchronized void registerFileType(@NotNull FileType type, @Nullable String extensions) {
    List<FileNameMatcher> matchers = new ArrayList<>();
    if (extensions != null) {
      for (String ext : extensions.split(FileTypeConsumer.EXTENSION_DELIMITER)) {
        if (!ext.trim().isEmpty()) matchers.add(new ExtensionFileNameMatcher(ext.trim()));
      }
    }
    registerFileType(type, matchers.toArray(new FileNameMatcher[0]));
  }

  /** A consumer that registers what a FileTypeFactory offers. */
  @NotNull
  public FileTypeConsumer createConsumer() {
    return new FileTypeConsumer() {
      @Override
      public void consume(@NotNull FileType fileType, @Nullable String extensions) {
        registerFileType(fileType, extensions);
      }

      @Override
      public void consume(@NotNull FileType fileType, @NotNull FileNameMatcher... matchers) {
        registerFileType(fileType, matchers);
      }
    };
  }

  @NotNull
  public synchronized FileType[] getRegisteredFileTypes() {
    return myTypes.toArray(FileType.EMPTY_ARRAY);
  }

  @NotNull
  public FileType getFileTypeByFile(@NotNull VirtualFile file) {
    for (FileType type : getRegisteredFileTypes()) {
      // types that tell their files by the file itself (not by its name)
      if (type instanceof com.intellij.openapi.fileTypes.ex.FakeFileType && ((com.intellij.openapi.fileTypes.ex.FakeFileType)type).isMyFileType(file)) {
        return type;
      }
    }
    // A directory is never matched by name: it is UnknownFileType unless a FakeFileType claims it.
    return file.isDirectory() ? UnknownFileType.INSTANCE : getFileTypeByFileName(file.getName());
  }

  @NotNull
  public synchronized FileType getFileTypeByFileName(@NotNull String fileName) {
    // Newest first: if "sql" is registered for type A and then for B, "x.sql" gives B; with no
    // match, UnknownFileType.
    for (int i = myMatchers.size() - 1; i >= 0; i--) {
      Object[] pair = myMatchers.get(i);
      if (((FileNameMatcher)pair[0]).acceptsCharSequence(fileName)) return (FileType)pair[1];
    }
    return UnknownFileType.INSTANCE;
  }

  @NotNull
  public FileType getFileTypeByExtension(@NotNull String extension) {
    return getFileTypeByFileName("a." + extension);
  }

  @Nullable
  public synchronized FileType findFileTypeByName(@NotNull String name) {
    for (FileType type : myTypes) {
      if (type.getName().equals(name)) return type;
    }
    return null;
  }

  public boolean isFileOfType(@NotNull VirtualFile file, @NotNull FileType type) {
    return file.getFileType() == type;
  }
}
