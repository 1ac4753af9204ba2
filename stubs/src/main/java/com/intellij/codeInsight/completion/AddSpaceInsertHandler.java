// Stand-in for the host platform: AddSpaceInsertHandler, puts a space after the inserted item (or steps over one that is there).
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;

public class AddSpaceInsertHandler implements InsertHandler<LookupElement> {
  public static final InsertHandler<LookupElement> INSTANCE = new AddSpaceInsertHandler(false);
  public static final InsertHandler<LookupElement> INSTANCE_WITH_AUTO_POPUP = new AddSpaceInsertHandler(true);

  private final String myIgnoreOnChars;
  private final boolean myTriggerAutoPopup;

  public AddSpaceInsertHandler(boolean triggerAutoPopup) {
    this("", triggerAutoPopup);
  }

  public AddSpaceInsertHandler(String ignoreOnChars, boolean triggerAutoPopup) {
    myIgnoreOnChars = ignoreOnChars;
    myTriggerAutoPopup = triggerAutoPopup;
  }

  @Override
  public void handleInsert(InsertionContext context, LookupElement item) {
    // myTriggerAutoPopup is never read, so no completion popup follows the space as it does in the
    // platform's handler.
    Editor editor = context.getEditor();
    char completionChar = context.getCompletionChar();
    if (completionChar == ' ' || myIgnoreOnChars.indexOf(completionChar) >= 0) return;
    Document document = editor.getDocument();
    int offset = context.getTailOffset();
    CharSequence text = document.getCharsSequence();
    if (offset < text.length() && text.charAt(offset) == ' ' && shouldOverwriteExistingSpace(editor)) {
      editor.getCaretModel().moveToOffset(offset + 1);
    }
    else {
      document.insertString(offset, " ");
      editor.getCaretModel().moveToOffset(offset + 1);
    }
  }

  /** Whether a space already after the item is stepped over instead of adding another. */
  protected boolean shouldOverwriteExistingSpace(Editor editor) {
    return true;
  }
}
