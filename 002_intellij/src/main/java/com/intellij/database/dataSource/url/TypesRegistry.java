/*
 * Holds a single table that maps a type name to a descriptor: the pattern text, a factory for the
 * type's editor field and, for some types, a factory for extra editors. The private constructor
 * fills the table once in a fixed order. Template parsing asks it for patterns through getPattern,
 * which compiles either the template's own pattern or the type's pattern. It returns null for an
 * unknown type or for a pattern that does not compile.
 */
package com.intellij.database.dataSource.url;

import com.intellij.database.dataSource.url.template.TextDecomposition;
import com.intellij.database.dataSource.url.ui.ComboBoxParamEditor;
import com.intellij.database.dataSource.url.ui.DatabaseParamEditor;
import com.intellij.database.dataSource.url.ui.LocalDbParamEditor;
import com.intellij.database.dataSource.url.ui.ParamEditorBase;
import com.intellij.database.dataSource.url.ui.PasswordParamEditor;
import com.intellij.database.dataSource.url.ui.SsrpHostParamEditor;
import com.intellij.database.dataSource.url.ui.SsrpInstanceParamEditor;
import com.intellij.database.dataSource.url.ui.SsrpPortParamEditor;
import com.intellij.database.dataSource.url.ui.TextParamEditor;
import com.intellij.database.dataSource.url.ui.TnsNamesParamEditor;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.util.text.StringUtil;

import java.awt.event.FocusListener;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The parameter types of URL templates ({host}, {port}, {database}...): the pattern a value must
 * match and the editor that sets it in the data source dialog.
 */
public final class TypesRegistry implements TextDecomposition.PatternFactory {
  /**
   * The constructor is private, so this is the only instance; every lookup reads the table it
   * filled.
   */
  public static final TypesRegistry INSTANCE = new TypesRegistry();

  /** One field of the URL editor panel. */
  public interface ParamEditor extends Disposable {
    enum FieldSize {SMALL, MEDIUM, LARGE}

    @Nullable
    String getCaption();

    void addFocusListener(@NotNull FocusListener listener);

    FieldSize getFieldSize();

    @NotNull
    JComponent getComponent();

    @NotNull
    JComponent getEditorComponent();

    void setChangeListener(@NotNull Runnable callback);

    @NotNull
    String getText();

    void setText(@NotNull String text);

    void setActive(boolean active);
  }

  /**
   * Gets the parameter name, the configuration part of the template and the interchange; among the
   * registered lambdas, only enum uses the configuration, and only the generic types build their
   * caption from the name.
   */
  private interface FieldFactory {
    @NotNull
    ParamEditor create(@NotNull String param, @Nullable String configuration, @NotNull DataInterchange interchange);
  }

  /**
   * Only localdb_pipe registers one.
   */
  private interface SatellitesFactory {
    @NotNull
    List<ParamEditor> create(@NotNull DataInterchange interchange);
  }

  public static final class TypeDescriptor {
    private final String myName;
    private final String myPattern;
    private final FieldFactory myFieldFactory;
    private final SatellitesFactory mySatellitesFactory;

    private TypeDescriptor(@NotNull String name, @NotNull String pattern, @NotNull FieldFactory fieldFactory,
                           @Nullable SatellitesFactory satellitesFactory) {
      myName = name;
      myPattern = pattern;
      myFieldFactory = fieldFactory;
      mySatellitesFactory = satellitesFactory;
    }

    @NotNull
    public String getName() {
      return myName;
    }

    /** The pattern values of the type match; the configuration of an enumeration type lists the values. */
    @NotNull
    public Pattern getPattern(@Nullable String configuration) {
      // Only the enum type derives its pattern from the configuration; when ComboBoxParamEditor
      // yields no pattern, it falls back to ".*".
      if ("enum".equals(myName)) {
        Pattern pattern = ComboBoxParamEditor.getPattern(configuration);
        if (pattern != null) return pattern;
      }
      // Compiled anew on every call; a PatternSyntaxException thrown here is caught by the
      // registry's getPattern.
      return Pattern.compile(myPattern);
    }

    /** Editors that go before the type's own field (e.g. the LocalDB executable before the pipe). */
    @NotNull
    public List<ParamEditor> createSatellites(@NotNull DataInterchange interchange) {
      return mySatellitesFactory == null ? Collections.emptyList() : mySatellitesFactory.create(interchange);
    }

    @NotNull
    public ParamEditor createField(@NotNull String param, @Nullable String configuration, @NotNull DataInterchange interchange) {
      return myFieldFactory.create(param, configuration, interchange);
    }
  }

  /**
   * Insertion order is kept; registering a name again replaces its descriptor but keeps its first
   * position.
   */
  private final Map<String, TypeDescriptor> myTypes = new LinkedHashMap<>();

  private TypesRegistry() {
    // The first branch takes a name with no URL delimiters, such as db.local; the second takes a
    // bracketed address, such as [::1].
    register("host", "[^:/?;,@\\[\\]\\\\]+|\\[[0-9a-fA-F:.%]+\\]", (p, c, i) -> new TextParamEditor(i, "Host:", ParamEditor.FieldSize.MEDIUM));
    // One to five digits, so 5432 matches and 123456 does not.
    register("port", "\\d{1,5}", (p, c, i) -> new TextParamEditor(i, "Port:", ParamEditor.FieldSize.SMALL));
    register("database", "[^:/?;&]+", (p, c, i) -> new DatabaseParamEditor(caption(p), i));
    register("schema", "[^:/?;&]+", (p, c, i) -> new TextParamEditor(i, caption(p), ParamEditor.FieldSize.MEDIUM));
    // User and password may both be empty; both exclude '@', but the password pattern allows ':'
    // and the user pattern does not.
    register("user", "[^:@/?;&]*", (p, c, i) -> new TextParamEditor(i, "User:", ParamEditor.FieldSize.MEDIUM));
    register("password", "[^@/?;&]*", (p, c, i) -> new PasswordParamEditor(i, "Password:", ParamEditor.FieldSize.MEDIUM));
    // File picks a single file (no jars) and path picks a single folder; both get the large field
    // with a chooser button.
    register("file", "[^;?]+", (p, c, i) -> new TextParamEditor(
      i, "File:", ParamEditor.FieldSize.LARGE, new ParamEditorBase.FMChooseAction(FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor())));
    register("path", "[^;?]+", (p, c, i) -> new TextParamEditor(
      i, "Path:", ParamEditor.FieldSize.LARGE, new ParamEditorBase.FMChooseAction(FileChooserDescriptorFactory.createSingleFolderDescriptor())));
    register("identifier", "[^=&;:]+", (p, c, i) -> new TextParamEditor(i, caption(p), ParamEditor.FieldSize.MEDIUM));
    register("param", "[^&;]*", (p, c, i) -> new TextParamEditor(i, caption(p), ParamEditor.FieldSize.MEDIUM));
    // Matches any text, including the empty one.
    register("string", ".*", (p, c, i) -> new TextParamEditor(i, caption(p), ParamEditor.FieldSize.MEDIUM));
    register("number", "\\d+", (p, c, i) -> new TextParamEditor(i, caption(p), ParamEditor.FieldSize.SMALL));
    register("enum", ".*", (p, c, i) -> new ComboBoxParamEditor(i, caption(p), c));
    register("mssql_host", "[^:/?;,\\\\]+", (p, c, i) -> new SsrpHostParamEditor("Host:", i));
    register("mssql_instance", "[^:/?;,\\\\]+", (p, c, i) -> new SsrpInstanceParamEditor("Instance:", i));
    register("mssql_port", "\\d{1,5}", (p, c, i) -> new SsrpPortParamEditor(i, "Port:"));
    register("tns_alias", "[^\\s()=]+", (p, c, i) -> new TnsNamesParamEditor("TNS name:", i));
    // Matches the literal "np:" and two backslashes, then anything up to ';'. It is the only type
    // with a satellite: an editor for the LocalDB executable.
    register("localdb_pipe", "np:\\\\\\\\[^;]+", (p, c, i) -> new LocalDbParamEditor("Instance:", i),
             i -> Collections.singletonList(new LocalDbParamEditor.LocalDbExecParamEditor(i)));
  }

  /**
   * Types registered this way have no satellites, so createSatellites returns an empty list for
   * them.
   */
  private void register(@NotNull String name, @NotNull String pattern, @NotNull FieldFactory field) {
    register(name, pattern, field, null);
  }

  private void register(@NotNull String name, @NotNull String pattern, @NotNull FieldFactory field, @Nullable SatellitesFactory satellites) {
    myTypes.put(name, new TypeDescriptor(name, pattern, field, satellites));
  }

  @NotNull
  private static String caption(@NotNull String param) {
    // "server_name" gives "Server name:"; only the first letter is capitalized.
    return StringUtil.capitalize(param.replace('_', ' ')) + ":";
  }

  @Nullable
  public TypeDescriptor get(@NotNull String type) {
    // Null for any name not registered in the constructor; there is no fallback type.
    return myTypes.get(type);
  }

  /**
   * The pattern of the type; a pattern written in the template after the type ({port:port/\d+})
   * replaces the type's own. Null for an unknown type or a pattern that does not compile.
   */
  @Nullable
  @Override
  public Pattern getPattern(@NotNull String type, @Nullable String configuration, @Nullable String patternOverride) {
    TypeDescriptor descriptor = myTypes.get(type);
    // An override is never used for an unknown type, so {x:unknown/\d+} still yields null.
    if (descriptor == null) return null;
    try {
      // An override takes precedence over the type's pattern, so for an enum the configuration is
      // then ignored.
      return patternOverride != null ? Pattern.compile(patternOverride) : descriptor.getPattern(configuration);
    }
    catch (PatternSyntaxException e) {
      // A bad override and a bad built-in pattern both end here, and callers see the same null as
      // for an unknown type.
      return null;
    }
  }
}
