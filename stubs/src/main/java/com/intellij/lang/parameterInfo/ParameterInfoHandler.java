// Stand-in for the host platform: extension point "com.intellij.codeInsight.parameterInfo" (per language): the
// parameter-info hint of an owner element (O) with its items (P).
package com.intellij.lang.parameterInfo;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ParameterInfoHandler<O, P> {
  boolean couldShowInLookup();

  @Nullable
  Object[] getParametersForLookup(LookupElement item, ParameterInfoContext context);

  @Nullable
  Object[] getParametersForDocumentation(P p, ParameterInfoContext context);

  @Nullable
  O findElementForParameterInfo(@NotNull CreateParameterInfoContext context);

  void showParameterInfo(@NotNull O element, @NotNull CreateParameterInfoContext context);

  @Nullable
  O findElementForUpdatingParameterInfo(@NotNull UpdateParameterInfoContext context);

  void updateParameterInfo(@NotNull O parameterOwner, @NotNull UpdateParameterInfoContext context);

  @Nullable
  String getParameterCloseChars();

  boolean tracksParameterIndex();

  void updateUI(P p, @NotNull ParameterInfoUIContext context);
}
