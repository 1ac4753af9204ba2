/*
 * Holds application-wide database-tool preferences that the platform persists as XML. getState
 * hands out the live instance, and loadState copies a deserialized instance into it. Both
 * construction and loading run ensureDefaultsSet. That step seeds the default parameter patterns
 * and CSV/TSV formats when none are stored, or otherwise migrates older stored data by the version
 * attribute, and then stamps the current version. fireSettingsChanged clears the instance's
 * pattern cache and then publishes on TOPIC. The nested classes define the serialized shapes of
 * extractors, parameter patterns and the user pattern group.
 */
package com.intellij.database.settings;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvRecordFormat;
import com.intellij.database.csv.PersistentCsvFormat;
import com.intellij.database.util.TokenPatternCache;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.Topic;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.OptionTag;
import com.intellij.util.xmlb.annotations.Property;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.Transient;

import java.util.List;
import java.util.Map;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
  name = "DatabaseSettings",
  storages = @Storage("databaseSettings.xml")
)
public class DatabaseSettings implements PersistentStateComponent<DatabaseSettings> {
  /**
   * Written into version after every migration. A stored value below 2 makes ensureDefaultsSet
   * renumber CSV format ids, and a value of 1 or more makes missing default patterns get added
   * disabled.
   */
  private static final int CURRENT_VERSION = 2;
  static final String STATE_NAME = "databaseSettings";

  /**
   * Codes stored in executeInsideOption. The three groups each start at 1 and reuse the same
   * numbers, so a value only has meaning together with the field that holds it.
   */
  public static final int EXECUTE_INSIDE_SHOW_CHOOSER = 1;
  public static final int EXECUTE_INSIDE_SMALLEST = 2;
  public static final int EXECUTE_INSIDE_LARGEST = 3;
  public static final int EXECUTE_INSIDE_BATCH = 4;
  public static final int EXECUTE_INSIDE_WHOLE_SCRIPT = 5;

  public static final int EXECUTE_OUTSIDE_NOTHING = 1;
  public static final int EXECUTE_OUTSIDE_WHOLE_SCRIPT = 2;
  public static final int EXECUTE_OUTSIDE_SCRIPT_TAIL = 3;

  public static final int EXECUTE_SELECTION_EXACTLY_ONE = 1;
  public static final int EXECUTE_SELECTION_EXACTLY_SCRIPT = 2;
  public static final int EXECUTE_SELECTION_SMART_EXPAND = 3;

  /**
   * Both formats come from xsvFormat and differ only in display name and value separator.
   */
  public static final CsvFormat TSV_FORMAT = xsvFormat("Tab-separated (TSV)", "\t");
  public static final CsvFormat CSV_FORMAT = xsvFormat("Comma-separated (CSV)", ",");

  /**
   * getCsvFormats returns these when no stored format converts, and ensureDefaultsSet writes them
   * into csvFormats when the stored list is empty.
   */
  public static final List<CsvFormat> DEFAULT_CSV_FORMATS = ContainerUtil.immutableList(TSV_FORMAT, CSV_FORMAT);

  /**
   * Patterns given a scope use the two-argument constructor and so are marked predefined. The
   * others keep an empty scope. migrateStandardPatterns matches stored patterns against these by
   * exact regex text, and also by that text with every parenthesis removed. Editing a regex here
   * therefore changes which stored patterns count as standard.
   */
  private static final List<ParameterPattern> DEFAULT_PATTERNS = ContainerUtil.immutableList(
    new ParameterPattern("\\?(\\d+)"),
    new ParameterPattern(":(\\w+)", "*,-PostgreSQL,-Redshift,-Oracle,-OracleSqlPlus,-SQLite"),
    new ParameterPattern("%\\w+", "JAVA,Python"),
    new ParameterPattern("\\$\\{([^\\{\\}]*)\\}"),
    new ParameterPattern("\\$\\(([^\\)]+)\\)"),
    new ParameterPattern("\\$(\\w+)\\$", "*,-PostgreSQL,-Redshift"),
    new ParameterPattern("#(\\w+)#", "XML"),
    new ParameterPattern("(?<=\\W|\\A)\\$(\\d+|[a-zA-Z_](?:\\w|\\.)*)\\$?(?=\\W|\\z)", "*,-SQL"),
    new ParameterPattern("(?<=\\W|\\A)#(\\d+|[a-zA-Z_](?:\\w|\\.)*)#?(?=\\W|\\z)", "*,-SQL"),
    new ParameterPattern("%\\((\\w+)\\)s", "Python")
  );

  public static final List<ParameterPattern> HARDCODED_PATTERNS = ContainerUtil.immutableList(
    new ParameterPattern("\\$\\{([^\\{\\}]*)\\}"),
    new ParameterPattern("#\\{([^\\{\\}]*)\\}")
  );

  public static final Topic<Listener> TOPIC = Topic.create("Database settings", Listener.class);

  /**
   * Always written, so a reload can tell which migrations the stored data has already passed.
   * ensureDefaultsSet overwrites it with CURRENT_VERSION except in unit-test mode or when there is
   * no application.
   */
  @Attribute("version")
  @Property(alwaysWrite = true)
  private int version = CURRENT_VERSION;

  @OptionTag("submit-immediately")
  public boolean submitImmediately = false;

  @OptionTag("page-size")
  public int pageSize = 500;

  @OptionTag("reuse-result-tab")
  public boolean reuseResultTab = true;

  @OptionTag("always-review-parameters")
  public boolean alwaysReviewParameters = true;

  @OptionTag("execute-inside-option")
  public int executeInsideOption = EXECUTE_INSIDE_SHOW_CHOOSER;

  @OptionTag("execute-outside-option")
  public int executeOutsideOption = EXECUTE_OUTSIDE_NOTHING;

  @OptionTag("execute-selection-option")
  public int executeSelectionOption = EXECUTE_SELECTION_EXACTLY_SCRIPT;

  @OptionTag("load-slow-documentation")
  public boolean loadSlowDocumentation = true;

  @OptionTag("preview-rows")
  public int previewRows = 10;

  @OptionTag("filters-history-size")
  public int filtersHistorySize = 10;

  @OptionTag("prefetch-size")
  public int prefetchSize = 100;

  /**
   * 200 * 1024 = 204800.
   */
  @OptionTag("lob-length")
  public int lobLength = 200 * 1024;

  @OptionTag("error-in-editor")
  public boolean showErrorInEditor = true;

  /**
   * The XML key, not the field name, is what gets persisted. The tag text must stay as it is for
   * existing files to keep loading into this field.
   */
  @OptionTag("auto-introspect-on-creation")
  public boolean trackNamespaces = true;

  @OptionTag("ddl-editor-confirm-loss")
  public boolean ddlConfirmLoss = true;

  /**
   * Without a surrounding property tag, the text-mode element of UserPatterns appears directly in
   * the settings XML.
   */
  @Property(surroundWithTag = false)
  public UserPatterns userPatterns = new UserPatterns();

  /**
   * Stored as PersistentCsvFormat entries. getCsvFormats converts them to CsvFormat and drops
   * entries that fail to convert.
   */
  @Tag("csv-formats")
  @AbstractCollection(surroundWithTag = false, elementTag = "format", elementTypes = PersistentCsvFormat.class)
  public List<PersistentCsvFormat> csvFormats = ContainerUtil.newArrayList();

  /**
   * Not serialized. It is built for this instance, and fireSettingsChanged and initTestDefaults
   * clear it.
   */
  @Transient
  public final TokenPatternCache patternCache = new TokenPatternCache(this);

  /**
   * Both formats share the same two quote definitions, double and single quotes, and the AS_NEEDED
   * quotation policy. Their id argument is the name followed by "_id".
   */
  private static CsvFormat xsvFormat(@NotNull String name, @NotNull String valueSeparator) {
    List<CsvRecordFormat.Quotes> quotes = ContainerUtil.immutableList(
      new CsvRecordFormat.Quotes("\"", "\"", "\"\"", "\"\""),
      new CsvRecordFormat.Quotes("'", "'", "''", "''")
    );
    CsvRecordFormat.QuotationPolicy quotationPolicy = CsvRecordFormat.QuotationPolicy.AS_NEEDED;
    CsvRecordFormat dataFormat = new CsvRecordFormat("", "", "", quotes, quotationPolicy, valueSeparator, "\n", false);
    return new CsvFormat(name, dataFormat, null, name + "_id", false);
  }

  public static DatabaseSettings getSettings() {
    // Returns the application-level service instance whose state the platform loads and saves.
    return ServiceManager.getService(DatabaseSettings.class);
  }

  public static void fireSettingsChanged() {
    // Targets the service instance, not a copy created elsewhere.
    fireSettingsChanged(getSettings());
  }

  public static void fireSettingsChanged(@NotNull DatabaseSettings settings) {
    // The cache is cleared before publishing, so listeners called synchronously by syncPublisher
    // cannot read entries built from the old patterns.
    settings.patternCache.clear();
    ApplicationManager.getApplication().getMessageBus().syncPublisher(TOPIC).settingsChanged();
  }

  public DatabaseSettings() {
    // In unit-test mode, or without an application, this does nothing, and tests call
    // initTestDefaults instead.
    ensureDefaultsSet();
  }

  /**
   * Enables both user pattern flags and replaces the list with clones of the defaults, so later
   * edits never touch the shared DEFAULT_PATTERNS objects. It leaves CSV formats and version
   * alone.
   */
  public void initTestDefaults() {
    getUserPatterns().inScripts = true;
    getUserPatterns().inLiterals = true;
    getUserPatterns().patterns = ContainerUtil.newArrayList();
    for (ParameterPattern pattern : DEFAULT_PATTERNS) {
      userPatterns.patterns.add(pattern.clone());
    }
    patternCache.clear();
  }

  @Nullable
  @Override
  public DatabaseSettings getState() {
    // The serializer reads the live fields of the service itself.
    return this;
  }

  @Override
  public void loadState(DatabaseSettings state) {
    // Fields are copied in first, because ensureDefaultsSet must inspect the loaded version and
    // lists. Listeners are notified only after migration has finished.
    XmlSerializerUtil.copyBean(state, this);
    ensureDefaultsSet();
    fireSettingsChanged(this);
  }

  public boolean isSubmitImmediately() {
    return submitImmediately;
  }

  public void setSubmitImmediately(boolean submitImmediately) {
    this.submitImmediately = submitImmediately;
  }

  public int getPageSize() {
    return pageSize;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public boolean isReuseResultTab() {
    return reuseResultTab;
  }

  public void setReuseResultTab(boolean reuseResultTab) {
    this.reuseResultTab = reuseResultTab;
  }

  public int getPreviewRows() {
    return previewRows;
  }

  public void setPreviewRows(int rows) {
    this.previewRows = rows;
  }

  public int getFiltersHistorySize() {
    return filtersHistorySize;
  }

  public void setFiltersHistorySize(int filtersHistorySize) {
    this.filtersHistorySize = filtersHistorySize;
  }

  public int getPrefetchSize() {
    return prefetchSize;
  }

  public void setPrefetchSize(int prefetchSize) {
    this.prefetchSize = prefetchSize;
  }

  public int getMaxLobLength() {
    return lobLength;
  }

  public void setMaxLobLength(int lobLength) {
    this.lobLength = lobLength;
  }

  public boolean isShowErrorInEditor() {
    return showErrorInEditor;
  }

  public void setShowErrorInEditor(boolean show) {
    this.showErrorInEditor = show;
  }


  public UserPatterns getUserPatterns() {
    return userPatterns;
  }

  @NotNull
  public List<CsvFormat> getCsvFormats() {
    // Null entries and entries whose conversion yields null are skipped. If nothing remains, the
    // defaults are returned without changing csvFormats.
    List<CsvFormat> formats = getImmutableFormats(csvFormats);
    return formats.isEmpty() ? DEFAULT_CSV_FORMATS : formats;
  }

  public void setCsvFormats(@NotNull List<CsvFormat> formats) {
    // Replaces the stored list with a new one holding one PersistentCsvFormat per given format, in
    // the same order.
    csvFormats = ContainerUtil.map(formats, f -> new PersistentCsvFormat(f));
  }

  private void ensureDefaultsSet() {
    Application application = ApplicationManager.getApplication();
    // The early return skips seeding and migration and also leaves version unchanged.
    if (application == null || application.isUnitTestMode()) return;
    // An empty stored list gets a fresh mutable list of default clones. A non-empty list is
    // upgraded in place instead.
    if (userPatterns.patterns.isEmpty()) {
      userPatterns.patterns = ContainerUtil.newArrayList();
      for (ParameterPattern pattern : DEFAULT_PATTERNS) {
        userPatterns.patterns.add(pattern.clone());
      }
    }
    else {
      migrateStandardPatterns(userPatterns.patterns, version);
    }
    if (getImmutableFormats(csvFormats).isEmpty()) {
      setCsvFormats(DEFAULT_CSV_FORMATS);
    }
    else if (version < 2) {
      int idx = 0;
      for (PersistentCsvFormat format : csvFormats) {
        if (ContainerUtil.exists(DEFAULT_CSV_FORMATS, f -> StringUtil.equals(format.id, f.id))) {
          continue;
        }
        CsvFormat similar = ContainerUtil.find(DEFAULT_CSV_FORMATS, f -> formatsSimilar(f, format));
        // The check runs against csvFormats as updated earlier in this loop, so a default id is
        // handed out at most once.
        if (similar != null && !ContainerUtil.exists(csvFormats, f -> StringUtil.equals(f.id, similar.id))) {
          format.id = similar.id;
        }
        else {
          format.id = String.valueOf(idx++);
        }
      }
    }
    // Stamped even when nothing needed migrating, so the version < 2 branch runs only once per
    // stored file.
    version = CURRENT_VERSION;
  }

  /**
   * Formats with matching names count as similar at once. Otherwise the stored format must
   * convert, and its row-number flag, header record and data record must all equal the default's.
   */
  private static boolean formatsSimilar(@NotNull CsvFormat format, @NotNull PersistentCsvFormat f) {
    if (StringUtil.equals(f.name, format.name)) return true;
    CsvFormat immutable = f.immutable();
    return immutable != null && immutable.rowNumbers == format.rowNumbers &&
           Comparing.equal(immutable.headerRecord, format.headerRecord) &&
           Comparing.equal(immutable.dataRecord, format.dataRecord);
  }

  @NotNull
  private static List<CsvFormat> getImmutableFormats(@NotNull List<PersistentCsvFormat> persistentFormats) {
    // mapNotNull drops both null list entries and entries whose immutable() returns null.
    return ContainerUtil.mapNotNull(persistentFormats, persistentFormat -> persistentFormat == null ? null : persistentFormat.immutable());
  }

  @SuppressWarnings("unused")
  public interface Listener {
    void settingsChanged();
  }

  private static void migrateStandardPatterns(List<ParameterPattern> patterns, int version) {
    // map is keyed by exact default regex text. replacement maps each default with all parentheses
    // stripped back to its real text, so a stored pattern lacking the groups is upgraded. For
    // example, \?\d+ becomes \?(\d+).
    Map<String, ParameterPattern> map = ContainerUtil.newHashMap();
    Map<String, String> replacement = ContainerUtil.newHashMap();
    for (ParameterPattern def : DEFAULT_PATTERNS) {
      map.put(def.pattern, def);
      replacement.put(def.pattern.replaceAll("[\\(\\)]", ""), def.pattern);
    }
    for (ParameterPattern p : patterns) {
      String replaced = replacement.get(p.pattern);
      if (replaced != null) {
        p.pattern = replaced;
      }
      ParameterPattern def = map.get(p.pattern);
      // Scope and both flags are taken from the default only when the default has a scope and the
      // stored pattern has none. A scope the user set is never overwritten.
      if (def != null && !StringUtil.isEmpty(def.scope) && StringUtil.isEmpty(p.scope)) {
        p.scope = def.scope;
        p.inScripts = def.inScripts;
        p.inLiterals = def.inLiterals;
      }
    }
    // Stored patterns that match no default lose the predefined mark. If the same text is stored
    // twice, the later one wins in existing.
    Map<String, ParameterPattern> existing = ContainerUtil.newHashMap();
    for (ParameterPattern pattern : patterns) {
      existing.put(pattern.pattern, pattern);
      if (!map.containsKey(pattern.pattern)) {
        pattern.predefined = false;
      }
    }
    // Defaults missing from the stored list are appended at the end. From version 1 on they arrive
    // with both flags off. For version 0 they keep the defaults' enabled flags.
    boolean addDisabled = version >= 1;
    for (ParameterPattern pattern : DEFAULT_PATTERNS) {
      ParameterPattern ex = existing.get(pattern.pattern);
      if (ex != null) {
        ex.predefined = true;
      }
      else {
        ParameterPattern copy = pattern.clone();
        if (addDisabled) {
          copy.inScripts = false;
          copy.inLiterals = false;
        }
        patterns.add(copy);
      }
    }
  }

  @Tag("extractor")
  public static class BaseState implements Cloneable {
    @Attribute("type")
    public String type = "";
    @Attribute("name")
    public String name = "";

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      BaseState state = (BaseState)o;

      if (!name.equals(state.name)) return false;
      if (!type.equals(state.type)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = name.hashCode();
      result = 31 * result + type.hashCode();
      return result;
    }

    @Override
    public BaseState clone() {
      try {
        return (BaseState)super.clone();
      }
      catch (CloneNotSupportedException e) {
        throw new AssertionError();
      }
    }
  }

  @Tag("std-extractor")
  public static class StdState extends BaseState {
    @OptionTag("row-numbers")
    public boolean rowNumber;
    @OptionTag("column-names")
    public boolean columnNames;

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      StdState state = (StdState)o;

      if (columnNames != state.columnNames) return false;
      if (rowNumber != state.rowNumber) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + (rowNumber ? 1 : 0);
      result = 31 * result + (columnNames ? 1 : 0);
      return result;
    }
  }

  @Tag("xsv-extractor")
  public static class XsvState extends StdState {
    @OptionTag("opening-quote")
    public String openingQuote = "\"";
    @OptionTag("closing-quote")
    public String closingQuote = "\"";
    @OptionTag("line-separator")
    public String lineSeparator = "\\n";
    @OptionTag("value-separator")
    public String valueSeparator = ",";
    @OptionTag("line-prefix")
    public String linePrefix = "";
    @OptionTag("line-suffix")
    public String lineSuffix = "";
    @OptionTag("always-quote")
    public boolean alwaysQuote = false;

    public XsvState() {
      this.type = "xsv";
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      XsvState state = (XsvState)o;

      if (alwaysQuote != state.alwaysQuote) return false;
      if (!closingQuote.equals(state.closingQuote)) return false;
      if (!linePrefix.equals(state.linePrefix)) return false;
      if (!lineSeparator.equals(state.lineSeparator)) return false;
      if (!lineSuffix.equals(state.lineSuffix)) return false;
      if (!openingQuote.equals(state.openingQuote)) return false;
      if (!valueSeparator.equals(state.valueSeparator)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + openingQuote.hashCode();
      result = 31 * result + closingQuote.hashCode();
      result = 31 * result + lineSeparator.hashCode();
      result = 31 * result + valueSeparator.hashCode();
      result = 31 * result + linePrefix.hashCode();
      result = 31 * result + lineSuffix.hashCode();
      result = 31 * result + (alwaysQuote ? 1 : 0);
      return result;
    }
  }

  @Tag("parameter-pattern")
  public static class ParameterPattern implements Cloneable {
    @Attribute("value")
    public String pattern = "";
    @Attribute("in-scripts")
    public boolean inScripts = true;
    @Attribute("in-literals")
    public boolean inLiterals = true;
    @Attribute("scope")
    public String scope = "";
    @Attribute("predefined")
    public boolean predefined = false;

    public ParameterPattern() {
    }

    public ParameterPattern(@RegExp String pattern) {
      this.pattern = pattern;
    }

    /**
     * Only this constructor marks a pattern predefined. The one-argument form leaves scope empty
     * and predefined false.
     */
    public ParameterPattern(@RegExp String pattern, String scope) {
      this.pattern = pattern;
      this.scope = scope;
      this.predefined = true;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ParameterPattern pattern1 = (ParameterPattern)o;

      if (inScripts != pattern1.inScripts) return false;
      if (inLiterals != pattern1.inLiterals) return false;
      if (pattern != null ? !pattern.equals(pattern1.pattern) : pattern1.pattern != null) return false;
      if (scope != null ? !scope.equals(pattern1.scope) : pattern1.scope != null) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = pattern != null ? pattern.hashCode() : 0;
      result = 31 * result + (inScripts ? 1 : 0);
      result = 31 * result + (inLiterals ? 1 : 0);
      result = 31 * result + (scope != null ? scope.hashCode() : 0);
      return result;
    }

    @Override
    public ParameterPattern clone() {
      try {
        return (ParameterPattern)super.clone();
      }
      catch (CloneNotSupportedException e) {
        throw new AssertionError();
      }
    }
  }

  @Tag("text-mode")
  public static class UserPatterns {
    @Attribute("in-scripts")
    public boolean inScripts;
    @Attribute("in-literals")
    public boolean inLiterals;

    @Tag("parameter-patterns")
    @AbstractCollection(surroundWithTag = false)
    public List<ParameterPattern> patterns = ContainerUtil.newArrayList();

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      UserPatterns mode = (UserPatterns)o;

      if (inLiterals != mode.inLiterals) return false;
      if (inScripts != mode.inScripts) return false;
      if (!patterns.equals(mode.patterns)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = patterns.hashCode();
      result = 31 * result + (inLiterals ? 1 : 0);
      result = 31 * result + (inScripts ? 1 : 0);
      return result;
    }
  }
}
