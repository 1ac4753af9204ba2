/*
 * Holds a tree pattern. Each node has a naming, which is either a list of names that match or a
 * list of names excluded from a wildcard, plus groups keyed by object kind. A caller finds the
 * group for a kind with getGroup, then Group.matchedChildren tests one name against every positive
 * child and the optional negative child, collecting each match rather than stopping at the first.
 * A null name matches any naming, and a null casing means plain ObjectName equality instead of
 * ObjectName.equals with that casing. Equality and hashing are structural over names, kinds and
 * child subtrees, and Group stores its hash once computed.
 */
package com.intellij.sql.dialects;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.util.Casing;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TreePatternNode<Naming extends TreePatternNode.BaseNaming> {
  /**
   * Orders nodes by the first name of their naming only, so two nodes whose leading names tie
   * compare equal even if their later names differ.
   */
  public static final Comparator<TreePatternNode<?>> BY_FIRST = (n1, n2) -> Comparing.compare(ArrayUtil.getFirstElement(n1.naming.names),
                                                                                              ArrayUtil.getFirstElement(n2.naming.names));

  public static final Group[] NO_GROUPS = new Group[0];
  public final Naming naming;
  @NotNull
  public final Group[] groups;

  public abstract static class BaseNaming {
    protected final ObjectName[] names;

    public BaseNaming(@NotNull ObjectName[] names) {
      this.names = names;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      BaseNaming naming = (BaseNaming)o;

      if (!Arrays.equals(names, naming.names)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return Arrays.hashCode(names);
    }

    public abstract boolean matches(@Nullable ObjectName name, @Nullable("exact match") Casing casing);
  }

  public static class PositiveNaming extends BaseNaming {
    public PositiveNaming(@NotNull ObjectName... names) {
      super(names);

      // A positive naming needs at least one name; an empty one would match only a null name,
      // since the loop in matches would never find a hit.
      assert names.length != 0 : "Empty positive naming";
    }

    @Override
    public boolean matches(@Nullable ObjectName name, @Nullable("exact match") Casing casing) {
      // A null name matches every naming, positive or negative, so a caller can pass null to
      // collect all children of a group.
      if (name == null) {
        return true;
      }

      if (casing == null) {
        return ArrayUtil.contains(name, names);
      }

      for (ObjectName n : names) {
        if (name.equals(n, casing)) {
          return true;
        }
      }

      return false;
    }

    @NotNull
    public ObjectName[] getNames() {
      return names;
    }

    @Override
    public String toString() {
      // An empty name prints as "()" so it stays visible in the joined list instead of vanishing
      // between commas.
      return StringUtil.join(names, n -> n.name.length() == 0 ? "()" : n.toString(), ", ");
    }
  }

  public static class NegativeNaming extends BaseNaming {
    /**
     * Excludes nothing: with no anti-names, both the contains check and the loop find no hit, so
     * matches is true for every name.
     */
    public static final NegativeNaming WILDCARD = new NegativeNaming(ObjectName.EMPTY_ARRAY);

    public NegativeNaming(@NotNull ObjectName... antiNames) {
      super(antiNames);
    }

    @Override
    public boolean matches(@Nullable ObjectName name, @Nullable("exact match") Casing casing) {
      if (name == null) {
        return true;
      }

      if (casing == null) {
        return !ArrayUtil.contains(name, names);
      }

      for (ObjectName n : names) {
        if (name.equals(n, casing)) {
          return false;
        }
      }

      return true;
    }
    @NotNull
    public ObjectName[] getAntiNames() {
      return names;
    }

    @Override
    public String toString() {
      if (names.length == 0) {
        return "*";
      }
      // Each anti-name gets a leading "-", so two anti-names print as "*, -" then the first, ", -"
      // then the second.
      return "*, " + "-" + StringUtil.join(names, n -> n.name.length() == 0 ? "()" : n.toString(), ", -");
    }
  }

  public static class Group {
    public static final Comparator<Group> BY_KIND = (g1, g2) -> Comparing.compare(g1.kind, g2.kind);

    public final ObjectKind kind;
    @Nullable
    public final TreePatternNode<PositiveNaming>[] positiveChildren;
    @Nullable
    public final TreePatternNode<NegativeNaming> negativeChild;
    private Integer myHashCode;

    public Group(@NotNull ObjectKind kind,
                 @Nullable TreePatternNode<PositiveNaming>[] children,
                 @Nullable TreePatternNode<NegativeNaming> antiPattern) {
      this.kind = kind;
      positiveChildren = children;
      negativeChild = antiPattern;

      assert TreePatternUtils.isValid(this);
    }

    /**
     * Passing null for matched is allowed when only the boolean is needed. Otherwise positive
     * children are appended in array order, then the negative child, so one name can yield several
     * nodes.
     */
    public boolean matchedChildren(@Nullable ObjectName name, @Nullable("exact match") Casing casing, @Nullable List<TreePatternNode> matched) {
      boolean m = false;
      if (positiveChildren != null) {
        for (TreePatternNode<PositiveNaming> child : positiveChildren) {
          if (child.naming.matches(name, casing)) {
            if (matched != null) matched.add(child);
            m = true;
          }
        }
      }

      if (negativeChild != null && negativeChild.naming.matches(name, casing)) {
        if (matched != null) matched.add(negativeChild);
        m = true;
      }

      return m;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      Group group = (Group)o;

      // Comparing the stored hash codes first rejects most unequal groups before the array
      // comparison walks whole child subtrees.
      if (group.hashCode() != hashCode()) {
        return false;
      }

      if (!kind.equals(group.kind)) return false;
      if (negativeChild != null ? !negativeChild.equals(group.negativeChild) : group.negativeChild != null) return false;
      if (!Arrays.equals(positiveChildren, group.positiveChildren)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      // The hash is computed on first call and then reused, which relies on kind and the children
      // not changing after construction.
      if (myHashCode != null) {
        return myHashCode;
      }
      int result = kind.hashCode();
      result = 31 * result + Arrays.hashCode(positiveChildren);
      result = 31 * result + (negativeChild != null ? negativeChild.hashCode() : 0);
      return myHashCode = result;
    }
  }

  public TreePatternNode(@NotNull Naming naming, @NotNull Group[] groups) {
    this.naming = naming;
    this.groups = groups;

    assert TreePatternUtils.isValid(this);
  }

  @Nullable
  public Group getGroup(@Nullable ObjectKind kind) {
    // Kinds are compared by identity, not equals. A null kind, or a kind with no group, yields
    // null.
    if (kind != null) {
      for (Group group : groups) {
        if (group.kind == kind) {
          return group;
        }
      }
    }
    return null;
  }

  /**
   * Returns false when this node has no group for the kind; matched only receives children from
   * that single group.
   */
  public boolean matchedChildren(@Nullable ObjectName name, @NotNull Casing casing, @NotNull ObjectKind kind, @NotNull List<TreePatternNode> matched) {
    Group group = getGroup(kind);
    return group != null && group.matchedChildren(name, casing, matched);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    TreePatternNode<?> node = (TreePatternNode<?>)o;

    if (!naming.equals(node.naming)) return false;
    if (!Arrays.equals(groups, node.groups)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = naming.hashCode();
    result = 31 * result + Arrays.hashCode(groups);
    return result;
  }
}
