/*
 * Base for table children defined by an ordered sequence of columns, with change detection that
 * matches columns by identity. nullize treats unnamed stubs as absent, isObjectIdentityAltered
 * judges one pair, and isObjectsIdentityAltered walks both sequences in step, also reporting a
 * change when their lengths differ. getColumnsRef wraps the columns through DasUtil.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.util.DasUtil;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DeColumnListBase extends DeTableChild {
  protected DeColumnListBase(@NotNull DeModel model) {
    super(model);
  }

  public DeColumnListBase(@NotNull String name, @NotNull DeTable table, @NotNull DeModel model) {
    super(name, table, model);
  }

  @NotNull
  public abstract Iterable<DeColumn> getColumns();

  @NotNull
  public MultiRef<? extends DasTypedObject> getColumnsRef() {
    // Built from getColumns on each call.
    return DasUtil.asRef(getColumns());
  }

  @Override
  public boolean isAlteredIgnoringChild(@NotNull DeObject o,
                                        @NotNull Collection<? extends DeObject> children,
                                        @NotNull Collection<? extends DasObject> dasChildren) {
    DeColumnListBase list = (DeColumnListBase)o;
    // The column sequence is checked before the superclass comparison.
    return isObjectsIdentityAltered(getColumns(), list.getColumns()) ||
           super.isAlteredIgnoringChild(o, children, dasChildren);
  }

  // Unnamed stub objects are treated as absent
  @Nullable
  protected static <T extends DeObject> T nullize(@Nullable T o) {
    return o == null || (EditorModelUtil.isStub(o) && StringUtil.isEmpty(o.name)) ? null : o;
  }

  protected static boolean isObjectIdentityAltered(@Nullable DeObject o1, @Nullable DeObject o2) {
    o1 = nullize(o1);
    o2 = nullize(o2);
    // With either side absent, the pair counts as altered only when exactly one is absent. Two
    // stubs are compared by content through isAltered. Any other pair counts as unchanged when
    // either one is the other's editedObject.
    return o1 == null || o2 == null
           ? o1 != o2
           : EditorModelUtil.isStub(o1) && EditorModelUtil.isStub(o2) ? o1.isAltered(o2) : o1.editedObject != o2 && o2.editedObject != o1;
  }

  protected static boolean isObjectsIdentityAltered(@NotNull Iterable<? extends DeObject> a, @NotNull Iterable<? extends DeObject> b) {
    Iterator<? extends DeObject> ait = a.iterator();
    Iterator<? extends DeObject> bit = b.iterator();
    // Pairs are compared by position, so the same columns in a different order count as altered.
    while (ait.hasNext() && bit.hasNext()) {
      DeObject o1 = ait.next();
      DeObject o2 = bit.next();
      if (isObjectIdentityAltered(o1, o2)) return true;
    }
    // Reached only when every pair matched; for example [a, b] against [a] ends with ait still
    // having b, so the result is true, while equal lengths give false.
    return ait.hasNext() != bit.hasNext();
  }
}
