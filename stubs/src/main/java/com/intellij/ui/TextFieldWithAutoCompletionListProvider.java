// Stand-in for the host platform: TextFieldWithAutoCompletionListProvider (com.intellij.ui), the variants offered by a
// text field with completion and how each is shown.
package com.intellij.ui;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class TextFieldWithAutoCompletionListProvider<T> implements Comparator<T> {
  @NotNull
  protected Collection<T> myVariants;

  protected TextFieldWithAutoCompletionListProvider(@Nullable Collection<T> variants) {
    setItems(variants);
  }

  public void setItems(@Nullable Collection<T> variants) {
    myVariants = variants == null ? Collections.emptyList() : variants;
  }

  /** The variants, sorted; the prefix is matched by the completion, not here. */
  @NotNull
  public Collection<T> getItems(String prefix, boolean cached, CompletionParameters parameters) {
    List<T> items = new ArrayList<>(myVariants);
    items.sort(this);
    return items;
  }

  /** The text before the offset that the variants are matched against. */
  @Nullable
  public String getPrefix(@NotNull String text, int offset) {
    // All text before the offset becomes the prefix here; the platform starts it after the last
    // space or line break.
    return text.substring(0, offset);
  }

  @NotNull
  public PrefixMatcher createPrefixMatcher(@NotNull String prefix) {
    return new PrefixMatcher(prefix);
  }

  @Nullable
  protected Icon getIcon(@NotNull T item) {
    return null;
  }

  @NotNull
  protected abstract String getLookupString(@NotNull T item);

  @Nullable
  protected String getTailText(@NotNull T item) {
    return null;
  }

  @Nullable
  protected String getTypeText(@NotNull T item) {
    return null;
  }

  @Override
  public int compare(T item1, T item2) {
    return StringUtil.compare(getLookupString(item1), getLookupString(item2), false);
  }

  /** The completion item for the variant: its lookup string, icon, tail and type texts. */
  @NotNull
  public com.intellij.codeInsight.lookup.LookupElementBuilder createLookupBuilder(@NotNull T item) {
    com.intellij.codeInsight.lookup.LookupElementBuilder builder =
      com.intellij.codeInsight.lookup.LookupElementBuilder.create(item, getLookupString(item)).withIcon(getIcon(item));
    String tailText = getTailText(item);
    if (tailText != null) builder = builder.withTailText(tailText, true);
    String typeText = getTypeText(item);
    if (typeText != null) builder = builder.withTypeText(typeText);
    return builder;
  }
}
