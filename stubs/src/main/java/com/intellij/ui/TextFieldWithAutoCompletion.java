// Stand-in for the host platform: TextFieldWithAutoCompletion (com.intellij.ui), an editor text field that offers the
// variants of its provider.
package com.intellij.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Collection;

public class TextFieldWithAutoCompletion<T> extends com.intellij.ui.EditorTextField {
  public static final TextFieldWithAutoCompletionListProvider EMPTY_COMPLETION = new StringsCompletionProvider(null, null);

  private TextFieldWithAutoCompletionListProvider<T> myProvider;
  /**
   * The hint flag is only kept; the platform shows a hint that completion is available.
   */
  private final boolean myShowAutocompletionIsAvailableHint;

  public TextFieldWithAutoCompletion(Project project, @NotNull TextFieldWithAutoCompletionListProvider<T> provider,
                                     boolean showCompletionHint, @Nullable String text) {
    super(com.intellij.openapi.editor.EditorFactory.getInstance().createDocument(text == null ? "" : text), project, null, false, true);
    myProvider = provider;
    myShowAutocompletionIsAvailableHint = showCompletionHint;
  }

  /**
   * This only swaps the stored provider; the platform also installs completion into the document,
   * so variants pop up as text is typed.
   */
  public void installProvider(@NotNull TextFieldWithAutoCompletionListProvider<T> provider) {
    myProvider = provider;
  }

  @NotNull
  public TextFieldWithAutoCompletionListProvider<T> getProvider() {
    return myProvider;
  }

  public void setVariants(@Nullable Collection<T> variants) {
    myProvider.setItems(variants);
  }

  public boolean isShowAutocompletionIsAvailableHint() {
    return myShowAutocompletionIsAvailableHint;
  }

  public static class StringsCompletionProvider extends TextFieldWithAutoCompletionListProvider<String> {
    @Nullable private final Icon myIcon;

    public StringsCompletionProvider(@Nullable Collection<String> variants, @Nullable Icon icon) {
      super(variants);
      myIcon = icon;
    }

    @Override
    public int compare(String item1, String item2) {
      return com.intellij.openapi.util.text.StringUtil.compare(item1, item2, false);
    }

    @Override
    protected Icon getIcon(@NotNull String item) {
      return myIcon;
    }

    @NotNull
    @Override
    protected String getLookupString(@NotNull String item) {
      return item;
    }
  }
}
