/*
 * Represents a namespace node in the schema editor, holding its own object kind, a parent link and
 * a set of child objects, all exposed through the DasNamespace accessors. Copying is done in two
 * steps: copyFrom takes the base fields plus parent and kind, and copyChildrenFrom rebuilds the
 * child set through the same copier.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.ObjectKind;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeNamespace extends DeObject implements DasNamespace {
  @NotNull public ObjectKind kind = ObjectKind.NONE;

  /**
   * Backed by a hash set, so getChildren does not follow insertion order and an object added twice
   * is kept once.
   */
  public final Set<DeObject> children = ContainerUtil.newHashSet();

  @Nullable public DeNamespace parent;

  protected DeNamespace(@NotNull DeModel model) {
    super(model);
  }

  @Override
  public void copyChildrenFrom(@NotNull DeObject obj, @NotNull DeCopier copier) {
    super.copyChildrenFrom(obj, copier);
    DeNamespace namespace = (DeNamespace)obj;
    // Clearing first makes the copy replace any existing children instead of merging with them.
    children.clear();
    for (DeObject child : namespace.children) {
      children.add(copier.copy(child, true));
    }
  }

  @NotNull
  @Override
  public DeObject copyFrom(@NotNull DeObject obj, boolean withChildren, @NotNull DeCopier copier) {
    super.copyFrom(obj, withChildren, copier);
    DeNamespace namespace = (DeNamespace)obj;
    // The parent is copied with child=false, so its children are not copied again; a caching
    // copier returns the clone already in progress.
    parent = copier.copy(namespace.parent, false);
    kind = namespace.kind;
    return this;
  }

  @NotNull
  @Override
  public DeObject emptyClone(@NotNull DeModel model) {
    return new DeNamespace(model);
  }

  public DeNamespace(@NotNull String name, @NotNull ObjectKind kind, @NotNull DeModel model) {
    super(name, model);
    this.kind = kind;
  }

  @NotNull
  @Override
  public JBIterable<DeObject> getChildren() {
    return JBIterable.from(children);
  }

  @Nullable
  @Override
  public DeObject getParent() {
    return parent;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return kind;
  }
}
