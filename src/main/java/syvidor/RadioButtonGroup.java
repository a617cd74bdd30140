/*
 * Pairs each radio button with a component, kept at the same index in the parallel buttons and
 * components lists, and links them both ways. Clicking a button moves focus to its component, and
 * focus entering that component, or any focusable descendant present when it was added, selects
 * the button. Panels built from the group lay the pairs out as a two-column grid or as stacked
 * rows and assign mnemonics. The listeners read the lists and selectListener directly, so every
 * change to the lists must keep the pairs aligned.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RadioButtonGroup
{
  /**
   * Parallel to components; index i of each list forms one pair.
   */
  public ArrayList buttons;
  ArrayList components;
  private ButtonGroup buttonGroup;
  /**
   * Shared by all buttons; RadioFocusListener detaches it around its own click.
   */
  ActionListener selectListener;
  private FocusListener focusListener;

  public RadioButtonGroup()
  {
    this.buttons = new ArrayList();
    this.components = new ArrayList();
    this.buttonGroup = new ButtonGroup();
    this.selectListener = new RadioSelectListener(this);
    this.focusListener = new RadioFocusListener(this);
  }

  @Override
  protected void finalize()
    throws Throwable
  {
    super.finalize();
  }

  @Override
  public String toString()
  {
    return getClass().getName();
  }

  /**
   * An empty label stands in as the partner, so each button still has a component and the grid
   * keeps two cells per pair.
   */
  public final void addButton(JRadioButton paramJRadioButton)
  {
    JLabel localJLabel = new JLabel();
    addButton(paramJRadioButton, localJLabel);
  }

  public final void addButton(JRadioButton paramJRadioButton, JComponent paramJComponent)
  {
    this.buttons.add(paramJRadioButton);
    this.components.add(paramJComponent);
    this.buttonGroup.add(paramJRadioButton);
    addSelectListener(paramJRadioButton);
    // Listeners go only to the focusable components present now; children added later are not
    // covered.
    addFocusListeners(paramJComponent);
  }

  public final void removeAll()
  {
    int i = this.buttons.size();
    // Walks from the last pair down, removing each button from the group and stripping both
    // listeners. The range check cannot fail because j always starts inside the list.
    while (--i >= 0)
    {
      int j = i;
      RadioButtonGroup localRadioButtonGroup = this;
      JRadioButton localJRadioButton = null;
      JComponent localJComponent = null;
      if ((j < 0) || (j >= localRadioButtonGroup.buttons.size()))
        throw new IllegalArgumentException();
      localJRadioButton = (JRadioButton)localRadioButtonGroup.buttons.get(j);
      localJComponent = (JComponent)localRadioButtonGroup.components.get(j);
      localRadioButtonGroup.buttons.remove(localJRadioButton);
      localRadioButtonGroup.components.remove(localJComponent);
      localRadioButtonGroup.buttonGroup.remove(localJRadioButton);
      localJRadioButton.removeActionListener(localRadioButtonGroup.selectListener);
      localRadioButtonGroup.removeFocusListeners(localJComponent);
    }
  }

  public static void installAncestorListener(JRadioButton paramJRadioButton)
  {
    paramJRadioButton.addAncestorListener(new AutoClickAncestorListener());
  }

  public final JPanel createPanel()
  {
    return createPanel(0, 0);
  }

  public final JPanel createPanel(int paramInt1, int paramInt2)
  {
    // Two cells per pair, button then component. Adding a component to a new panel takes it out of
    // any panel built earlier, so only the latest panel shows the pairs.
    JPanel localJPanel = new JPanel(new ScaledGridLayout(2, paramInt1, paramInt2));
    for (int i = 0; i < this.buttons.size(); i++)
    {
      localJPanel.add((Component)this.buttons.get(i));
      localJPanel.add((Component)this.components.get(i));
    }
    MnemonicAssigner.INSTANCE.assignMnemonics(localJPanel);
    return localJPanel;
  }

  public final JPanel createStackedPanel()
  {
    // One pair per row, each a small panel with the button to the west and the component filling
    // the rest.
    JPanel localJPanel = new JPanel(new ScaledGridLayout(1, 0, 5));
    for (int i = 0; i < this.buttons.size(); i++)
    {
      JPanel localJPanel2 = new JPanel(new BorderLayout(0, 5));
      localJPanel2.add((Component)this.buttons.get(i), "West");
      localJPanel2.add((Component)this.components.get(i), "Center");
      localJPanel.add(localJPanel2);
    }
    MnemonicAssigner.INSTANCE.assignMnemonics(localJPanel);
    return localJPanel;
  }

  private void addSelectListener(JRadioButton paramJRadioButton)
  {
    paramJRadioButton.addActionListener(this.selectListener);
  }

  private void addFocusListeners(Component paramComponent)
  {
    // Depth-first over the whole tree: containers are searched even when not focusable themselves,
    // and only focusable nodes get the listener.
    if (paramComponent.isFocusable())
      paramComponent.addFocusListener(this.focusListener);
    if ((paramComponent instanceof Container))
    {
      Container localContainer = (Container)paramComponent;
      for (int i = localContainer.getComponentCount() - 1; i >= 0; i--)
        addFocusListeners(localContainer.getComponent(i));
    }
  }

  private void removeFocusListeners(Component paramComponent)
  {
    // Mirrors addFocusListeners over the component's current tree.
    if (paramComponent.isFocusable())
      paramComponent.removeFocusListener(this.focusListener);
    if ((paramComponent instanceof Container))
    {
      Container localContainer = (Container)paramComponent;
      for (int i = localContainer.getComponentCount() - 1; i >= 0; i--)
        removeFocusListeners(localContainer.getComponent(i));
    }
  }
}
