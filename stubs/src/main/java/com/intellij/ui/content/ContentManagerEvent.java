// Stand-in for the host platform: a change of the tabs of a tool window.
package com.intellij.ui.content;

/**
 * Unlike the platform's AWTEvent subclass, this event carries no index, and its operation stays
 * undefined unless given.
 */
public class ContentManagerEvent {
  private final Object mySource;
  private final Content myContent;

  public ContentManagerEvent(Object source, Content content) {
    mySource = source;
    myContent = content;
  }

  public Object getSource() {
    return mySource;
  }

  public Content getContent() {
    return myContent;
  }

  public enum ContentOperation {
    add, remove, undefined
  }

  private ContentOperation myOperation = ContentOperation.undefined;

  public ContentManagerEvent(Object source, Content content, ContentOperation operation) {
    this(source, content);
    myOperation = operation;
  }

  public ContentOperation getOperation() {
    return myOperation;
  }
}
