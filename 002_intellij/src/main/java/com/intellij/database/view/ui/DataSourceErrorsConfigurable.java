/*
 * Collects data source problems reported through addError and removeError and shows them as an
 * HTML list in a read-only text pane, whose links either hand a problem's action to the editor or
 * start fixes. Each change marks the view invalid and reschedules one alarm request for 100 ms
 * later. When it fires, run redraws the list if the panel is showing and then calls the
 * errorsChanged callback. A UiNotifyConnector also redraws the list when the panel becomes
 * visible. Every read and write of the error set happens while holding its lock.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.validation.DataSourceProblem;
import com.intellij.database.dataSource.validation.DataSourceProblemsHolder;
import com.intellij.database.dataSource.validation.NamedProgressive;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.progress.util.ProgressWindow;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.Gray;
import com.intellij.ui.HyperlinkAdapter;
import com.intellij.ui.JBColor;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.util.Alarm;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceErrorsConfigurable implements Configurable, DataSourceProblemsHolder, Disposable, Runnable {
  private final DatabaseConfigEditorImpl myEditor;
  private final Set<DataSourceProblem> myErrors = ContainerUtil.newHashSet();
  private final Alarm myAlarm;
  private final Runnable myErrorsChanged;
  /**
   * Action objects that the links in the current HTML refer to. Each redraw clears and refills
   * this list, so extractAction resolves a link only against the latest render.
   */
  private final List<Object> myActions = ContainerUtil.newArrayList();
  /**
   * True when the HTML is out of date with myErrors. It starts true so that the first showing
   * renders the list.
   */
  private boolean myInvalid = true;
  private final JPanel myPanel;
  private final JTextPane myContent;

  public DataSourceErrorsConfigurable(@NotNull DatabaseConfigEditorImpl editor, @NotNull Runnable errorsChanged) {
    myEditor = editor;
    myErrorsChanged = errorsChanged;
    myPanel = new JPanel(new BorderLayout());
    myContent = new JTextPane();
    myContent.setEditorKit(UIUtil.getHTMLEditorKit());
    myContent.setEditable(false);
    myContent.setBackground(UIUtil.getListBackground());

    JScrollPane pane = ScrollPaneFactory.createScrollPane(myContent, true);
    pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    myPanel.add(pane, BorderLayout.CENTER);
    myAlarm = new Alarm(this);

    // Catches up on changes made while the panel was hidden: run skips updateErrors then, but
    // myInvalid stays true until this redraw.
    Disposer.register(this, new UiNotifyConnector(myPanel, new Activatable.Adapter() {
      @Override
      public void showNotify() {
        updateErrors();
      }
    }));
    myContent.addHyperlinkListener(new HyperlinkAdapter() {
      @Override
      public void hyperlinkActivated(HyperlinkEvent e) {
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
        String desc = e.getDescription();
        Object action = DataSourceProblem.extractAction(desc, myActions);
        if (action != null) {
          myEditor.processAction(action);
        }
        else if ("fixall".equals(desc)) {
          fixAll();
        }
      }
    });
  }

  private void fixAll() {
    // A cancellable modal task that runs fixes one by one, showing each fix's name as the title.
    // The fixed set stops a problem from being picked twice even if its fix leaves it in place, so
    // the loop ends once every fixable problem has been tried.
    new Task.Modal(null, "Fixing problems", true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        Set<DataSourceProblem> fixed = ContainerUtil.newHashSet();
        while (true) {
          if (indicator.isCanceled()) return;
          NamedProgressive fix = findSomethingToFix(fixed);
          if (fix == null) break;
          ProgressWindow window = ObjectUtils.tryCast(indicator, ProgressWindow.class);
          if (window != null) window.setTitle(fix.getName());
          setTitle(fix.getName());
          fix.run(indicator);
        }
      }
    }.queue();
  }

  @Nullable
  private NamedProgressive findSomethingToFix(@NotNull Set<DataSourceProblem> fixed) {
    DataSourceProblem toFix = null;
    synchronized (myErrors) {
      // Keeps the last match in iteration order, which a hash set does not define.
      for (DataSourceProblem error : myErrors) {
        if (error.getFix() != null && !fixed.contains(error)) {
          toFix = error;
        }
      }
    }
    if (toFix != null) {
      fixed.add(toFix);
      return toFix.getFix();
    }
    return null;
  }

  public int getErrorsCount() {
    synchronized (myErrors) {
      return myErrors.size();
    }
  }

  @Override
  public void addError(@NotNull DataSourceProblem error) {
    synchronized (myErrors) {
      // A problem equal to one already present is ignored and triggers no redraw.
      if (myErrors.contains(error)) return;
      myErrors.add(error);
      refresh();
    }
  }

  @Override
  public void removeError(@NotNull DataSourceProblem error) {
    synchronized (myErrors) {
      // Refreshes even when the problem was not in the set.
      myErrors.remove(error);
      refresh();
    }
  }

  private void refresh() {
    myInvalid = true;
    // Cancelling before adding merges a burst of changes into one run. For example, changes at 0,
    // 50 and 80 ms give a single run at about 180 ms.
    myAlarm.cancelAllRequests();
    myAlarm.addRequest(this, 100);
  }

  @Override
  public void dispose() {
  }

  @Override
  public void run() {
    if (myPanel.isShowing()) {
      updateErrors();
    }
    // The callback runs on each alarm firing, even when the panel is hidden.
    myErrorsChanged.run();
  }

  @NotNull
  private List<DataSourceProblem> getSortedProblems() {
    List<DataSourceProblem> result = ContainerUtil.newArrayList(myErrors);
    // Orders problems by data source group, then object name, then title.
    Collections.sort(result, (o1, o2) -> {
      int res;
      res = Comparing.compare(myEditor.getDataSourceGroup(o1.getOwner()), myEditor.getDataSourceGroup(o2.getOwner()));
      if (res != 0) return res;
      res = Comparing.compare(myEditor.getObjectName(o1.getOwner()), myEditor.getObjectName(o2.getOwner()));
      if (res != 0) return res;
      res = Comparing.compare(o1.getText().getTitle(), o2.getText().getTitle());
      return res;
    });
    return result;
  }

  private void updateErrors() {
    List<DataSourceProblem> problems;
    synchronized (myErrors) {
      // The flag is tested and cleared under the lock. Any later change sets it again and
      // schedules another redraw, so no update is lost.
      if (!myInvalid) return;
      myInvalid = false;
      problems = getSortedProblems();
    }
    myActions.clear();

    StringBuilder html = new StringBuilder(getHtmlPrefix());
    String ulWithoutBullets = "<ul style=\"list-style-type:none\">";
    html.append(ulWithoutBullets);
    int fixCount = 0;
    for (DataSourceProblem error : problems) {
      String s = error.getText().getDescription();
      html.append("<li> \u2014&nbsp;");
      // Strips an outer html wrapper so the text can sit inside li. For example, "<html>Driver
      // <b>x</b></html>" becomes "Driver <b>x</b>".
      if (s.startsWith("<html>") && s.endsWith("</html>")) {
        s = s.substring("<html>".length(), s.length() - "</html>".length());
      }
      DataSourceProblem.formatText(html, myActions, s, error.getText().getLinkActions());
      if (error.getFix() != null) {
        // The Fix link goes through formatText with the problem's fix as its action, in the same
        // way as the description's link actions.
        DataSourceProblem.formatText(html, myActions, " <a href='$ACTION0'>[Fix]</a>", error.getFix());
        fixCount++;
      }
      html.append("</li>");
    }
    html.append("</ul>");
    // With one fixable problem, its own Fix link is enough, so Fix all appears only from two
    // upward.
    if (fixCount > 1) {
      html.append(ulWithoutBullets).append("<li><a href=\"fixall\">Fix all</a></li></ul>");
    }
    html.append("</body></html>");
    myContent.setText(html.toString());
  }

  /**
   * Opens the document and styles it with the label font and foreground colour. Callers must close
   * it with "</body></html>", as updateErrors does.
   */
  @NotNull
  public static String getHtmlPrefix() {
    //noinspection HardCodedStringLiteral
    return "<html>" +
           "<header>" +
           "<style type='text/css'>" +
           "body {" +
           "  color: #" + ColorUtil.toHex(new JBColor(Gray.x33, UIUtil.getLabelForeground())) + ";" +
           "  font-family: '" + UIUtil.getLabelFont().getName() + ",serif';" +
           "  font-size: " + UIUtil.getLabelFont().getSize() + ";" +
           "}" +
           "li {" +
           "  margin-bottom: 5;" +
           "}" +
           "ol {" +
           "}" +
           "a { text-decoration: none;}" +
           "</style>" +
           "</header>" +
           "<body>";
  }

  @Nls
  @Override
  public String getDisplayName() {
    return "Problems";
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return myPanel;
  }

  @Override
  public boolean isModified() {
    // The page only displays problems, so it never reports changes, and apply and reset do
    // nothing.
    return false;
  }

  @Override
  public void apply() throws ConfigurationException {
  }

  @Override
  public void reset() {
  }

  @Override
  public void disposeUIResources() {
    // Disposing this object also disposes the UiNotifyConnector registered under it.
    Disposer.dispose(this);
  }
}
