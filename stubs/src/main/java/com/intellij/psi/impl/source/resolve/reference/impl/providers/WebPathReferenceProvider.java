// Stand-in for the host platform: the file references of a path in an element's value, resolved from the element's
// directory (or as the path evaluator option says).
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public class WebPathReferenceProvider extends PsiReferenceProvider implements CustomizableReferenceProvider {
  private final boolean mySoft;
  private final boolean myEndingSlashNotAllowed;
  private Map<Key<?>, Object> myOptions;

  /**
   * This stub ignores the relativeToWebRoot argument, so a path starts only from the directories
   * that the options or FileReferenceSet's defaults give; the platform's provider uses that
   * argument to resolve paths from web roots.
   */
  public WebPathReferenceProvider(boolean soft, boolean relativeToWebRoot, boolean endingSlashNotAllowed) {
    mySoft = soft;
    myEndingSlashNotAllowed = endingSlashNotAllowed;
  }

  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    TextRange range = ElementManipulators.getValueTextRange(element);
    String text = range.substring(element.getText());
    if (text.isEmpty()) return PsiReference.EMPTY_ARRAY;
    FileReferenceSet set = new FileReferenceSet(text, element, range.getStartOffset(), this, true, myEndingSlashNotAllowed, null) {
      @Override
      protected boolean isSoft() {
        return mySoft;
      }
    };
    if (myOptions != null) {
      for (Map.Entry<Key<?>, Object> option : myOptions.entrySet()) set.addCustomization((Key<Object>)option.getKey(), option.getValue());
    }
    return set.getAllReferences();
  }

  @Override
  public void setOptions(@Nullable Map<Key<?>, Object> options) {
    myOptions = options;
  }

  @Nullable
  @Override
  public Map<Key<?>, Object> getOptions() {
    return myOptions;
  }
}
