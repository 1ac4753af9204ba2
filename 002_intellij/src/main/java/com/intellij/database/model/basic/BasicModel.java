/*
 * Default behaviour for a database model whose queries all go through getRoot(). The model roots
 * are the root's visible namespaces, and the current namespace is the first one that is both
 * current and visible. The tree traversers can either include or skip hidden namespaces. Casing is
 * delegated to the root.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ModelReader;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.jdbc.UnknownDatabase;

public interface BasicModel extends DasModel {
  @NotNull
  default Rdbms getRdbms() {
    // Stays as the unknown RDBMS unless an implementation overrides it.
    return UnknownDatabase.RDBMS;
  }

  @NotNull
  BasicRoot getRoot();

  default <V> V read(@NotNull ModelReader<? super BasicModel, V> reader) {
    // Hands the whole model to the reader and returns whatever the reader produces.
    return reader.perform(this);
  }

  @Override
  default @NotNull JBIterable<? extends DasObject> getModelRoots() {
    // The cast holds because getNamespaces() is typed as a family of BasicMateNamespace; hidden
    // namespaces never become model roots.
    return JBIterable.<DasObject>from(getRoot().getNamespaces()).filter(it -> ((BasicMateNamespace)it).isVisible());
  }

  @Override
  default @Nullable DasNamespace getCurrentRootNamespace() {
    NamingFamily<? extends BasicMateNamespace> namespaces = getRoot().getNamespaces();
    for (BasicMateNamespace it : namespaces) {
      // Returns the first namespace that is both current and visible, so a current but hidden
      // namespace is skipped and yields null.
      if (it.isCurrent() && it.isVisible()) return it;
    }
    return null;
  }

  @Override
  default @NotNull JBTreeTraverser<DasObject> traverser() {
    // The default getDbChildren(Class, ObjectKind) in BasicNamespaceOwner drops hidden namespaces,
    // so the traversal starts only from visible ones.
    return DasUtil.dasTraverser().withRoots(getRoot().getDbChildren(BasicNamespace.class, ObjectKind.NONE));
  }

  @NotNull
  default JBTreeTraverser<BasicElement> traverser(boolean hidden) {
    // With hidden set, the plain getDbChildren() is used at every level, so nothing is filtered
    // anywhere in the tree.
    if (hidden) {
      return new JBTreeTraverser<BasicElement>(o -> o.getDbChildren()).withRoots(getRoot().getDbChildren());
    }
    else {
      // hidden namespaces are filtered out by getDbChildren(Class, ObjectKind)
      return new JBTreeTraverser<BasicElement>(o -> o.getDbChildren(BasicElement.class, ObjectKind.NONE)).withRoots(getRoot().getDbChildren(BasicElement.class, ObjectKind.NONE));
    }
  }

  /**
   * @return all components of incoming foreign keys towards {@code table}
   */
  @Override
  @Deprecated
  @NotNull
  JBIterable<? extends DasConstraint> getExportedKeys(DasTable table);

  @Override
  @Deprecated
  @NotNull
  default Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // Both the kind and the context are passed to the root, which decides the casing.
    return getRoot().getCasing(kind, context);
  }
}
