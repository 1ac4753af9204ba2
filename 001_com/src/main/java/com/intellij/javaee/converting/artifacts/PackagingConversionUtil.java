package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ModuleSettings;
import com.intellij.openapi.util.MultiValuesMap;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.packaging.impl.elements.ManifestFileUtil;
import com.intellij.util.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.javaee.converting.artifacts.OldJavaeeExternalizationConstants.*;

/**
 * Reads the old packaging settings (containerElement entries) and writes artifact layouts as XML elements, each
 * &lt;element id=".."&gt; standing for a packaging element: root, directory, archive, module-output, library, file-copy,
 * artifact.
 */
public class PackagingConversionUtil {
  @NonNls private static final String ELEMENT = "element";
  @NonNls private static final String ID = "id";
  @NonNls private static final String NAME = "name";

  private PackagingConversionUtil() {
  }

  public static Element createArtifactRoot() {
    return new Element(ELEMENT).setAttribute(ID, "root");
  }

  public static Element createDirectoryOrArchive(@NotNull String name, boolean archive) {
    return new Element(ELEMENT).setAttribute(ID, archive ? "archive" : "directory").setAttribute(NAME, name);
  }

  /** The directory or archive of that name below the parent, added when missing. */
  public static Element getOrCreateChild(@NotNull Element parent, @NotNull String name, boolean archive) {
    String id = archive ? "archive" : "directory";
    for (Object child : parent.getChildren(ELEMENT)) {
      Element element = (Element)child;
      if (id.equals(element.getAttributeValue(ID)) && name.equals(element.getAttributeValue(NAME))) return element;
    }
    Element element = createDirectoryOrArchive(name, archive);
    parent.addContent(element);
    return element;
  }

  /** The directory at the relative path ("a/b", "/" is the parent itself) below the parent. */
  public static Element getOrCreateDirectory(@NotNull Element parent, @NotNull String relativePath) {
    Element current = parent;
    // Empty pieces are dropped. For example, "/a//b" creates or finds "a" and then "b", and "/"
    // returns the parent unchanged.
    for (String name : StringUtil.split(relativePath, "/")) {
      current = getOrCreateChild(current, name, false);
    }
    return current;
  }

  /**
   * Where an item packed by the method at the output path goes: for jar methods the archive named by the path's file
   * name, otherwise the directory at the path. Items linked via the manifest lie next to the artifact, so they go to
   * the external element.
   */
  public static Element getOrCreateParent(@NotNull Element root, @NotNull Element external, @NotNull String outputPath,
                                          @NotNull PackagingMethod method) {
    Element base = method.isLinkViaManifest() ? external : root;
    // A jar output path names the archive itself. For example, "/lib/util.jar" gives directory
    // "lib" holding archive "util.jar".
    if (method.isJar()) {
      Element directory = getOrCreateDirectory(base, PathUtil.getParentPath(outputPath));
      return getOrCreateChild(directory, PathUtil.getFileName(outputPath), true);
    }
    return getOrCreateDirectory(base, outputPath);
  }

  public static void addModuleOutput(@NotNull Element parent, @NotNull String moduleName) {
    parent.addContent(new Element(ELEMENT).setAttribute(ID, "module-output").setAttribute(NAME, moduleName));
  }

  public static void addFileCopy(@NotNull Element parent, @NotNull String path, @Nullable String outputFileName) {
    Element element = new Element(ELEMENT).setAttribute(ID, "file-copy").setAttribute("path", path);
    if (outputFileName != null) {
      element.setAttribute("output-file-name", outputFileName);
    }
    parent.addContent(element);
  }

  public static void addArtifact(@NotNull Element parent, @NotNull String artifactName) {
    parent.addContent(new Element(ELEMENT).setAttribute(ID, "artifact").setAttribute("artifact-name", artifactName));
  }

  public static void addLibrary(@NotNull Element parent, @NotNull String level, @NotNull String name) {
    parent.addContent(new Element(ELEMENT).setAttribute(ID, "library").setAttribute("level", level).setAttribute(NAME, name));
  }

  /**
   * Merges a copy of each child of the included element (and of what it includes in turn) into the parent: a
   * directory or archive of the same name is merged into, an equal element is not added twice.
   */
  public static void addChildElements(@NotNull Element parent, @NotNull Element included, @NotNull MultiValuesMap<Element, Element> inclusions) {
    for (Object child : included.getChildren(ELEMENT)) {
      addChild(parent, (Element)child);
    }
    Collection<Element> nested = inclusions.get(included);
    if (nested != null) {
      for (Element element : nested) {
        // Skipping the parent stops an element that includes its own target from being merged into
        // itself.
        if (element != parent) addChildElements(parent, element, inclusions);
      }
    }
  }

  private static void addChild(Element parent, Element child) {
    String id = child.getAttributeValue(ID);
    // Containers are merged recursively instead of being copied whole. This way two inclusions
    // that both add "WEB-INF" share one directory.
    if ("directory".equals(id) || "archive".equals(id)) {
      Element target = getOrCreateChild(parent, child.getAttributeValue(NAME), "archive".equals(id));
      for (Object grandChild : child.getChildren(ELEMENT)) {
        addChild(target, (Element)grandChild);
      }
      return;
    }
    // Leaf elements are compared by their serialized XML. An element with identical id and
    // attributes is added only once.
    XMLOutputter outputter = new XMLOutputter();
    String text = outputter.outputString(child);
    for (Object existing : parent.getChildren(ELEMENT)) {
      if (outputter.outputString((Element)existing).equals(text)) return;
    }
    // A clone is added because a JDOM element can belong to only one parent, and the included
    // layout stays intact.
    parent.addContent((Element)child.clone());
  }

  /**
   * Hands each packaged containerElement of the old settings to the processor: modules, libraries and facets, with
   * their output path (URI) and packaging method; elements that are not packaged are skipped.
   */
  public static void processPackagingElements(@NotNull Element packaging, @NotNull ModuleSettings moduleSettings,
                                              @NotNull ConversionContext context, @NotNull ContainerElementProcessorBase<?> processor)
    throws CannotConvertException {
    for (Object child : packaging.getChildren("containerElement")) {
      Element element = (Element)child;
      PackagingMethod method = PackagingMethod.getMethodById(getPackagingAttribute(element, PACKAGING_METHOD_ATTRIBUTE));
      // A missing or unknown method resolves to DO_NOT_PACKAGE, so such elements are skipped.
      if (method == PackagingMethod.DO_NOT_PACKAGE) continue;
      // A missing URI means the artifact root, which getOrCreateDirectory resolves to the parent
      // itself.
      String outputPath = StringUtil.notNullize(getPackagingAttribute(element, PACKAGING_ELEMENT_URI_ATTRIBUTE), "/");
      String type = element.getAttributeValue("type");
      if ("module".equals(type)) {
        processor.processModuleLink(element.getAttributeValue(MODULE_LINK_NAME_ATTRIBUTE), outputPath, method);
      }
      else if ("facet".equals(type)) {
        processor.processFacetLink(element.getAttributeValue("facetId"), outputPath, method);
      }
      else if ("library".equals(type)) {
        processor.processLibraryLink(element, outputPath, method, moduleSettings, context);
      }
      else {
        // Any other type stops the whole conversion, not just this element.
        throw new CannotConvertException("Unknown packaging element type '" + type + "' in module " + moduleSettings.getModuleName());
      }
    }
  }

  @Nullable
  private static String getPackagingAttribute(Element containerElement, String name) {
    for (Object child : containerElement.getChildren(PACKAGING_ELEMENT_ATTRIBUTE)) {
      Element attribute = (Element)child;
      if (name.equals(attribute.getAttributeValue(PACKAGING_ATTRIBUTE_NAME))) return attribute.getAttributeValue(PACKAGING_ATTRIBUTE_VALUE);
    }
    return null;
  }

  /** The file paths of a module-level library link (its url children), with the module and project macros expanded. */
  public static void addLibraryFiles(@NotNull Element parent, @NotNull Element libraryLink, @NotNull ModuleSettings moduleSettings,
                                     @NotNull ConversionContext context) {
    for (Object child : libraryLink.getChildren(LIBRARY_LINK_URL_ELEMENT)) {
      String path = VfsUtil.urlToPath(((Element)child).getTextTrim());
      // A jar URL ends in "!/" inside the archive. Cutting that suffix leaves the path of the
      // archive file.
      path = StringUtil.trimEnd(path, "!/");
      path = moduleSettings.expandPath(path);
      File baseDir = context.getProjectBaseDir();
      // Without a project base directory, $PROJECT_DIR$ stays in the path as it is.
      if (baseDir != null) {
        path = path.replace("$PROJECT_DIR$", FileUtil.toSystemIndependentName(baseDir.getAbsolutePath()));
      }
      addFileCopy(parent, path, null);
    }
  }

  /** Writes the Class-Path and Main-Class into DIR/META-INF/MANIFEST.MF, keeping what the file already holds. */
  public static void updateManifestFile(@NotNull File dir, @Nullable List<String> classpath, @Nullable String mainClass)
    throws CannotConvertException {
    File file = new File(new File(dir, ManifestFileUtil.MANIFEST_DIR_NAME), ManifestFileUtil.MANIFEST_FILE_NAME);
    // Attributes read from an existing file are kept. Only Class-Path and Main-Class are
    // overwritten.
    Manifest manifest = new Manifest();
    try {
      if (file.exists()) {
        try (InputStream input = new FileInputStream(file)) {
          manifest.read(input);
        }
      }
      Attributes attributes = manifest.getMainAttributes();
      // The version header is added only when missing, so an existing value stays.
      attributes.putIfAbsent(Attributes.Name.MANIFEST_VERSION, "1.0");
      // An empty or null classpath leaves any existing Class-Path untouched.
      if (classpath != null && !classpath.isEmpty()) {
        // Entries are separated by spaces. For example, ["lib/a.jar", "b.jar"] becomes "lib/a.jar
        // b.jar".
        attributes.put(Attributes.Name.CLASS_PATH, StringUtil.join(classpath, " "));
      }
      if (mainClass != null) {
        attributes.put(Attributes.Name.MAIN_CLASS, mainClass);
      }
      // Creates META-INF when the manifest is new.
      file.getParentFile().mkdirs();
      try (OutputStream output = new FileOutputStream(file)) {
        manifest.write(output);
      }
    }
    catch (IOException e) {
      // An I/O failure aborts the conversion and names the manifest file.
      throw new CannotConvertException("Cannot update " + file + ": " + e.getMessage(), e);
    }
  }
}
