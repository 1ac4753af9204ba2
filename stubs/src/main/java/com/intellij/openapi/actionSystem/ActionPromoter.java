// Stand-in for the host platform: ActionPromoter (com.intellij.openapi.actionSystem), picks which of the actions bound
// to one shortcut run first.
package com.intellij.openapi.actionSystem;

import java.util.List;

public interface ActionPromoter {
  /** The actions to put first, or an empty list to keep the order. */
  List<AnAction> promote(List<AnAction> actions, DataContext context);
}
