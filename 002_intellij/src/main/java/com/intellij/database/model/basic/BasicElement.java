/*
 * Default behaviour for every element of a database model tree, which links upward through
 * getDbParent and downward through families of child elements. The model, database, schema and
 * casing provider are found by asking the parent recursively until some element overrides the
 * method. parent(Class) and getDbPath instead walk up in a loop and stop at a BasicRoot. Children
 * are reached through getFamilies or familyOf(kind). When no name is available, identity falls
 * back to a one-based position in the parent family, and that feeds display names and paths.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicElement extends BasicNode, DasObject {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.UNKNOWN_OBJECT;
  }

  @Override
  default @Nullable BasicModel getModel() {
    BasicElement parent = getDbParent();
    return parent != null ? parent.getModel() : null;
  }

  /** Kinda similar to {@link #getDbParent()} but can skip intermediate objects. */
  default @NotNull
  <P extends BasicElement> P parent(@NotNull Class<P> parentClass) throws IllegalArgumentException {
    // The root is still tested against parentClass before the loop stops, so a root can be
    // returned. Reaching a root or a null parent without a match throws.
    for (BasicElement p = getDbParent(); p != null; p = p.getDbParent()) {
      if (parentClass.isAssignableFrom(p.getClass())) return (P)p;
      if (p instanceof BasicRoot) break;
    }
    throw new IllegalArgumentException(String.format("Class %s has no parent of class %s", getClass().getSimpleName(), parentClass.getSimpleName()));
  }

  default @Nullable
  BasicDatabase getDatabase() {
    BasicElement parent = getDbParent();
    return parent != null ? parent.getDatabase() : null;
  }

  default @Nullable
  BasicSchema getSchema() {
    BasicElement parent = getDbParent();
    return parent != null ? parent.getSchema() : null;
  }

  @Override
  @Nullable
  BasicElement getDbParent();

  default @Nullable @NotNull Family<? extends BasicElement> getParentFamily() {
    return null;
  }

  default int getPositionInFamily() {
    Family<? extends BasicElement> f = getParentFamily();
    if (f != null) {
      int index = f.indexOf(this);
      // Positions are one-based, so index 0 gives 1. An element missing from its family gets
      // MAX_VALUE and sorts last, and an element with no family gets 0.
      return index >= 0 ? index + 1 : Integer.MAX_VALUE;
    }
    return 0;
  }

  default @NotNull String getDisplayOrder() {
    return calculateDisplayOrder();
  }

  default @NotNull String calculateDisplayOrder() {
    String name = getName();
    // An empty name maps to U+FFFF so that unnamed elements sort after named ones.
    return name.length() > 0 ? name : "\uffff";
  }

  default @NotNull String identity() {
    return identity(true);
  }

  default @NotNull String identity(boolean includingSurrogate) {
    if (this instanceof BasicNamedElement) {
      BasicNamedElement e = (BasicNamedElement)this;
      // The real name may be a surrogate and the natural name may not. If the chosen name is null,
      // the result is '#' plus the position, e.g. "#3" for the third element of its family.
      String name = includingSurrogate ? e.getRealName() : e.getNaturalName();
      if (name != null) return name;
    }
    return '#' + Integer.toString(getPositionInFamily());
  }

  default @NotNull List<String> getDbPath() {
    List<String> path = new ArrayList<>(this instanceof BasicNamespace ? 2 : 4);
    for (BasicElement e = this; e != null; e = e.getDbParent()) {
      // Each identity is inserted at the front, so the path runs from the element just under the
      // root down to this one, and the root itself is left out. If the chain ends in null first,
      // the method throws.
      path.add(0, e.identity());
      if (e.getDbParent() instanceof BasicRoot) return path;
    }
    throw new IllegalStateException("No path from the root found because no root");
  }

  @NotNull List<? extends Family<? extends BasicElement>> getFamilies();

  @NotNull List<ObjectKind> getFamilyKinds();

  @Nullable @NotNull Family<? extends BasicElement> familyOf(@NotNull ObjectKind kind);

  default @NotNull
  JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.from(getFamilies()).flatten(f -> f);
  }

  @Override
  default @NotNull <C extends DasObject> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @Nullable ObjectKind kind) {
    // A concrete kind searches only that one family, while a null kind or NONE flattens all
    // families before filtering by class.
    return kind != null && kind != ObjectKind.NONE ?
           JBIterable.from(this.familyOf(kind)).filter(clazz) :
           getDbChildren().filter(clazz);
  }

  default boolean hasChildren() {
    for (Family<? extends BasicElement> elements: getFamilies()) {
      if (elements.hasChildren()) return true;
    }
    return false;
  }

  default @Nullable
  <E extends BasicElement> E findChild(@NotNull ObjectKind kind, @NotNull String name, @NotNull Class<E> clazz) {
    Family<? extends BasicElement> elements = familyOf(kind);
    if (elements == null) return null;
    // The family for kind must be a NamingFamily, because the name lookup below casts to it.
    assert elements instanceof NamingFamily : "Attempted to find an element by name when the family is not naming";
    BasicElement element = ((NamingFamily<?>)elements).get(name);
    // A child found under the name but of the wrong class gives null rather than an exception.
    return element != null && clazz.isAssignableFrom(element.getClass()) ? (E)element : null;
  }

  default @Nullable
  <E extends BasicElement> E findChild(@NotNull Collection<ObjectKind> kinds, @NotNull String name, @NotNull Class<E> clazz) {
    // Kinds are tried in iteration order, and the first hit wins.
    for (ObjectKind kind : kinds) {
      E result = findChild(kind, name, clazz);
      if (result != null) return result;
    }
    return null;
  }

  default @NotNull List<String> getPropertyNames() {
    return Collections.emptyList();
  }

  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {}

  default boolean isElementSurrogate() {
    return false;
  }

  default boolean isAutoCreated() {
    // By default an element counts as auto-created exactly when it is a surrogate.
    return isElementSurrogate();
  }

  default @NotNull Iterable<? extends BasicElement> getPredecessors() {
    return Collections.emptySet();
  }

  default @Nullable CasingProvider getCasingProvider() {
    // The element itself, or else its nearest ancestor that implements CasingProvider, supplies
    // the casing.
    if (this instanceof CasingProvider) {
      return (CasingProvider)this;
    }
    else {
      BasicElement parent = getDbParent();
      return parent != null ? parent.getCasingProvider() : null;
    }
  }

  @Override
  default @NotNull Iterable<? extends BasicNode> getChildNodes() {
    return getFamilies();
  }

  @Override
  default @NotNull String getDisplayName() {
    String name = getName();
    // This is a reference comparison, so only the NO_NAME sentinel itself triggers the fallback:
    // the kind code, a space, then identity().
    return name == ModelConsts.NO_NAME ? getKind().code() + " " + identity() : name;
  }

  @Override
  default @NotNull String getName() {
    return ModelConsts.NO_NAME;
  }

  default @Nullable String getNaturalName() {
    return null;
  }

  default @Nullable String getRealName() {
    return null;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }
}
