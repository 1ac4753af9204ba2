package com.intellij.database.model.basic;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicNamespaceOwner extends BasicElement {
  NamingFamily<? extends BasicMateNamespace> getNamespaces();

  /**
   * @return true if there's a namespace that's visible at child level, that is {@link BasicNamespace#isVisible()} == true
   */
  default boolean hasVisibleNamespaces() {
    return getNamespaces().has(it -> it.isVisible());
  }

  /**
   * @return true if there's a namespace that's NOT visible at child level, that is {@link BasicNamespace#isVisible()} == false
   */
  default boolean hasHiddenNamespaces() {
    return getNamespaces().has(it -> !it.isVisible());
  }

  @Override
  default @NotNull <C extends DasObject> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @Nullable ObjectKind kind) {
    // A null or NONE kind means all children. Any other kind reads only that kind's family. Both
    // are then narrowed to clazz.
    JBIterable<C> children = kind == null || kind == ObjectKind.NONE ? //
                             getDbChildren().filter(clazz) : //
                             JBIterable.from(familyOf(kind)).filter(clazz);
    // Only BasicMateNamespace children with isVisible() false are dropped. All other children
    // pass. BasicModel's traversers rely on this.
    return children.filter(o -> !(o instanceof BasicMateNamespace) || ((BasicMateNamespace)o).isVisible());
  }
}
