// Stand-in for the host platform: runs live templates. With no UI, a template is inserted at the caret at once: each
// variable gets the value its expression computes (else its default). The session stays in the editor until the gesture
// ends (TemplateManagerImpl.finishTemplate: the start calls it when its command ends), as a user ends it with Enter.
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TemplateManager {
  private final Project myProject;

  private TemplateManager(Project project) {
    myProject = project;
  }

  /**
   * This stub gives a new manager on each call, unlike the platform, which gives the project's
   * single service.
   */
  @NotNull
  public static TemplateManager getInstance(@NotNull Project project) {
    return new TemplateManager(project);
  }

  @NotNull
  public Template createTemplate(@NotNull String key, @NotNull String group) {
    return new Template(key, group);
  }

  public void startTemplate(@NotNull Editor editor, @NotNull Template template) {
    startTemplate(editor, template, null);
  }

  public void startTemplate(@NotNull Editor editor, @NotNull Template template, @Nullable TemplateEditingAdapter listener) {
    com.intellij.openapi.util.TextRange inlineRange = template instanceof com.intellij.codeInsight.template.impl.TemplateImpl
                                                      ? ((com.intellij.codeInsight.template.impl.TemplateImpl)template).getInlineRange() : null;
    if (inlineRange != null) {
      editor.getDocument().deleteString(inlineRange.getStartOffset(), inlineRange.getEndOffset());
      editor.getCaretModel().moveToOffset(inlineRange.getStartOffset());
    }
    int start = editor.getCaretModel().getOffset();
    ExpressionContext context = new ExpressionContext() {
      @Override
      public Project getProject() {
        return myProject;
      }

      @Override
      public Editor getEditor() {
        return editor;
      }

      @Override
      public int getStartOffset() {
        return start;
      }
    };
    // The text goes into the document piece by piece, so a variable's expression sees the variables before it in place.
    StringBuilder text = new StringBuilder();
    int end = -1;
    com.intellij.codeInsight.template.impl.TemplateManagerImpl.finishTemplate(editor);
    com.intellij.codeInsight.template.impl.TemplateState state = new com.intellij.codeInsight.template.impl.TemplateState();
    com.intellij.codeInsight.template.impl.TemplateManagerImpl.setTemplateState(editor, state);
    state.start(template);
    if (listener != null) state.addTemplateStateListener(listener);
    for (Template.Segment segment : template.getSegments()) {
      String piece;
      if (segment.text != null) {
        piece = segment.text;
      }
      else if (segment.end) {
        end = text.length();
        continue;
      }
      else if (segment.expression == null && segment.defaultValue == null) {
        // a variable segment: the value of the variable of that name
        Result value = state.getVariableValue(segment.variableName);
        piece = value == null ? "" : value.toString();
      }
      else {
        Result result = segment.expression == null ? null : segment.expression.calculateResult(context);
        if (result == null && segment.defaultValue != null) result = segment.defaultValue.calculateResult(context);
        piece = result == null ? "" : result.toString();
        state.setVariable(segment.variableName, piece,
                          new com.intellij.openapi.util.TextRange(start + text.length(), start + text.length() + piece.length()));
      }
      editor.getDocument().insertString(start + text.length(), piece);
      text.append(piece);
    }
    editor.getCaretModel().moveToOffset(start + (end < 0 ? text.length() : end));
  }
}
