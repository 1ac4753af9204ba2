/*
 * Parses CSS table XML into five MultiMaps keyed by lower-cased name: properties, named value
 * grammars, pseudo-selectors, functions and media features. loadDefaultTables feeds each table
 * resource found beside this class into one loader in a fixed order. load hands each element child
 * of a table's root to loadEntry, which dispatches by tag name. Because MultiMap.putValue adds
 * rather than replaces, a name defined in several tables keeps one descriptor per definition.
 * Value attributes go through CssValueDefinitionParser, with <any> used for a missing or
 * unreadable definition, and property values are wrapped with the CSS-wide keywords.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.css.CssPropertyInfo;
import com.intellij.psi.css.descriptor.BrowserVersion;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.descriptor.CssMediaGroup;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;
import com.intellij.psi.css.impl.descriptor.value.CssGroupValue;
import com.intellij.psi.css.impl.descriptor.value.CssNameValue;
import com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorData;
import com.intellij.psi.css.impl.util.scheme.CssValueDefinitionParser;
import com.intellij.util.containers.MultiMap;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the CSS tables (csstable.xml and, where present, the CSS3 and vendor tables beside it).
 * <p>
 * A table holds {@code <value name= value=>} named grammars, {@code <property name= value= inherited= shorthand=
 * initial= version= context= media= browsers= url= description=>}, {@code <pseudo name= type="class|element" colons=
 * arguments=>}, {@code <function name= value=>} and {@code <media-feature name= value= range=>} entries. Values are
 * written in the value definition syntax of the specifications. Every property also accepts the CSS-wide keywords.
 */
public class CssDescriptorsLoader {
  private static final Logger LOG = Logger.getInstance(CssDescriptorsLoader.class);
  private static final String[] CSS_WIDE_KEYWORDS = {"inherit", "initial", "unset", "revert"};

  public final MultiMap<String, CssPropertyDescriptorImpl> properties = new MultiMap<>();
  public final MultiMap<String, CssValueDescriptor> namedValues = new MultiMap<>();
  public final MultiMap<String, CssPseudoSelectorDescriptorImpl> pseudoSelectors = new MultiMap<>();
  public final MultiMap<String, CssFunctionDescriptorImpl> functions = new MultiMap<>();
  public final MultiMap<String, CssMediaFeatureDescriptorImpl> mediaFeatures = new MultiMap<>();

  /**
   * Loads every table found next to this class.
   */
  @NotNull
  public static CssDescriptorsLoader loadDefaultTables() {
    CssDescriptorsLoader loader = new CssDescriptorsLoader();
    // The base table comes first. A table absent from the resources is skipped. A table that fails
    // to parse is logged, and the entries it had already added stay in the maps.
    for (String name : new String[]{CssElementDescriptorConstants.FILE_NAME, CssElementDescriptorConstants.CSS3_FILE_NAME,
      CssElementDescriptorConstants.CSS3_MOZILLA_FILE_NAME, CssElementDescriptorConstants.CSS3_SAFARI_FILE_NAME,
      CssElementDescriptorConstants.CSS3_OPERA_FILE_NAME}) {
      InputStream stream = CssDescriptorsLoader.class.getResourceAsStream(name);
      if (stream != null) {
        try (InputStream in = stream) {
          loader.load(in);
        }
        catch (Exception e) {
          LOG.error("Cannot read CSS table " + name, e);
        }
      }
    }
    return loader;
  }

  public void load(@NotNull InputStream stream) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setExpandEntityReferences(false);
    Document document = factory.newDocumentBuilder().parse(stream);
    NodeList children = document.getDocumentElement().getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node node = children.item(i);
      // Only element children of the root become entries, so text and comments between them are
      // ignored. loadEntry reads only attributes, so elements nested inside an entry are not
      // looked at.
      if (node instanceof Element) {
        loadEntry((Element)node);
      }
    }
  }

  private void loadEntry(@NotNull Element element) {
    String name = element.getAttribute(CssElementDescriptorConstants.PROPERTY_NAME_ATTRIBUTE).trim();
    // An entry without a name is dropped silently; getAttribute yields an empty string for a
    // missing attribute.
    if (name.isEmpty()) return;
    String id = name.toLowerCase(Locale.US);
    // Built for every tag before the switch. An unknown context name makes CssContextType.valueOf
    // throw, which ends load for the rest of that table.
    CssCommonDescriptorData common = commonData(element, id, name);
    switch (element.getTagName()) {
      case "value":
        namedValues.putValue(id, parseValue(element, name));
        break;
      case CssElementDescriptorConstants.PROPERTY_TAG_NAME: {
        CssValueDescriptor value = withCssWideKeywords(parseValue(element, name));
        // Absent boolean attributes read as false, since parseBoolean gives false for an empty
        // string. An absent expansion becomes 'any'.
        CssPropertyInfo info = new CssPropertyInfo(common, value, Boolean.parseBoolean(element.getAttribute("inherited")),
                                                   Boolean.parseBoolean(element.getAttribute("shorthand")),
                                                   mediaGroups(element.getAttribute("media")), element.getAttribute("initial"),
                                                   split(element.getAttribute("longhands")).toArray(new String[0]),
                                                   element.getAttribute("expansion").isEmpty() ? "any" : element.getAttribute("expansion"));
        // font-family completes from the fonts of the project (CSS index) and of the machine
        properties.putValue(id, "font-family".equals(name) ? new CssFontFamilyDescriptor(name, new CssPropertyInfo[]{info})
                                                           : new CssPropertyDescriptorImpl(name, new CssPropertyInfo[]{info}));
        break;
      }
      case "pseudo": {
        boolean arguments = Boolean.parseBoolean(element.getAttribute("arguments"));
        if ("element".equals(element.getAttribute(CssElementDescriptorConstants.TYPE_ATTRIBUTE_NAME))) {
          String colons = element.getAttribute("colons");
          // Pseudo-elements default to two colons. A non-numeric colons attribute throws out of
          // load.
          int colonCount = colons.isEmpty() ? 2 : Integer.parseInt(colons.trim());
          pseudoSelectors.putValue(id, new CssPseudoSelectorDescriptorImpl.PseudoElement(common, colonCount, arguments));
          // Example: colons='1' yields two descriptors under the same id, one with 1 colon and one
          // with 2.
          if (colonCount == 1) {
            // the CSS2 pseudo-elements may be written with either one or two colons
            pseudoSelectors.putValue(id, new CssPseudoSelectorDescriptorImpl.PseudoElement(common, 2, arguments));
          }
        }
        else {
          // A pseudo entry whose type isn't exactly 'element' becomes a pseudo-class.
          pseudoSelectors.putValue(id, new CssPseudoSelectorDescriptorImpl.PseudoClass(common, arguments));
        }
        break;
      }
      case "function": {
        String definition = element.getAttribute("value");
        functions.putValue(id, new CssFunctionDescriptorImpl(common, parseValue(element, name), definition));
        break;
      }
      case "media-feature":
        mediaFeatures.putValue(id, new CssMediaFeatureDescriptorImpl(common, parseValue(element, name),
                                                                     Boolean.parseBoolean(element.getAttribute("range"))));
        break;
      default:
        LOG.warn("Unknown CSS table entry <" + element.getTagName() + ">");
    }
  }

  @NotNull
  private static CssValueDescriptor parseValue(@NotNull Element element, @NotNull String name) {
    String definition = element.getAttribute("value").trim();
    // A property or grammar without a value attribute accepts anything.
    if (definition.isEmpty()) definition = "<any>";
    try {
      return CssValueDefinitionParser.parse(definition);
    }
    catch (IllegalArgumentException e) {
      LOG.warn("Bad value of " + name + ": " + e.getMessage());
      return CssValueDefinitionParser.parse("<any>");
    }
  }

  @NotNull
  private static CssValueDescriptor withCssWideKeywords(@NotNull CssValueDescriptor value) {
    // Example: a property with value '<length>' becomes OR[inherit, initial, unset, revert,
    // <length>]. The property's own grammar is the last alternative.
    CssGroupValue group = CssGroupValue.create(CssCommonDescriptorData.of("or"), CssValueDescriptorData.once(null), true, null,
                                               CssGroupValue.Type.OR);
    for (String keyword : CSS_WIDE_KEYWORDS) {
      group.addChild(new CssNameValue(keyword, false, CssCommonDescriptorData.of(keyword), CssValueDescriptorData.once(group)));
    }
    group.addChild(com.intellij.psi.css.impl.util.scheme.CssValueDescriptorModificator.withParent(value, group));
    return group;
  }

  @NotNull
  private static CssCommonDescriptorData commonData(@NotNull Element element, @NotNull String id, @NotNull String name) {
    List<CssContextType> contexts = new ArrayList<>();
    for (String context : split(element.getAttribute("context"))) {
      // Context names become enum constant names by upper-casing and turning '-' into '_', so
      // 'font-face' looks up FONT_FACE. An unknown name throws from valueOf.
      contexts.add(CssContextType.valueOf(context.toUpperCase(Locale.US).replace('-', '_')));
    }
    List<BrowserVersion> browsers = new ArrayList<>();
    for (String browser : split(element.getAttribute("browsers"))) {
      BrowserVersion version = parseBrowser(browser);
      // Browser entries that parseBrowser cannot match are dropped rather than failing the entry.
      if (version != null) browsers.add(version);
    }
    String url = element.getAttribute("url");
    return new CssCommonDescriptorData(id, name, contexts.toArray(CssContextType.EMPTY_ARRAY),
                                       browsers.toArray(BrowserVersion.EMPTY_ARRAY),
                                       CssElementDescriptor.CssVersion.fromString(element.getAttribute("version")),
                                       url.isEmpty() ? null : url, element.getAttribute("description"));
  }

  /**
   * "FF3.5" or "IE9": a browser short name or name followed by a version.
   */
  @Nullable
  static BrowserVersion parseBrowser(@NotNull String text) {
    // Matching ignores case. For each browser in enum order, both its enum name and its
    // upper-cased short name are tried as prefixes, and the first match wins.
    String upper = text.toUpperCase(Locale.US);
    for (BrowserVersion.Browser browser : BrowserVersion.Browser.values()) {
      for (String prefix : new String[]{browser.name(), browser.getShortName().toUpperCase(Locale.US)}) {
        // The prefix must end the text or be followed by a non-letter, so it isn't matched inside
        // a longer word. With a prefix 'IE', 'IE9' matches with version '9' but 'IEX' does not.
        if (upper.startsWith(prefix) && (upper.length() == prefix.length() || !Character.isLetter(upper.charAt(prefix.length())))) {
          return new BrowserVersion(browser, text.substring(prefix.length()));
        }
      }
    }
    return null;
  }

  @NotNull
  private static CssMediaGroup[] mediaGroups(@NotNull String text) {
    List<CssMediaGroup> groups = new ArrayList<>();
    for (String group : split(text)) {
      groups.add(CssMediaGroup.valueOf(group.toUpperCase(Locale.US)));
    }
    // No media attribute means the ALL group. An unknown group name throws from valueOf.
    return groups.isEmpty() ? new CssMediaGroup[]{CssMediaGroup.ALL} : groups.toArray(CssElementDescriptorConstants.EMPTY_MEDIA_GROUP);
  }

  @NotNull
  private static List<String> split(@NotNull String text) {
    List<String> result = new ArrayList<>();
    // Commas and whitespace both separate items, and runs of them count as one. A leading
    // separator produces an empty first part, which is dropped, so ' a, b c' gives [a, b, c] and
    // '' gives an empty list.
    for (String part : text.split("[,\\s]+")) {
      if (!part.isEmpty()) result.add(part);
    }
    return result;
  }
}
