/*
 * Presents a non-editable drop-down built from a configuration of comma-separated label=value
 * pairs, such as "Yes=true,No=false". It shows each label and stores the chosen value as the
 * parameter text. Selecting an item sets myText and fires a change, and setText selects the first
 * item with an equal value. getPattern builds a regex that matches any one of the configured
 * values.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.database.dataSource.url.template.PatternBuilder;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ComboBoxParamEditor extends ParamEditorBase<ComboBox> {
  /**
   * Matches one label=value pair, either at the start of the input or after a comma; each side is
   * one or more characters that are neither '=' nor ',', or a backslash followed by '='.
   */
  private static Pattern CONFIG_PATTERN = Pattern.compile("(?:^|,)((?:[^=,]|\\\\=)+)=((?:[^=,]|\\\\=)+)");

  private String myText = "";

  @Nullable
  private static List<Pair<String, String>> parseConfiguration(@Nullable String configuration) {
    if (StringUtil.isEmpty(configuration)) return null;
    List<Pair<String, String>> res = ContainerUtil.newArrayList();

    Matcher matcher = CONFIG_PATTERN.matcher(configuration);
    int start = 0;
    while (matcher.find(start)) {
      // A match that begins past the previous end means text between pairs did not parse, so the
      // whole configuration is rejected: for "A=1,,B=2" the next match starts at the second comma,
      // not the first.
      if (matcher.start() != start) return null;
      start = matcher.end();
      res.add(Pair.create(matcher.group(1), matcher.group(2)));
    }
    // Trailing text that no pair covers, as in "A=1,B", also rejects the configuration.
    if (configuration.length() != start) return null;
    return res;
  }

  @Nullable
  public static Pattern getPattern(@Nullable String configuration) {
    List<Pair<String, String>> parsed = parseConfiguration(configuration);
    if (parsed == null) return null;
    PatternBuilder builder = PatternBuilder.build("");
    boolean first = true;
    for (Pair<String, String> pair : parsed) {
      if (!first) builder.append("|");
      first = false;
      // Values are quoted so their characters match literally; "Yes=true,No=false" yields the
      // quoted true and false joined by |.
      builder.append(Pattern.quote(pair.second));
    }
    return builder.compile();
  }

  @NotNull
  private static Object[] getItems(@Nullable String configuration) {
    List<Pair<String, String>> parsed = parseConfiguration(configuration);
    // An unparseable configuration yields a combo box with no items rather than an error.
    if (parsed == null) parsed = Collections.emptyList();
    return ArrayUtil.toObjectArray(parsed);
  }

  public ComboBoxParamEditor(@NotNull DataInterchange interchange, @Nullable String caption, @Nullable String configuration) {
    super(new ComboBox(getItems(configuration)), interchange, TypesRegistry.ParamEditor.FieldSize.MEDIUM, caption);
    //noinspection unchecked
    getEditorComponent().setRenderer(new ListCellRendererWrapper<Pair<String, String>>() {
      @Override
      public void customize(JList list, Pair<String, String> value, int index, boolean isSelected, boolean cellHasFocus) {
        if (value == null) return;
        //noinspection unchecked
        setText(value.first);
      }
    });
    getEditorComponent().setEditable(false);
    getEditorComponent().addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events update the text, so the DESELECTED event of a switch leaves myText
        // unchanged; a change is still fired for every item event.
        if (e.getItem() != null && e.getStateChange() == ItemEvent.SELECTED) {
          //noinspection unchecked
          myText = StringUtil.notNullize(((Pair<String, String>)e.getItem()).second.toString());
        }
        fireChanged();
      }
    });
  }

  @Override
  public @NotNull String getText() {
    return myText;
  }
  
  @Override
  public void setText(@NotNull String text) {
    myText = text;
    // Stays -1 when no item's value equals the text, which clears the selection while myText keeps
    // the unmatched text.
    int res = -1;
    for (int i = 0, count = getEditorComponent().getItemCount(); i < count; i++) {
      Object item = getEditorComponent().getItemAt(i);
      //noinspection unchecked
      Pair<String, String> pair = ObjectUtils.tryCast(item, Pair.class);
      if (pair != null && text.equals(pair.second)) {
        res = i;
        break;
      }
    }
    getEditorComponent().setSelectedIndex(res);
  }

  @Override
  public TypesRegistry.ParamEditor.FieldSize getFieldSize() {
    return TypesRegistry.ParamEditor.FieldSize.SMALL;
  }

  @Override
  public void setActive(boolean active) {
    getEditorComponent().setBackground(getBackground(active));
  }
}
