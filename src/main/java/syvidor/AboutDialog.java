/*
 * Builds a fixed-size about window whose content is a vertical stack of the application icon and
 * selectable, centred text labels separated by fixed gaps. Each label gets its font from
 * createLabel's caller, derived from the look and feel's label font, so the sizes follow that base
 * font's family.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * About window.
 */
public final class AboutDialog extends JDialog 
{
  public AboutDialog() 
  {
    super();
    
    this.setResizable(false);
    JPanel contentPane = new JPanel();
    // A Y-axis BoxLayout stacks children top to bottom in the order they are added, so the rigid
    // areas below act as vertical spacing.
    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
    
    Font font = UIManager.getFont("Label.font");
      
    final JLabel iconLabel = new JLabel(UiHelper.loadIcon("Application/128x128.png"));
    iconLabel.setAlignmentX(CENTER_ALIGNMENT);
    
    TitleLabel titleLabel = createLabel("SyviDor", font.deriveFont(Font.BOLD, 14));
    TitleLabel versionLabel = createLabel(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Version", new Object[0]) + " 4.1.1", font.deriveFont(Font.PLAIN, 10));
    TitleLabel featuresLabel = createLabel(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Features", new Object[0]), font.deriveFont(Font.BOLD, 11));
    TitleLabel detailLabel = createLabel(AppUtils.getBundleString("Resources/Bundles/Message/Message", "AboutDetail", new Object[0]), font.deriveFont(Font.PLAIN, 11));
    TitleLabel copyrightLabel = createLabel("Copyright \u00A9 2005-2020,\nSkyward Orbit Works,\nAll Rights Reserved.", font.deriveFont(Font.PLAIN, 10));

    contentPane.add(GuiHelper.createRigidArea(8,8));
    contentPane.add(iconLabel);
    contentPane.add(GuiHelper.createRigidArea(12,12));
    contentPane.add(titleLabel);
    contentPane.add(GuiHelper.createRigidArea(10,10));
    contentPane.add(versionLabel);
    contentPane.add(GuiHelper.createRigidArea(16,16));
    contentPane.add(featuresLabel);
    contentPane.add(detailLabel);
    contentPane.add(GuiHelper.createRigidArea(15,15));
    contentPane.add(copyrightLabel);
    contentPane.add(GuiHelper.createRigidArea(22,22));
    // Keeps the computed preferred height but forces the width to 285 pixels; the height is only
    // right once all children are added.
    contentPane.setPreferredSize(new java.awt.Dimension(285, contentPane.getPreferredSize().height));
    this.setContentPane(contentPane);

    // pack sizes the dialog to that preferred size, so it has to run after setContentPane.
    this.pack();
    
    GuiHelper.setDialogCloseOperation(this, DISPOSE_ON_CLOSE);
  }


  protected final void finalize() throws Throwable 
  {
    super.finalize();
  }


  private static TitleLabel createLabel(String text, Font font) 
  {
    TitleLabel label = new TitleLabel(text, font);
    
    label.center();
    label.setSelectable(true);    
    
    return label;
  }
}
