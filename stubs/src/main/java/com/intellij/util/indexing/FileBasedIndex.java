// Stand-in for the host platform: the file-based indexes. The stand-in keeps no index: each query runs the index's
// indexer over the files of the scope (the project's files under its base directory) that the index takes.
package com.intellij.util.indexing;

import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FileBasedIndex {
  private static final FileBasedIndex INSTANCE = new FileBasedIndex();

  public interface InputFilter {
    boolean acceptInput(@NotNull VirtualFile file);
  }

  public interface ValueProcessor<V> {
    boolean process(@NotNull VirtualFile file, V value);
  }

  @NotNull
  public static FileBasedIndex getInstance() {
    return INSTANCE;
  }

  @NotNull
  public <K, V> Collection<VirtualFile> getContainingFiles(@NotNull ID<K, V> indexId, @NotNull K dataKey, @NotNull GlobalSearchScope filter) {
    List<VirtualFile> result = new ArrayList<>();
    processValues(indexId, dataKey, null, (file, value) -> {
      result.add(file);
      return true;
    }, filter);
    return result;
  }

  /** Gives the processor each file of the scope (or the one file) whose indexed data has the key, with its value. */
  public <K, V> boolean processValues(@NotNull ID<K, V> indexId, @NotNull K dataKey, @Nullable VirtualFile inFile,
                                      @NotNull ValueProcessor<? super V> processor, @NotNull GlobalSearchScope filter) {
    FileBasedIndexExtension<K, V> extension = findExtension(indexId);
    Project project = filter.getProject();
    // This stub has no dumb mode: a query never throws IndexNotReadyException or waits for
    // indexing, as the platform's index can while it is being built.
    if (extension == null || project == null) return true;
    List<VirtualFile> files = new ArrayList<>();
    if (inFile != null) {
      files.add(inFile);
    }
    else {
      String base = project.getBasePath();
      VirtualFile root = base == null ? null : LocalFileSystem.getInstance().findFileByPath(base);
      if (root != null) collect(root, files);
    }
    for (VirtualFile file : files) {
      if (!filter.contains(file) || !accepts(extension, file, project)) continue;
      Map<K, V> data = extension.getIndexer().map(new Content(file, project));
      if (data.containsKey(dataKey) && !processor.process(file, data.get(dataKey))) return false;
    }
    return true;
  }

  /** The values stored under the key in the files of the scope. */
  @NotNull
  public <K, V> List<V> getValues(@NotNull ID<K, V> indexId, @NotNull K dataKey, @NotNull GlobalSearchScope filter) {
    List<V> values = new ArrayList<>();
    processValues(indexId, dataKey, null, (file, value) -> {
      values.add(value);
      return true;
    }, filter);
    return values;
  }

  /** Every key of the index in the project's files. */
  @NotNull
  public <K, V> Collection<K> getAllKeys(@NotNull ID<K, V> indexId, @NotNull Project project) {
    java.util.Set<K> keys = new java.util.LinkedHashSet<>();
    processAllKeys(indexId, key -> {
      keys.add(key);
      return true;
    }, GlobalSearchScope.projectScope(project));
    return keys;
  }

  /** Gives the processor every key of the index found in the files of the scope (a key once per file it is in). */
  public <K, V> boolean processAllKeys(@NotNull ID<K, V> indexId, @NotNull com.intellij.util.Processor<? super K> processor,
                                       @NotNull GlobalSearchScope scope) {
    FileBasedIndexExtension<K, V> extension = findExtension(indexId);
    Project project = scope.getProject();
    if (extension == null || project == null) return true;
    List<VirtualFile> files = new ArrayList<>();
    String base = project.getBasePath();
    VirtualFile root = base == null ? null : LocalFileSystem.getInstance().findFileByPath(base);
    if (root != null) collect(root, files);
    for (VirtualFile file : files) {
      if (!scope.contains(file) || !accepts(extension, file, project)) continue;
      for (K key : extension.getIndexer().map(new Content(file, project)).keySet()) {
        if (!processor.process(key)) return false;
      }
    }
    return true;
  }

  /** The extension's input filter takes the file (one of file types: as the project reads it). */
  private static boolean accepts(FileBasedIndexExtension<?, ?> extension, VirtualFile file, Project project) {
    InputFilter input = extension.getInputFilter();
    return input instanceof DefaultFileTypeSpecificInputFilter ? ((DefaultFileTypeSpecificInputFilter)input).acceptInput(file, project)
                                                               : input.acceptInput(file);
  }

  private static void collect(VirtualFile dir, List<VirtualFile> files) {
    for (VirtualFile child : dir.getChildren()) {
      // Any name that starts with a dot is skipped in this stub, hidden directories included,
      // whatever the scope holds; the platform decides what to index from the project's file
      // index, not by name.
      if (child.getName().startsWith(".")) continue;
      if (child.isDirectory()) collect(child, files);
      else files.add(child);
    }
  }

  @SuppressWarnings("unchecked")
  @Nullable
  private static <K, V> FileBasedIndexExtension<K, V> findExtension(ID<K, V> id) {
    for (Object o : ExtensionInstances.get("com.intellij.fileBasedIndex")) {
      if (o instanceof FileBasedIndexExtension && ((FileBasedIndexExtension<?, ?>)o).getName() == id) return (FileBasedIndexExtension<K, V>)o;
    }
    return null;
  }

  private static final class Content implements FileContent {
    private final VirtualFile myFile;
    private final Project myProject;

    Content(VirtualFile file, Project project) {
      myFile = file;
      myProject = project;
    }

    @NotNull
    @Override
    public VirtualFile getFile() {
      return myFile;
    }

    @NotNull
    @Override
    public String getFileName() {
      return myFile.getName();
    }

    @NotNull
    @Override
    public byte[] getContent() {
      try {
        return myFile.contentsToByteArray();
      }
      catch (IOException e) {
        return new byte[0];
      }
    }

    @NotNull
    @Override
    public CharSequence getContentAsText() {
      return new String(getContent(), myFile.getCharset() == null ? StandardCharsets.UTF_8 : myFile.getCharset());
    }

    @NotNull
    @Override
    public Project getProject() {
      return myProject;
    }

    @NotNull
    @Override
    public PsiFile getPsiFile() {
      PsiFile file = PsiManager.getInstance(myProject).findFile(myFile);
      if (file == null) throw new IllegalStateException("no PSI for " + myFile);
      return file;
    }
  }
}
