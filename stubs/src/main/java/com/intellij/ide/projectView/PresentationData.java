// Stand-in for the host platform: PresentationData, the text fragments, icon and tooltip of a tree node.
package com.intellij.ide.projectView;

import com.intellij.ide.util.treeView.PresentableNodeDescriptor.ColoredFragment;
import com.intellij.navigation.ItemPresentation;
import com.intellij.ui.SimpleTextAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import javax.swing.Icon;

public class PresentationData implements ItemPresentation {
  private final List<ColoredFragment> myColoredText = new ArrayList<>();
  private Icon myIcon;
  private String myPresentableText;
  private String myLocationString;
  private String myTooltip;
  private boolean myChanged;

  public PresentationData() { }

  /**
   * The attributesKey argument is dropped here; the platform's PresentationData keeps it as the
   * node's text attributes key.
   */
  public PresentationData(String presentableText, String locationString, Icon icon, Object attributesKey) {
    myPresentableText = presentableText;
    myLocationString = locationString;
    myIcon = icon;
  }

  @Override public String getPresentableText() { return myPresentableText; }

  public void setPresentableText(String text) { myPresentableText = text; }

  @Override public String getLocationString() { return myLocationString; }

  public void setLocationString(String locationString) { myLocationString = locationString; }

  @Override public Icon getIcon(boolean open) { return myIcon; }

  public void setIcon(Icon icon) { myIcon = icon; }

  public String getTooltip() { return myTooltip; }

  public void setTooltip(String tooltip) { myTooltip = tooltip; }

  public boolean isChanged() { return myChanged; }

  public void setChanged(boolean changed) { myChanged = changed; }

  public List<ColoredFragment> getColoredText() { return myColoredText; }

  public void addText(String text, SimpleTextAttributes attributes) {
    myColoredText.add(new ColoredFragment(text, attributes));
  }

  public void addText(ColoredFragment fragment) { myColoredText.add(fragment); }

  public void clearText() { myColoredText.clear(); }

  public void clear() {
    myColoredText.clear();
    myIcon = null;
    myPresentableText = null;
    myLocationString = null;
    myTooltip = null;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof PresentationData)) return false;
    PresentationData that = (PresentationData)o;
    return myColoredText.equals(that.myColoredText) && Objects.equals(myIcon, that.myIcon) &&
           Objects.equals(myPresentableText, that.myPresentableText) && Objects.equals(myLocationString, that.myLocationString) &&
           Objects.equals(myTooltip, that.myTooltip);
  }

  @Override
  public int hashCode() { return Objects.hash(myPresentableText, myLocationString); }
}
