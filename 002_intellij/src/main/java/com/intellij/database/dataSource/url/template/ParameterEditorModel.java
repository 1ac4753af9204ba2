/*
 * Keeps a URL string and a map of named parameter values in sync through several stateful JDBC URL
 * parsers, one of which is active at a time. The setters only record an edit and invalidate the
 * model with URL_CHANGED or PARAMS_CHANGED. commit then picks a parser that accepts the edited
 * side, pushes that side into it, pulls the other side back out and calls validate. Reading the
 * URL while parameters are pending, or a parameter while the URL is pending, trips an assertion,
 * so commit has to run in between.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ParameterEditorModel extends UrlEditorModelBase {
  private final Map<String, String> myParameters;
  private final List<JdbcUrlParser> myParsers;
  private final String myName;

  /**
   * Index into myParsers; it stays 0 when the list is empty, and getActiveParser then returns null
   * instead of indexing.
   */
  private int myActive = 0;

  @NotNull
  private String myUrl = "";

  public ParameterEditorModel(@NotNull String name, @NotNull Collection<StatelessJdbcUrlParser> parsers) {
    // Every parameter name of every parser becomes a key mapped to "", so setParameter later
    // accepts only these names.
    myParameters = ContainerUtil.newLinkedHashMap(JBIterable.from(parsers).flatten(StatelessJdbcUrlParser::getParameters).toMap(s -> ""));
    myParsers = ContainerUtil.newArrayListWithCapacity(parsers.size());
    for (StatelessJdbcUrlParser parser : parsers) {
      myParsers.add(parser.createStatefull());
    }
    myName = name;
  }

  @Nullable
  @Override
  protected StatelessParametersHolder getParametersHolderDelegate() {
    return getActiveParser();
  }

  /**
   * Both steps run even when chooseParser already reports a change, because the right side of |=
   * is always evaluated. Choosing first makes the edit land in the parser that accepts it.
   */
  public boolean commit(@Nullable Object params) {
    if (getState() == State.VALID) {
      return false;
    }
    boolean changed = chooseParser();
    changed |= updateActiveParser();
    return validate(changed, params);
  }

  public void setUrl(@NotNull String text) {
    if (myUrl.equals(text)) return;
    invalidate(State.URL_CHANGED);
    myUrl = text;
  }

  public void setParameter(@NotNull String key, @NotNull String value) {
    String val = myParameters.get(key);
    // A null lookup means the key is unknown, so unknown keys and unchanged values leave the state
    // and the map untouched.
    if (val == null || val.equals(value)) {
      return;
    }
    invalidate(State.PARAMS_CHANGED);
    myParameters.put(key, value);
  }

  @Nullable
  JdbcUrlParser getActiveParser() {
    return myParsers.isEmpty() ? null : myParsers.get(myActive);
  }

  private boolean updateActiveParser() {
    if (getActiveParser() == null) {
      // With no parsers a URL edit still counts as a change, but a parameter edit does not.
      return State.URL_CHANGED == getState();
    }
    boolean changed = false;
    // Differing values are copied into the parser, and then myUrl is regenerated from it. Example:
    // setting host to "db" updates the parser, and its new URL text replaces myUrl.
    if (getState() == State.PARAMS_CHANGED) {
      for (Map.Entry<String, String> entry : myParameters.entrySet()) {
        if (!entry.getValue().equals(getActiveParser().getParameter(entry.getKey()))) {
          getActiveParser().setParameter(entry.getKey(), entry.getValue());
          changed = true;
        }
      }
      String newUrl = getActiveParser().getUrlText();
      if (!myUrl.equals(newUrl)) {
        myUrl = newUrl;
        changed = true;
      }
    }
    else if (getState() == State.URL_CHANGED) {
      // The URL is fed in tolerantly, and then every parameter is read back. A missing one becomes
      // "", so the map never holds null.
      if (!myUrl.equals(getActiveParser().getUrlText())) {
        getActiveParser().setUrlTextTolerantly(myUrl);
        changed = true;
      }
      for (Map.Entry<String, String> entry : myParameters.entrySet()) {
        String newVal = StringUtil.notNullize(getActiveParser().getParameter(entry.getKey()));
        if (!entry.getValue().equals(newVal)) {
          myParameters.put(entry.getKey(), newVal);
          changed = true;
        }
      }
    }
    return changed;
  }

  @Nullable
  public StatelessJdbcUrlParser getMeaningfullParser(@NotNull String text) {
    for (JdbcUrlParser parser : myParsers) {
      if (parser.isUrlValueValid(text)) return parser;
    }
    return null;
  }

  /**
   * Switches to the lowest-index other parser that accepts the edited side, but only when the
   * current one rejects it. It returns whether myActive changed, and the current parser stays when
   * none accepts.
   */
  private boolean chooseParser() {
    if (getActiveParser() == null) {
      return false;
    }
    if (getState() == State.URL_CHANGED) {
      if (getActiveParser().isUrlValueValid(myUrl)) {
        return false;
      }
      for (int i = 0; i < myParsers.size(); ++i) {
        if (i != myActive && myParsers.get(i).isUrlValueValid(myUrl)) {
          myActive = i;
          return true;
        }
      }
    }
    else if (getState() == State.PARAMS_CHANGED) {
      if (areParametersValidFor(getActiveParser())) {
        return false;
      }
      for (int i = 0; i < myParsers.size(); ++i) {
        if (i != myActive && areParametersValidFor(myParsers.get(i))) {
          myActive = i;
          return true;
        }
      }
    }
    return false;
  }

  private boolean areParametersValidFor(@NotNull JdbcUrlParser parser) {
    for (Map.Entry<String, String> entry : myParameters.entrySet()) {
      // Empty values are skipped, so a map of only empty strings is valid for any parser.
      if (StringUtil.isEmpty(entry.getValue()) || parser.isParameterValueValid(entry.getKey(), entry.getValue())) {
        continue;
      }
      return false;
    }
    return true;
  }

  @NotNull
  public String getUrl() {
    assert getState() != State.PARAMS_CHANGED;
    return myUrl;
  }

  public boolean isUrlValueValid(@NotNull String value) {
    // With no parsers any value passes; otherwise it passes if any parser accepts it, with the
    // active one checked first.
    if (getActiveParser() == null || getActiveParser().isUrlValueValid(value)) return true;
    for (int i = 0; i < myParsers.size(); ++i) {
      if (i != myActive && myParsers.get(i).isUrlValueValid(value)) {
        return true;
      }
    }
    return false;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @Nullable
  @Override
  public String getParameter(@NotNull String name) {
    assert getState() != State.URL_CHANGED;
    return myParameters.get(name);
  }

  @NotNull
  public Collection<TextRange> getInvalidRanges() {
    return getActiveParser() == null ? Collections.emptyList() : getActiveParser().getInvalidRanges();
  }

  @Nullable
  public TextRange getParameterRange(@NotNull String key) {
    return getActiveParser() == null ? null : getActiveParser().getParameterRange(key);
  }

  public boolean isParserValid() {
    // Having no parsers at all counts as valid.
    return getActiveParser() == null || getActiveParser().isValid();
  }
}
