/*
 * Writes a database model as an XML-like tree in two stages. exportModel, run through model.read,
 * copies the model into an in-memory ModelMem, and serializeModel then writes that snapshot to an
 * XStream hierarchical writer. Elements are numbered in breadth-first order, so each element's
 * parent already has an id when the element is exported. Each element becomes a node named by its
 * kind, with id, parent and name attributes and one child node per non-null property, named in
 * hyphenated form.
 */
package com.intellij.database.serialization;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBTreeTraverser;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ModelExporter {
  private static final Logger LOG = Logger.getInstance(ModelExporter.class);

  public ModelExporter() {
  }

  public void saveModel(@NotNull BasicModel model, @NotNull HierarchicalStreamWriter writer) throws ExportException {
    // The in-memory copy is taken inside the model.read callback and written out afterwards, so
    // writer calls run outside that callback.
    ModelMem modelMem = model.read(this::exportModel);
    serializeModel(modelMem, writer);
  }

  public ModelMem exportModel(@NotNull BasicModel model) {
    ModelMem mm = new ModelMem();
    mm.setRdbms(model.getRdbms());
    mm.setVersion(ModelSerializationVersions.CURRENT_VERSION);
    // The map's insertion order is the breadth-first order, so nodes are emitted parents first,
    // which ModelImporter.populateModel needs to resolve each parent id.
    LinkedHashMap<BasicElement, Integer> nodes = orderNodes(model.getRoot());

    for (BasicElement node : nodes.keySet()) {
      ModelElementMem om = this.exportElement(node, nodes);
      mm.getNodes().add(om);
    }

    return mm;
  }

  private static LinkedHashMap<BasicElement, Integer> orderNodes(BasicRoot root) {
    int counter = 0;
    // hidden namespaces are listed but not descended into
    JBTreeTraverser<BasicElement> traverser = new JBTreeTraverser<BasicElement>((node) -> {
      return node.getDbChildren();
    }).withRoot(root).expand((e) -> {
      return e instanceof BasicNamespace ? ((BasicNamespace)e).isVisible() : true;
    });
    LinkedHashMap<BasicElement, Integer> nodes = ContainerUtil.newLinkedHashMap();

    for (BasicElement object : traverser.bfsTraversal()) {
      // Ids start at 1: the root gets 1 and the rest follow traversal order, so a parent's id is
      // always smaller than its children's.
      Integer id = ++counter;
      nodes.put(object, id);
    }

    return nodes;
  }

  private ModelElementMem exportElement(BasicElement element, Map<BasicElement, Integer> nodes) {
    Integer id = nodes.get(element);

    assert id != null : "Each node must be counted and ordered before exporting";

    BasicElement parentElement = element.getDbParent();
    // Only the root has no parent; the assert below checks that exactly the root lacks one.
    Integer parentId = parentElement != null ? nodes.get(parentElement) : null;

    assert element instanceof BasicRoot == (parentElement == null);

    ImmutableList<MutableNameAndValue> properties = this.exportElementProperties(element);
    // Only named elements carry a name; for other kinds this is null and the name attribute is
    // omitted.
    String elementName = element instanceof BasicNamedElement ? element.getRealName() : null;
    return new ModelElementMem(id, parentId, element.getKind().code(), elementName, properties);
  }

  private ImmutableList<MutableNameAndValue> exportElementProperties(BasicElement element) {
    ImmutableList.Builder<MutableNameAndValue> b = new ImmutableList.Builder<>();
    // Property names go from camel case to hyphenated form; null values are dropped with a warning
    // instead of being written.
    element.exportProperties((name, value) -> {
      if (value != null) {
        b.add(new MutableNameAndValue(nameFromHumpsToXml(name), value));
      } else {
        LOG.warn("Attempted to export null property " + name + " when exporting element " + element.identity());
      }

    });
    return b.build();
  }

  /**
   * "NotNull" becomes "not-null": the inverse of ModelImporter.nameFromXmlToHumps.
   */
  @NotNull
  static String nameFromHumpsToXml(@NotNull String name) {
    StringBuilder b = new StringBuilder(name.length() + 4);
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (Character.isUpperCase(c)) {
        if (i > 0) b.append('-');
        c = Character.toLowerCase(c);
      }
      b.append(c);
    }
    return b.toString();
  }

  private static void serializeModel(@NotNull ModelMem mem, @NotNull HierarchicalStreamWriter writer) {
    // All attributes, including the model's extra properties, are added before the first child
    // node starts, since they belong to the node currently open; the finally keeps start and end
    // calls paired if writing fails.
    writer.startNode("database-model");

    try {
      writer.addAttribute("serializer", "dbm");
      writer.addAttribute("rdbms", mem.getRdbms().code);
      writer.addAttribute("format-version", ModelSerializationVersions.CURRENT_VERSION.toString());

      for (Map.Entry<String, String> property : mem.getProperties().entrySet()) {
        writer.addAttribute(property.getKey(), property.getValue());
      }

      for (ModelElementMem object : mem.getNodes()) {
        serializeNode(object, writer);
      }
    } finally {
      writer.endNode();
    }

  }

  private static void serializeNode(ModelElementMem node, HierarchicalStreamWriter writer) {
    writer.startNode(node.getKind());

    try {
      writer.addAttribute("id", Integer.toString(node.getId()));
      if (node.getParentId() != null) {
        writer.addAttribute("parent", node.getParentId().toString());
      }

      if (node.getName() != null) {
        writer.addAttribute("name", node.getName());
      }

      for (MutableNameAndValue property : node.getProperties()) {
        // The name is already written as an attribute, so a property called name in any letter
        // case is not repeated as a child node.
        if (!property.getName().equalsIgnoreCase("name")) {
          serializeProperty(property, writer);
        }
      }
    } finally {
      writer.endNode();
    }

  }

  private static void serializeProperty(MutableNameAndValue property, HierarchicalStreamWriter writer) {
    writer.startNode(property.getName());

    try {
      // Each property becomes a child node whose tag is the hyphenated name and whose text is the
      // value.
      writer.setValue(property.getValue());
    } finally {
      writer.endNode();
    }

  }
}
