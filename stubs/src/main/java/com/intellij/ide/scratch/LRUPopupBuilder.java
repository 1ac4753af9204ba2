// Stand-in for the host platform: LRUPopupBuilder (com.intellij.ide.scratch), a popup of languages with the recently used first.
package com.intellij.ide.scratch;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.ui.popup.list.ListPopupImpl;
import com.intellij.util.Consumer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LRUPopupBuilder<T> {
  private final String myTitle;
  private final java.util.function.Function<T, String> myPresentation;
  private final List<T> myValues = new ArrayList<>();
  private final List<T> myExtra = new ArrayList<>();
  private final java.util.Map<T, String> myExtraTexts = new java.util.HashMap<>();
  private Comparator<? super T> myComparator;
  private Consumer<? super T> myOnChosen;

  private LRUPopupBuilder() {
    this("", String::valueOf);
  }

  protected LRUPopupBuilder(@NotNull String title, @NotNull java.util.function.Function<T, String> presentation) {
    myTitle = title;
    myPresentation = presentation;
  }

  /** A builder of a popup of languages, shown by their display names. */
  @NotNull
  public static LRUPopupBuilder<Language> languagePopupBuilder(@NotNull Project project, @NotNull String title) {
    return new LRUPopupBuilder<>(title, Language::getDisplayName);
  }

  @NotNull
  public LRUPopupBuilder<T> forValues(@NotNull Iterable<? extends T> values) {
    for (T value : values) myValues.add(value);
    return this;
  }

  @NotNull
  public LRUPopupBuilder<T> withComparator(@Nullable Comparator<? super T> comparator) {
    myComparator = comparator;
    return this;
  }

  /** An entry after the values, shown with its own text. */
  @NotNull
  public LRUPopupBuilder<T> withExtra(@NotNull T extra, @NotNull String text, @Nullable javax.swing.Icon icon) {
    // The icon is not kept, so extras show no icon in this stub, unlike the platform's builder.
    myExtra.add(extra);
    myExtraTexts.put(extra, text);
    return this;
  }

  @NotNull
  public LRUPopupBuilder<T> onChosen(@Nullable Consumer<? super T> consumer) {
    myOnChosen = consumer;
    return this;
  }

  @NotNull
  public ListPopup buildPopup() {
    // No recent choices move to the top here; the platform's builder lists the stored recently
    // used values first.
    List<T> items = new ArrayList<>(myValues);
    if (myComparator != null) items.sort(myComparator);
    items.addAll(myExtra);
    BaseListPopupStep<T> step = new BaseListPopupStep<T>(myTitle, items) {
      @NotNull
      @Override
      public String getTextFor(T value) {
        String extra = myExtraTexts.get(value);
        return extra != null ? extra : myPresentation.apply(value);
      }

      @Override
      public PopupStep onChosen(T selectedValue, boolean finalChoice) {
        if (myOnChosen != null) myOnChosen.consume(selectedValue);
        return FINAL_CHOICE;
      }
    };
    return new ListPopupImpl(step);
  }

  /** A popup of the registered languages (the current one first); the choice goes to the consumer. */
  @NotNull
  public static ListPopup forFileLanguages(@NotNull Project project, @Nullable Language selection, @NotNull Consumer<Language> onChosen) {
    List<Language> languages = new ArrayList<>();
    for (Language language : Language.getRegisteredLanguages()) {
      if (language != Language.ANY) languages.add(language);
    }
    languages.sort(Comparator.comparing(Language::getDisplayName, String.CASE_INSENSITIVE_ORDER));
    if (selection != null && languages.remove(selection)) languages.add(0, selection);
    BaseListPopupStep<Language> step = new BaseListPopupStep<Language>("Languages", languages) {
      @NotNull
      @Override
      public String getTextFor(Language value) {
        return value.getDisplayName();
      }

      @Override
      public PopupStep onChosen(Language selectedValue, boolean finalChoice) {
        onChosen.consume(selectedValue);
        return FINAL_CHOICE;
      }
    };
    return new ListPopupImpl(step);
  }
}
