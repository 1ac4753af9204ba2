/*
 * Holds one JDBC driver definition: its identity, driver class, SQL dialect, icon, URL templates,
 * options, driver properties, VM settings, an optional downloadable artifact and extra classpath
 * libraries. URL templates are compiled into stateless parsers that drive URL matching, the sample
 * URL and the supported location set, and createDataSource seeds new data sources from these
 * settings. loadState reads the XML form, either replacing the current values or merging non-empty
 * values over them, and getState writes it back, leaving out values equal to a given predefined
 * driver. copy works by passing a full getState result through a fresh non-merging loadState.
 */
package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.database.dataSource.url.template.StatelessTemplateJdbcUrlParser;
import com.intellij.database.dataSource.url.template.StatelessTextDecomposition;
import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.PathMacroManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.classpath.SimpleClasspathElement;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;

import icons.DatabaseIcons;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.swing.Icon;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseDriverImpl implements DatabaseDriver {
  private static final Logger LOG = Logger.getInstance(DatabaseDriverImpl.class);

  /**
   * When true and getState receives a predefined counterpart, only values that differ from that
   * counterpart are written, and fixed options, icon and matching templates are omitted.
   */
  private final boolean myPredefined;
  /**
   * Never null or empty: the constructor substitutes a random UUID, so drivers created without an
   * id always get distinct ids.
   */
  private final String myId;
  private String myName;
  private String myComment;
  private String myDriverClass;
  private String mySqlDialect;
  private Icon myIcon;
  private String myIconName;
  private String myVmOptions;
  /**
   * Keeps insertion order; setVmEnv and loadState change its contents in place instead of
   * replacing the map.
   */
  @NotNull private Map<String, String> myVmEnv = ContainerUtil.newLinkedHashMap();
  /**
   * Holds every template passed to setURLTemplates, including ones that failed to decompose, so it
   * can hold more entries than myJdbcUrlParsers.
   */
  private final List<UrlTemplate> myUrlTemplates = ContainerUtil.newArrayList();
  /**
   * Each failing template paired with its exception message; cleared and rebuilt on every
   * setURLTemplates call, so it reflects only the current template set.
   */
  private final List<Pair<UrlTemplate, String>> myTemplatesErrors = ContainerUtil.newArrayList();
  private final Map<String, String> myDriverProperties = ContainerUtil.newLinkedHashMap();
  /**
   * Option values are kept as strings; an absent key reaches Option.fromString as null, so the
   * option itself decides the default.
   */
  private final Map<Option, String> myOptions = ContainerUtil.newLinkedHashMap();
  private ArtifactRefImpl myArtifactRef;
  private DatabaseDriver.Bounds myBounds;
  /**
   * Libraries that are not part of the artifact; getState always writes them as top-level library
   * elements.
   */
  private final List<SimpleClasspathElement> myAdditionalClasspathElements = ContainerUtil.newArrayList();

  /**
   * One parser per successfully decomposed template, in template order; setURLTemplates assigns a
   * new list, so a list obtained earlier from getJDBCUrlParsers is not updated.
   */
  private List<StatelessJdbcUrlParser> myJdbcUrlParsers = Collections.emptyList();
  /**
   * Union of getPossibleLocations over all current parsers, recomputed after every template
   * change.
   */
  private final EnumSet<StatelessJdbcUrlParser.LocationType> mySupportedLocations = EnumSet.noneOf(StatelessJdbcUrlParser.LocationType.class);

  public DatabaseDriverImpl(@Nullable String id, boolean predefined) {
    myId = StringUtil.isEmpty(id) ? UUID.randomUUID().toString() : id;
    myPredefined = predefined;
  }

  /**
   * Convenience form that always yields a non-predefined driver.
   */
  public DatabaseDriverImpl(@Nullable String id, @Nullable String name, @Nullable String driverClass, @Nullable UrlTemplate urlTemplate) {
    this(id, false);
    myName = name;
    myDriverClass = driverClass;
    if (urlTemplate != null) {
      // Routed through setURLTemplates so the parser list, errors and supported locations are
      // built together with the template list.
      setURLTemplates(Collections.singletonList(urlTemplate));
    }
  }

  @NotNull
  public List<Pair<UrlTemplate, String>> getTemplatesErrors() {
    return myTemplatesErrors;
  }

  @Override
  public boolean isPredefined() {
    return myPredefined;
  }

  @Override
  public String getId() {
    return myId;
  }

  @Override
  @NotNull
  public String getName() {
    // Falls back to "?" when the name is null or empty, which is why the method can be declared
    // NotNull.
    return !StringUtil.isEmpty(myName) ? myName : "?";
  }

  @Nullable
  public String getComment() {
    return myComment;
  }

  @Override
  @NotNull
  public String getFullName() {
    return getName();
  }

  @Override
  @NotNull
  public List<DataSourceTemplate> getSubConfigurations() {
    return Collections.emptyList();
  }

  public void setName(String name) {
    myName = name;
  }

  public void setComment(@Nullable String comment) {
    myComment = comment;
  }

  @Override
  @NotNull
  public List<StatelessJdbcUrlParser> getJDBCUrlParsers() {
    return myJdbcUrlParsers;
  }

  @Override
  @Nullable
  public Bounds getConnectionBounds() {
    return myBounds;
  }

  @Override
  @NotNull
  public EnumSet<StatelessJdbcUrlParser.LocationType> getSupportedLocations() {
    return mySupportedLocations;
  }

  @Override
  @NotNull
  public DatabaseSystem createDataSource(@NotNull Project project, @Nullable DatabaseSystem copyFrom, @Nullable String newName) {
    LocalDataSource result;
    // A LocalDataSource source is copied as a whole; any other source, including null, gets a new
    // data source whose URL is this driver's sample URL.
    if (copyFrom instanceof LocalDataSource) {
      result = ((LocalDataSource)copyFrom).copy(project);
    }
    else {
      result = new LocalDataSource(this, getSampleUrl());
      if (DbImplUtil.supportsDomainAuth(this)) {
        result.setDomainAuthentication(true);
      }
    }
    // Driver defaults are applied only when there is no source; a copy, even one rebuilt from the
    // sample URL, instead gets no first sync and the source's credentials.
    if (copyFrom == null) {
      setDefaultProperties(result);
    }
    else {
      result.setFirstSync(ThreeState.NO);
      DatabaseCredentials.getInstance().copyCredentials(copyFrom, result);
    }
    // A null name becomes the empty string, not the "?" used by getName.
    result.setName(StringUtil.notNullize(newName, ""));
    return result;
  }

  public void setDefaultProperties(@NotNull LocalDataSource result) {
    // putAll adds to any properties the data source already has; it does not clear them first.
    result.getDriverProperties().putAll(myDriverProperties);
    result.setDriverClass(myDriverClass);
    result.setVmOptions(myVmOptions);
    result.setVmEnv(myVmEnv);
    // Both flags are read from this driver's stored options, so an unset option falls back to
    // whatever default the option defines.
    result.setAutoSynchronize(OPTION_AUTO_SYNC.get(this).booleanValue());
    result.setAutoCommit(OPTION_AUTO_COMMIT.get(this).booleanValue());
  }

  @Override
  public String getDriverClass() {
    return myDriverClass;
  }

  public void setDriverClass(String driverClass) {
    myDriverClass = driverClass;
  }

  @NotNull
  public Collection<UrlTemplate> getUrlTemplates() {
    return myUrlTemplates;
  }

  public void setURLTemplates(@NotNull Collection<UrlTemplate> templates) {
    // Both lists are cleared first so a template removed from the set leaves neither a parser nor
    // a stale error behind.
    myUrlTemplates.clear();
    myTemplatesErrors.clear();
    myUrlTemplates.addAll(templates);
    myJdbcUrlParsers = ContainerUtil.newArrayListWithCapacity(templates.size());
    // Example: templates [a valid, b invalid] leave myUrlTemplates with 2 entries,
    // myJdbcUrlParsers with 1 and myTemplatesErrors with 1 pair for b.
    for (UrlTemplate template : templates) {
      try {
        StatelessTextDecomposition decomposition = StatelessTextDecomposition.build(template.getTemplate(), TypesRegistry.INSTANCE);
        myJdbcUrlParsers.add(new StatelessTemplateJdbcUrlParser(template.getName(), decomposition));
      }
      catch (StatelessTextDecomposition.InvalidTemplateException e) {
        myTemplatesErrors.add(Pair.create(template, e.getMessage()));
      }
    }
    // Done after the parser loop so the location set covers exactly the parsers that were built.
    mySupportedLocations.clear();
    for (StatelessJdbcUrlParser p : myJdbcUrlParsers) mySupportedLocations.addAll(p.getPossibleLocations());
  }

  @Override
  public boolean matchesUrl(@NotNull String url) {
    // True when JdbcUrlParserUtil.select returns a parser for the URL among the current parsers.
    return JdbcUrlParserUtil.select(myJdbcUrlParsers, url) != null;
  }

  @Override
  @NotNull
  public String getSampleUrl() {
    // Prefers the parser named "default", falls back to the first parser, and yields the empty
    // string when no template compiled.
    StatelessJdbcUrlParser sparser = null;
    for (StatelessJdbcUrlParser parser : myJdbcUrlParsers) {
      if (parser.getName().equals("default")) {
        sparser = parser;
        break;
      }
    }
    if (sparser == null) sparser = ContainerUtil.getFirstItem(myJdbcUrlParsers);
    if (sparser == null) {
      return "";
    }
    // A stateful parser is filled with every parameter's default value, with a missing default
    // written as the empty string, then rendered to URL text.
    JdbcUrlParser parser = sparser.createStatefull();
    for (String p : parser.getParameters()) {
      String def = parser.getParameterDefValue(p);
      parser.setParameter(p, StringUtil.notNullize(def));
    }
    return parser.getUrlText();
  }

  @Override
  public String getSqlDialect() {
    return mySqlDialect;
  }

  public void setSqlDialect(String dialect) {
    if (Comparing.equal(dialect, getSqlDialect())) return;
    mySqlDialect = dialect;
  }

  @NotNull
  @Override
  public Icon getIcon(@Iconable.IconFlags int flags) {
    // A driver without a loaded icon shows the generic user-driver icon.
    return myIcon != null ? myIcon : DatabaseIcons.UserDriver;
  }

  @Override
  public String getIconName() {
    return myIconName;
  }

  @Override
  public Map<String, String> getDriverProperties() {
    return myDriverProperties;
  }

  @Override
  public <T> T getOption(@NotNull Option<T> option) {
    // A missing entry passes null to fromString; loadState can also store a null value when the
    // option element lacks a value attribute.
    String value = myOptions.get(option);
    return option.fromString(value);
  }

  @Override
  public <T> void setOption(@NotNull Option<T> option, T value) {
    // Setting null removes the entry, so the option reverts to its default rather than storing the
    // text "null".
    if (value == null) myOptions.remove(option);
    else myOptions.put(option, String.valueOf(value));
  }

  @Override
  public String getVmOptions() {
    return myVmOptions;
  }

  public void setVmOptions(String vmOptions) {
    myVmOptions = vmOptions;
  }

  @NotNull
  public Map<String, String> getVmEnv() {
    return myVmEnv;
  }

  public void setVmEnv(@NotNull Map<String, String> vmEnv) {
    myVmEnv.clear();
    myVmEnv.putAll(vmEnv);
  }

  public String getArtifactName() {
    return myArtifactRef == null ? null : myArtifactRef.getName();
  }

  @Override
  @Nullable
  public ArtifactRef getArtifact() {
    return myArtifactRef;
  }

  @Override
  public List<SimpleClasspathElement> getClasspathElements() {
    // Artifact elements come first, then the additional libraries, and only while the artifact
    // counts as used; otherwise only a read-only view of the additional list is returned.
    if (myArtifactRef != null && myArtifactRef.isUsed()) {
      return JBIterable.from(myArtifactRef.getElements()).append(myAdditionalClasspathElements).toList();
    }
    return Collections.unmodifiableList(myAdditionalClasspathElements);
  }

  @NotNull
  public DatabaseDriverImpl loadState(@NotNull Element config, boolean merge, boolean overrideName, int format) {
    Application app = ApplicationManager.getApplication();
    // Without a running application no path macros are expanded in library elements.
    PathMacroManager pathMacroManager = app == null ? null : PathMacroManager.getInstance(app);
    if (overrideName || myName == null) {
      myName = getOverride(config.getAttributeValue("name"), myName, merge);
    }
    myDriverClass = getOverride(config.getAttributeValue("driver-class"), myDriverClass, merge);
    Element bounds = config.getChild("connection-bounds");
    // Without merge, bounds exist afterwards only if the element has a connection-bounds child.
    if (!merge) {
      myBounds = null;
    }
    if (bounds != null) {
      String readOnly = bounds.getAttributeValue("in-read-only");
      String boundTo = bounds.getAttributeValue("bound-to");
      Set<Pair<String, Boolean>> rewriteParameters = ContainerUtil.newLinkedHashSet();
      // Duplicate name and flag pairs collapse in the linked set; empty names are skipped and
      // in-url counts only when it is the literal "true".
      for (Element param : (List<Element>)bounds.getChildren("rewrite-parameter")) {
        String name = param.getAttributeValue("name");
        boolean inUrl = "true".equals(param.getAttributeValue("in-url"));
        if (StringUtil.isNotEmpty(name)) rewriteParameters.add(Pair.create(name, inUrl));
      }
      String defaultValue = bounds.getAttributeValue("default-value");

      // Merging changes only the attributes present. New rewrite parameters go before the old
      // ones, for example existing [(a,false)] plus read [(b,true),(a,false)] gives
      // [(b,true),(a,false)].
      if (merge && myBounds != null) {
        if (readOnly != null) myBounds.inReadOnlyMode = "true".equals(readOnly);
        if (boundTo != null) myBounds.boundTo = "schema".equals(boundTo) ? ObjectKind.SCHEMA : ObjectKind.DATABASE;
        if (!rewriteParameters.isEmpty()) {
          rewriteParameters.addAll(myBounds.rewriteParameters);
          myBounds.rewriteParameters = ContainerUtil.newArrayList(rewriteParameters);
        }
        if (defaultValue != null) myBounds.defaultValue = defaultValue;
      }
      else {
        // A fresh read treats a missing in-read-only as false and any bound-to other than "schema"
        // as DATABASE.
        if (myBounds == null) myBounds = new Bounds();
        myBounds.inReadOnlyMode = "true".equals(readOnly);
        myBounds.boundTo = "schema".equals(boundTo) ? ObjectKind.SCHEMA : ObjectKind.DATABASE;
        myBounds.rewriteParameters = ContainerUtil.newArrayList(rewriteParameters);
        myBounds.defaultValue = defaultValue;
      }
    }
    mySqlDialect = getOverride(config.getAttributeValue("dialect"), mySqlDialect, merge);
    myIconName = getOverride(config.getAttributeValue("icon"), myIconName, merge);
    // The icon is looked up only for a non-empty icon name.
    if (!StringUtil.isEmpty(myIconName)) {
      myIcon = IconLoader.findIcon(myIconName);
    }
    Element remarks = config.getChild("remarks");
    if (remarks != null) {
      myComment = remarks.getTextTrim();
    }
    // Merging appends the read templates after the existing ones; a template without a name is
    // called "default", its text comes from the attribute or else the element body, and empty text
    // is skipped.
    List<UrlTemplate> templates = ContainerUtil.newArrayList();
    if (merge) templates.addAll(myUrlTemplates);
    for (Element element : (List<Element>)config.getChildren("url-template")) {
      String name = getIfNotNull(element.getAttributeValue("name"), "default");
      String template = getIfNotNull(element.getAttributeValue("template"), element.getValue());
      if (!StringUtil.isEmpty(template)) {
        templates.add(new UrlTemplate(name, template));
      }
    }
    // Rebuilds parsers, errors and locations from the combined list.
    setURLTemplates(templates);
    if (!merge) myVmEnv.clear();
    Element env = config.getChild("vm-env");
    if (env != null) {
      for (Element property : (List<Element>)env.getChildren("property")) {
        // A repeated property name keeps the value read last.
        myVmEnv.put(property.getAttributeValue("name"), property.getAttributeValue("value"));
      }
    }
    for (Element element : (List<Element>)config.getChildren("vm-options")) {
      // With several vm-options elements the last one wins; when merging, an element with empty
      // text keeps the previous value.
      myVmOptions = getOverride(element.getTextTrim(), myVmOptions, merge);
    }
    for (Element element : (List<Element>)config.getChildren("artifact")) {
      // Each artifact attribute falls back to the current reference's value when merging, so a
      // partial element updates only what it names.
      String name = getOverride(element.getAttributeValue("name"), myArtifactRef == null ? null : myArtifactRef.getName(), merge);
      String version = getOverride(element.getAttributeValue("version"), myArtifactRef == null ? null : myArtifactRef.getVersion(), merge);
      String rolling = getOverride(element.getAttributeValue("rolling"), myArtifactRef == null ? null : Boolean.toString(myArtifactRef.isRolling()), merge);
      // Rolling is true unless the value is the literal "false"; update returns the old reference
      // when nothing changed and null when the name is empty.
      myArtifactRef = ArtifactRefImpl.update(myArtifactRef, merge, name, version, !Boolean.FALSE.toString().equals(rolling));
      if (myArtifactRef != null) {
        // The use flag is set from the attribute even when merging, so a missing or non-"true"
        // value turns it off.
        myArtifactRef.setUseArtifact(Boolean.TRUE.toString().equals(element.getAttributeValue("use")));
        for (Element lib : (List<Element>)element.getChildren("library")) {
          if (pathMacroManager != null) pathMacroManager.expandPaths(lib);
          // Libraries nested in the artifact element become its legacy elements, which also marks
          // the artifact used if its flag was unset.
          myArtifactRef.appendLegacy(SimpleClasspathElementFactory.createElements(null, lib));
        }
      }
    }
    // Option names not known to Option.byName are silently dropped.
    if (!merge) myOptions.clear();
    for (Element element : (List<Element>)config.getChildren("option")) {
      String optionName = element.getAttributeValue("name");
      String value = element.getAttributeValue("value");
      Option<?> option = Option.byName(optionName);
      if (option == null) continue;
      myOptions.put(option, value);
    }
    if (!merge) myDriverProperties.clear();
    for (Element element : (List<Element>)config.getChildren("property")) {
      String optionName = element.getAttributeValue("name");
      // Properties without a name are skipped; a missing value attribute is stored as null.
      if (!StringUtil.isEmpty(optionName)) {
        myDriverProperties.put(optionName, element.getAttributeValue("value"));
      }
    }
    if (!merge) myAdditionalClasspathElements.clear();
    // Computing the download directory also creates it on disk if it is missing.
    String downloadRoot = VfsUtilCore.pathToUrl(getDriverDownloadDirectory());
    for (Element element : (List<Element>)config.getChildren("library")) {
      List<SimpleClasspathElement> artifact = ContainerUtil.newArrayList();
      List<SimpleClasspathElement> additional = ContainerUtil.newArrayList();
      if (pathMacroManager != null) pathMacroManager.expandPaths(element);
      for (SimpleClasspathElement e : SimpleClasspathElementFactory.createElements(null, element)) {
        // older formats kept downloaded artifact jars as plain libraries
        boolean downloaded = false;
        // Example: with format 162 and an artifact present, an element whose every root URL starts
        // with the download root goes to the artifact, one root outside sends it to the additional
        // list, and an element with no roots counts as downloaded; from 163 on every element is
        // additional.
        if (format < 163 && myArtifactRef != null) {
          downloaded = true;
          for (String root : e.getClassesRootUrls()) {
            if (!root.startsWith(downloadRoot)) {
              downloaded = false;
              break;
            }
          }
        }
        (downloaded ? artifact : additional).add(e);
      }
      // Moved elements are appended to the artifact, which sets its use flag if it was still
      // unset.
      if (myArtifactRef != null && !artifact.isEmpty()) myArtifactRef.appendLegacy(artifact);
      myAdditionalClasspathElements.addAll(additional);
    }
    return this;
  }

  public Element getState(@Nullable DatabaseDriver predef) {
    Element result = new Element("driver");
    result.setAttribute("id", myId);
    // allOptions means write everything: the driver is user-defined or there is nothing to diff
    // against.
    boolean allOptions = !myPredefined || predef == null;
    if (allOptions || !Comparing.equal(predef.getName(), myName)) {
      result.setAttribute("name", StringUtil.notNullize(myName));
    }
    if (mySqlDialect != null && (allOptions || !Comparing.equal(predef.getSqlDialect(), mySqlDialect))) {
      result.setAttribute("dialect", mySqlDialect);
    }
    // Compared even when allOptions is true; with no predefined driver an empty or null driver
    // class equals null and is not written.
    if (!Comparing.equal(StringUtil.nullize(myDriverClass), predef == null ? null : predef.getDriverClass())) {
      result.setAttribute("driver-class", myDriverClass);
    }
    if (allOptions && StringUtil.isNotEmpty(myIconName)) result.setAttribute("icon", myIconName);
    if (!StringUtil.isEmpty(myComment)) {
      result.addContent(new Element("remarks").addContent(myComment));
    }
    // Templates equal to ones the predefined driver already has are skipped, relying on
    // UrlTemplate equality and hashing.
    Set<UrlTemplate> predefTemplates = predef == null
                                       ? Collections.<UrlTemplate>emptySet()
                                       : ContainerUtil.newHashSet(((DatabaseDriverImpl)predef).myUrlTemplates);
    for (UrlTemplate template : myUrlTemplates) {
      if (predefTemplates.contains(template)) continue;
      Element tplElement = new Element("url-template");
      tplElement.setAttribute("name", template.getName());
      tplElement.setAttribute("template", template.getTemplate());
      result.addContent(tplElement);
    }
    Bounds preBounds = predef == null ? null : predef.getConnectionBounds();
    // Written only when bounds differ; each attribute is then compared with the predefined bounds,
    // or with a default Bounds when there are none, and only differing ones are emitted.
    if (!Comparing.equal(myBounds, preBounds)) {
      Element bounds = new Element("connection-bounds");
      if (preBounds == null) preBounds = new Bounds();
      if (!Comparing.equal(myBounds.inReadOnlyMode, preBounds.inReadOnlyMode)) {
        bounds.setAttribute("in-read-only", Boolean.toString(myBounds.inReadOnlyMode));
      }
      if (!Comparing.equal(myBounds.boundTo, preBounds.boundTo)) {
        bounds.setAttribute("bound-to", myBounds.boundTo.code());
      }
      if (!Comparing.equal(myBounds.rewriteParameters, preBounds.rewriteParameters)) {
        // When the parameter lists differ the whole current list is written, with in-url only for
        // true flags, matching how loadState reads them.
        for (Pair<String, Boolean> parameter : myBounds.rewriteParameters) {
          Element param = new Element("rewrite-parameter");
          param.setAttribute("name", parameter.first);
          if (parameter.second) {
            param.setAttribute("in-url", "true");
          }
          bounds.addContent(param);
        }
      }
      if (!Comparing.equal(myBounds.defaultValue, preBounds.defaultValue)) {
        bounds.setAttribute("default-value", StringUtil.notNullize(myBounds.defaultValue));
      }
      result.addContent(bounds);
    }
    if (myArtifactRef != null) {
      Element artifactElement = new Element("artifact");
      artifactElement.setAttribute("name", myArtifactRef.getName());
      if (!myArtifactRef.isRolling()) {
        artifactElement.setAttribute("rolling", Boolean.FALSE.toString());
      }
      if (myArtifactRef.isUsed()) {
        artifactElement.setAttribute("use", Boolean.TRUE.toString());
      }
      // A versioned artifact is stored by name and version alone; only an unversioned one keeps
      // its legacy elements as nested library children.
      if (myArtifactRef.getVersion() != null) {
        artifactElement.setAttribute("version", myArtifactRef.getVersion());
      }
      else {
        serializeClassPathElements(artifactElement, myArtifactRef.getElements());
      }
      result.addContent(artifactElement);
    }
    for (Option option : myOptions.keySet()) {
      // Fixed options are left out whenever the state is a diff against a predefined driver.
      if (!allOptions && option.isFixed()) continue;
      Element e = new Element("option");
      e.setAttribute("name", option.getName());
      e.setAttribute("value", myOptions.get(option));
      result.addContent(e);
    }
    if (StringUtil.isNotEmpty(myVmOptions)) {
      Element e = new Element("vm-options");
      e.setText(myVmOptions);
      result.addContent(e);
    }
    if (!myVmEnv.isEmpty()) {
      Element env = new Element("vm-env");
      for (String name : myVmEnv.keySet()) {
        Element prop = new Element("property");
        prop.setAttribute("name", name);
        prop.setAttribute("value", myVmEnv.get(name));
        env.addContent(prop);
      }
      result.addContent(env);
    }
    Map<String, String> predefProps = predef == null ? Collections.<String, String>emptyMap() : predef.getDriverProperties();
    for (Map.Entry<String, String> optionEntry : myDriverProperties.entrySet()) {
      // Properties equal to the predefined value are skipped; with no predefined driver this also
      // skips properties whose value is null, since a missing key also yields null.
      if (Comparing.equal(predefProps.get(optionEntry.getKey()), optionEntry.getValue())) continue;
      Element optionElement = new Element("property");
      optionElement.setAttribute("name", optionEntry.getKey());
      optionElement.setAttribute("value", optionEntry.getValue());
      result.addContent(optionElement);
    }

    // Additional libraries are always written in full, never diffed.
    serializeClassPathElements(result, myAdditionalClasspathElements);

    return result;
  }

  private static void serializeClassPathElements(Element result, List<SimpleClasspathElement> classpathElements) {
    for (SimpleClasspathElement cpe : classpathElements) {
      Element libraryElement = new Element("library");
      try {
        // A serialization failure is only logged, and the library element is still added.
        cpe.serialize(libraryElement);
      }
      catch (IOException e) {
        LOG.warn(e);
      }
      result.addContent(libraryElement);
    }
  }

  private static String getIfNotNull(String value, String defaultValue) {
    // Null and empty values both fall back to the default.
    return StringUtil.isEmpty(value) ? defaultValue : value;
  }

  private static String getOverride(String value, String oldValue, boolean merge) {
    // Example: merge with value "" and old "x" gives "x"; without merge it gives "", and a null
    // value gives null.
    return merge ? getIfNotNull(value, oldValue) : value;

  }

  public void setAdditionalClasspathElements(List<SimpleClasspathElement> classpathElements) {
    // Replaces the contents of the existing list, so lists previously returned by
    // getAdditionalClasspathElements see the change.
    myAdditionalClasspathElements.clear();
    myAdditionalClasspathElements.addAll(classpathElements);
  }

  @Override
  @NotNull
  public List<SimpleClasspathElement> getAdditionalClasspathElements() {
    return myAdditionalClasspathElements;
  }

  public static String getDriverDownloadDirectory() {
    // The directory lives under the IDE config path; a failure to create it is logged and the path
    // is returned anyway.
    String configPath = PathManager.getConfigPath();
    File config = new File(configPath + "/jdbc-drivers");
    if (!config.exists() && !config.mkdirs()) {
      LOG.warn("Unable to create directory: " + config.getAbsolutePath());
    }
    return config.getPath();
  }

  @NotNull
  public DatabaseDriverImpl copy(@Nullable String newName, boolean withId) {
    // Without withId the copy gets a fresh random id, and a null newName keeps this driver's name;
    // the copy is never predefined.
    DatabaseDriverImpl result = new DatabaseDriverImpl(withId ? myId : null, ObjectUtils.chooseNotNull(newName, myName), null, null);
    // getState(null) writes every value, and the non-merging load with the highest format replaces
    // all state and keeps every top-level library as additional.
    return result.loadState(getState(null), false, false, Integer.MAX_VALUE);
  }

  /**
   * Null and empty strings count as equal for name, dialect, driver class and VM options; id, icon
   * and predefined flag are not compared.
   */
  public boolean equalConfiguration(DatabaseDriverImpl o, boolean ignoreClassPath) {
    if (!Comparing.equal(StringUtil.nullize(myName), StringUtil.nullize(o.myName))) return false;
    if (!StringUtil.equals(getComment(), o.getComment())) return false;
    if (!Comparing.equal(myArtifactRef, o.myArtifactRef)) return false;
    if (!ignoreClassPath && !myAdditionalClasspathElements.equals(o.myAdditionalClasspathElements)) return false;
    if (!Comparing.equal(StringUtil.nullize(mySqlDialect), StringUtil.nullize(o.mySqlDialect))) return false;
    if (!Comparing.equal(StringUtil.nullize(myDriverClass), StringUtil.nullize(o.myDriverClass))) return false;
    if (!Comparing.equal(myBounds, o.myBounds)) return false;
    if (!myDriverProperties.equals(o.myDriverProperties)) return false;
    // Options are compared through getOption, so an unset option and one set to its default value
    // can compare equal.
    for (Option<?> option : Option.enumerate()) {
      if (!Comparing.equal(getOption(option), o.getOption(option))) return false;
    }
    if (myUrlTemplates != null ? !myUrlTemplates.equals(o.myUrlTemplates) : o.myUrlTemplates != null) return false;
    if (!Comparing.equal(StringUtil.nullize(myVmOptions), StringUtil.nullize(o.myVmOptions))) return false;
    // VM environments match only when ContainerUtil.diff reports no differences between the two
    // maps.
    if (!ContainerUtil.diff(myVmEnv, o.myVmEnv).isEmpty()) return false;
    return true;
  }

  public boolean equalConfiguration(DatabaseDriverImpl o) {
    return equalConfiguration(o, false);
  }

  @Override
  public String toString() {
    return "LocalDatabaseDriver{" + "myId='" + myId + '\'' + ", myName='" + myName + '\'' + '}';
  }

  /**
   * Appends a multi-line description for diagnostics; the bounds fields are appended on one line
   * without separators between them.
   */
  public void dump(@NotNull StringBuilder sb) {
    sb.append("Id - ").append(getId()).append("\n");
    sb.append("Name - ").append(getName()).append("\n");
    sb.append("DriverClass - ").append(getDriverClass()).append("\n");
    sb.append("Dialect - ").append(getSqlDialect()).append("\n");
    sb.append("IconName - ").append(getIconName()).append("\n");
    sb.append("VmOptions - ").append(getVmOptions()).append("\n");
    sb.append("Predefined - ").append(isPredefined()).append("\n");
    sb.append("UrlTemplates").append("\n");
    for (UrlTemplate template : getUrlTemplates()) {
      sb.append(" * ").append(template.getName()).append(" - ").append(template.getTemplate()).append("\n");
    }
    sb.append("DriverProperties").append("\n");
    for (Map.Entry<String, String> prop : getDriverProperties().entrySet()) {
      sb.append(" * ").append(prop.getKey()).append(" - ").append(prop.getValue()).append("\n");
    }
    sb.append("Option").append("\n");
    for (Map.Entry<Option, String> opt : myOptions.entrySet()) {
      sb.append(" * ").append(opt.getKey()).append(" - ").append(opt.getValue()).append("\n");
    }
    sb.append("ArtifactName - ").append(getArtifactName()).append("\n");
    if (myArtifactRef != null) {
      for (SimpleClasspathElement element : myArtifactRef.getElements()) {
        sb.append(" * ").append(element.getPresentableName()).append("\n");
      }
    }
    sb.append("Bounds - ");
    if (myBounds != null) {
      sb.append("boundTo: ").append(myBounds.boundTo);
      sb.append("defaultValue: ").append(myBounds.defaultValue);
      sb.append("inReadOnlyMode: ").append(myBounds.inReadOnlyMode);
      sb.append("rewriteParameters:");
      for (Pair<String, Boolean> parameter : myBounds.rewriteParameters) {
        sb.append(" ").append(parameter.first);
        if (parameter.second) sb.append(":in-url");
      }
    }
    else {
      sb.append("null");
    }
    sb.append("\n");
    sb.append("ClasspathElements").append("\n");
    for (SimpleClasspathElement element : getAdditionalClasspathElements()) {
      sb.append(" * ").append(element.getPresentableName()).append("\n");
    }
  }

  @Nullable
  public static SqlLanguageDialect getLanguage(@Nullable DatabaseDriver driver) {
    if (driver != null && driver.getSqlDialect() != null) {
      return DbSqlUtil.findDialectById(driver.getSqlDialect());
    }
    return null;
  }

  @NotNull
  public List<SimpleClasspathElement> getArtifactClasspathElements() {
    // Empty when no artifact is configured, regardless of its use flag.
    return myArtifactRef == null ? Collections.<SimpleClasspathElement>emptyList() : myArtifactRef.getElements();
  }

  public void setArtifact(@Nullable String name, @Nullable String version, boolean rolling) {
    // Uses merge mode, so an unchanged name, version and rolling flag keep the current reference,
    // while a changed one carries over the use flag and, if unversioned, the legacy elements.
    myArtifactRef = ArtifactRefImpl.update(myArtifactRef, true, name, version, rolling);
  }

  public void setUseArtifact(boolean use) {
    // Has no effect when no artifact is configured.
    if (myArtifactRef != null) {
      myArtifactRef.setUseArtifact(use);
    }
  }

  /**
   * Reference to a driver artifact by name with an optional concrete version and a rolling flag;
   * an unversioned reference keeps its classpath as legacy elements.
   */
  private static class ArtifactRefImpl implements ArtifactRef {
    /**
     * Null means undecided, in which case isUsed depends on whether legacy elements exist.
     */
    private Boolean myUseArtifact;
    private final boolean myRolling;
    private final String myName;
    private final String myVersion;
    private final List<SimpleClasspathElement> myLegacyElements;

    @Nullable
    public static ArtifactRefImpl create(@Nullable String name, @Nullable String version, boolean rolling) {
      // An empty name means no artifact, so callers get null instead of a reference.
      return StringUtil.isEmpty(name) ? null : new ArtifactRefImpl(name, version, rolling);
    }

    @Nullable
    public static ArtifactRefImpl update(@Nullable ArtifactRefImpl prev, boolean merge, @Nullable String name, @Nullable String version, boolean rolling) {
      if (!merge) {
        return create(name, version, rolling);
      }
      // Example: prev (x, "1", true) updated to (x, "2", true) creates a new reference that
      // inherits a true use flag; legacy elements move over only when the new version is null.
      boolean changed = prev == null ||
                        !Comparing.equal(prev.getName(), name) ||
                        !Comparing.equal(prev.getVersion(), version) ||
                        !Comparing.equal(prev.isRolling(), rolling);
      if (!changed) {
        return prev;
      }
      ArtifactRefImpl res = create(name, version, rolling);
      if (res != null && prev != null) {
        if (version == null) res.appendLegacy(prev.myLegacyElements);
        if (prev.isUsed()) res.setUseArtifact(true);
      }
      return res;
    }

    public ArtifactRefImpl(@NotNull String name, @Nullable String version, boolean rolling) {
      myUseArtifact = null;
      myLegacyElements = ContainerUtil.newArrayList();
      // Only concrete versions are accepted; passing "latest" fails with an AssertionError.
      if ("latest".equals(version)) {
        throw new AssertionError("Should be concrete version");
      }
      myName = name;
      myVersion = version;
      myRolling = rolling;
    }

    @Override
    public boolean isUsed() {
      // An undecided flag counts as used exactly when legacy elements exist.
      if (myUseArtifact == null) return !myLegacyElements.isEmpty();
      return myUseArtifact;
    }

    public void setUseArtifact(boolean useArtifact) {
      myUseArtifact = useArtifact;
    }

    public void appendLegacy(@NotNull List<SimpleClasspathElement> items) {
      // Empty input leaves the flag untouched; the first non-empty append decides use as true
      // unless it was set explicitly.
      if (items.isEmpty()) return;
      myLegacyElements.addAll(items);
      if (myUseArtifact == null) myUseArtifact = true;
    }

    @NotNull
    public List<SimpleClasspathElement> getElements() {
      // Unversioned references return the live legacy list; versioned ones build a new list from
      // the files DatabaseArtifactManager reports for the name and version.
      if (myVersion == null) {
        return myLegacyElements;
      }
      VirtualFile[] files = DatabaseArtifactManager.getInstance().getFiles(myName, myVersion);
      String[] urls = new String[files.length];
      for (int i = 0; i < files.length; i++) {
        urls[i] = files[i].getUrl();
      }
      return SimpleClasspathElementFactory.createElements(urls);
    }

    @Override
    @NotNull
    public String getName() {
      return myName;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ArtifactRefImpl ref = (ArtifactRefImpl)o;

      if (myRolling != ref.myRolling) return false;
      if (!Comparing.equal(isUsed(), ref.isUsed())) return false;
      if (!myName.equals(ref.myName)) return false;
      if (myVersion != null ? !myVersion.equals(ref.myVersion) : ref.myVersion != null) return false;

      return true;
    }

    @Override
    public int hashCode() {
      // Uses the same fields as equals, including the derived isUsed value.
      int result = Boolean.hashCode(isUsed());
      result = 31 * result + (myRolling ? 1 : 0);
      result = 31 * result + myName.hashCode();
      result = 31 * result + (myVersion != null ? myVersion.hashCode() : 0);
      return result;
    }

    @Override
    @Nullable
    public String getVersion() {
      return myVersion;
    }

    @Override
    public boolean isRolling() {
      return myRolling;
    }
  }
}
