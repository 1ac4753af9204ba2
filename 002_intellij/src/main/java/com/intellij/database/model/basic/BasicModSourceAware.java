/*
 * Mutable element whose source text is stored in the model rather than on the element. Its setters
 * and getter delegate to saveSourceText and loadSourceText on getModel(), so the text goes through
 * the model's storage.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.properties.SourceError;
import com.intellij.database.scripting.CompositeText;
import com.intellij.database.scripting.SimpleCompositeText;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModSourceAware extends BasicSourceAware, BasicModElement {
  default void setSourceText(@Nullable CompositeText sourceText) {
    BasicModModel model = getModel();
    model.saveSourceText(this, sourceText);
  }

  /** @deprecated use {@link #setSourceText(CompositeText)} */
  @Deprecated
  default void setOriginalSourceText(@Nullable String sourceText) {
    BasicModModel model = getModel();
    // A null or zero-length string is saved as null; any other text is wrapped as a
    // SimpleCompositeText of kind ORIGINAL_TEXT.
    model.saveSourceText(this, sourceText != null && sourceText.length() > 0 ?
                               new SimpleCompositeText(sourceText, CompositeText.Kind.ORIGINAL_TEXT) : null);
  }

  @Override
  @Nullable
  default CompositeText getSourceText() {
    BasicModModel model = getModel();
    return model.loadSourceText(this);
  }

  /**
   * This setter and setErrors ignore their arguments unless an implementation overrides them.
   */
  default void setInvalid(boolean invalid) {
  }

  default void setErrors(@NotNull List<SourceError> errors) {
  }
}
