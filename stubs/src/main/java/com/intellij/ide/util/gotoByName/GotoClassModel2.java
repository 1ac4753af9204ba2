// Stand-in for the host platform: GotoClassModel2 (com.intellij.ide.util.gotoByName), the Go to Class model.
package com.intellij.ide.util.gotoByName;

import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.GotoClassContributor;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashSet;
import java.util.Set;

public class GotoClassModel2 {
  /** The qualified name separators of the class contributors among the given ones, "." included. */
  @NotNull
  public static String[] getSeparatorsFromContributors(@NotNull Iterable<? extends ChooseByNameContributor> contributors) {
    Set<String> separators = new LinkedHashSet<>();
    separators.add(".");
    for (ChooseByNameContributor contributor : contributors) {
      if (contributor instanceof GotoClassContributor) {
        String separator = ((GotoClassContributor)contributor).getQualifiedNameSeparator();
        if (separator != null) separators.add(separator);
      }
    }
    return separators.toArray(new String[0]);
  }
}
