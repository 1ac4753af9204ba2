/*
 * Runs two macro intentions against documents opened through the fixture. One switches a macro
 * call between positional and named arguments; the other creates a missing function or macro
 * definition from a call. editorAt puts the caret at the first occurrence of a marker in the file
 * text, and each result is read back from the editor's document.
 */
package com.intellij.freemarker.inspections;

import com.intellij.freemarker.FtlFixture;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDocumentManager;

import org.junit.Test;

import static com.intellij.freemarker.FtlFixture.PROJECT;
import static com.intellij.freemarker.FtlFixture.parse;
import static org.junit.Assert.*;

public class FtlIntentionsTest {
  private static Editor editorAt(FtlFile file, String marker) {
    Document document = PsiDocumentManager.getInstance(PROJECT).getDocument(file);
    // indexOf gives -1 when the marker is absent, so every marker used must occur in the file.
    return FtlFixture.editor(document, file.getText().indexOf(marker));
  }

  @Test
  public void macroCallsSwitchBetweenPositionalAndNamedArguments() {
    FtlFile file = parse("<#macro m a b></#macro><@m 1, \"x\"/>");
    Editor editor = editorAt(file, "1,");
    ChangeMacroCallStyle intention = new ChangeMacroCallStyle();
    assertTrue(intention.isAvailable(PROJECT, editor, file));
    intention.invoke(PROJECT, editor, file);
    // Positional arguments are named after the macro's parameters in declaration order.
    assertEquals("<#macro m a b></#macro><@m a=1 b=\"x\"/>", editor.getDocument().getText());

    FtlFile named = parse("<#macro m a b></#macro><@m b=2 a=1/>");
    Editor namedEditor = editorAt(named, "b=2");
    assertTrue(intention.isAvailable(PROJECT, namedEditor, named));
    intention.invoke(PROJECT, namedEditor, named);
    // Named arguments are put in the declared parameter order when made positional, so b=2 a=1
    // becomes 1, 2.
    assertEquals("<#macro m a b></#macro><@m 1, 2/>", namedEditor.getDocument().getText());
    // a call whose macro is unknown offers nothing
    FtlFile unknown = parse("<@nowhere 1/>");
    assertFalse(intention.isAvailable(PROJECT, editorAt(unknown, "1/"), unknown));
  }

  @Test
  public void anUnresolvedCallGetsADefinitionWithAParameterPerArgument() {
    FtlFile file = parse("${sum(1, 2, \"s\")}<@box title=\"t\"/>");
    CreateSignatureDirectiveFromUsage intention = new CreateSignatureDirectiveFromUsage();
    Editor onFunction = editorAt(file, "sum");
    assertTrue(intention.isAvailable(PROJECT, onFunction, file));
    // On a function call the text offers to create a function; the macro call at "box" is also
    // eligible.
    assertEquals("Create function 'sum'", intention.getText());
    Editor onMacro = editorAt(file, "box");
    assertTrue(intention.isAvailable(PROJECT, onMacro, file));
    // the definition goes into the template itself (the implicitly included ones need the file type)
    intention.addDeclaration(file, onMacro, file, onMacro);
    String text = onMacro.getDocument().getText();
    // The new macro gets one parameter per named argument of the call and is inserted before the
    // first call.
    assertTrue(text, text.contains("<#macro box title>\n</#macro>\n") && text.indexOf("<#macro box") < text.indexOf("<@box"));
  }
}
