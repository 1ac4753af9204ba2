/*
 * Provides a text field with completion for choosing one database object by name from a candidate
 * list given through setItems. Typed text is unquoted with the context's dialect and resolved
 * against the candidates with DasUtil.byName. Text that resolves to nothing is painted with the
 * scheme's warning attributes. The inner provider offers the same candidates, inserts
 * dialect-quoted names and shows each object's parent name as type text.
 */
package com.intellij.database.view.editors;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.database.model.DasObject;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.HighlighterColors;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.ex.util.EmptyEditorHighlighter;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.TextFieldWithAutoCompletion;
import com.intellij.ui.TextFieldWithAutoCompletionListProvider;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseObjectRefEditor<Das extends DasObject> {

  @NotNull private final EditorTextField myEditor;

  /**
   * Starts empty, so getObject returns null and completion offers nothing until setItems is
   * called.
   */
  @NotNull private JBIterable<Das> myItems = JBIterable.empty();
  @NotNull private final DatabaseEditorContext myContext;

  public DatabaseObjectRefEditor(@NotNull DatabaseEditorContext context) {
    myContext = context;
    myEditor = new TextFieldWithAutoCompletion<Das>(myContext.getProject(), new MyCompletionProvider(), false, "");
    // Each time the editor is configured it gets a plain-text highlighter, and then the
    // unresolved-name warning is recomputed.
    myEditor.addSettingsProvider(editor -> {
      editor.setHighlighter(new EmptyEditorHighlighter(editor.getColorsScheme().getAttributes(HighlighterColors.TEXT)));
      updateAdditionalHighlighting(editor);
    });
  }

  public void setItems(@NotNull JBIterable<Das> items) {
    myItems = items;
  }

  @NotNull
  public EditorTextField getEditor() {
    return myEditor;
  }

  @NotNull
  public String getName() {
    // Strips dialect quoting so the result can be compared with raw object names.
    return myContext.getDialect().unquoteIdentifier(myEditor.getText());
  }

  @Nullable
  public Das getObject() {
    return getObject(myItems);
  }

  @Nullable
  protected Das getObject(JBIterable<Das> items) {
    // The first candidate matching the unquoted name under the model's naming rules wins. The
    // result is null when nothing matches or the list is empty.
    return items.filter(DasUtil.byName(getName(), myContext.getModel())).first();
  }

  @Nullable
  protected Icon getIcon(@NotNull Das item) {
    return null;
  }

  public void setObject(@Nullable Das obj) {
    String text = obj == null ? "" : obj.getName();
    // The raw object name is compared with the unquoted field text, so a field that already names
    // this object is left untouched. Otherwise the quoted name, or "" for null, is written.
    if (!text.equals(getName())) {
      myEditor.setText(obj == null ? "" : myContext.getDialect().quoteIdentifier(obj.getName(), false, false));
    }
    updateAdditionalHighlighting(myEditor.getEditor());
  }

  protected void updateAdditionalHighlighting(@Nullable Editor editor) {
    if (editor == null) return;
    MarkupModel markupModel = editor.getMarkupModel();
    markupModel.removeAllHighlighters();
    // All highlighters are removed first so a stale warning disappears once the text resolves.
    // Only unresolved text gets the warning, spanning the whole text at layer 3000.
    if (getObject() != null) return;
    TextAttributes textAttributes = editor.getColorsScheme().getAttributes(CodeInsightColors.WARNINGS_ATTRIBUTES);
    markupModel.addRangeHighlighter(0, myEditor.getText().length(), 3000, textAttributes, HighlighterTargetArea.EXACT_RANGE);
  }

  private class MyCompletionProvider extends TextFieldWithAutoCompletionListProvider<Das> {
    public MyCompletionProvider() {
      super(Collections.<Das>emptyList());
    }

    @Nullable
    @Override
    protected Icon getIcon(@NotNull Das item) {
      return DatabaseObjectRefEditor.this.getIcon(item);
    }

    @NotNull
    @Override
    protected String getLookupString(@NotNull Das item) {
      // Completion inserts the dialect-quoted name, which getName unquotes again before lookup.
      return myContext.getDialect().quoteIdentifier(item.getName(), false, false);
    }

    @Nullable
    @Override
    protected String getTailText(@NotNull Das item) {
      return null;
    }

    @Nullable
    @Override
    protected String getTypeText(@NotNull Das item) {
      DasObject parent = item.getDbParent();
      return parent == null ? null : parent.getName();
    }

    @Override
    public int compare(Das item1, Das item2) {
      return StringUtil.naturalCompare(item1.getName(), item2.getName());
    }

    @NotNull
    @Override
    public Collection<Das> getItems(String prefix, boolean cached, CompletionParameters parameters) {
      final PrefixMatcher matcher = createPrefixMatcher(prefix);
      JBIterable<Das> items = myItems;
      // With no matcher, every candidate is kept.
      if (matcher != null) {
        items = items.filter(item -> matcher.prefixMatches(item.getName()));
      }
      // At most 100 candidates are taken before sorting, so which ones appear depends on the order
      // of myItems. For example, with 150 matches, the first 100 in iteration order are kept and
      // then sorted naturally by name.
      List<Das> res = ContainerUtil.newArrayList(items.take(100));
      Collections.sort(res, (o1, o2) -> {
        return StringUtil.naturalCompare(o1.getName(), o2.getName());
      });
      return res;
    }
  }
}
