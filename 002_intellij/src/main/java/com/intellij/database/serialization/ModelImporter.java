/*
 * Reads a database model written by ModelExporter back into a modifiable model, in two stages.
 * deserializeModel walks the reader and builds a ModelMem: root attributes give the database type,
 * format version and extra properties, and each child node becomes a ModelElementMem with id,
 * parent id, name and properties. importModel passes that snapshot through the converters, creates
 * an empty model from the factory and, inside model.modify, builds elements parents first and
 * applies their properties, then runs model conversions for the file's version. An optional
 * caller-supplied set collects property names no element recognised.
 */
package com.intellij.database.serialization;

import com.intellij.database.model.ModModelFun;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.util.Version;

public final class ModelImporter {
  private static final ModelConverters ourConverters = new ModelConverters();
  private static final Logger LOG = Logger.getInstance(ModelImporter.class);

  private final @NotNull ModelFactory myModelFactory;

  /**
   * When non-null, populateModel adds an entry of the form ModelClass.ElementClass.property for
   * each property an element did not declare; null turns that bookkeeping off.
   */
  public Set<String> myUnconsumedProperties = null;

  public ModelImporter(@NotNull ModelFactory modelFactory) {
    myModelFactory = modelFactory;

  }

  @NotNull
  public ModelMem deserializeModel(final @NotNull HierarchicalStreamReader reader) throws ImportException {
    String rootNodeName = reader.getNodeName();
    if (!rootNodeName.equalsIgnoreCase("database-model")) {
      throw new ImportException("The root node of the database model must be database-model, but found " + rootNodeName);
    }

    String rdbmsCode = reader.getAttribute("rdbms");
    if (rdbmsCode == null) {
      throw new ImportException("RDBMS is not specified int the model file");
    }
    // Files naming the database as POSTGRE are read as POSTGRES before the lookup.
    if (rdbmsCode.equalsIgnoreCase("POSTGRE")) rdbmsCode = "POSTGRES";
    Rdbms rdbms = findRdbms(rdbmsCode);
    if (rdbms == null) {
      throw new ImportException("Error reading RDBMS: unable to find " + rdbmsCode);
    }
    Version formatVersion;
    try {
      String formatVersionString = reader.getAttribute("format-version");
      // A missing format-version attribute counts as version zero, which is below MIN_VERSION and
      // so is treated as unsupported below.
      formatVersion = formatVersionString == null ? Version.ZERO : Version.of(formatVersionString);
    } catch (Exception e) {
      throw new ImportException("Error reading format version: " + e.getMessage(), e);
    }

    ModelMem mm = new ModelMem();
    mm.setRdbms(rdbms);
    mm.setVersion(formatVersion);

    // Every other non-empty root attribute, such as serializer, is kept as a model property; rdbms
    // and format-version are held in dedicated fields.
    for (int n = reader.getAttributeCount(), i = 0; i < n; i++) {
      String attrName = reader.getAttributeName(i);
      if (attrName.equalsIgnoreCase("rdbms") || attrName.equalsIgnoreCase("format-version")) {
        continue;
      }
      final String attrValue = reader.getAttribute(i);
      if (attrValue == null || attrValue.isEmpty()) {
        continue;
      }
      mm.getProperties().put(attrName, attrValue);
    }

    // Versions outside MIN_VERSION to CURRENT_VERSION inclusive do not throw: the error is
    // appended to the reader and the model comes back with no nodes. For example 2.4 and 4.6 are
    // read, 2.3 and 5.0 are not.
    if (formatVersion.compareTo(ModelSerializationVersions.MIN_VERSION) < 0 ||
      formatVersion.compareTo(ModelSerializationVersions.CURRENT_VERSION) > 0) {
      String message = "Unsupported format version " + formatVersion + " (the " + ModelSerializationVersions.CURRENT_VERSION + " is expected)";
      reader.appendErrors(new ConversionException(message));
    } else {
      while (reader.hasMoreChildren()) {
        reader.moveDown();
        ModelElementMem mem = deserializeObject(reader);
        mm.getNodes().add(mem);
        reader.moveUp();
      }
    }

    return mm;
  }

  private static Rdbms findRdbms(final String rdbmsCode) {
    for (final Rdbms cur : ModModelFun.getAllRdbms()) {
      // Codes are compared case-sensitively, unlike the attribute names above; an unknown code
      // gives null.
      if (cur.code.equals(rdbmsCode)) {
        return cur;
      }
    }
    return null;
  }

  static ModelElementMem deserializeObject(final @NotNull HierarchicalStreamReader reader) throws ImportException {

    final String kind = reader.getNodeName();
    final Integer id = parseId(reader);
    final Integer parentId = parseParentId(reader);
    // An empty name attribute becomes null before it is passed through DbUtil.intern2.
    final String name = DbUtil.intern2(StringUtil.nullize(reader.getAttribute("name")));

    final ModelElementMem em = new ModelElementMem();
    em.setKind(kind);
    em.setId(id);
    em.setParentId(parentId);
    em.setName(name);

    while (reader.hasMoreChildren()) {
      reader.moveDown();
      // The finally keeps moveUp paired with moveDown even when reading a property fails, so the
      // reader stays at the element's level.
      try {
        String key = reader.getNodeName();

        key = ModelSerializationFun.normalize(key);

        String value = reader.getValue();

        value = ModelSerializationFun.normalize(value);
        value = DbUtil.intern2(value);

        // Properties whose key or value normalizes to null are dropped, as is any property named
        // name, since the name comes from the attribute.
        if (key != null && value != null && !key.equalsIgnoreCase("name")) {
          em.getProperties().add(new MutableNameAndValue(key, value));
        }
      } finally {
        reader.moveUp();
      }
    }
    return em;

  }

  private static Integer parseId(final @NotNull HierarchicalStreamReader reader) throws ImportException {
    String str = reader.getAttribute("id");
    // A missing or empty id fails the whole import; surrounding spaces are trimmed, so " 12 "
    // parses as 12.
    if (StringUtil.isEmpty(str)) {
      throw new ImportException("The node " + reader.getNodeName() + " has no id");
    }
    try {
      return new Integer(str.trim());
    } catch (NumberFormatException nfe) {
      throw new ImportException("Failed to parse id", nfe);
    }
  }


  private static Integer parseParentId(final @NotNull HierarchicalStreamReader reader) throws ImportException {
    final String str = reader.getAttribute("parent");
    // Unlike id, parent is optional: absent or empty means a top-level object, which populateModel
    // accepts only for the root kind.
    if (StringUtil.isEmpty(str)) {
      return null;
    }
    try {
      return new Integer(str.trim());
    } catch (NumberFormatException nfe) {
      throw new ImportException("Failed to parse parent id", nfe);
    }
  }

  public BasicModModel importModel(final @NotNull ModelMem modelMem) throws ImportException {

    // Memory-level conversion happens before any element is built; the model conversions run
    // afterwards with the version the file was written in.
    ourConverters.convertMem(modelMem);

    final BasicModModel model = createModel2(modelMem.getRdbms());

    model.modify(BasicModRoot.class, root -> {
      populateModel(modelMem, root);
    });
    ourConverters.convertModel(model, modelMem.getVersion());
    return model;
  }

  private BasicModModel createModel2(@NotNull Rdbms rdbms) {
    return myModelFactory.createModel(rdbms);
  }

  private void populateModel(final @NotNull ModelMem modelMem, final @NotNull BasicModRoot root) {
    // First pass: create each element and map its id to it. A parent must appear earlier in the
    // node list than its children, which the breadth-first export order provides; otherwise the
    // import fails.
    final Map<Integer, BasicModElement> elements = new HashMap<>(modelMem.getNodes().size());

    for (ModelElementMem mem : modelMem.getNodes()) {
      ObjectKind kind = ObjectKind.ourKinds.get(mem.getKind());
      if (kind == null) {
        // An unknown kind code raises AssertionError rather than ImportException, so callers
        // catching only ImportException do not see it.
        throw new AssertionError("ObjectKind " + mem.getKind() + " not found");
      }
      BasicModElement element;
      if (mem.getParentId() == null) {
        if (kind != ObjectKind.ROOT) {
          throw new ImportException("Only a root object can be a root of the tree. However, found " + mem.getKind() + " without a parent");
        }
        // Every parentless node maps to the model's existing root rather than to a new element.
        element = root;
      } else {
        final BasicModElement parent = elements.get(mem.getParentId());
        if (parent == null) {
          throw new ImportException("Object " + mem.getId() + " references parent " + mem.getParentId() + " that is not found or not processed yet");
        }
        final ModFamily<? extends BasicModElement> family = parent.familyOf(kind);
        if (family == null) {
          continue; // the parent cannot hold this kind, so the object is skipped
        }
        // New elements come from the parent's family for this kind, and named ones get the name
        // read from the attribute.
        element = family.createNewOne();
        if (element instanceof BasicModNamedElement) {
          ((BasicModNamedElement)element).setRealName(mem.getName());
        }

      }
      elements.put(mem.getId(), element);
    }

    // Second pass: properties are applied once every element exists. The TreeMap is reused and
    // cleared per element, and names are turned back into camel case, e.g. not-null into NotNull.
    final Map<String, String> propertiesMap = new TreeMap<>();
    for (ModelElementMem mem : modelMem.getNodes()) {
      final BasicModElement element = elements.get(mem.getId());
      if (element == null) {
        // Elements skipped in the first pass because their parent had no family for the kind are
        // logged here and get no properties.
        LOG.error("An element " + mem + " was not instantiated or lost");
        continue;
      }
      propertiesMap.clear();
      for (MutableNameAndValue p : mem.getProperties()) {
        propertiesMap.put(nameFromXmlToHumps(p.getName()), p.getValue());
      }
      element.importProperties(propertiesMap);

      final Set<String> unconsumedProperties = myUnconsumedProperties;
      if (unconsumedProperties != null) {
        // Removing the element's declared names from the reused map affects only this element,
        // since the map is cleared for the next one.
        propertiesMap.keySet().removeAll(element.getPropertyNames());
        if (propertiesMap.isEmpty()) {
          continue;
        }
        // With model class M and element class E, an unrecognised property x is recorded as M.E.x.
        final String className = element.getModel().getClass().getSimpleName() + '.' + element.getClass().getSimpleName() + '.';
        for (final String propName : propertiesMap.keySet()) {
          unconsumedProperties.add(className + propName);
        }
      }
    }

  }

  public void setUnconsumedProperties(final Set<String> unconsumedProperties) {
    myUnconsumedProperties = unconsumedProperties;
  }

  @NotNull
  static String nameFromXmlToHumps(@NotNull String name) {
    // Capitalizes each hyphen-separated word and then removes the hyphens, so not-null becomes
    // NotNull, reversing ModelExporter.nameFromHumpsToXml.
    return StringUtil.capitalizeWords(name, "-", true, true)
      .replace("-", "");
  }
}
