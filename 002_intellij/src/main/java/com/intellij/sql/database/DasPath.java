/*
 * Builds and compares identity paths for database model objects. DasPath.of walks an object's
 * getDbParent chain up to the root, builds each ancestor's path first and links the child to it,
 * and can memoize results in a map keyed by object that the caller supplies. Each step takes its
 * quoted name from getName and an optional overload identity from getSubName, which depends on the
 * database family.
 */
package com.intellij.sql.database;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelUtil;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlNameElement;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Path from the root of the database model down to one object, built parent first. Equality and
 * hash use parent, name, subName and kind, so overloads with different subNames are told apart.
 */
class DasPath {
  @Nullable
  public final DasPath parent;
  @NotNull
  public final ObjectName name;
  @Nullable
  public final String subName;
  @NotNull
  public final ObjectKind kind;

  public DasPath(@Nullable DasPath parent, @NotNull ObjectName name, @Nullable String subName, @NotNull ObjectKind kind) {
    this.parent = parent;
    this.name = name;
    this.subName = subName;
    this.kind = kind;
  }

  public DasPath(@Nullable DasPath parent, @NotNull ObjectName name, @NotNull ObjectKind kind) {
    this(parent, name, null, kind);
  }

  @NotNull
  public DasPath append(@NotNull ObjectName name, @NotNull ObjectKind kind) {
    return new DasPath(this, name, kind);
  }

  /**
   * A null object returns null, which also ends the recursion at the root. The cache is optional:
   * passing null rebuilds the whole chain on every call.
   */
  public static DasPath of(@Nullable DasObject object, @NotNull DatabaseFamilyId familyId, @Nullable Map<DasObject, DasPath> cache) {
    if (object == null) return null;
    DasPath o = cache == null ? null : cache.get(object);
    if (o != null) return o;

    DasPath parent = of(object.getDbParent(), familyId, cache);
    // The cache is checked again after the parent is built, since building the parent may have
    // added an entry for this object; that stored path is then reused rather than replaced.
    o = cache == null ? null : cache.get(object);
    if (o != null) return o;

    DasPath path = new DasPath(parent, getName(object), getSubName(object, familyId), object.getKind());
    if (cache != null) cache.put(object, path);
    return path;
  }

  @NotNull
  public static ObjectName getName(@NotNull DasObject obj) {
    // Names default to quoted. Only an SqlDefinition with a name element takes its quoted flag
    // from that element, so objects without a PSI name are treated as quoted.
    String name = obj.getName();
    boolean quoted = true;
    if (obj instanceof SqlDefinition) {
      SqlNameElement element = ((SqlDefinition)obj).getNameElement();
      if (element != null) quoted = element.isQuotedIdentifier();
    }
    return new ObjectName(name, quoted);
  }

  @Nullable
  public static String getSubName(@NotNull DasObject obj, @NotNull DatabaseFamilyId family) {
    String name = obj.getName();
    if (obj instanceof BasicElement) {
      String id = obj instanceof BasicOverloadable ? ((BasicOverloadable)obj).identity(true) : null;
      return id != null && !id.equals(name) ? id : null;
    }
    else if (family.isSybase() && obj instanceof DasRoutine && ((DasRoutine)obj).getRoutineKind() == DasRoutine.Kind.PROCEDURE) {
      // Sybase procedures are told apart by their number, not by their arguments.
      short pos = SqlModelBuilderUtils.getSybaseNumber(obj);
      return ModelUtil.calculateSybProcedureIdentity(pos);
    }
    else if (obj instanceof DasRoutine) {
      // Only families listed in hasOverloads build an identity from name and arguments. In other
      // families id stays null and null is returned, as it also is when the identity equals the
      // name.
      String id = hasOverloads(family) ? ModelUtil.calculateRoutineIdentity(name, ((DasRoutine)obj).getArguments()) : null;
      return name.equals(id) ? null : id;
    }
    return null;
  }

  private static boolean hasOverloads(DatabaseFamilyId familyId) {
    // These are the families whose routines get argument-based sub-names, with UNKNOWN included.
    return familyId.isDb2() ||
           familyId.isDerby() ||
           familyId == DatabaseFamilyId.UNKNOWN ||
           familyId.isH2() ||
           familyId.isHsqldb() ||
           familyId.isMysql() ||
           familyId.isPostgres();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    DasPath path = (DasPath)o;

    if (!kind.equals(path.kind)) return false;
    if (!name.equals(path.name)) return false;
    if (subName != null ? !subName.equals(path.subName) : path.subName != null) return false;
    // Parents are compared recursively, so two paths are equal only when every ancestor matches by
    // kind, name and subName.
    if (parent != null ? !parent.equals(path.parent) : path.parent != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Combines the same four fields as equals, folding in the parent's hash first, so equal paths
    // hash equally; computing it walks the whole ancestor chain.
    int result = parent != null ? parent.hashCode() : 0;
    result = 31 * result + name.hashCode();
    result = 31 * result + (subName != null ? subName.hashCode() : 0);
    result = 31 * result + kind.hashCode();
    return result;
  }
}
