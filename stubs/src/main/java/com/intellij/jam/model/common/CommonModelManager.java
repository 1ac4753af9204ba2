// Stand-in for the host platform: relates framework model elements to the DOM elements they come from.
package com.intellij.jam.model.common;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ModelMergerUtil;
import org.jetbrains.annotations.Nullable;

public class CommonModelManager {
  private static final CommonModelManager ourInstance = new CommonModelManager();

  public static CommonModelManager getInstance() {
    return ourInstance;
  }

  /** The DOM element the (possibly merged) model element comes from, if any. */
  @Nullable
  public DomElement getDomElement(@Nullable CommonModelElement element) {
    return ModelMergerUtil.getImplementation(element, DomElement.class);
  }
}
