/*
 * Decides whether a database object, given as a trace of kinds and names plus a data source, is
 * covered by an import pattern tree. Each state links to a previous state and to a Shared record
 * holding the SQL file and an optional overlay pattern. isImported builds the trace with
 * getPartialTrace and appends the data source as the outermost level. It then checks the overlay
 * and falls back to the state's own pattern.
 */
package com.intellij.sql.dialects;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TIntArrayList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlImportState {
  public final SqlImportState prevState;
  public final Shared shared;
  public final PsiElement element;
  public final TreePattern state;

  public static class Shared {
    public final SqlFile file;
    public final TreePattern overlay;

    public Shared(@NotNull SqlFile file, @Nullable TreePattern overlay) {
      this.file = file;
      this.overlay = overlay;
    }
  }

  // Placeholder node pushed when a level has no name to match, so the search continues past it
  private static final TreePatternNode FAKE_NODE = new TreePatternNode(
    new TreePatternNode.PositiveNaming(new ObjectName("FAKEFAKEFAKEFAKEFAKEFAKE", true)),
    TreePatternNode.NO_GROUPS);

  public SqlImportState(@Nullable PsiElement element, @NotNull Shared shared, @NotNull TreePattern state, @Nullable SqlImportState prevState) {
    this.element = element;
    this.shared = shared;
    this.state = state;
    this.prevState = prevState;
  }

  public boolean isImported(@Nullable DbDataSource dataSource, @Nullable SqlDialectImplUtil.ObjectTracer<?> tracer) {
    List<ObjectKind> kinds = ContainerUtil.newSmartList();
    List<ObjectName> names = ContainerUtil.newSmartList();
    getPartialTrace(tracer, kinds, names);

    kinds.add(SqlImportUtil.DATA_SOURCE);
    names.add(dataSource == null ? null : SqlImportUtil.getDataSourceName(dataSource));

    // Name casing comes from the data source's model when one is given; otherwise the file's
    // casing rules apply.
    final CasingProvider casingSource = dataSource != null ? dataSource.getModel() : shared.file;
    return shared.overlay != null && isImported(shared.overlay, kinds, names, casingSource)
           || isImported(state, kinds, names, casingSource);
  }

  private static boolean isImported(@NotNull TreePattern state,
                                    @NotNull List<ObjectKind> kinds,
                                    @NotNull List<ObjectName> names,
                                    @NotNull CasingProvider casingProvider) {

    // depth-first walk from the outermost trace element (data source) down to the object itself
    TIntArrayList treeDepth = new TIntArrayList();
    List<TreePatternNode> nodes = ContainerUtil.newArrayList();
    nodes.add(state.root);
    // Depth indexes kinds and names and counts down from the last entry, the data source, to index
    // 0. For table T in schema S, kinds is [TABLE, SCHEMA, DATA_SOURCE], so the root is matched at
    // depth 2, its children at 1 and grandchildren at 0.
    treeDepth.add(kinds.size() - 1);

    while (!nodes.isEmpty()) {
      TreePatternNode node = nodes.remove(nodes.size() - 1);
      int depth = treeDepth.remove(treeDepth.size() - 1);

      ObjectName name = names.get(depth);
      ObjectKind kind = kinds.get(depth);
      // Empty names are passed as null, and nodes is passed in so that children found can be
      // appended to the stack.
      boolean didMatch = node.matchedChildren(name == null || name.name.length() == 0 ? null : name,
                                              casingProvider.getCasing(kind, null), kind, nodes);

      // An empty name, or a missing name at the data-source level, acts as a wildcard: the level
      // counts as matched, and FAKE_NODE carries the search on.
      if ((name != null && name.name.length() == 0) || (name == null && kind == SqlImportUtil.DATA_SOURCE)) {
        didMatch = true;
        nodes.add(FAKE_NODE);
      }

      if (depth == 0) {
        // Nothing lies below depth 0, so nodes added in this pass are dropped. treeDepth.size()
        // still equals the stack size before the pass.
        nodes.subList(treeDepth.size(), nodes.size()).clear();
        if (didMatch) return true;
      }
      else {
        while (treeDepth.size() < nodes.size()) treeDepth.add(depth - 1);
      }
    }
    return false;
  }

  public static void getPartialTrace(@Nullable SqlDialectImplUtil.ObjectTracer<?> tracer, @NotNull List<ObjectKind> kinds, @NotNull List names) {
    // Without a tracer the lists stay unchanged, so isImported sees only the data-source level.
    if (tracer == null) return;
    SqlDialectImplUtil.ObjectTracer.ObjectTraceIt<?> it = tracer.trace();
    while (it.hasNext()) {
      it.next();
      kinds.add(it.getKind());
      names.add(new ObjectName(it.getName(), it.isQuoted()));
    }
  }
}
