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

public class LRUPopupBuilder {
  private LRUPopupBuilder() {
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
