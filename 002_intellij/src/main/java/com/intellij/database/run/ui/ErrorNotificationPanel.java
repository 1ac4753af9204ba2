package com.intellij.database.run.ui;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A bar with an error message and links (retry, details, close...) shown below an editor or panel.
 */
public class ErrorNotificationPanel extends JPanel {
  private final JLabel myContent;

  private ErrorNotificationPanel(@NotNull String html, @NotNull List<JComponent> links) {
    super(new BorderLayout());
    // The border is 4 px at the top and bottom and 8 px on the left and right.
    setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
    myContent = new JLabel(html);
    add(myContent, BorderLayout.CENTER);
    JPanel linksPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
    // Not opaque, so the bar's background shows behind the links.
    linksPanel.setOpaque(false);
    for (JComponent link : links) linksPanel.add(link);
    add(linksPanel, BorderLayout.EAST);
  }

  /**
   * The message part (clicks on it are the caller's to handle).
   */
  @NotNull
  public JComponent getContent() {
    return myContent;
  }

  /**
   * @param message the text; when null, the error's message is shown
   * @param error   the error, shown in full by the details link
   * @param parent  the component dialogs opened from the panel are placed over
   */
  @NotNull
  public static Builder create(@Nullable String message, @Nullable Throwable error, @NotNull JComponent parent) {
    return new Builder(message, error, parent);
  }

  public static class Builder {
    private final String myMessage;
    private final Throwable myError;
    private final JComponent myParent;
    private final List<JComponent> myLinks = new ArrayList<>();

    private Builder(@Nullable String message, @Nullable Throwable error, @NotNull JComponent parent) {
      myMessage = message;
      myError = error;
      myParent = parent;
    }

    /**
     * @param id   an id whose character after '&amp;' (if any) becomes the link's mnemonic
     * @param text the link text (may hold HTML)
     */
    @NotNull
    public Builder addLink(@NotNull String id, @NotNull String text, @NotNull Runnable action) {
      // The text goes into HTML unescaped, so it may contain markup.
      JButton button = new JButton("<html>" + text + "</html>");
      int mnemonic = id.indexOf('&');
      // For example, the id "&Retry" gives mnemonic 'R' and name "Retry". A trailing '&' gives no
      // mnemonic, because of the length test.
      if (mnemonic >= 0 && mnemonic + 1 < id.length()) button.setMnemonic(Character.toUpperCase(id.charAt(mnemonic + 1)));
      // Every '&' is removed from the name, not only the first.
      button.setName(id.replace("&", ""));
      button.addActionListener(e -> action.run());
      myLinks.add(button);
      return this;
    }

    /**
     * A link showing only the icon; the text becomes its tooltip. The icon path names the icon for
     * renderers that load icons by path.
     */
    @NotNull
    public Builder addIconLink(@NotNull String id, @NotNull String iconPath, @NotNull String text, @Nullable Icon icon, @NotNull Runnable action) {
      JButton button = icon != null ? new JButton(icon) : new JButton(text);
      button.setToolTipText(text);
      button.setName(id);
      button.putClientProperty("iconPath", iconPath);
      button.addActionListener(e -> action.run());
      myLinks.add(button);
      return this;
    }

    /**
     * Shows the error's full text (with its stack trace); nothing is added without an error.
     */
    @NotNull
    public Builder addDetailsButton() {
      // Without an error, the builder is returned with no link added.
      if (myError == null) return this;
      return addLink("details", "Details...", () -> {
        JTextArea area = new JTextArea(ExceptionUtil.getThrowableText(myError), 20, 80);
        area.setEditable(false);
        JOptionPane.showMessageDialog(myParent, new JScrollPane(area), "Error Details", JOptionPane.ERROR_MESSAGE);
      });
    }

    @NotNull
    public Builder addCloseButton(@NotNull Runnable onClose) {
      // The multiplication sign serves as the close glyph.
      return addLink("close", "\u00d7", onClose);
    }

    @NotNull
    public ErrorNotificationPanel build() {
      // The first of these that applies is shown: the given message, the error's message, the
      // error's class name, then "Error".
      String text = myMessage != null ? myMessage :
                    myError != null ? StringUtil.notNullize(myError.getMessage(), myError.getClass().getSimpleName()) : "Error";
      // The text is escaped so it shows literally inside the HTML label, and newlines become <br>
      // because HTML ignores them. For example, "a<b\nc" becomes "<html>a&lt;b<br>c</html>".
      return new ErrorNotificationPanel("<html>" + StringUtil.escapeXml(text).replace("\n", "<br>") + "</html>", myLinks);
    }
  }
}
