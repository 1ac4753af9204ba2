/*
 * Holds an object kind and a list of names, and converts them to and from a compact string. of
 * takes the object's parents from DasUtil.dasParents, drops the root, reverses their order and
 * maps each to its name. serialize writes the kind code, a slash and the names joined by dots
 * through the virtual file escaper, and deserialize splits at the first slash and decodes the
 * names back. Equality and hashing use both kind and path.
 */
package com.intellij.database.vfs;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObjectPath {
  public final ObjectKind kind;
  public final List<String> path;

  public ObjectPath(@NotNull ObjectKind kind, @NotNull List<String> path) {
    this.kind = kind;
    // The names are copied into an immutable list, so later changes to the caller's list do not
    // reach this path.
    this.path = ContainerUtil.immutableList(ArrayUtil.toStringArray(path));
  }

  @NotNull
  public String getDisplayName() {
    // Empty names are left out of the dotted display name.
    return StringUtil.join(JBIterable.from(path).filter(QNameUtil.NOT_EMPTY), ".");
  }

  @NotNull
  public String getName() {
    // An empty path gives an empty name.
    return path.isEmpty() ? "" : path.get(path.size() - 1);
  }

  @Contract("!null->!null")
  public static ObjectPath of(@Nullable DasObject o) {
    if (o == null) return null;
    List<DasObject> parents = ContainerUtil.reverse(DasUtil.dasParents(o).filter(it -> it.getKind() != ObjectKind.ROOT).toList());
    return new ObjectPath(o.getKind(), JBIterable.from(parents).transform(DasUtil.TO_NAME).toList());
  }

  @Contract("!null->!null")
  public static String serialize(@Nullable ObjectPath o) {
    if (o == null) return null;
    return o.kind.code() + "/" + StringUtil.join(o.path, DatabaseElementVirtualFileImpl.ESCAPER, ".");
  }

  @Nullable
  public static ObjectPath deserialize(@Nullable String o, @NotNull MetaModel metaModel) {
    if (o == null) return null;
    final int idx = o.indexOf("/");
    // A string with no slash becomes a single-name path of kind NONE, and a kind code the meta
    // model does not know also falls back to NONE.
    if (idx < 0) {
      return new ObjectPath(ObjectKind.NONE, Collections.singletonList(o));
    }
    else {
      final ObjectKind kind = metaModel.findKind(o.substring(0, idx));
      return new ObjectPath(kind == null ? ObjectKind.NONE : kind, Arrays.asList(DatabaseElementVirtualFileImpl.decodeQName(o.substring(idx + 1))));
    }
  }

  @Override
  public String toString() {
    return kind + ":" + path;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final ObjectPath path1 = (ObjectPath)o;

    if (!kind.equals(path1.kind)) return false;
    if (!path.equals(path1.path)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = kind.hashCode();
    result = 31 * result + path.hashCode();
    return result;
  }
}
