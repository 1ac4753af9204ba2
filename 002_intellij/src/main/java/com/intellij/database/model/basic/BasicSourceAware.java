/*
 * Elements that carry source text report none by default, with no errors. The original text is
 * read from the content fragment of the composite source.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.scripting.CompositeText;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicSourceAware extends BasicScriptable {

  @Nullable
  default CompositeText getSourceText() {return null;}

  @Nullable
  default CharSequence getOriginalSourceText() {
    CompositeText ct = getSourceText();
    // Returns null when there is no source text, and also when the source has no content fragment.
    if (ct == null) return null;
    CompositeText.Fragment content = ct.getContent();
    if (content == null) return null;
    return content.getText();
  }

  default boolean isInvalid() {return false;}

  default @NotNull List<SourceError> getErrors() {return ModelConsts.NO_ERRORS;}
}
