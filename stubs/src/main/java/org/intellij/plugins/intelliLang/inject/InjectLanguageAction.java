// Stand-in for the host platform (IntelliLang plugin): the "Inject language" intention; here only its language chooser.
// The chooser is a popup, and there is none here, so no language is chosen.
package org.intellij.plugins.intelliLang.inject;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.injection.Injectable;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

public class InjectLanguageAction {
  /** Lets the user choose a language to inject and gives it to the processor; true when one was chosen and taken. */
  public static boolean doChooseLanguageToInject(Editor editor, @NotNull Processor<? super Injectable> onChosen) {
    return false;
  }
}
