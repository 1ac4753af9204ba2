// Stand-in for the host platform: a file-based index (fileBasedIndex): which files it takes and what it keeps of each.
package com.intellij.util.indexing;

import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.KeyDescriptor;
import org.jetbrains.annotations.NotNull;

public abstract class FileBasedIndexExtension<K, V> {
  @NotNull
  public abstract ID<K, V> getName();

  @NotNull
  public abstract DataIndexer<K, V, FileContent> getIndexer();

  @NotNull
  public abstract KeyDescriptor<K> getKeyDescriptor();

  @NotNull
  public abstract DataExternalizer<V> getValueExternalizer();

  @NotNull
  public abstract FileBasedIndex.InputFilter getInputFilter();

  public abstract boolean dependsOnFileContent();

  public abstract int getVersion();
}
