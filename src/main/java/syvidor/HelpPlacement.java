/*
 * Builds help buttons and help rows for dialogs, opens help pages, and decodes two-letter
 * placement codes into a location and a shown-by-default flag. A help button's listener is given
 * an HTML sub-path, and `openHelp` resolves that sub-path in one of two ways. In offline mode it
 * is resolved against a local help directory, which the user is asked to locate when it is
 * missing. In online mode it is appended to a fixed documentation base URL.
 */
package syvidor;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

public final class HelpPlacement {
/**
 * Both children are top-aligned so the button sits level with the first line of a tall component.
 * The rigid area keeps at least `rightMargin` pixels between them, and the glue pushes the button
 * to the right edge.
 */
static public Box createHelpRow(JComponent comp, String htmlSubPath, int rightMargin) {
    comp.setAlignmentY(Component.TOP_ALIGNMENT);
    JButton helpButton = HelpPlacement.createHelpButton(htmlSubPath);
    helpButton.setAlignmentY(Component.TOP_ALIGNMENT);
    Box box = Box.createHorizontalBox();
    box.add(comp);
    box.add(GuiHelper.createRigidArea(rightMargin, 1));
    box.add(Box.createHorizontalGlue());
    box.add(helpButton);
    return box;
}

static public JButton createHelpButton(String htmlSubPath) {
    // The tooltip is the bundle's help tooltip with every "SyviDor " occurrence removed.
    final String help = AppUtils.getBundleString("Resources/Bundles/Control/Control", "Help+Help+ToolTip", new Object[0]).replaceAll("SyviDor ", "");
    JButton helpButton = new JButton();
    helpButton.setIcon(UiHelper.loadIcon("Controls/Help/Help.gif"));
    // Negative margins shrink the button's padding so it fits tightly around its icon.
    helpButton.setMargin(new Insets(-1, -1, -1, -1));
    helpButton.setToolTipText(help);
    // Because the button is not focusable, clicking it leaves keyboard focus on the neighbouring
    // component.
    helpButton.setFocusable(false);
    helpButton.addActionListener(new HelpActionListener(htmlSubPath));
    return helpButton;
}

static public void openHelp(String htmlSubPath) {
    try {
        if (AppSettings.isHelpOffline()) {
            File dir = new File(AppSettings.getHelpDirectory());
            // When the configured directory is missing, the user may pick the main help file. The
            // file's parent then becomes the help directory and is saved for later calls.
            // Cancelling either dialog sets `dir` to null, and nothing is opened.
            if (!dir.exists()) {
                String message = AppUtils.wrapText(AppUtils.getBundleString("Resources/Bundles/Message/Message", "MissingDocumentation", new Object[0]), 300);
                boolean locate = JOptionPane.showConfirmDialog(null, message, null, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
                if (locate) {
                    HelpFileFilter fileFilter = new HelpFileFilter();
                    File file = GuiHelper.chooseFileDialog(AppManager.instance.getFirstFrame(),
                            AppUtils.getBundleString("Resources/Bundles/Label/Label", "Locate", new Object[0]) + " 'SyviDor-Help.html'",
                            FileDialog.LOAD,
                            "Help",
                            null,
                            fileFilter,
                            "SyviDor-Help.html");
                    if (file == null)
                        dir = null;
                    else {
                        dir = file.getParentFile();
                        AppSettings.setHelpDirectory(dir.getPath());
                    }
                } else {
                    dir = null;
                }
            }
            // A page is opened only when a directory was configured or chosen and exists;
            // `htmlSubPath` is resolved beneath it as a file URI.
            if (dir != null && dir.exists()) {
                char sep = File.separatorChar;
                File target = new File(dir, htmlSubPath);
                BrowserLauncher.openUri(target.toURI());
            }
        } else {
            URL target = new URL("http://www.help-docs.example/Documents/" + htmlSubPath);
            BrowserLauncher.openUrl(target);
        }
    } catch (IOException ioe) {
        System.err.println(ioe);
        AppUtils.showInfoAt(null, "DocumentationError", new Object[0]);
    }
}

// location 0 is the tool bar, 1 the tool palette
static public HelpPlacement fromCode(String code) {
    // An empty code yields null. In the other codes the first letter gives the location (B is 0, P
    // is 1) and the second gives the default flag (H hides, S shows). Any other code throws
    // `IllegalArgumentException`, and a null code fails on `equals`.
    if (code.equals(""))
        return null;
    if (code.equals("BH"))
        return new HelpPlacement(0, false);
    if (code.equals("BS"))
        return new HelpPlacement(0, true);
    if (code.equals("PH"))
        return new HelpPlacement(1, false);
    if (code.equals("PS"))
        return new HelpPlacement(1, true);
    throw new IllegalArgumentException(code);
}

int location;
boolean shownByDefault;

/**
 * Delegates through the byte constructor, giving location 0 with shownByDefault false.
 */
public HelpPlacement() { this((byte) 0); }

private HelpPlacement(byte dummy) { this(0, false); }

private HelpPlacement(int loc, boolean byDefault) {
    location = loc;
    shownByDefault = byDefault;
}

@Override
protected final void finalize() throws Throwable { super.finalize(); }

@Override
public final String toString() {
    StringBuilder sb = new StringBuilder();
    // Any location other than 0 prints as TOOL_PALETTE.
    sb.append("location=").append(location == 0 ? "TOOL_BAR" : "TOOL_PALETTE");
    sb.append(", shownByDefault=").append(shownByDefault);
    return sb.toString();
}

}
