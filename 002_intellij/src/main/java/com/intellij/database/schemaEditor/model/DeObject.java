/*
 * Base class for editable schema objects: it holds a name, a comment, the database object being
 * edited and key-value maps, and copies itself through a pluggable DeCopier. A condition copier
 * makes an emptyClone of each object that passes its test, caches it by source and fills it with
 * copyFrom. Objects that fail the test are returned unchanged. copyFrom marks the result
 * lightExported and copyChildrenFrom clears that flag, so getDbChildren reads lightChildren only
 * for objects copied without children. isAltered compares name, comment and the additional map.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasPositioned;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Key;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DeObject implements DasObject {
  @NotNull public String name = "";
  @NotNull public DeModel model;
  @Nullable public String comment;
  @Nullable public DasObject editedObject;
  /**
   * Chooses the child source in getDbChildren: true means lightChildren, false means getChildren.
   */
  public boolean lightExported;
  /**
   * Stays null until the first addLightChild call, which creates an insertion-ordered set.
   */
  public Set<DeObject> lightChildren = null;
  public final Map<Key, Object> additional = ContainerUtil.newHashMap();
  /**
   * Marked transient, so Java serialization skips it, and isAltered does not compare it, unlike
   * additional.
   */
  public final transient Map<Key, Object> flags = ContainerUtil.newHashMap();

  public static abstract class DeCopier {
    /**
     * Returns the same instance, so nothing is cloned and the child flag has no effect.
     */
    public static final DeCopier SHALLOW = new DeCopier() {
      @Override
      public <De extends DeObject> De copy(@Nullable De object, boolean child) {
        return object;
      }
    };

    @Contract("null, _ -> null; !null, _ -> !null")
    public abstract <De extends DeObject> De copy(De object, boolean child);

    /**
     * Clones only objects contained in the given array; anything else, including objects they
     * reference, stays shared with the source.
     */
    public static DeCopier onlySelected(final @NotNull DeObject @NotNull ... objects) {
      return new DeConditionCopier() {
        @Override
        protected boolean condition(@Nullable DeObject obj) {
          return ArrayUtil.contains(obj, objects);
        }
      };
    }

    /**
     * Walks up the parent chain, so a column whose table sits under root is cloned, while objects
     * outside root's subtree stay shared.
     */
    public static DeCopier deepSubTree(final @NotNull DeObject root) {
      return new DeConditionCopier() {
        @Override
        protected boolean condition(@Nullable DeObject obj) {
          while (obj != null) {
            if (obj == root) return true;
            obj = obj.getParent();
          }
          return false;
        }
      };
    }

    public static DeCopier exportExisting(final @NotNull DeModel model, final @NotNull DasModel targetModel) {
      return new DeCopier() {
        @Override
        public <De extends DeObject> De copy(De object, boolean child) {
          if (object == null) return null;
          if (object.editedObject == null) return DeObject.copy(object, child, this);
          // An object linked to an edited database object is replaced by the export helper's deep
          // export of that object into targetModel.
          return model.getExportHelper().exportDeep(targetModel, object.editedObject, true);
        }
      };
    }

    public static abstract class DeConditionCopier extends DeCopier {
      /**
       * Maps each source object to its clone for the lifetime of this copier, so an object reached
       * twice is copied only once.
       */
      private final Map<DeObject, DeObject> myCache = ContainerUtil.newHashMap();

      @Override
      public <De extends DeObject> De copy(@Nullable De object, boolean child) {
        if (object == null) return null;
        De res = (De)myCache.get(object);
        if (res == null) {
          // Objects that fail the condition are returned as they are and are not cached.
          if (!condition(object)) return object;
          // The clone is cached before copyFrom runs. When a child copies its parent, the lookup
          // therefore returns this clone instead of recursing forever.
          myCache.put(object, res = (De)object.emptyClone(object.model));
          res.copyFrom(object, child, this);
        }
        return res;
      }

      protected abstract boolean condition(@Nullable DeObject object);
    }
  }

  protected DeObject(@NotNull DeModel model) {
    this.model = model;
  }

  public DeObject(@NotNull String name, @NotNull DeModel model) {
    this.name = name;
    this.model = model;
  }

  @NotNull
  public abstract DeObject emptyClone(@NotNull DeModel model);

  @NotNull
  public DeObject copyFrom(@NotNull DeObject obj, boolean withChildren, @NotNull DeCopier copier) {
    name = obj.name;
    comment = obj.comment;
    editedObject = obj.editedObject;
    // Set here and reset by copyChildrenFrom, so the flag ends up true only when children were not
    // copied.
    lightExported = true;
    if (withChildren) copyChildrenFrom(obj, copier);
    return this;
  }

  @NotNull
  public static <De extends DeObject> De copy(@NotNull De obj, boolean withChildren, @NotNull DeCopier copier) {
    return copier.copy(obj, withChildren);
  }

  public void copyChildrenFrom(@NotNull DeObject obj, @NotNull DeCopier copier) {
    lightExported = false;
  }

  @NotNull
  public JBIterable<DeObject> getChildren() {
    return JBIterable.empty();
  }

  @Nullable
  public abstract DeObject getParent();

  @NotNull
  public JBIterable<DeObject> getLightChildren() {
    return JBIterable.from(lightChildren);
  }

  public void addLightChild(@NotNull DeObject child) {
    if (lightChildren == null) lightChildren = ContainerUtil.newLinkedHashSet();
    lightChildren.add(child);
  }

  public final boolean isAltered(@NotNull DeObject other) {
    // Passes empty collections, so no child is excluded from the comparison.
    return isAlteredIgnoringChild(other, Collections.emptySet(), Collections.emptySet());
  }

  public boolean isAlteredIgnoringChild(@NotNull DeObject other,
                                        @NotNull Collection<? extends DeObject> children,
                                        @NotNull Collection<? extends DasObject> otherChildren) {
    // Any entry that differs between the additional maps counts as a change.
    return !name.equals(other.name) || !Comparing.equal(comment, other.comment) || !ContainerUtil.diff(additional, other.additional).isEmpty();
  }

  @Override
  public String toString() {
    return name + "(" + getClass().getSimpleName() + ")";
  }

  @NotNull
  @Override
  public String getName() {
    return name;
  }

  @Nullable
  @Override
  public String getComment() {
    return comment;
  }

  @Nullable
  @Override
  public DasObject getDbParent() {
    return getParent();
  }

  @NotNull
  @Override
  public <C extends DasObject> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
    // Both branches filter by kind and then by class, so only children that match both are
    // returned.
    return lightExported ? getLightChildren().filter(DasUtil.byKind(kind)).filter(clazz) : getChildren().filter(DasUtil.byKind(kind)).filter(clazz);
  }

  public short getPosition() {
    // Objects without a positioned edited object, such as newly created ones, report position 0.
    if (editedObject instanceof DasPositioned) return ((DasPositioned)editedObject).getPosition();
    return 0;
  }

  @NotNull
  public String getDisplayOrder() {
    // Both interfaces must match; otherwise the result is DasUtil.NO_NAME.
    return editedObject instanceof DasPositioned && editedObject instanceof BasicElement ? ((BasicElement)editedObject).getDisplayOrder() : DasUtil.NO_NAME;
  }
}
