/*
 * Writes a TreePattern to an XStream hierarchical stream and reads it back. Writing recurses from
 * the root: each node becomes a "node" element, marked negative="1" for a NegativeNaming, with one
 * "name" child per name and one "group" child per group, and each group writes its negative child
 * before its positive ones. Reading mirrors this and requires the root to be negative. A missing
 * attribute, unknown kind, naming-type mismatch or second negative child makes the whole read
 * return null. Each loop pairs its moveDown with a moveUp so the reader stays on the element its
 * caller expects.
 */
package com.intellij.sql.dialects;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.containers.ContainerUtil;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TreePatternSerialization {
  private static final Logger LOG = Logger.getInstance(TreePatternSerialization.class);

  public static void serialize(@NotNull HierarchicalStreamWriter writer, @NotNull TreePattern pattern) {
    // A null root or one with no groups writes nothing, so an empty pattern leaves no element in
    // the stream.
    if (pattern.root!=null && pattern.root.groups.length!=0) {
      serialize(writer, pattern.root);
    }
  }

  @Nullable
  public static TreePattern deserialize(@NotNull HierarchicalStreamReader reader) {
    // The root is always read as a negative naming; a stored root without negative="1" is rejected
    // and yields null.
    TreePatternNode<TreePatternNode.NegativeNaming> node = deserializeNode(reader, TreePatternNode.NegativeNaming.class);
    return node == null ? null : new TreePattern(node);
  }

  private static void serialize(@NotNull HierarchicalStreamWriter writer, @NotNull TreePatternNode<?> node) {
    writer.startNode("node");
    if (node.naming instanceof TreePatternNode.NegativeNaming) {
      writer.addAttribute("negative", "1");
    }
    for (ObjectName name : node.naming.names) {
      serialize(writer, name);
    }
    for (TreePatternNode.Group group : node.groups) {
      serialize(writer, group);
    }
    writer.endNode();

  }

  @Nullable
  private static <T extends TreePatternNode.BaseNaming> TreePatternNode<T> deserializeNode(@NotNull HierarchicalStreamReader reader, Class<T> namingClass) {
    // Expects the reader to be positioned on the element itself, not on its parent.
    if (!"node".equals(reader.getNodeName())) {
      return null;
    }

    boolean negative = "1".equals(reader.getAttribute("negative"));
    boolean isNegativeClass = namingClass == TreePatternNode.NegativeNaming.class;
    // For example, negative="1" on an element read as a PositiveNaming logs a warning and returns
    // null rather than building the wrong naming type.
    if (negative!=isNegativeClass) {
      LOG.warn("Unexpected naming type");
      return null;
    }

    List<ObjectName> names = ContainerUtil.newSmartList();
    List<TreePatternNode.Group> groups = ContainerUtil.newSmartList();

    // Children tagged other than "name" or "group" are stepped over. The moveUp after each child
    // returns the reader to this element whichever branch ran.
    while(reader.hasMoreChildren()) {
      reader.moveDown();
      String tag = reader.getNodeName();
      if ("name".equals(tag)) {
        ObjectName name = deserializeName(reader);
        if (name==null) return null;
        names.add(name);
      }
      else if ("group".equals(tag)) {
        TreePatternNode.Group group = deserializeGroup(reader);
        if (group==null) return null;
        groups.add(group);
      }
      reader.moveUp();
    }

    // A positive node stored without any "name" children reaches the PositiveNaming constructor
    // with an empty array and trips its assertion when assertions are enabled.
    T naming = instantiateNaming(namingClass, names);
    return new TreePatternNode<>(naming, groups.toArray(new TreePatternNode.Group[groups.size()]));
  }

  private static void serialize(@NotNull HierarchicalStreamWriter writer, @NotNull TreePatternNode.Group group) {
    writer.startNode("group");
    // The kind is written by its code and resolved back through ObjectKind.ourKinds when reading.
    writer.addAttribute("kind", group.kind.code());

    if (group.negativeChild != null) {
      serialize(writer, group.negativeChild);
    }

    if (group.positiveChildren != null) {
      for (TreePatternNode<?> child : group.positiveChildren) {
        serialize(writer, child);
      }
    }

    writer.endNode();

  }

  @Nullable
  private static TreePatternNode.Group deserializeGroup(@NotNull HierarchicalStreamReader reader) {
    String code = reader.getAttribute("kind");
    if (code == null) return null;

    ObjectKind kind = ObjectKind.ourKinds.get(code);
    // SqlImportUtil.DATA_SOURCE is matched by its code separately when the ourKinds lookup does
    // not return a kind for that code.
    if (kind == null && code.equals(SqlImportUtil.DATA_SOURCE.code())) {
      kind = SqlImportUtil.DATA_SOURCE;
    }
    if (kind == null) {
      LOG.warn("Unable to find kind: " + code);
      return null;
    }

    TreePatternNode<TreePatternNode.NegativeNaming> negativeChild = null;
    List<TreePatternNode<TreePatternNode.PositiveNaming>> positiveChildren = ContainerUtil.newSmartList();

    while(reader.hasMoreChildren()) {
      reader.moveDown();

      if ("node".equals(reader.getNodeName())) {
        // The negative flag picks the naming class to request; deserializeNode checks the same
        // attribute again against that class.
        boolean neg = "1".equals(reader.getAttribute("negative"));
        if (neg) {
          if (negativeChild != null) {
            LOG.warn("Unexpected second negative naming");
            return null;
          }
          negativeChild = deserializeNode(reader, TreePatternNode.NegativeNaming.class);
          if (negativeChild == null) {
            return null;
          }
        }
        else {
          TreePatternNode<TreePatternNode.PositiveNaming> node = deserializeNode(reader, TreePatternNode.PositiveNaming.class);
          if (node == null) {
            return null;
          }
          positiveChildren.add(node);
        }
      }

      reader.moveUp();
    }

    // An empty positive list is stored as null, so a group read back has the same shape as one
    // built without positive children.
    return new TreePatternNode.Group(kind, positiveChildren.isEmpty() ? null : positiveChildren.toArray(new TreePatternNode[positiveChildren.size()]), negativeChild);
  }

  private static void serialize(@NotNull HierarchicalStreamWriter writer, @NotNull ObjectName name) {
    writer.startNode("name");
    writer.addAttribute("name", name.name);

    // The quoted attribute is written only when true; when it is absent, deserializeName reads
    // false.
    if (name.quoted) {
      writer.addAttribute("quoted", "1");
    }

    writer.endNode();
  }

  @Nullable
  private static ObjectName deserializeName(HierarchicalStreamReader reader) {
    String name = reader.getAttribute("name");
    if (name==null) return null;

    boolean quoted = "1".equals(reader.getAttribute("quoted"));
    return new ObjectName(name, quoted);
  }

  @NotNull
  private static <T extends TreePatternNode.BaseNaming>T instantiateNaming(@NotNull Class<T> namingClass, List<ObjectName> names) {
    if (namingClass == TreePatternNode.NegativeNaming.class) {
      TreePatternNode.NegativeNaming naming = new TreePatternNode.NegativeNaming(ObjectName.toArray(names));
      //noinspection unchecked
      return (T)naming;
    }
    if (namingClass == TreePatternNode.PositiveNaming.class) {
      TreePatternNode.PositiveNaming naming = new TreePatternNode.PositiveNaming(ObjectName.toArray(names));
      //noinspection unchecked
      return (T)naming;
    }
    // Only PositiveNaming and NegativeNaming can be built; any other naming class is an error.
    throw new AssertionError("Unexpected "+namingClass.getSimpleName());
  }
}
