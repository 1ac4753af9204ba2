// Stand-in for the host platform: VfsImplUtil, finds (and caches) the files of a NewVirtualFileSystem by path. Files are
// cached per file system, so one path always gives the same file object.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class VfsImplUtil {
  private static final Map<NewVirtualFileSystem, Map<String, NewVirtualFile>> ourCache = new WeakHashMap<>();

  private VfsImplUtil() { }

  private static Map<String, NewVirtualFile> cache(NewVirtualFileSystem fs) {
    synchronized (ourCache) {
      return ourCache.computeIfAbsent(fs, k -> new ConcurrentHashMap<>());
    }
  }

  private static NewVirtualFile root(NewVirtualFileSystem fs, String rootPath) {
    return cache(fs).computeIfAbsent(rootPath, p -> new NewVirtualFile(fs, null, p, p));
  }

  static NewVirtualFile child(NewVirtualFile parent, String name) {
    String parentPath = parent.getPath();
    String path = parentPath.endsWith("/") ? parentPath + name : parentPath + "/" + name;
    return cache(parent.getFileSystem()).computeIfAbsent(path, p -> new NewVirtualFile(parent.getFileSystem(), parent, name, p));
  }

  /** Walks from the root, asking the file system whether each step exists. */
  public static NewVirtualFile findFileByPath(NewVirtualFileSystem fs, String path) {
    path = fs.normalize(path);
    if (path == null) return null;
    String rootPath = fs.extractRootPath(path);
    NewVirtualFile file = root(fs, rootPath);
    if (!fs.exists(file)) return null;
    String rest = path.substring(Math.min(rootPath.length(), path.length()));
    for (String name : rest.split("/")) {
      if (name.isEmpty()) continue;
      file = child(file, name);
      if (!fs.exists(file)) return null;
    }
    return file;
  }

  public static NewVirtualFile refreshAndFindFileByPath(NewVirtualFileSystem fs, String path) {
    return findFileByPath(fs, path);
  }

  public static NewVirtualFile findFileByPathIfCached(NewVirtualFileSystem fs, String path) {
    path = fs.normalize(path);
    return path == null ? null : cache(fs).get(path);
  }

  /** The cached file of the path (or null) and, when it is not cached, the nearest cached ancestor (or null). */
  public static Pair<NewVirtualFile, NewVirtualFile> findCachedFileByPath(NewVirtualFileSystem fs, String path) {
    path = fs.normalize(path);
    if (path == null) return Pair.create(null, null);
    Map<String, NewVirtualFile> cache = cache(fs);
    NewVirtualFile file = cache.get(path);
    if (file != null) return Pair.create(file, null);
    String p = path;
    while (true) {
      int slash = p.lastIndexOf('/');
      if (slash <= 0) break;
      p = p.substring(0, slash);
      NewVirtualFile ancestor = cache.get(p);
      if (ancestor != null) return Pair.create(null, ancestor);
    }
    return Pair.create(null, null);
  }

  /** Forgets the cached files of the file system. */
  public static void clearCache(NewVirtualFileSystem fs) {
    synchronized (ourCache) {
      ourCache.remove(fs);
    }
  }

  static boolean isCached(VirtualFile file) {
    return file instanceof NewVirtualFile && cache(((NewVirtualFile)file).getFileSystem()).containsKey(file.getPath());
  }
}
