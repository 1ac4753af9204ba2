/*
 * Builds SQL DDL text into a CharOut sink through fluent calls that emit keywords, identifiers,
 * types, symbols, literals and comments. Case and quoting follow the dialect, the casing provider
 * and the project's SQL code style. Element-level calls such as table, column, key and routine
 * hand generation to the dialect, which writes back through this builder's token methods. Every
 * token passes through plain into append, which writes either to the sink or to the one active
 * Marker's buffer. Statements are separated by newStatement, either collected into a list or
 * joined with semicolons, and the Colored subclass wraps tokens in HTML tags taken from the editor
 * color scheme.
 */
package com.intellij.database.util;

import com.google.common.collect.Iterables;
import com.intellij.database.dialects.AbstractDatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.LengthUnit;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.EditorColorsUtil;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.ui.ColorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DdlBuilder {
  /**
   * Finished statements. newStatement fills it in split mode, and getStatements fills it with the
   * whole text otherwise.
   */
  private final List<String> myResults = ContainerUtil.newSmartList();
  private final CharOut myOut;
  /**
   * mySortElements is read only by sortKeysIfNeeded. mySplitStatements needs a StringBuilder sink,
   * because newStatement reads and resets that builder.
   */
  private boolean mySortElements, mySplitStatements;
  /**
   * withDialect also adopts the dialect as casing provider while myCasing still holds the
   * no-casing default.
   */
  private DatabaseDialectEx myDialect = GenericDialect.INSTANCE;
  private CasingProvider myCasing = DasUtil.NO_CASING_PROVIDER;
  private Case myKeywordCase = Case.MIXED;
  private Case myTypeCase = Case.MIXED;
  /**
   * Holds two case modes, one for unquoted and one for quoted names. ref picks between them with
   * choose(!quoted).
   */
  private Casing myIdentCase = DasUtil.CASING_MIXED;
  private boolean myQuoteIdentifiers;
  private boolean myQualifyReferences;
  /**
   * These two suppress flags make quoteIdentifier pass suppress to the dialect, and suppress wins
   * over the force flag.
   */
  private boolean mySuppressQuoteIdentifiers;
  private boolean mySuppressQuoteConstraints;
  private boolean myJdbcOdbc;
  /**
   * Stack of default schemas. Only its top is read, by inCurrentNamespace. Null may be pushed, and
   * it reads the same as an empty stack. popDefaultSchema on an empty stack throws
   * NoSuchElementException.
   */
  private final Deque<DasNamespace> myDefaultSchemas = ContainerUtil.newLinkedList();
  /**
   * Name overrides looked up by getName. They affect emitted references and the sort order in
   * sortKeysIfNeeded.
   */
  private final Map<DasObject, String> myRenames = ContainerUtil.newHashMap();
  private boolean mySkipExternalReferences;
  /**
   * True only while newName(String, DasObject) runs, so qualifiedRefLast emits the last name
   * segment through newName(String).
   */
  private boolean myNewName;
  /**
   * Set by newStatement in joined mode and consumed by the next non-empty append, so a newline is
   * written only when more text actually follows.
   */
  private boolean myAddNewLineBeforeNewText = false;

  public DdlBuilder(CharOut out) {
    myOut = out;
  }

  public DdlBuilder(StringBuilder out) {
    this(CharOut.Util.newSink(out));
  }

  public DdlBuilder() {
    this(new StringBuilder());
  }

  /**
   * Falls back to a fresh SqlCodeStyleSettings when the project has no custom SQL settings, so the
   * case and quote options always come from some settings object.
   */
  public DdlBuilder configureBuilder(@NotNull Project project) {
    SqlCodeStyleSettings settings = CodeStyleSettingsManager.getSettings(project).getCustomSettings(SqlCodeStyleSettings.class);
    if (settings == null) settings = new SqlCodeStyleSettings(CodeStyleSettingsManager.getSettings(project));
    keywordCase(SqlCodeStyleSettings.getCaseMode(settings.KEYWORD_CASE));
    typeCase(settings.getCaseModeExt(settings.TYPE_CASE));
    identifierCase(Casing.create(
      SqlCodeStyleSettings.getCaseMode(settings.IDENTIFIER_CASE),
      SqlCodeStyleSettings.getCaseMode(settings.QUOTED_IDENTIFIER_CASE)));
    // Identifier quoting is switched on only when the QUOTE_IDENTIFIER option equals 0.
    quoteIdentifiers(settings.QUOTE_IDENTIFIER == 0);
    return this;
  }

  @NotNull
  public DdlBuilder applyCodeStyle(@Nullable Project project) {
    return project != null ? configureBuilder(project) : this;
  }

  @NotNull
  public DdlBuilder renameObject(@NotNull DasObject obj, @Nullable String name) {
    if (name == null) myRenames.remove(obj);
    else myRenames.put(obj, name);
    return this;
  }

  /**
   * Copies only the dialect, casing and quoting options. Renames, default schemas, suppress,
   * qualify, sort, split and JDBC flags stay as they are in this builder.
   */
  @NotNull
  public DdlBuilder configureFrom(@NotNull DdlBuilder builder) {
    myDialect = builder.myDialect;
    myCasing = builder.myCasing;
    myKeywordCase = builder.myKeywordCase;
    myTypeCase = builder.myTypeCase;
    myIdentCase = builder.myIdentCase;
    myQuoteIdentifiers = builder.myQuoteIdentifiers;
    return this;
  }

  @NotNull
  public DdlBuilder copied() {
    DdlBuilder builder = new DdlBuilder().configureFrom(this);
    builder.myQualifyReferences = myQualifyReferences;
    builder.mySuppressQuoteConstraints = mySuppressQuoteConstraints;
    builder.mySuppressQuoteIdentifiers = mySuppressQuoteIdentifiers;
    builder.myDefaultSchemas.addAll(myDefaultSchemas);
    return builder;
  }

  /**
   * Order matters here. Code style is applied first, then the dialect, and last the data source
   * model replaces any casing provider set earlier.
   */
  public DdlBuilder configureFor(@NotNull DbElement element) {
    applyCodeStyle(element.getProject());
    myDialect = DbImplUtil.getDatabaseDialect(element);
    return withCasingFor(element);
  }

  public DdlBuilder withCasingFor(@NotNull DbElement element) {
    myCasing = element.getDataSource().getModel();
    return this;
  }

  /**
   * Adds the text written since the active marker was set to the sink's length. Within this class
   * the result is only tested for zero or for growth.
   */
  public int length() {
    return (int)myOut.length() + (myMarker == null ? 0 : myMarker.length());
  }

  /**
   * Throws UnsupportedOperationException when the sink cannot be viewed as the requested type.
   */
  public <T> T cast(Class<T> c) {
    T t = myOut.tryCast(c);
    if (t == null) throw new UnsupportedOperationException("failed to cast " + myOut.getClass() + " to " + c);
    return t;
  }

  public DdlBuilder withCasing(@NotNull CasingProvider casing) {
    myCasing = casing;
    return this;
  }

  public DdlBuilder withDialect(@NotNull DatabaseDialectEx dialect) {
    myDialect = dialect;
    // A casing provider set explicitly is kept; the dialect replaces only the no-casing default.
    myCasing = myCasing == DasUtil.NO_CASING_PROVIDER ? myDialect : myCasing;
    return this;
  }

  @NotNull
  public DatabaseDialectEx getDialect() {
    return myDialect;
  }

  public boolean isEmpty() {
    // Empty means no pending text and no collected statements.
    return length() == 0 && myResults.isEmpty();
  }

  @NotNull
  public DdlBuilder sort(boolean flag) {
    mySortElements = flag;
    return this;
  }

  @NotNull
  public DdlBuilder keywordCase(Case mode) {
    myKeywordCase = mode;
    return this;
  }

  @NotNull
  public DdlBuilder typeCase(Case mode) {
    myTypeCase = mode;
    return this;
  }

  @NotNull
  public DdlBuilder identifierCase(@NotNull Casing casing) {
    myIdentCase = casing;
    return this;
  }

  @NotNull
  public DdlBuilder splitStatements(boolean flag) {
    mySplitStatements = flag;
    // Fails fast with UnsupportedOperationException when split mode is switched on for a sink that
    // is not a StringBuilder.
    if (mySplitStatements) cast(StringBuilder.class);
    return this;
  }

  @NotNull
  public DdlBuilder qualifyReferences(boolean flag) {
    myQualifyReferences = flag;
    return this;
  }

  /**
   * Does nothing while no text is pending, so repeated calls make neither empty statements nor
   * doubled semicolons.
   */
  @NotNull
  public DdlBuilder newStatement() {
    if (length() != 0) {
      if (mySplitStatements) {
        // Split mode moves the pending text into myResults and empties the builder. For example,
        // "CREATE TABLE t (a int)" becomes one list entry and length() drops back to 0.
        StringBuilder builder = cast(StringBuilder.class);
        myResults.add(builder.toString());
        builder.setLength(0);
      }
      else {
        // for the single-statement case we want to add a new line right after
        // the previously added text has been added to the output builder
        // to avoid polluting the builder with trailing whitespaces
        symbol(";");
        myAddNewLineBeforeNewText = true;
      }
    }
    return this;
  }

  @NotNull
  public DdlBuilder clear() {
    StringBuilder sb = myOut.tryCast(StringBuilder.class);
    if (sb != null) {
      myAddNewLineBeforeNewText = false;
      sb.setLength(0);
    }
    myResults.clear();
    myMarker = null;
    return this;
  }

  @NotNull
  public String getStatement() {
    // While a marker is active, its toString is returned, so text in a private marker buffer is
    // included.
    return myMarker == null ? myOut.toString() : myMarker.toString();
  }

  @NotNull
  public List<String> getStatements() {
    // In split mode, pending text is flushed as the last statement. In joined mode, the whole text
    // is added only while the list is empty, so a second call does not add it twice.
    if (mySplitStatements || myResults.isEmpty()) {
      if (length() > 0 && mySplitStatements) newStatement();
      else if (length() > 0) myResults.add(getStatement());
    }
    return myResults;
  }

  @NotNull
  public DdlBuilder jdbcOdbc(boolean flag) {
    myJdbcOdbc = flag;
    return this;
  }

  public boolean isJdbcOdbc() {
    return myJdbcOdbc;
  }

  @NotNull
  public DdlBuilder skipExternalReferences(boolean flag) {
    mySkipExternalReferences = flag;
    return this;
  }

  public boolean skipExternalReferences() {
    return mySkipExternalReferences;
  }

  @NotNull
  public DdlBuilder quoteIdentifiers(boolean quoteIdentifiers) {
    myQuoteIdentifiers = quoteIdentifiers;
    return this;
  }

  @NotNull
  public DdlBuilder suppressQuoteIdentifiers(boolean flag) {
    mySuppressQuoteIdentifiers = flag;
    return this;
  }

  @NotNull
  public DdlBuilder pushDefaultSchema(@Nullable DasNamespace namespace) {
    // Must be balanced by popDefaultSchema. Pushing null makes inCurrentNamespace treat only
    // parentless objects as current.
    myDefaultSchemas.push(namespace);
    return this;
  }

  @NotNull
  public DdlBuilder popDefaultSchema() {
    myDefaultSchemas.pop();
    return this;
  }

  @NotNull
  public DdlBuilder suppressQuoteConstraints(boolean flag) {
    mySuppressQuoteConstraints = flag;
    return this;

  }
  /**
   * Records a start position in a StringBuilder, and append writes there while the marker is
   * active. With a StringBuilder sink the marker shares it and starts at its current length.
   * Otherwise it owns a private buffer starting at 0.
   */
  public class Marker {
    private final int position;
    private final StringBuilder builder;

    private Marker(StringBuilder builder) {
      this.builder = builder;
      position = builder.length();
      // Only one marker may exist at a time. The check runs before myMarker is replaced, so the
      // existing marker stays current when this throws.
      if (myMarker != null) throw new AssertionError("Marker already exists");
      myMarker = this;
    }

    @NotNull
    public String extract() {
      // Valid only while this marker is current. After finish or clear, extract and replace throw
      // AssertionError.
      if (myMarker != this) throw new AssertionError("Accessing invalid marker");
      return builder.subSequence(position, builder.length()).toString();
    }

    public void replace(@NotNull String replacement) {
      if (myMarker != this) throw new AssertionError("Accessing invalid marker");
      // Replaces everything written since mark() with the given text. For example, after "a b" was
      // written, replace("c") leaves "c" in its place.
      builder.replace(position, builder.length(), replacement);
    }

    public void finish() {
      if (myMarker != this) throw new AssertionError("Finishing invalid marker");
      // A shared builder already holds the text, so only a private buffer is copied into the sink
      // before the marker is released.
      if (myOut.tryCast(StringBuilder.class) != builder) myOut.append(builder);
      myMarker = null;
    }

    @Override
    public String toString() {
      // With a private buffer, the sink's text comes first and the buffered text follows, matching
      // the order finish would produce.
      if (myOut.tryCast(StringBuilder.class) != builder) return "" + myOut + builder.toString();
      return builder.toString();
    }

    private int length() {
      return builder.length() - position;
    }
  }

  private Marker myMarker = null;

  @NotNull
  public Marker mark() {
    // The sink is used directly when it is a StringBuilder, so marked text is written in place.
    StringBuilder builder = myOut.tryCast(StringBuilder.class);
    if (builder != null) return new Marker(builder);
    return new Marker(new StringBuilder());
  }

  @NotNull
  public DdlBuilder plain(@NotNull String text) {
    return append(text);
  }

  @NotNull
  @SuppressWarnings("UnusedReturnValue")
  protected DdlBuilder append(@NotNull String text) {
    // The deferred newline from newStatement goes in before the first non-empty text only. For
    // example, after ";" the next keyword("ALTER") yields ";\nALTER", and empty strings leave the
    // flag set.
    if (!text.isEmpty() && myAddNewLineBeforeNewText) {
      myAddNewLineBeforeNewText = false;
      newLine();
    }
    // Text goes into the active marker's builder instead of the sink, which is how a marker
    // captures output.
    if (myMarker == null) myOut.append(text);
    else myMarker.builder.append(text);
    return this;
  }

  @NotNull
  public DdlBuilder keyword(@NotNull String keyword) {
    return plain(myKeywordCase.apply(keyword));
  }

  @NotNull
  public DdlBuilder keywords(@NotNull String ... keywords) {
    // Puts one space between keywords, with none before the first or after the last.
    boolean first = true;
    for (String s : keywords) {
      if (first) first =false;
      else space();
      keyword(s);
    }
    return this;
  }

  @NotNull
  public DdlBuilder elements(@NotNull Iterable<? extends DasObject> elements) {
    for (DasObject element : elements) {
      // Only elements that actually wrote text are followed by newStatement, so skipped elements
      // leave no empty statements.
      int length = length();
      element(element);
      if (length() > length) newStatement();
    }
    return this;
  }

  @NotNull
  public DdlBuilder element(@NotNull DasObject element) {
    // The instanceof tests run in order and the first match wins. Types not listed, such as
    // indexes, go to other.
    if (element instanceof DasTable) table((DasTable)element);
    else if (element instanceof DasColumn) column((DasColumn)element);
    else if (element instanceof DasForeignKey) foreignKey((DasForeignKey)element);
    else if (element instanceof DasTableKey) key((DasTableKey)element);
    else if (element instanceof DasRoutine) procedure((DasRoutine)element);
    else other(element);
    return this;
  }

  @NotNull
  private DdlBuilder procedure(@NotNull DasRoutine element) {
    return myDialect.sqlDefineProcedure(this, element);
  }

  @NotNull
  public DdlBuilder other(@NotNull DasObject element) {
    int length = length();
    // Walks the element's children, skipping DasNamespace instances, and emits each one through
    // element. A new statement starts between children only when the previous child wrote text,
    // and the baseline is reset to the length after newStatement.
    for (DasObject o : DasUtil.dasTraverser().regard(Conditions.not(DasUtil.byClass(DasNamespace.class))).children(element)) {
      if (length() > length) length = newStatement().length();
      element(o);
    }
    return this;
  }

  @NotNull
  public DdlBuilder key(@NotNull DasTableKey key) {
    // Only primary keys produce output here. Any other key writes nothing and returns this
    // builder.
    if (key.isPrimary()) return myDialect.sqlDefinePrimaryKey(this, key);
    return this;
  }

  @NotNull
  public DdlBuilder index(@NotNull DasIndex o) {
    return myDialect.sqlCreateIndex(this, o, "", "", "");
  }

  @NotNull
  public DdlBuilder foreignKey(@NotNull DasForeignKey key) {
    return myDialect.sqlDefineForeignKey(this, key, false);
  }

  @NotNull
  public DdlBuilder type(@NotNull String type) {
    return typeInner(type);
  }

  @NotNull
  private DdlBuilder typeInner(@NotNull String type) {
    // A type name the dialect sees as quoted takes the quoted identifier case as its style, and
    // its case mode comes from the OBJECT_TYPE casing. An unquoted name always gets the type case,
    // because MIXED is never EXACT.
    boolean quoted = myDialect.isQuotedIdentifier(type);
    Casing casing = myCasing.getCasing(ObjectKind.OBJECT_TYPE, null);
    Case styleMode = quoted ? myIdentCase.choose(false) : myTypeCase;
    //if quoted type then do not apply any case adjustment to the type name
    Case caseMode = quoted ? casing.choose(false) : Case.MIXED;
    return plain(caseMode == Case.EXACT ? type : styleMode.apply(type));
  }

  @NotNull
  public DdlBuilder type(@NotNull DasTypedObject typedInfo) {
    if (typedInfo instanceof DasColumn) {
      DataType type;
      try {
        type = typedInfo.getDataType();
      }
      catch (UnsupportedOperationException e) {
        if (typedInfo instanceof DeColumn) {
          return plain(((DeColumn)typedInfo).dataType);
        }
        else {
          throw e;
        }
      }
      String specification = type.getSpecification();
      // A nonzero JDBC type or an empty specification makes the dialect supply the name. Otherwise
      // the full DataType is rendered, arguments included.
      if (type.jdbcType != 0 || StringUtil.isEmpty(specification)) {
        /* we use smart resolving only for probably-smart resolved DasType */
        return typeInner(myDialect.getTypeName(type));
      }
      else {
        /* else, think that name is correct and just get DasType's specification */
        return type(type);
      }
    }
    else {
      DataType type = typedInfo.getDataType();
      String typeName = type.getSpecification();
      typeName = StringUtil.isEmpty(typeName) ? myDialect.getTypeName(type) : typeName;
      //here is an assumption that if type has got an argument, it has got it in parentheses
      int index = typeName.indexOf('(');
      typeName = index < 0 ? typeName : typeName.substring(0, index).trim();
      return typeInner(typeName);
    }
  }

  @NotNull
  public DdlBuilder type(@NotNull DataType dataType) {
    // A schema name is written as a qualifier through ref, then a dot.
    if (dataType.schemaName != null) ref(null, dataType.schemaName).symbol(".");
    typeInner(dataType.typeName);
    // Argument sources are tried in order: vagueArg, then enumValues, then size. A negative size
    // with no other source writes no parentheses.
    if (dataType.vagueArg != null) {
      symbol("(").plain(dataType.vagueArg).symbol(")");
    }
    else if (dataType.enumValues != null) {
      symbol("(");
      plain(StringUtil.join(dataType.enumValues, ", "));
      symbol(")");
    }
    else if (dataType.size >= 0) {
      symbol("(");
      // Two sizes are sentinels. Integer.MAX_VALUE - 1 writes "*" and Integer.MAX_VALUE writes the
      // keyword max. For example, size 10 with scale 2 writes "(10,2)".
      if (dataType.size == Integer.MAX_VALUE - 1) symbol("*");
      else if (dataType.size == Integer.MAX_VALUE) keyword("max");
      else number(dataType.size);
      if (dataType.scale != 0) symbol(",").number(dataType.scale);
      // The length unit suffix is written only when it is set and marked explicit.
      if (dataType.sizeUnit != LengthUnit.NONE && dataType.sizeUnitExplicit) space().keyword(dataType.sizeUnit.suffix);
      symbol(")");
    }
    if (dataType.suffix != null) space().plain(dataType.suffix);
    return this;
  }

  @NotNull
  public DdlBuilder number(int n) {
    return plain(String.valueOf(n));
  }

  @NotNull
  public DdlBuilder column(@NotNull DasColumn column) {
    return myDialect.sqlDefineColumn(this, column, false);
  }

  @NotNull
  public DdlBuilder literal(@NotNull String def) {
    return plain(def);
  }

  @NotNull
  public DdlBuilder ref(@Nullable DasObject object, String name) {
    // A null or empty name writes nothing. A null object takes TABLE casing.
    if (StringUtil.isEmpty(name)) return this;
    boolean quoted = myDialect.isQuotedIdentifier(name);
    Casing casing = myCasing.getCasing(object == null ? ObjectKind.TABLE : object.getKind(), object);
    Case styleMode = myIdentCase.choose(!quoted);
    // if quoted identifier then do not apply any case adjustment to the identifier name
    Case caseMode = casing.choose(!quoted);
    // EXACT keeps the name as given. Any other case mode lets the style case rewrite it.
    return plain(caseMode == Case.EXACT ? name : styleMode.apply(name));
  }

  @NotNull
  public DdlBuilder space(int count) {
    return plain(StringUtil.repeat(" ", count));
  }

  @NotNull
  public DdlBuilder space() {
    return space(1);
  }

  @NotNull
  public DdlBuilder tab() {
    return space(4);
  }

  public DdlBuilder newLine() {
    return plain("\n");
  }

  @NotNull
  public DdlBuilder symbol(@NotNull String symbol) {
    return plain(symbol);
  }

  @NotNull
  public DdlBuilder comment(@NotNull String s) {
    // Line separators are kept, so each source line becomes its own "-- " line. Text without a
    // trailing newline leaves the output at the end of that comment line.
    for (String line : StringUtil.splitByLinesKeepSeparators(s)) {
      plain("-- ").plain(line);
    }
    return this;
  }

  @NotNull
  public DdlBuilder inlineComment(@NotNull String s) {
    return
      plain("/*")
        .plain(s)
        .plain("*/");
  }

  private String quoteIdentifier(@NotNull String name, boolean force, boolean suppress, @NotNull Casing casing) {
    boolean quote = suppress || mySuppressQuoteIdentifiers;
    // Requires the dialect to be an AbstractDatabaseDialect, and the cast throws
    // ClassCastException otherwise. Suppression turns off forced quoting.
    return ((AbstractDatabaseDialect)myDialect).quoteIdentifier(name, force && !quote, quote, casing);
  }

  @NotNull
  public DdlBuilder identifier(@NotNull String name) {
    // no object here as we have no chance to determine its kind and
    // thus it is not possible to get correct casing
    return identifier(null, name);
  }

  @NotNull
  public DdlBuilder identifier(@Nullable DasObject object, @NotNull String name) {
    Casing casing = myCasing.getCasing(object == null ? ObjectKind.TABLE : object.getKind(), object);
    // Quoting is applied first and casing second. Objects that DbSqlUtil does not report as quoted
    // are passed as suppressed, so they are not force-quoted.
    return ref(object, quoteIdentifier(name, myQuoteIdentifiers, isPlainIdentifier(object), casing));
  }

  @NotNull
  public DdlBuilder alias(@NotNull String name) {
    return ref(null, name);
  }

  @NotNull
  public DdlBuilder newName(@NotNull String newName) {
    return identifier(newName);
  }

  @NotNull
  public DdlBuilder newName(@NotNull String name, @Nullable DasObject info) {
    // The flag is reset right after the call, so only the last segment of this one reference goes
    // through newName(String), which drops the object's own casing.
    myNewName = true;
    qualifiedRefOpt(info, name);
    myNewName = false;
    return this;
  }

  @NotNull
  public DdlBuilder formatQualification(@NotNull DasObject object, @NotNull ObjectKind... kinds) {
    boolean first = true;
    // Qualifiers follow the order of kinds. Missing or unnamed parents are skipped, and dots go
    // only between written parts.
    for (ObjectKind kind : kinds) {
      DasObject item = DasUtil.getParentOfKind(object, kind, false);
      if (item != null && !StringUtil.isEmpty(item.getName())) {
        if (!first) symbol(".");
        first = false;
        identifier(item, item.getName());
      }
    }
    return this;
  }

  @NotNull
  public DdlBuilder columnRef(@NotNull DasObject info) {
    return identifier(info, getName(info));
  }

  @NotNull
  public DdlBuilder columnRef(@NotNull String name) {
    return identifier(null, name);
  }

  @NotNull
  public String getName(@NotNull DasObject object) {
    // A rename set through renameObject takes priority, and the object's own name is the fallback.
    return StringUtil.notNullize(myRenames.get(object), object.getName());
  }

  @NotNull
  public DdlBuilder constraintRef(@NotNull DasObject object) {
    return constraintRef(object, object.getName());
  }

  @NotNull
  public DdlBuilder constraintRef(@Nullable DasObject object, @NotNull String name) {
    // Uses KEY casing, and mySuppressQuoteConstraints also blocks forced quoting of constraint
    // names.
    Casing casing = myCasing.getCasing(ObjectKind.KEY, object);
    return ref(object, quoteIdentifier(name, myQuoteIdentifiers, mySuppressQuoteConstraints || isPlainIdentifier(object), casing));
  }

  private static boolean isPlainIdentifier(@Nullable DasObject object) {
    return !DbSqlUtil.isQuoted(object);
  }

  @NotNull
  public DdlBuilder qualifiedRef(@NotNull DasObject info) {
    // The dialect qualifies the name only when qualification is on and the object lies outside the
    // current schema. Routines are prefixed with their package name, and anything else gets just
    // its name.
    if (myQualifyReferences && !inCurrentNamespace(info)) {
      myDialect.qualifiedIdentifier(this, getName(info), info, info);
    }
    else if (info instanceof DasRoutine) {
      qualifiedRef(info, getName(info), null, null, null, null, null, ((DasRoutine)info).getPackageName());
    }
    else {
      qualifiedRefLast(info, getName(info));
    }

    return this;
  }

  protected boolean inCurrentNamespace(@NotNull DasObject info) {
    DasNamespace current = myDefaultSchemas.peek();
    DasObject parent = info.getDbParent();
    // Compares by identity first, so two null parents match. Then a null current schema fails, and
    // otherwise the qualified names are compared.
    if (current == parent) return true;
    if (current == null) return false;
    return QNameUtil.getQualifiedName(current).equals(QNameUtil.getQualifiedName(parent));
  }

  @NotNull
  public DdlBuilder qualifiedRefOpt(@Nullable DasObject object, @NotNull String name) {
    return qualifiedRefOpt(object, object, name);
  }

  @NotNull
  public DdlBuilder qualifiedRefOpt(@Nullable DasObject object, @Nullable DasObject qualifier, @NotNull String name) {
    // A null qualifier never adds a qualifier, even when qualification is on.
    boolean addQualifier = qualifier != null && myQualifyReferences && !inCurrentNamespace(qualifier);
    if (addQualifier) {
      myDialect.qualifiedIdentifier(this, name, object, qualifier);
    }
    else {
      qualifiedRefLast(object, name);
    }
    return this;
  }

  @NotNull
  public DdlBuilder qualifiedRef(@Nullable DasObject object,
                                 @NotNull String name,
                                 @Nullable DasObject schemaObject,
                                 @Nullable String schema,
                                 @Nullable DasObject catalogObject,
                                 @Nullable String catalog,
                                 @Nullable DasObject packageObject,
                                 @Nullable String packageName
                                ) {
    // Each prefix is written only when non-empty and not the object itself, in catalog, schema,
    // package order. For example, catalog c and schema s give "c.s.name".
    if (StringUtil.isNotEmpty(catalog) && (object == null || object != catalogObject)) identifier(catalogObject, catalog).symbol(".");
    if (StringUtil.isNotEmpty(schema) && (object == null || object != schemaObject)) identifier(schemaObject, schema).symbol(".");
    if (StringUtil.isNotEmpty(packageName) && (object == null || object != packageObject)) identifier(packageObject, packageName).symbol(".");
    return qualifiedRefLast(object, name);
  }

  @NotNull
  protected DdlBuilder qualifiedRefLast(@Nullable DasObject element, @NotNull String name) {
    return myNewName ? newName(name) : identifier(element, name);
  }

  @NotNull
  public DdlBuilder table(@NotNull DasTable table) {
    return tables(Collections.singletonList(table));
  }

  @NotNull
  public DdlBuilder tables(@NotNull Iterable<? extends DasTable> table) {
    // An empty input returns without calling the dialect. Otherwise the tables are copied into a
    // list and passed with a true flag and a null argument.
    if (Iterables.isEmpty(table)) return this;
    return myDialect.sqlCreateTable(this, ContainerUtil.newArrayList(table), true, null);
  }

  public <T extends DasObject> Iterable<T> sortKeysIfNeeded(Iterable<T> elements) {
    // With sorting on, a sorted copy is returned and the input is left unchanged.
    if (!mySortElements) return elements;
    // sort by the (possibly renamed) object name
    ArrayList<T> result = new ArrayList<>();
    Iterables.addAll(result, elements);
    Collections.sort(result, (o1, o2) -> Comparing.compare(getName(o1), getName(o2)));
    return result;
  }

  @Override
  public String toString() {
    return super.toString() + ": " + (myMarker == null ? myOut : myMarker);
  }

  public static class Colored extends DdlBuilder {
    /**
     * Writes HTML markup through append, so the tags count toward length(), land inside any active
     * marker, and can trigger the deferred newline.
     */
    protected EditorColorsScheme scheme = EditorColorsUtil.getGlobalOrDefaultColorScheme();
    /**
     * Each pushStyle adds an entry, null included, so every popStyle closes exactly the tags its
     * matching push opened.
     */
    protected final LinkedList<TextAttributes> myStack = new LinkedList<>();
    protected boolean myQuoteState;

    public Colored(StringBuilder sb) {
      super(sb);
    }

    public Colored() {
      super();
    }

    @NotNull
    public Colored pushStyle(TextAttributesKey key) {
      return pushStyle(scheme.getAttributes(key));
    }

    @NotNull
    public Colored pushStyle(@Nullable TextAttributes attributes) {
      myStack.addLast(attributes);
      if (attributes != null) setAttributes(attributes, true);
      return this;
    }

    @NotNull
    public Colored popStyle() {
      // Throws NoSuchElementException when there was no matching push.
      TextAttributes attributes = myStack.removeLast();
      if (attributes != null) setAttributes(attributes, false);
      return this;
    }

    protected void setAttributes(@Nullable TextAttributes attributes, boolean enabled) {
      if (attributes == null) return;
      // Closing tags go in reverse order of the opening ones. For example, bold italic with a
      // foreground color opens as font, i, b and closes as /b, /i, /font.
      int fontType = attributes.getFontType();
      Color fg = attributes.getForegroundColor();
      if (enabled) {
        if (fg != null) {
          append("<font").append(" color=\"#").append(ColorUtil.toHex(fg)).append("\"");
          Color bg = attributes.getBackgroundColor();
          // The background color is written only when a foreground color exists, because both
          // share the one font tag.
          if (bg != null) append(" bgcolor=\"#").append(ColorUtil.toHex(bg)).append("\"");
          append(">");
        }
        if ((fontType & Font.ITALIC) != 0) append("<i>");
        if ((fontType & Font.BOLD) != 0) append("<b>");
      }
      else {
        if ((fontType & Font.BOLD) != 0) append("</b>");
        if ((fontType & Font.ITALIC) != 0) append("</i>");
        if (fg != null) append("</font>");
      }
    }

    @Override
    @NotNull
    public Colored plain(@NotNull String text) {
      return (Colored)super.plain(text);
    }

    @NotNull
    public Colored plain(@NotNull String text, @Nullable TextAttributesKey key) {
      return pushStyle(key).plain(text).popStyle();
    }

    @Override
    public DdlBuilder newLine() {
      return super.newLine();
    }

    @Override
    @NotNull
    public DdlBuilder newStatement() {
      return super.newStatement();
    }

    @Override
    @NotNull
    protected Colored append(@NotNull String text) {
      return (Colored)super.append(text);
    }

    @Override
    @NotNull
    public Colored keyword(@NotNull String keyword) {
      pushStyle(DefaultLanguageHighlighterColors.KEYWORD);
      super.keyword(keyword);
      return popStyle();
    }

    @Override
    @NotNull
    public Colored symbol(@NotNull String symbol) {
      // A single quote toggles string state. The opening quote pushes STRING before it is written
      // and the closing quote pops after, so the quoted text between them stays string-styled.
      // This relies on quotes coming in pairs.
      if ("'".equals(symbol)) {
        myQuoteState = !myQuoteState;
        if (myQuoteState) pushStyle(DefaultLanguageHighlighterColors.STRING);
        super.symbol(symbol);
        if (!myQuoteState) popStyle();
        return this;
      }
      // Dot, comma, parentheses and semicolon each get their own highlighter key. Any other symbol
      // passes a null key.
      TextAttributesKey key =
        ".".equals(symbol) ? DefaultLanguageHighlighterColors.DOT :
        ",".equals(symbol) ? DefaultLanguageHighlighterColors.COMMA :
        "(".equals(symbol) || ")".equals(symbol) ? DefaultLanguageHighlighterColors.PARENTHESES :
        ";".equals(symbol) ? DefaultLanguageHighlighterColors.SEMICOLON :
        null;
      pushStyle(key);
      super.symbol(symbol);
      return popStyle();
    }

    @Override
    @NotNull
    public Colored comment(@NotNull String s) {
      pushStyle(DefaultLanguageHighlighterColors.LINE_COMMENT);
      super.comment(s);
      return popStyle();
    }

    @Override
    @NotNull
    public Colored type(@NotNull String type) {
      // Type names are styled as keywords. The DasTypedObject overload wraps its whole output the
      // same way.
      pushStyle(DefaultLanguageHighlighterColors.KEYWORD);
      super.type(type);
      return popStyle();
    }

    @Override
    @NotNull
    public Colored type(@NotNull DasTypedObject typedInfo) {
      pushStyle(DefaultLanguageHighlighterColors.KEYWORD);
      super.type(typedInfo);
      return popStyle();
    }

    @NotNull
    public Colored literal(@NotNull String literal) {
      // A literal holding a single or double quote character is styled as a string, and any other
      // literal as a number.
      TextAttributesKey key =
        literal.indexOf('\'') > -1 || literal.indexOf('"') > -1
        ? DefaultLanguageHighlighterColors.STRING
        : DefaultLanguageHighlighterColors.NUMBER;
      pushStyle(key);
      super.literal(literal);
      return popStyle();
    }

    @NotNull
    public Colored ref(@Nullable DasObject object, String name) {
      // Narrows the return type for chained calls and adds no style of its own.
      return (Colored)super.ref(object, name);
    }
  }
}
