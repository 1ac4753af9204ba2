// Stand-in for the host platform: the stub indexes. Only the files the host hands to indexFile are indexed (each
// stub-typed node of the file's tree makes its stub, which puts its keys into the index); other look-ups find nothing.
package com.intellij.psi.stubs;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class StubIndex {
  private static final StubIndex INSTANCE = new StubIndex() {
  };

  @NotNull
  public static StubIndex getInstance() {
    return INSTANCE;
  }

  /** Index key, then key, then the PSI elements indexed under it, per project. */
  private final java.util.Map<Project, java.util.Map<StubIndexKey<?, ?>, java.util.Map<Object, java.util.List<PsiElement>>>> myIndex =
    new java.util.WeakHashMap<>();

  /** Indexes the file when its file node type has stubs and builds them for the file. */
  public synchronized void indexFile(@NotNull Project project, @NotNull com.intellij.psi.PsiFile file) {
    com.intellij.lang.ParserDefinition definition = com.intellij.lang.LanguageParserDefinitions.INSTANCE.forLanguage(file.getLanguage());
    com.intellij.psi.tree.IFileElementType fileType = definition == null ? null : definition.getFileNodeType();
    com.intellij.openapi.vfs.VirtualFile vFile = file.getViewProvider().getVirtualFile();
    if (!(fileType instanceof com.intellij.psi.tree.IStubFileElementType) ||
        !((com.intellij.psi.tree.IStubFileElementType<?>)fileType).shouldBuildStubFor(vFile)) {
      return;
    }
    // Indexing the same file again adds its elements a second time, because nothing drops its
    // earlier entries; the platform replaces a file's entries when the file is reindexed.
    java.util.Map<StubIndexKey<?, ?>, java.util.Map<Object, java.util.List<PsiElement>>> index = myIndex.computeIfAbsent(project, p -> new java.util.HashMap<>());
    indexChildren(file.getNode(), null, index);
  }

  @SuppressWarnings("unchecked")
  private static void indexChildren(@NotNull com.intellij.lang.ASTNode node, @Nullable StubElement parentStub,
                                    @NotNull java.util.Map<StubIndexKey<?, ?>, java.util.Map<Object, java.util.List<PsiElement>>> index) {
    // Walks the AST node by node instead of using the file type's stub builder, so no file stub is
    // made and the file type's indexStub is never called, unlike the platform.
    for (com.intellij.lang.ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      StubElement stub = parentStub;
      if (child.getElementType() instanceof IStubElementType && ((IStubElementType)child.getElementType()).shouldCreateStub(child)) {
        IStubElementType type = (IStubElementType)child.getElementType();
        PsiElement psi = child.getPsi();
        stub = type.createStub(psi, parentStub);
        type.indexStub(stub, new IndexSink() {
          @Override
          public <P extends PsiElement, K> void occurrence(@NotNull StubIndexKey<K, P> indexKey, @NotNull K value) {
            index.computeIfAbsent(indexKey, k -> new java.util.LinkedHashMap<>()).computeIfAbsent(value, k -> new java.util.ArrayList<>()).add(psi);
          }
        });
      }
      indexChildren(child, stub, index);
    }
  }

  @NotNull
  private synchronized java.util.Map<Object, java.util.List<PsiElement>> entries(@NotNull StubIndexKey<?, ?> indexKey, @NotNull Project project) {
    java.util.Map<StubIndexKey<?, ?>, java.util.Map<Object, java.util.List<PsiElement>>> index = myIndex.get(project);
    java.util.Map<Object, java.util.List<PsiElement>> entries = index == null ? null : index.get(indexKey);
    return entries == null ? java.util.Collections.emptyMap() : new java.util.LinkedHashMap<>(entries);
  }

  @SuppressWarnings("unchecked")
  public <K> boolean processAllKeys(@NotNull StubIndexKey<K, ?> indexKey, @NotNull Project project, @NotNull Processor<? super K> processor) {
    for (Object key : entries(indexKey, project).keySet()) {
      if (!processor.process((K)key)) return false;
    }
    return true;
  }

  @NotNull
  public <K> java.util.Collection<K> getAllKeys(@NotNull StubIndexKey<K, ?> indexKey, @NotNull Project project) {
    java.util.Set<K> keys = new java.util.LinkedHashSet<>();
    processAllKeys(indexKey, project, key -> {
      keys.add(key);
      return true;
    });
    return keys;
  }

  public <Key, Psi extends PsiElement> boolean processElements(@NotNull StubIndexKey<Key, Psi> indexKey, @NotNull Key key,
                                                               @NotNull Project project, @Nullable GlobalSearchScope scope,
                                                               @NotNull Class<Psi> requiredClass,
                                                               @NotNull Processor<? super Psi> processor) {
    for (PsiElement element : entries(indexKey, project).getOrDefault(key, java.util.Collections.emptyList())) {
      if (!requiredClass.isInstance(element)) continue;
      if (scope != null && element.getContainingFile() != null && element.getContainingFile().getVirtualFile() != null &&
          !scope.contains(element.getContainingFile().getVirtualFile())) {
        continue;
      }
      if (!processor.process(requiredClass.cast(element))) return false;
    }
    return true;
  }
}
