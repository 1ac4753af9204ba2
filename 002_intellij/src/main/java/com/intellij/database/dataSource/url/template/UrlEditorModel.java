/*
 * Holds one URL string and the parameter groups built from the given parsers, and sends parameter,
 * parser and range reads to the group at the active index. Setters only store the new value and
 * record which side changed through invalidate. commit then decides which side wins: it pushes the
 * URL into the active group or pulls the rebuilt URL out of it. It ends with validate, which
 * resets the state and tells listeners when anything changed, so reads reflect a new URL only
 * after commit.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The URL editor model of a driver: its parsers grouped by template name (one group per way to
 * connect, e.g. "Remote" and "File"), one group active. A changed URL activates the first group
 * that accepts it (the active one first); changed parameters go to the active group and rebuild
 * the URL.
 */
public class UrlEditorModel extends UrlEditorModelBase {
  /**
   * Groups keep the order in which their names first appear among the parsers; myActive indexes
   * this list and stays 0 while it is empty.
   */
  private final List<ParameterEditorModel> myGroups = new ArrayList<>();
  private int myActive = 0;
  @NotNull
  private String myUrl = "";
  private boolean myUrlOnly;

  public UrlEditorModel(@NotNull Collection<StatelessJdbcUrlParser> parsers) {
    // A LinkedHashMap keeps first-seen order, so parsers named A, B, A give two groups: A with
    // both its parsers, in order, then B.
    Map<String, List<StatelessJdbcUrlParser>> byName = new LinkedHashMap<>();
    for (StatelessJdbcUrlParser parser : parsers) {
      byName.computeIfAbsent(parser.getName(), k -> new ArrayList<>()).add(parser);
    }
    for (Map.Entry<String, List<StatelessJdbcUrlParser>> entry : byName.entrySet()) {
      myGroups.add(new ParameterEditorModel(entry.getKey(), entry.getValue()));
    }
  }

  @Nullable
  @Override
  protected StatelessParametersHolder getParametersHolderDelegate() {
    return getActiveGroup();
  }

  @Nullable
  private ParameterEditorModel getActiveGroup() {
    return myGroups.isEmpty() ? null : myGroups.get(myActive);
  }

  public int getGroupsCount() {
    return myGroups.size();
  }

  @NotNull
  public StatelessParametersHolder getGroup(int index) {
    return myGroups.get(index);
  }

  @NotNull
  public String getGroupName(int index) {
    return myGroups.get(index).getName();
  }

  public int getActiveGroupId() {
    return myActive;
  }

  public void setActiveGroupId(int index) {
    // The current index and out-of-range indexes record nothing; a real switch marks the URL as
    // changed so the next commit feeds the URL to the new group.
    if (index == myActive || index < 0 || index >= myGroups.size()) return;
    myActive = index;
    invalidate(State.URL_CHANGED);
  }

  public boolean isUrlOnly() {
    return myUrlOnly;
  }

  public void setUrlOnly(boolean urlOnly) {
    myUrlOnly = urlOnly;
  }

  public void setUrl(@NotNull String url) {
    // Setting the same text again does not replace a pending parameter edit with a URL edit.
    if (myUrl.equals(url)) return;
    myUrl = url;
    invalidate(State.URL_CHANGED);
  }

  @NotNull
  public String getUrl() {
    return myUrl;
  }

  public void setParameter(@NotNull String key, @NotNull String value) {
    ParameterEditorModel group = getActiveGroup();
    if (group == null) return;
    group.setParameter(key, value);
    // The edit is recorded only when the group reports itself out of step after taking the value.
    if (group.getState() != State.VALID) invalidate(State.PARAMS_CHANGED);
  }

  /** Takes over the URL, the url-only flag and the active group of another model. */
  public void assign(@NotNull UrlEditorModel other) {
    myUrl = other.myUrl;
    myUrlOnly = other.myUrlOnly;
    // An index the other model has but this one lacks keeps the own active group; the URL still
    // counts as changed.
    if (other.myActive < myGroups.size()) myActive = other.myActive;
    invalidate(State.URL_CHANGED);
  }

  public boolean commit(@Nullable Object params) {
    // Returns whether anything changed; with nothing pending it returns false and no listener is
    // told.
    if (getState() == State.VALID) return false;
    boolean changed = false;
    if (getState() == State.URL_CHANGED) {
      ParameterEditorModel active = getActiveGroup();
      // If the active group rejects the URL, the first other group in list order that accepts it
      // becomes active. With groups Remote, File and File active, a URL only Remote accepts makes
      // index 0 active. If no group accepts it, the active group keeps it anyway.
      if (active != null && !active.isUrlValueValid(myUrl)) {
        for (int i = 0; i < myGroups.size(); i++) {
          if (i != myActive && myGroups.get(i).isUrlValueValid(myUrl)) {
            myActive = i;
            changed = true;
            break;
          }
        }
      }
      ParameterEditorModel group = getActiveGroup();
      if (group != null) {
        group.setUrl(myUrl);
        changed |= group.commit(params);
      }
      else {
        // With no groups there is nothing to sync, yet the new URL is still reported as a change.
        changed = true;
      }
    }
    else {
      ParameterEditorModel group = getActiveGroup();
      if (group != null) {
        // Parameter side: the group commits its parameters and the model takes over the group's
        // URL, counting a different text as a change.
        changed |= group.commit(params);
        String url = group.getUrl();
        if (!url.equals(myUrl)) {
          myUrl = url;
          changed = true;
        }
      }
    }
    return validate(changed, params);
  }

  @Nullable
  @Override
  public String getParameter(@NotNull String name) {
    ParameterEditorModel group = getActiveGroup();
    return group == null ? null : group.getParameter(name);
  }

  /** The parser of the active group that reads the URL now. */
  @Nullable
  public StatelessJdbcUrlParser getCurrentParser() {
    ParameterEditorModel group = getActiveGroup();
    return group == null ? null : group.getActiveParser();
  }

  /** A parser that accepts the current URL: of the active group first, then of the others. */
  @Nullable
  public StatelessJdbcUrlParser getMeaningfullParser() {
    ParameterEditorModel active = getActiveGroup();
    // The active group's answer wins even when an earlier group would also accept the URL; only
    // when it has none does the loop ask every group from index 0, the active one included.
    StatelessJdbcUrlParser parser = active == null ? null : active.getMeaningfullParser(myUrl);
    for (int i = 0; parser == null && i < myGroups.size(); i++) {
      parser = myGroups.get(i).getMeaningfullParser(myUrl);
    }
    return parser;
  }

  @NotNull
  public Collection<TextRange> getInvalidRanges() {
    ParameterEditorModel group = getActiveGroup();
    return group == null ? Collections.emptyList() : group.getInvalidRanges();
  }

  @Nullable
  public TextRange getParameterRange(@NotNull String key) {
    ParameterEditorModel group = getActiveGroup();
    return group == null ? null : group.getParameterRange(key);
  }

  public boolean isParserValid() {
    ParameterEditorModel group = getActiveGroup();
    // With no groups the parser counts as valid.
    return group == null || group.isParserValid();
  }

  @Nullable
  public JdbcUrlParser getActiveParser() {
    ParameterEditorModel group = getActiveGroup();
    return group == null ? null : group.getActiveParser();
  }
}
