/*
 * Keeps a Swing list of CSV formats and a header checkbox in step. Selecting a format sets the
 * checkbox from whether that format has a header record. Toggling the checkbox rebuilds the
 * selected format with or without one, passes the whole list to formatsEdited and notifies
 * listeners. The myUpdating flag marks changes made by code, so the list and checkbox handlers
 * skip them instead of echoing them back. A listener is dropped when the parent or its own
 * disposable is disposed.
 */
package com.intellij.database.csv.ui;

import com.intellij.database.csv.CsvFormat;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A list of CSV formats with one selected, plus the "first row is header" switch of the selected
 * format. Listeners hear about every change of the selection or of the selected format.
 */
public abstract class CsvFormatsUI {
  public interface FormatChangeListener {
    void formatChanged(@NotNull CsvFormatsUI source);
  }

  private final JPanel myPanel;
  private final DefaultListModel<CsvFormat> myModel = new DefaultListModel<>();
  private final JList<CsvFormat> myList = new JList<>(myModel);
  private final JCheckBox myHeaderBox;
  /**
   * Copy-on-write, so a listener may add or remove listeners while fireChanged is iterating.
   */
  private final List<FormatChangeListener> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();
  private boolean myUpdating;

  protected CsvFormatsUI(@NotNull Disposable parent, @NotNull CsvFormatUISettings settings) {
    myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myHeaderBox = new JCheckBox(settings.getHeaderText());
    myPanel = new JPanel(new BorderLayout());
    myPanel.add(new JScrollPane(myList), BorderLayout.CENTER);
    myPanel.add(myHeaderBox, BorderLayout.SOUTH);
    myList.addListSelectionListener(e -> {
      // Events raised during a mouse drag are skipped until the selection settles.
      if (e.getValueIsAdjusting() || myUpdating) return;
      CsvFormat format = getSelectedFormat();
      // The checkbox is set under myUpdating so its handler does not take this as a user edit.
      myUpdating = true;
      myHeaderBox.setSelected(format != null && format.headerRecord != null);
      myUpdating = false;
      fireChanged();
    });
    myHeaderBox.addActionListener(e -> {
      if (myUpdating) return;
      headerChanged(myHeaderBox.isSelected());
    });
    Disposer.register(parent, () -> myListeners.clear());
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  @NotNull
  public List<CsvFormat> getFormats() {
    // Returns a fresh list in model order, so callers may keep it while the model changes.
    return Collections.list(myModel.elements());
  }

  /**
   * Replaces the formats; the one named selectedName is selected, or the first one.
   */
  public void reset(@NotNull List<CsvFormat> formats, @Nullable String selectedName) {
    myUpdating = true;
    try {
      myModel.clear();
      formats.forEach(myModel::addElement);
      // Example: with formats [A, B] and selectedName "B" the index is 1. A null or unknown name
      // gives -1, which falls back to 0, or stays -1 when the list is empty.
      int index = selectedName == null ? -1 : ContainerUtil.indexOf(formats, f -> selectedName.equals(f.name));
      myList.setSelectedIndex(index == -1 && !formats.isEmpty() ? 0 : index);
      CsvFormat format = getSelectedFormat();
      myHeaderBox.setSelected(format != null && format.headerRecord != null);
    }
    finally {
      myUpdating = false;
    }
    // Fired outside the guarded block, once per reset, so listeners see the finished state.
    fireChanged();
  }

  @Nullable
  public CsvFormat getSelectedFormat() {
    return myList.getSelectedValue();
  }

  /**
   * Selects the format with the same id, adding it to the list when it is not there.
   */
  public void select(@Nullable CsvFormat format) {
    if (format == null) return;
    // Formats are matched by id, not by equality, so an edited copy of a listed format replaces it
    // in place.
    int index = ContainerUtil.indexOf(getFormats(), f -> f.id.equals(format.id));
    if (index == -1) {
      myModel.addElement(format);
      index = myModel.size() - 1;
    }
    else if (!myModel.get(index).equals(format)) {
      myModel.set(index, format);
      if (myList.getSelectedIndex() == index) {
        myUpdating = true;
        myHeaderBox.setSelected(format.headerRecord != null);
        myUpdating = false;
        fireChanged();
      }
    }
    // For a new or unselected index, this selection change runs the list handler, which updates
    // the checkbox and fires.
    myList.setSelectedIndex(index);
  }

  public void addFormatChangeListener(@NotNull FormatChangeListener listener, @NotNull Disposable disposable) {
    myListeners.add(listener);
    // Removal on disposal keeps a listener from outliving its owner.
    Disposer.register(disposable, () -> myListeners.remove(listener));
  }

  private void headerChanged(boolean header) {
    int index = myList.getSelectedIndex();
    if (index == -1) return;
    CsvFormat old = myModel.get(index);
    // The header record reuses the data record's format when the header is on and is null when it
    // is off. The name, id and row numbers carry over.
    CsvFormat format = new CsvFormat(old.name, old.dataRecord, header ? old.dataRecord : null, old.id, old.rowNumbers);
    // The index is reselected under myUpdating so the list handler stays quiet; this method fires
    // once itself.
    myUpdating = true;
    myModel.set(index, format);
    myList.setSelectedIndex(index);
    myUpdating = false;
    // Subclasses store the edited list before listeners hear of the change.
    formatsEdited(getFormats());
    fireChanged();
  }

  /**
   * Called after the user changed a format of the list.
   */
  protected void formatsEdited(@NotNull List<CsvFormat> formats) {
  }

  private void fireChanged() {
    for (FormatChangeListener listener : myListeners) {
      listener.formatChanged(this);
    }
  }
}
