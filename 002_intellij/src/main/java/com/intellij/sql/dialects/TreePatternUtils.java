/*
 * Implements set-like operations on tree patterns. Each level of a pattern is a group keyed by
 * object kind; a group holds positive children that name objects explicitly and an optional
 * negative child that covers every name except its anti names. Union, intersection and difference
 * all go through one GroupedGroupFactory. Its mergeNodes aligns the input nodes' groups by kind,
 * processGrouped calls subdivideChildren to split names into regions covered by the same tuple of
 * child nodes, and create recurses into each region and folds equal results back together. mask
 * projects a pattern onto a chain of kinds, patternProcessor rewrites one pattern in lock-step
 * with another through a callback, and sorted normalizes a pattern; these return their input
 * instance when nothing differs.
 */
package com.intellij.sql.dialects;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All members are static methods, constants or nested helper types.
 */
public abstract class TreePatternUtils {
  @NotNull
  public static String[] toStringArray(@NotNull Collection<String> names) {
    return ArrayUtil.toStringArray(names);
  }

  @NotNull
  public static String[] toStringArray(@NotNull Iterable<String> names) {
    // Collects the iterable into a list so the Collection overload can build the array.
    List<String> list = ContainerUtil.collect(names.iterator());
    return toStringArray(list);
  }

  /**
   * Asserts two invariants of a group: no name appears in more than one positive child, and every
   * positive name is also among the negative child's anti names, so positive and negative coverage
   * never overlap. Failures surface only through assert, so the method returns true whenever it
   * returns, and the checks are inert when assertions are disabled.
   */
  public static boolean isValid(@NotNull TreePatternNode.Group g) {
    Set<ObjectName> unique = ContainerUtil.newHashSet();
    if (g.positiveChildren != null) {
      for (TreePatternNode<TreePatternNode.PositiveNaming> child : g.positiveChildren) {
        for (ObjectName name : child.naming.getNames()) {
          assert unique.add(name) : "Duplicate `" + name + "` " + new TreePattern(g).toString();
        }
      }
    }
    if (g.negativeChild != null) {
      // When the check fails, the message lists the positive names that the negative child does
      // not exclude.
      List<ObjectName> anti = Arrays.asList(g.negativeChild.naming.getAntiNames());
      assert anti.containsAll(unique) : "Neg. covers pos. `" + JBIterable.from(unique).filter(o -> !anti.contains(o)).toList() + "` " + new TreePattern(g).toString();
    }
    return true;
  }

  /**
   * Returns the names the group mentions that its negative child does not cover. With no negative
   * child these are all positive names. With a negative child they are the anti names minus every
   * positive name, i.e. names excluded from the negative child yet claimed by no positive child,
   * which therefore match nothing in this group.
   */
  @NotNull
  public static Iterable<ObjectName> getSinkNames(@NotNull TreePatternNode.Group g) {
    if (g.negativeChild == null) {
      return JBIterable.of(g.positiveChildren).flatten(c -> JBIterable.of(c.naming.getNames()));
    }
    // Example: anti names {a,b,c} and one positive child named {a} leave {b,c}; the linked set
    // keeps the anti-name order.
    Set<ObjectName> res = ContainerUtil.newLinkedHashSet(g.negativeChild.naming.getAntiNames());
    if (g.positiveChildren != null) {
      for (TreePatternNode<TreePatternNode.PositiveNaming> child : g.positiveChildren) {
        ContainerUtil.removeAll(res, child.naming.getNames());
      }
    }
    return res;
  }

  /**
   * Computes a common refinement of the names used by several same-level groups. For every
   * mentioned name it records, per input group in order, which child covers it: the positive child
   * naming it, the negative child if the name is not among its anti names, or null if that group
   * matches it with nothing. Names with the same sequence of covering nodes become one
   * PositiveNaming in pSubdiv. nSubdiv receives each group's negative child or null, covering all
   * unmentioned names, and the returned naming excludes every mentioned name.
   */
  @NotNull
  public static TreePatternNode.NegativeNaming subdivideChildren(@NotNull Iterable<TreePatternNode.Group> groups,
                                                                 @NotNull MultiMap<TreePatternNode.PositiveNaming, TreePatternNode<?>> pSubdiv,
                                                                 @NotNull Collection<TreePatternNode<?>> nSubdiv,
                                                                 boolean mergeChildren) {
    // collect all names (for negative)
    Set<ObjectName> allNames = ContainerUtil.newLinkedHashSet();
    // First pass only gathers names; null groups mention none and are handled in the second pass.
    for (TreePatternNode.Group group : groups) {
      if (group == null) continue;

      if (group.positiveChildren != null) {
        for (TreePatternNode<TreePatternNode.PositiveNaming> child : group.positiveChildren) {
          ContainerUtil.addAll(allNames, child.naming.getNames());
        }
      }
      if (group.negativeChild != null) {
        ContainerUtil.addAll(allNames, group.negativeChild.naming.getAntiNames());
      }
    }
    // In merge mode a linked set per name drops repeated nodes, so groups sharing a child
    // collapse. Otherwise a list keeps exactly one entry per group per name, given groups that
    // satisfy isValid; patternProcessor relies on this when it reads the entries pairwise.
    MultiMap<ObjectName, TreePatternNode<?>> broadSubdiv = mergeChildren ? MultiMap.<ObjectName, TreePatternNode<?>>createLinkedSet() : MultiMap.<ObjectName, TreePatternNode<?>>createLinked();

    // collect positive partitioning and negative siblings
    for (TreePatternNode.Group group : groups) {
      // A null group stands for an input without this kind: every name maps to null and its
      // negative slot is null as well.
      if (group == null) {
        for (ObjectName name : allNames) {
          //noinspection unchecked
          broadSubdiv.putValue(name, null);
        }
        //noinspection unchecked
        nSubdiv.add(null);
        continue;
      }
      if (group.positiveChildren != null) {
        for (TreePatternNode<TreePatternNode.PositiveNaming> child : group.positiveChildren) {
          for (ObjectName name : child.naming.getNames()) {
            broadSubdiv.putValue(name, child);
          }
        }
      }

      Set<ObjectName> antiNames;
      TreePatternNode<TreePatternNode.NegativeNaming> value;
      // Sink names map to null here, and the loop below sends every name outside the anti names to
      // the negative child.
      if (group.negativeChild != null) {
        for (ObjectName sink : getSinkNames(group)) {
          //noinspection unchecked
          broadSubdiv.putValue(sink, null);
        }
        antiNames = ContainerUtil.newHashSet(group.negativeChild.naming.getAntiNames());
        value = group.negativeChild;
      }
      else {
        // With no negative child the positive names act as the exclusion set, so every other
        // mentioned name maps to null in the loop below.
        antiNames = ContainerUtil.newLinkedHashSet(getSinkNames(group));
        value = null;
      }

      for (ObjectName name : allNames) {
        if (!antiNames.contains(name)) {
          broadSubdiv.putValue(name, value);
        }
      }
      // One negative slot per group, in input order, aligned with the per-name sequences.
      nSubdiv.add(value);
    }

    // push collected child nodes down
    MultiMap<Collection<TreePatternNode<?>>, ObjectName> compressedPositive = MultiMap.createLinkedSet();
    for (Map.Entry<ObjectName, Collection<TreePatternNode<?>>> entry : broadSubdiv.entrySet()) {
      // here the order is very important, since it determines the structure of newly created Positives (which are held in a MultiMap) and their order
      compressedPositive.putValue(entry.getValue(), entry.getKey());
    }

    // Each distinct covering sequence becomes one positive naming; the raw cast only reinterprets
    // the collection's generic type.
    for (Map.Entry<Collection<TreePatternNode<?>>, Collection<ObjectName>> entry : compressedPositive.entrySet()) {
      //noinspection unchecked
      pSubdiv.put(new TreePatternNode.PositiveNaming(ObjectName.toArray(entry.getValue())), (Collection<TreePatternNode<?>>)(Collection)entry.getKey());
    }

    // Names that received any entry are excluded, so names mentioned by no group fall to the
    // negative slots.
    return new TreePatternNode.NegativeNaming(ObjectName.toArray(broadSubdiv.keySet()));
  }

  @Nullable
  private static TreePatternNode.Group processGrouped(@NotNull ObjectKind kind,
                                                      @NotNull Iterable<TreePatternNode.Group> groups,
                                                      @NotNull GroupedGroupFactory fac) {
    // In merge mode equal groups are de-duplicated and set-backed containers collapse repeated
    // nodes; in the other mode lists keep positions aligned with input order.
    Iterable<TreePatternNode.Group> grouped = fac.mergeChildren() ? ContainerUtil.newLinkedHashSet(groups) : groups;
    MultiMap<TreePatternNode.PositiveNaming, TreePatternNode<?>> positive = fac.mergeChildren() ? MultiMap.createLinkedSet() : MultiMap.createLinked();
    Collection<TreePatternNode<?>> negative = fac.mergeChildren() ? ContainerUtil.newLinkedHashSet() : ContainerUtil.newSmartList();
    TreePatternNode.NegativeNaming negativeNaming = subdivideChildren(grouped, positive, negative, fac.mergeChildren());
    // The factory recurses into each region and rebuilds the group of this kind from the results.
    return fac.create(positive, negativeNaming, negative, kind);
  }

  /**
   * Rejects a node that holds two groups of the same kind.
   */
  public static boolean isValid(TreePatternNode node) {
    Set<ObjectKind> kinds = ContainerUtil.newHashSet();
    for (TreePatternNode.Group group : node.groups) {
      if (!kinds.add(group.kind)) return false;
    }
    return true;
  }

  /**
   * Appends an indented dump, two spaces per level: a group prints its kind, then its children one
   * level deeper; a node prints its naming, then its groups one level deeper.
   */
  public static void print(@NotNull StringBuilder builder, @NotNull TreePatternNode.Group group, int depth) {
    builder.append(StringUtil.repeat("  ", depth)).append("kind: ");
    builder.append(group.kind).append("\n");

    JBIterable.<TreePatternNode<?>>of(group.positiveChildren).append(group.negativeChild).forEach((n) -> print(builder, n, depth + 1));
  }

  public static void print(@NotNull StringBuilder builder, @NotNull TreePatternNode<?> node, int depth) {
    builder.append(StringUtil.repeat("  ", depth)).append("name: ").append(node.naming).append("\n");
    JBIterable.of(node.groups).forEach((n) -> print(builder, n, depth + 1));
  }

  /**
   * Puts the recomputed group res back among its siblings at index pos, where -1 means the kind
   * was absent. With preserveOthers, siblings stay and res is appended, substituted into a clone,
   * or its slot removed when null. Without it only res survives. Null means no groups, and
   * removing the sole group gives null rather than an empty array. Example: [A,B], pos 1, null
   * res, preserveOthers gives [A]; [B] in the same case gives null.
   */
  private static TreePatternNode.Group[] preserve(@NotNull TreePatternNode.Group[] groups,
                                                  boolean preserveOthers,
                                                  @Nullable TreePatternNode.Group res,
                                                  int pos) {
    if (pos == -1) return preserveOthers ? res == null ? groups : ArrayUtil.append(groups, res) : res == null? null : new TreePatternNode.Group[]{res};
    if (res == null) return preserveOthers && groups.length != 1 ? ArrayUtil.remove(groups, pos) : null;
    if (!preserveOthers) return new TreePatternNode.Group[]{res};
    TreePatternNode.Group[] clone = groups.clone();
    clone[pos] = res;
    return clone;
  }

  /**
   * Projects groups onto the kind chain kinds[i..]: at level i only the group of kinds[i] is
   * rewritten, recursing into its children for kinds[i+1]. It returns null when nothing survives;
   * preserveOthers decides whether groups of other kinds are kept, via preserve.
   */
  @Nullable
  private static TreePatternNode.Group[] mask(@NotNull TreePatternNode.Group[] groups,
                                              @NotNull ObjectKind[] kinds,
                                              @NotNull boolean[] mask,
                                              int i,
                                              boolean preserveOthers) {
    // Past the last listed kind the branch survives with an empty group array, so anything deeper
    // is dropped.
    if (i >= kinds.length) return TreePatternNode.NO_GROUPS;
    // mask[i] false makes level i a wildcard whose names are forgotten and whose children are
    // merged; true keeps the names.
    boolean wildcard = !mask[i];
    int idx = -1;
    for (int k = 0; k < groups.length; k++) {
      if (groups[k].kind == kinds[i]) {
        idx = k;
        break;
      }
    }
    // When the kind is missing, a wildcard level still yields a wildcard group built over the
    // result of masking an empty array. That group exists only if the deeper levels return
    // non-null, for instance when all remaining levels are wildcards or preserveOthers turns an
    // absent named level into an empty array.
    if (idx == -1) {
      TreePatternNode.Group res = null;
      if (wildcard) {
        TreePatternNode.Group[] children = mask(TreePatternNode.NO_GROUPS, kinds, mask, i + 1, preserveOthers);
        res = children == null ? null :
              new TreePatternNode.Group(kinds[i], null, new TreePatternNode<>(TreePatternNode.NegativeNaming.WILDCARD, children));
      }
      return preserve(groups, preserveOthers, res, -1);
    }

    TreePatternNode.Group group = groups[idx];
    if (!wildcard) {
      // mask pos-kids
      MultiMap<AW<TreePatternNode.Group>, TreePatternNode.PositiveNaming> positive = MultiMap.createLinkedSet();
      if (group.positiveChildren != null) {
        for (TreePatternNode<TreePatternNode.PositiveNaming> child : group.positiveChildren) {
          TreePatternNode.Group[] masked = mask(child.groups, kinds, mask, i + 1, preserveOthers);
          if (masked != null) {
            positive.putValue(new AW<>(masked), child.naming);
          }
        }
      }
      // mask neg-kid
      TreePatternNode<TreePatternNode.NegativeNaming> negChild = null;
      if (group.negativeChild != null) {
        TreePatternNode.Group[] masked = mask(group.negativeChild.groups, kinds, mask, i + 1, preserveOthers);
        if (masked != null) {
          // negative/positive conflict resolution
          Collection<TreePatternNode.PositiveNaming> removed = positive.remove(new AW<>(masked));
          if (removed != null) {
            List<ObjectName> names = ContainerUtil.newArrayList(group.negativeChild.naming.getAntiNames());
            for (TreePatternNode.PositiveNaming naming : removed) {
              ContainerUtil.removeAll(names, naming.getNames());
            }
            negChild = new TreePatternNode<>(new TreePatternNode.NegativeNaming(ObjectName.toArray(names)), masked);
          }
          else {
            negChild = new TreePatternNode<TreePatternNode.NegativeNaming>(group.negativeChild.naming, masked);
          }
        }
      }

      TreePatternNode.Group result = null;
      // The group survives only if at least one child survived masking.
      if (negChild != null || !positive.isEmpty()) {
        //noinspection unchecked
        TreePatternNode<TreePatternNode.PositiveNaming>[] res = positive.isEmpty() ? null : new TreePatternNode[positive.size()];
        if (res != null) {
          int k = 0;
          for (Map.Entry<AW<TreePatternNode.Group>, Collection<TreePatternNode.PositiveNaming>> entry : positive.entrySet()) {
            res[k] = new TreePatternNode<>(new TreePatternNode.PositiveNaming(ObjectName.toArray(JBIterable.from(entry.getValue())
                                                                                                         .flatten(n -> JBIterable
                                                                                                           .of(n.getNames())))),
                                           entry.getKey().array);
            k++;
          }
        }
        result = new TreePatternNode.Group(kinds[i], res, negChild);
      }
      return preserve(groups, preserveOthers, result, idx);
    }

    // Wildcard level: every child, positive or negative, is masked, and the survivors keep their
    // namings only until the merge below.
    Set<TreePatternNode<?>> res = ContainerUtil.newLinkedHashSet();

    for (TreePatternNode<?> node : JBIterable.<TreePatternNode<?>>of(group.positiveChildren).append(group.negativeChild)) {
      TreePatternNode.Group[] grouped = mask(node.groups, kinds, mask, i + 1, preserveOthers);
      if (grouped != null) {
        res.add(new TreePatternNode<>(node.naming, grouped));
      }
    }
    // mergeRoots unions the children's group arrays kind by kind while ignoring their namings, so
    // this level collapses to one wildcard child; it returns null when no child survived.
    TreePatternNode.Group[] merged = UNION_PROCESSOR.mergeRoots(res);
    TreePatternNode.Group result =
      merged == null? null :
      new TreePatternNode.Group(kinds[i], null, new TreePatternNode<TreePatternNode.NegativeNaming>(TreePatternNode.NegativeNaming.WILDCARD, merged));
    return preserve(groups, preserveOthers, result, idx);
  }

  @NotNull
  public static TreePattern union(@NotNull TreePattern... patterns) {
    // Delegates to UNION_PROCESSOR, which keeps a kind present in any input.
    return union(Arrays.asList(patterns));
  }

  @NotNull
  public static TreePattern union(@NotNull Iterable<TreePattern> patterns) {
    return UNION_PROCESSOR.merge(patterns);
  }

  @NotNull
  public static TreePattern intersect(@NotNull TreePattern... patterns) {
    // INTERSECTION_PROCESSOR keeps a kind only when every input has it.
    return INTERSECTION_PROCESSOR.merge(JBIterable.of(patterns));
  }

  @NotNull
  public static TreePattern minus(@NotNull TreePattern... patterns) {
    // MINUS_PROCESSOR treats the first pattern as the one subtracted from and the rest as
    // subtracted, so argument order matters.
    return MINUS_PROCESSOR.merge(JBIterable.of(patterns));
  }

  @NotNull
  public static TreePattern mask(@NotNull TreePattern pattern, @NotNull ObjectKind[] kinds, @NotNull boolean[] mask, boolean preserveOthers) {
    // Projection starts at level 0 from the root's groups.
    return new TreePattern(mask(pattern.root.groups, kinds, mask, 0, preserveOthers));
  }

  @NotNull
  public static TreePatternNode.Group create(@Nullable ObjectName name, @NotNull ObjectKind kind, @Nullable TreePatternNode.Group... children) {
    // A null name produces a wildcard level.
    return create(name == null ? null : Collections.singletonList(name), kind, children);
  }

  @NotNull
  public static TreePatternNode.Group create(@Nullable List<ObjectName> names, @NotNull ObjectKind kind, @Nullable TreePatternNode.Group... children) {
    return create(ObjectName.toArray(names), kind, children);
  }

  /**
   * Builds a one-level group of kind. With names it has one positive child carrying those names;
   * with null names it has a negative child with the wildcard naming. Null entries in children are
   * filtered out: [g1,null,g2] becomes [g1,g2], and a null or all-null array becomes NO_GROUPS.
   */
  @NotNull
  public static TreePatternNode.Group create(@Nullable ObjectName[] names, @NotNull ObjectKind kind, @Nullable TreePatternNode.Group... children) {
    if (children == null) {
      children =
        TreePatternNode.NO_GROUPS;
    }
    int nonNulls = 0;
    for (TreePatternNode.Group child : children) {
      if (child != null) nonNulls++;
    }
    // A copy is made only when some entry is null; otherwise the caller's array is used directly.
    if (nonNulls != children.length) {
      if (nonNulls == 0) children = TreePatternNode.NO_GROUPS;
      else {
        TreePatternNode.Group[] children2 = new TreePatternNode.Group[nonNulls];
        nonNulls = 0;
        for (TreePatternNode.Group child : children) {
          if (child != null) children2[nonNulls++] = child;
        }
        children = children2;
      }
    }

    return names == null ? new TreePatternNode.Group(kind, null, new TreePatternNode<>(TreePatternNode.NegativeNaming.WILDCARD, children)) :
           new TreePatternNode.Group(kind, new TreePatternNode[]{new TreePatternNode<>(new TreePatternNode.PositiveNaming(names), children)}, null);
  }

  /**
   * Walks processed and mask together and lets processor replace or drop each group of processed
   * that sits where mask also has a group of the same kind. Children are paired through
   * subdivideChildren, so each name region of processed is visited against whichever mask child
   * covers those names. Kinds found only in mask are visited against an empty group, so the
   * processor can create content there. Returns processed itself when no group changed.
   */
  @NotNull
  public static TreePattern patternProcessor(@NotNull TreePattern processed, @NotNull TreePattern mask, @NotNull PatternProcessor processor) {
    TreePatternNode.Group[] newRoot = new Object(){
      @Nullable
      public TreePatternNode.Group[] visit(@Nullable TreePatternNode<?> node, @Nullable TreePatternNode<?> checker, @Nullable TreePatternNode.BaseNaming parent, @Nullable ObjectKind parentKind) {
        // Without a checker the subtree lies outside the mask and is kept as is.
        if (checker == null) return node == null ? null : node.groups;

        NodeBuilder b = null;
        // Checker kinds not matched by a group of node are visited afterwards against empty
        // groups.
        Map<ObjectKind, TreePatternNode.Group> newGroups = ContainerUtil.newLinkedHashMap();
        for (TreePatternNode.Group group : checker.groups) {
          newGroups.put(group.kind, group);
        }

        if (node != null) {
          for (int i = 0; i < node.groups.length; i++) {
            TreePatternNode.Group group = node.groups[i];
            newGroups.remove(group.kind);
            TreePatternNode.Group checkerGroup = checker.getGroup(group.kind);
            TreePatternNode.Group processed = group;
            if (checkerGroup != null) processed = visit(group, checkerGroup, parent, parentKind);

            // The builder is created at the first changed group and back-filled with the earlier
            // unchanged ones, so an untouched node keeps its original array and callers detect no
            // change by reference.
            if (processed != group && b == null) {
              b = new NodeBuilder();
              for (int k = 0; k < i; k++) {
                b.addGroup(node.groups[k]);
              }
            }

            // A group processed to null is dropped.
            if (b != null && processed != null) b.addGroup(processed);
          }
        }

        for (TreePatternNode.Group group : newGroups.values()) {
          // A group with no children stands in for the missing kind; only a result different from
          // this placeholder counts as new content.
          TreePatternNode.Group temp = new TreePatternNode.Group(group.kind, null, null);
          TreePatternNode.Group processed = visit(temp, group, parent, parentKind);
          if (processed != temp && processed != null) {
            if (b == null) b = NodeBuilder.from(node);
            b.addGroup(processed);
          }
        }

        // If groups changed but all were dropped, buildGroupsOpt yields null.
        return b == null ? node == null? null : node.groups : b.buildGroupsOpt();
      }

      @Nullable
      public TreePatternNode.Group visit(@NotNull TreePatternNode.Group group,
                                          @NotNull TreePatternNode.Group checker,
                                          @Nullable TreePatternNode.BaseNaming parent,
                                          @Nullable ObjectKind parentKind) {
        // SKIP_PROCESSING keeps the group and its whole subtree without descending; null drops it;
        // any other group replaces it before its children are paired with the checker's.
        TreePatternNode.Group procRes = processor.process(group, parent, parentKind);
        if (procRes == SKIP_PROCESSING) return group;
        if (procRes == null) return null;
        group = procRes;

        MultiMap<AW<TreePatternNode.Group>, TreePatternNode.PositiveNaming> gluedPositive = MultiMap.createLinked();
        MultiMap<TreePatternNode.PositiveNaming, TreePatternNode<?>> p = MultiMap.createLinked();
        List<TreePatternNode<?>> n = ContainerUtil.newSmartList();

        // Without merging, each region and the negative slot hold exactly two nodes, first from
        // group and then from checker, either possibly null, given groups that satisfy isValid;
        // the paired next() calls rely on this.
        TreePatternNode.NegativeNaming negativeNaming = subdivideChildren(JBIterable.of(group, checker), p, n, false);
        for (Map.Entry<TreePatternNode.PositiveNaming, Collection<TreePatternNode<?>>> entry : p.entrySet()) {
          Iterator<TreePatternNode<?>> it = entry.getValue().iterator();
          TreePatternNode<?> p1 = it.next();
          TreePatternNode<?> p2 = it.next();
          // The region's naming becomes the parent passed to the processor one level down.
          TreePatternNode.Group[] processed = visit(p1, p2, entry.getKey(), group.kind);
          gluedPositive.putValue(new AW<>(processed), entry.getKey());
        }
        Iterator<TreePatternNode<?>> it = n.iterator();
        TreePatternNode<?> n1 = it.next();
        TreePatternNode<?> n2 = it.next();
        TreePatternNode.Group[] processedNegative = visit(n1, n2, negativeNaming, group.kind);

        // Regions whose processed children equal the processed negative children are folded into
        // the negative child by removing their names from its anti names.
        Collection<TreePatternNode.PositiveNaming> extra = gluedPositive.remove(new AW<>(processedNegative));
        if (extra != null) {
          Set<ObjectName> names = ContainerUtil.newLinkedHashSet(negativeNaming.getAntiNames());
          for (TreePatternNode.PositiveNaming naming : extra) {
            ContainerUtil.removeAll(names, naming.getNames());
          }
          negativeNaming = new TreePatternNode.NegativeNaming(ObjectName.toArray(names));
        }
        return createNewIfChanged(group, gluedPositive, processedNegative, negativeNaming);
      }

      // Rebuilds the group from the glued regions only when something differs. The negative child
      // is reused when its naming and groups array are equal; a positive child is reused when an
      // original child has an equal naming and the very same groups array. Regions processed to a
      // null array are dropped. Returns group itself when nothing changed; otherwise the built
      // group, which is null if no child remains.
      private TreePatternNode.Group createNewIfChanged(@NotNull TreePatternNode.Group group,
                                                        @NotNull MultiMap<AW<TreePatternNode.Group>, TreePatternNode.PositiveNaming> positive,
                                                        @Nullable TreePatternNode.Group[] negative,
                                                        @NotNull TreePatternNode.NegativeNaming negativeNaming) {
        Map<TreePatternNode.PositiveNaming, TreePatternNode<TreePatternNode.PositiveNaming>>
          pool = ContainerUtil.newHashMap();
        if (group.positiveChildren != null) {
          for (TreePatternNode<TreePatternNode.PositiveNaming> child : group.positiveChildren) {
            pool.put(child.naming, child);
          }
        }
        boolean changed = false;
        GroupBuilder builder = new GroupBuilder();
        if (negative != null) {
          if (group.negativeChild != null && negativeNaming.equals(group.negativeChild.naming) && Arrays.equals(group.negativeChild.groups, negative)) {
            builder.negative = group.negativeChild;
          }
          else {
            changed = true;
            builder.negative = new TreePatternNode<>(negativeNaming, negative);
          }
        } else changed = group.negativeChild != null;

        // A different number of positive children is a change by itself.
        changed |= pool.size() != positive.size();

        for (Map.Entry<AW<TreePatternNode.Group>, Collection<TreePatternNode.PositiveNaming>> entry : positive.entrySet()) {
          List<ObjectName> names = ContainerUtil.newSmartList();
          for (TreePatternNode.PositiveNaming naming : entry.getValue()) {
            ContainerUtil.addAll(names, naming.getNames());
          }
          TreePatternNode.PositiveNaming naming = new TreePatternNode.PositiveNaming(ObjectName.toArray(names));
          TreePatternNode<TreePatternNode.PositiveNaming> node = pool.get(naming);
          // Identity test: visit returns the original array when nothing below changed.
          if (node == null || node.groups != entry.getKey().array) {
            changed = true;
            node = entry.getKey().array == null ? null : new TreePatternNode<>(naming, entry.getKey().array);
          }
          ContainerUtil.addIfNotNull(builder.positives, node);
        }
        return changed ? builder.build(group.kind) : group;
      }
    }.visit(processed.root, mask.root, null, null);
    // Keeps the original pattern object when the root's groups were untouched.
    return newRoot == processed.root.groups? processed : new TreePattern(newRoot);
  }

  /**
   * A wildcard group has no positive children and a negative child that excludes no names and has
   * no groups below.
   */
  public static boolean isWildcard(@Nullable TreePatternNode.Group g) {
    return g != null && g.positiveChildren == null && isWildcard(g.negativeChild);
  }

  public static boolean isWildcard(@Nullable TreePatternNode<?> n) {
    return n != null && n.naming.names.length == 0 && n.groups.length == 0;
  }

  @NotNull
  public static TreePattern sorted(@NotNull TreePattern pattern) {
    TreePatternNode<TreePatternNode.NegativeNaming> sortedRoot = sorted(pattern.root);
    return sortedRoot == pattern.root ? pattern : new TreePattern(sortedRoot);
  }

  @NotNull
  private static <N extends TreePatternNode.BaseNaming> TreePatternNode<N> sorted(@NotNull TreePatternNode<N> node) {
    TreePatternNode.Group[] newGroups = sorted(node.groups, TreePatternNode.Group.BY_KIND);
    N naming = sorted(node.naming);
    return newGroups == node.groups && naming == node.naming ? node : new TreePatternNode<>(naming, newGroups);
  }

  /**
   * Recursively normalizes each item and sorts the array when two originally adjacent items are
   * out of order under comp. A new array is allocated only at the first changed item or the first
   * inversion, copying the untouched prefix, so an already-normal array is returned as is.
   */
  @NotNull
  private static <T> T[] sorted(T[] items, Comparator comp) {
    T[] newItems = null;
    boolean unsorted = false;
    for (int i = 0; i < items.length; i++) {
      // The array holds either groups or nodes, so the recursion dispatches on runtime type.
      T newItem =
        items[i] instanceof TreePatternNode.Group ? (T)sorted((TreePatternNode.Group)items[i]) : (T)sorted((TreePatternNode)items[i]);
      // Checking stops after the first inversion; it compares the original items, not their
      // normalized copies.
      if (!unsorted && i != 0) {
        unsorted = comp.compare(items[i - 1], items[i]) > 0;
      }
      if (newItems == null) {
        if (newItem == items[i] && !unsorted) continue;

        // Allocated with the runtime class of the current element.
        newItems = (T[])Array.newInstance(items[i].getClass(), items.length);
        System.arraycopy(items, 0, newItems, 0, i);
      }
      newItems[i] = newItem;
    }
    // newItems is non-null here, because finding an inversion forces allocation at that item.
    if (unsorted) {
      Arrays.sort(newItems, comp);
    }
    Object[] sortedItems = newItems == null ? items : newItems;
    return (T[])sortedItems;
  }

  /**
   * Removes every positive name from the negative anti names: anti {a,b,c} minus {b} gives {a,c}.
   * With no positive namings the original naming is returned.
   */
  @NotNull
  private static TreePatternNode.NegativeNaming merge(@NotNull TreePatternNode.NegativeNaming neg, @NotNull Iterable<TreePatternNode.PositiveNaming> pos) {
    Set<ObjectName> names = null;
    for (TreePatternNode.PositiveNaming naming : pos) {
      if (names == null) names = ContainerUtil.newLinkedHashSet(neg.getAntiNames());
      ContainerUtil.removeAll(names, naming.names);
    }
    return names == null ? neg : new TreePatternNode.NegativeNaming(ObjectName.toArray(names));
  }

  /**
   * Unions the names of several positive namings into one sorted naming: {b} and {a,b} give {a,b}.
   * A single naming is returned unchanged, and an empty input gives null.
   */
  @Nullable
  private static TreePatternNode.PositiveNaming merge(@NotNull Iterable<TreePatternNode.PositiveNaming> pos) {
    Set<ObjectName> names = null;
    TreePatternNode.PositiveNaming first = null;
    for (TreePatternNode.PositiveNaming naming : pos) {
      if (first == null) { first = naming; continue; }
      if (names == null) names = ContainerUtil.newLinkedHashSet(first.names);
      ContainerUtil.addAll(names, naming.names);
    }
    if (names == null) return first;
    ObjectName[] res = ObjectName.toArray(names);
    Arrays.sort(res);
    return new TreePatternNode.PositiveNaming(res);
  }

  /**
   * Normalizes both kinds of children, then tightens them; returns g when neither changed.
   */
  @NotNull
  private static TreePatternNode.Group sorted(@NotNull TreePatternNode.Group g) {
    Pair<TreePatternNode<TreePatternNode.NegativeNaming>, TreePatternNode<TreePatternNode.PositiveNaming>[]>
      nodes = Pair.create(g.negativeChild == null ? null : sorted(g.negativeChild),
                          g.positiveChildren == null ? null : sorted(g.positiveChildren, TreePatternNode.BY_FIRST));
    nodes = tighten(nodes.first, nodes.second);
    return nodes.first == g.negativeChild && nodes.second == g.positiveChildren ? g :
           new TreePatternNode.Group(g.kind, nodes.second, nodes.first);
  }

  /**
   * Buckets positive children by equal groups arrays. A bucket equal to the negative child's
   * groups is folded into the negative child by removing its names from the anti names. Any other
   * bucket with several children becomes one child with the union of their names. Returns the
   * original array when nothing was merged or folded, and null positives when every bucket was
   * folded.
   */
  @NotNull
  private static Pair<TreePatternNode<TreePatternNode.NegativeNaming>, TreePatternNode<TreePatternNode.PositiveNaming>[]>
  tighten(@Nullable TreePatternNode<TreePatternNode.NegativeNaming> n, @Nullable TreePatternNode<TreePatternNode.PositiveNaming>[] p) {
    if (p == null) {
      Pair<TreePatternNode<TreePatternNode.NegativeNaming>, TreePatternNode<TreePatternNode.PositiveNaming>[]>
        pair = Pair.create(n, null);
      return pair;
    }
    MultiMap<AW<TreePatternNode.Group>, TreePatternNode<TreePatternNode.PositiveNaming>>
      groupping = MultiMap.createLinked();
    for (TreePatternNode<TreePatternNode.PositiveNaming> node : p) {
      groupping.putValue(new AW<>(node.groups), node);
    }

    if (n != null) {
      Collection<TreePatternNode<TreePatternNode.PositiveNaming>> nodes = groupping.remove(new AW<>(n.groups));
      if (nodes != null) {
        //noinspection unchecked
        n = new TreePatternNode(merge(n.naming, JBIterable.from(nodes).transform(node -> node.naming)), n.groups);
      }
    }

    // Equal sizes mean every bucket holds one child and none was folded.
    if (p.length == groupping.size()) {
      Pair<TreePatternNode<TreePatternNode.NegativeNaming>, TreePatternNode<TreePatternNode.PositiveNaming>[]>
        pair = Pair.create(n, p);
      return pair;
    }

    if (groupping.isEmpty()) {
      Pair<TreePatternNode<TreePatternNode.NegativeNaming>, TreePatternNode<TreePatternNode.PositiveNaming>[]>
        pair = Pair.create(n, null);
      return pair;
    }

    List<TreePatternNode<TreePatternNode.PositiveNaming>> pos = ContainerUtil.newArrayListWithCapacity(groupping.size());
    for (Map.Entry<AW<TreePatternNode.Group>, Collection<TreePatternNode<TreePatternNode.PositiveNaming>>> entry : groupping.entrySet()) {
      if (entry.getValue().size() == 1) {
        pos.add(ContainerUtil.getFirstItem(entry.getValue()));
        continue;
      }
      TreePatternNode.PositiveNaming
        naming = merge(JBIterable.from(entry.getValue()).transform(node -> node.naming));
      if (naming != null) {
        //noinspection unchecked
        pos.add(new TreePatternNode(naming, ObjectUtils.assertNotNull(entry.getKey().array)));
      }
    }
    //noinspection unchecked
    p = pos.toArray(new TreePatternNode[pos.size()]);
    Pair<TreePatternNode<TreePatternNode.NegativeNaming>, TreePatternNode<TreePatternNode.PositiveNaming>[]>
      pair = Pair.create(n, p);
    return pair;
  }

  /**
   * Returns the naming itself when its names are already in ascending compareTo order; otherwise
   * it sorts a copy and rebuilds a naming of the same subtype, negative or positive.
   */
  @NotNull
  private static <N extends TreePatternNode.BaseNaming> N sorted(@NotNull N naming) {
    boolean unsorted = false;
    ObjectName[] names = naming.names;
    for (int i = 1, s = names.length; i < s && !unsorted; i++) {
      unsorted = names[i - 1].compareTo(names[i]) > 0;
    }
    if (!unsorted) {
      return naming;
    }

    ObjectName[] newNames = new ObjectName[names.length];
    System.arraycopy(names, 0, newNames, 0, names.length);
    Arrays.sort(newNames);
    TreePatternNode.BaseNaming sortedNaming;
    if (naming instanceof TreePatternNode.NegativeNaming) {
      sortedNaming = new TreePatternNode.NegativeNaming(newNames);
    }
    else {
      sortedNaming = new TreePatternNode.PositiveNaming(newNames);
    }
    return (N)sortedNaming;
  }


  /**
   * Wraps an array so it can serve as a hash key compared element by element with Arrays.equals;
   * this is how children with equal subtrees are bucketed. A null array is allowed and equals
   * another null wrapper. The hash is computed once and cached, so the array must not change once
   * the wrapper is in a map.
   */
  private static final class AW<T> {
    public final T[] array;
    private Integer myHashCode;

    public AW(@Nullable T[] array) {
      this.array = array;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      AW<?> aw = (AW<?>)o;
      if (!Arrays.equals(array, aw.array)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      if (myHashCode != null) return myHashCode;
      return myHashCode = Arrays.hashCode(array);
    }
  }

  /**
   * Collects the non-null groups of a node. buildGroupsOpt returns null when empty, while
   * buildGroups returns NO_GROUPS; the rest of the code distinguishes these two results.
   */
  public static class NodeBuilder {
    public final List<TreePatternNode.Group> groups = ContainerUtil.newSmartList();

    public NodeBuilder addGroup(@Nullable TreePatternNode.Group g) {
      if (g != null) groups.add(g);
      return this;
    }

    @NotNull
    public <T extends TreePatternNode.BaseNaming> TreePatternNode<T> build(T naming) {
      return new TreePatternNode<>(naming, buildGroups());
    }

    @Nullable
    public TreePatternNode.Group[] buildGroupsOpt() {
      return groups.isEmpty() ? null : groups.toArray(new TreePatternNode.Group[groups.size()]);
    }

    @NotNull
    public TreePatternNode.Group[] buildGroups() {
      return ObjectUtils.chooseNotNull(buildGroupsOpt(), TreePatternNode.NO_GROUPS);
    }

    @NotNull
    public static NodeBuilder from(@Nullable TreePatternNode<?> node) {
      return from(node == null ? null : node.groups);
    }

    /**
     * Copies existing groups into a fresh builder so more can be appended.
     */
    @NotNull
    public static NodeBuilder from(@Nullable TreePatternNode.Group[] groups) {
      NodeBuilder b = new NodeBuilder();
      if (groups != null) ContainerUtil.addAll(b.groups, groups);
      return b;
    }
  }

  /**
   * Accumulates a group's children; build passes null instead of an empty positive array and
   * returns null when there is neither a positive nor a negative child.
   */
  public static class GroupBuilder {
    public final List<TreePatternNode<TreePatternNode.PositiveNaming>> positives = ContainerUtil.newSmartList();
    public TreePatternNode<TreePatternNode.NegativeNaming> negative = null;

    @Nullable
    public TreePatternNode.Group build(@NotNull ObjectKind kind) {
      TreePatternNode<TreePatternNode.PositiveNaming>[] p = positives.isEmpty()? null : positives.toArray(new TreePatternNode[positives.size()]);
      return p == null && negative == null ? null : new TreePatternNode.Group(kind, p, negative);
    }

    @NotNull
    public static GroupBuilder from(@Nullable TreePatternNode.Group g) {
      GroupBuilder builder = new GroupBuilder();
      if (g != null) {
        if (g.positiveChildren != null) ContainerUtil.addAll(builder.positives, g.positiveChildren);
        builder.negative = g.negativeChild;
      }
      return builder;
    }
  }

  /**
   * Template for n-ary merging of aligned nodes. mergeNodes groups the nodes' groups by kind,
   * processGrouped subdivides names, and create recurses per region. Subclasses decide through
   * checkNode, checkGroup and willDestroyEmpty which branches survive, and the enter/leave hooks
   * bracket each node-level and group-level step. mergeChildren chooses between set containers
   * that collapse duplicates and lists that keep one slot per input.
   */
  public abstract static class GroupedGroupFactory {

    /**
     * Merges the nodes of each name region; regions that merge to null are dropped, and regions
     * with equal merged subtrees become one positive child with their names concatenated. The
     * negative slot is merged the same way, and a region equal to it is folded in by removing its
     * names from nn's anti names. Returns null when neither positives nor a negative child
     * survive.
     */
    @Nullable
    public TreePatternNode.Group create(@NotNull MultiMap<TreePatternNode.PositiveNaming, TreePatternNode<?>> p,
                                         @NotNull TreePatternNode.NegativeNaming nn,
                                         @NotNull Iterable<TreePatternNode<?>> n,
                                         ObjectKind kind) {
      MultiMap<AW<TreePatternNode.Group>, TreePatternNode.PositiveNaming> mergedBranches = MultiMap.createLinkedSet();
      for (Map.Entry<TreePatternNode.PositiveNaming, Collection<TreePatternNode<?>>> entry : p.entrySet()) {
        TreePatternNode.Group[] merged = mergeNodes(entry.getKey(), kind, entry.getValue());
        if (merged == null) continue;

        mergedBranches.putValue(new AW<>(merged), entry.getKey());
      }
      TreePatternNode.Group[] negGroups = mergeNodes(nn, kind, n);
      if (mergedBranches.isEmpty() && negGroups == null) return null;

      TreePatternNode<TreePatternNode.NegativeNaming> negative = null;
      if (negGroups != null) {
        Collection<TreePatternNode.PositiveNaming> namings = mergedBranches.remove(new AW<>(negGroups));
        if (namings != null) {
          List<ObjectName> antiNames = ContainerUtil.newArrayList(nn.getAntiNames());
          for (TreePatternNode.PositiveNaming naming : namings) {
            ContainerUtil.removeAll(antiNames, naming.getNames());
          }
          negative = new TreePatternNode<>(new TreePatternNode.NegativeNaming(ObjectName.toArray(antiNames)), negGroups);
        }
        else {
          negative = new TreePatternNode<>(nn, negGroups);
        }
      }

      //noinspection unchecked
      TreePatternNode<TreePatternNode.PositiveNaming>[] positive = mergedBranches.isEmpty() ? null : new TreePatternNode[mergedBranches.size()];
      if (positive != null) {
        int i = 0;
        for (Map.Entry<AW<TreePatternNode.Group>, Collection<TreePatternNode.PositiveNaming>> entry : mergedBranches.entrySet()) {
          List<ObjectName> names = ContainerUtil.newSmartList();
          entry.getValue().forEach(x -> ContainerUtil.addAll(names, x.getNames()));
          positive[i] = new TreePatternNode<>(new TreePatternNode.PositiveNaming(ObjectName.toArray(names)), entry.getKey().array);
          i++;
        }
      }

      return new TreePatternNode.Group(kind, positive, negative);
    }

    @Nullable
    public TreePatternNode.Group[] mergeNodes(@Nullable TreePatternNode.BaseNaming naming,
                                               @Nullable ObjectKind kind,
                                               @NotNull Iterable<TreePatternNode<?>> nodes) {
      // enter is always matched by leave, including on this early return when checkNode vetoes the
      // nodes.
      enter(naming, kind, nodes);
      if (!checkNode(naming, kind, nodes)) {
        leave(naming, kind, nodes);
        return null;
      }

      MultiMap<ObjectKind, TreePatternNode.Group> grouped = mergeChildren()? MultiMap.<ObjectKind, TreePatternNode.Group>createLinkedSet() : MultiMap.<ObjectKind, TreePatternNode.Group>createLinked();
      Set<ObjectKind> allKinds = ContainerUtil.newLinkedHashSet();
      for (TreePatternNode<?> node : nodes) {
        if (node == null) continue;
        for (TreePatternNode.Group group : node.groups) allKinds.add(group.kind);
      }

      for (TreePatternNode<?> node : nodes) {
        Set<ObjectKind> currentKinds = null;
        if (node != null) {
          currentKinds = ContainerUtil.newHashSet();
          for (TreePatternNode.Group group : node.groups) {
            grouped.putValue(group.kind, group);
            currentKinds.add(group.kind);
          }
        }

        // A null node, or one lacking a kind, contributes a null placeholder, so in list mode each
        // kind's entries line up one per input node. Example: nodes with kinds {T} and {T,C} give
        // T→[t1,t2] and C→[null,c2].
        for (ObjectKind gkind : allKinds) {
          if (currentKinds == null || !currentKinds.contains(gkind)) {
            grouped.putValue(gkind, null);
          }
        }
      }

      List<TreePatternNode.Group> res = ContainerUtil.newSmartList();
      for (Map.Entry<ObjectKind, Collection<TreePatternNode.Group>> entry : grouped.entrySet()) {
        enterGroups(naming, kind, entry.getValue());
        if (checkGroup(naming, kind, entry.getValue())) {
          ContainerUtil.addAllNotNull(res, processGrouped(entry.getKey(), entry.getValue(), this));
        }
        leaveGroups(naming, kind, entry.getValue());
      }

      // An empty result becomes null or NO_GROUPS depending on willDestroyEmpty, which tells a
      // dropped branch from one that survives with nothing below.
      TreePatternNode.Group[] merged = !res.isEmpty() ? res.toArray(new TreePatternNode.Group[res.size()]) : willDestroyEmpty(naming, kind, nodes)? null : TreePatternNode.NO_GROUPS;
      leave(naming, kind, nodes);
      return merged;
    }

    @NotNull
    public TreePattern merge(@NotNull Iterable<TreePattern> patterns) {
      TreePatternNode.Group[] groups = mergeRoots(JBIterable.from(patterns).transform(p -> p.root));
      // A null merge result means nothing remains and maps to TreePattern.EMPTY.
      return groups == null ? TreePattern.EMPTY : new TreePattern(groups);
    }

    @Nullable
    public TreePatternNode.Group[] mergeRoots(@NotNull Iterable<TreePatternNode<?>> nodes) {
      // Roots are merged with the wildcard naming and ObjectKind.NONE as context.
      return mergeNodes(TreePatternNode.NegativeNaming.WILDCARD, ObjectKind.NONE, nodes);
    }

    @Nullable
    public TreePatternNode.Group mergeGroups(@NotNull ObjectKind kind, @NotNull Iterable<TreePatternNode.Group> groups) {
      return processGrouped(kind, groups, this);
    }

    protected abstract boolean willDestroyEmpty(TreePatternNode.BaseNaming naming, ObjectKind kind, Iterable<TreePatternNode<?>> nodes);
    protected abstract boolean checkGroup(TreePatternNode.BaseNaming naming, ObjectKind kind, @NotNull Iterable<TreePatternNode.Group> gg);
    protected abstract boolean checkNode(TreePatternNode.BaseNaming naming, ObjectKind kind, @NotNull Iterable<TreePatternNode<?>> n);

    protected void enter(TreePatternNode.BaseNaming naming, ObjectKind kind, Iterable<TreePatternNode<?>> nodes) {}
    protected void leave(TreePatternNode.BaseNaming naming, ObjectKind kind, Iterable<TreePatternNode<?>> nodes) {}
    protected void enterGroups(TreePatternNode.BaseNaming naming, ObjectKind kind, Iterable<TreePatternNode.Group> gg) {}
    protected void leaveGroups(TreePatternNode.BaseNaming naming, ObjectKind kind, Iterable<TreePatternNode.Group> gg) {}

    public boolean mergeChildren() { return true; }

    protected static boolean containsNull(Iterable it) {
      // Collections answer through contains(null); other iterables are scanned.
      if (it instanceof Collection) return ((Collection)it).contains(null);

      for (Object o : it) if (o == null) return true;
      return false;
    }
    protected static boolean containsNotNull(Iterable it) {
      for (Object o : it) if (o != null) return true;
      return false;
    }
  }

  /**
   * Never vetoes a node or group, so every kind present in any input is kept; an empty result is
   * dropped only when no input node is present.
   */
  public static final GroupedGroupFactory UNION_PROCESSOR = new GroupedGroupFactory() {
    @Override
    protected boolean checkGroup(TreePatternNode.BaseNaming naming, ObjectKind kind, @NotNull Iterable<TreePatternNode.Group> value) {
      return true;
    }

    @Override
    protected boolean willDestroyEmpty(TreePatternNode.BaseNaming naming, ObjectKind kind, Iterable<TreePatternNode<?>> ggroups) {
      return !containsNotNull(ggroups);
    }

    @Override
    protected boolean checkNode(TreePatternNode.BaseNaming naming, ObjectKind kind, @NotNull Iterable<TreePatternNode<?>> value) {
      return true;
    }
  };

  /**
   * A kind is processed only if every input has it, and an empty result is dropped as soon as any
   * input node is missing.
   */
  public static final GroupedGroupFactory INTERSECTION_PROCESSOR = new GroupedGroupFactory() {
    @Override
    protected boolean checkGroup(TreePatternNode.BaseNaming naming, ObjectKind kind, @NotNull Iterable<TreePatternNode.Group> value) {
      return !containsNull(value);
    }

    @Override
    protected boolean willDestroyEmpty(TreePatternNode.BaseNaming naming, ObjectKind kind, Iterable<TreePatternNode<?>> ggroups) {
      return containsNull(ggroups);
    }

    @Override
    protected boolean checkNode(TreePatternNode.BaseNaming naming, ObjectKind kind, @NotNull Iterable<TreePatternNode<?>> value) {
      return true;
    }
  };

  /**
   * The first input is the one subtracted from, so this factory is order dependent. It disables
   * mergeChildren to keep one positional slot per input instead of collapsing duplicates.
   */
  public static final GroupedGroupFactory MINUS_PROCESSOR = new GroupedGroupFactory() {
    @Override
    protected boolean checkNode(TreePatternNode.BaseNaming naming, ObjectKind kind, @NotNull Iterable<TreePatternNode<?>> value) {
      // A region is cut when there is nothing to subtract from, meaning no nodes or a null first
      // node. It is also cut when another node is present and either it or the first node has no
      // groups below.
      Iterator<TreePatternNode<?>> it = value.iterator();
      if (!it.hasNext()) return false;
      TreePatternNode<?> first = it.next();
      if (first == null) return false;

      while (it.hasNext()) {
        TreePatternNode<?> n = it.next();
        if (n != null) {
          if (first.groups.length == 0 || n.groups.length == 0) return false;
        }
      }

      return true;
    }

    @Override
    protected boolean checkGroup(TreePatternNode.BaseNaming naming, ObjectKind kind, @NotNull Iterable<TreePatternNode.Group> value) {
      Iterator<TreePatternNode.Group> it = value.iterator();
      // A kind is processed only when the first input has it.
      return it.hasNext() && it.next() != null;
    }

    @Override
    protected boolean willDestroyEmpty(TreePatternNode.BaseNaming naming, ObjectKind kind, Iterable<TreePatternNode<?>> nodes) {
      // The empty result is kept as NO_GROUPS if any present node has no groups below; otherwise
      // it is dropped.
      for (TreePatternNode<?> group : nodes) {
        if (group != null && group.groups.length == 0) return false;
      }
      return true;
    }

    @Override
    public boolean mergeChildren() {
      return false;
    }
  };

  /**
   * Callback for patternProcessor. It receives each group reached, with the naming and kind of its
   * parent region (both null at the root). It returns null to drop the group, SKIP_PROCESSING to
   * keep it untouched without descending, or a group to continue with.
   */
  public interface PatternProcessor {
    @Nullable
    TreePatternNode.Group process(@NotNull TreePatternNode.Group g, @Nullable TreePatternNode.BaseNaming parent, @Nullable ObjectKind parentKind);
  }

  /**
   * Sentinel that patternProcessor recognizes by reference identity, not by its contents.
   */
  public static final TreePatternNode.Group SKIP_PROCESSING = new TreePatternNode.Group(ObjectKind.NONE, null, null);
}
