/*
 * Opens the help page for the document type of the frame that last built the popup menu.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WindowTypeHelpAction implements ActionListener {
private WindowMenuBuilder owner;

WindowTypeHelpAction(WindowMenuBuilder owner) { this.owner = owner; }


@Override
public final void actionPerformed(ActionEvent event) {
    // A document named "Orbit" gives the sub-path "SyviDor-Help/Window-Types/Orbit-Windows.html".
    String subPath = "SyviDor-Help/Window-Types/" + owner.window.getDocumentName() + "-Windows.html";
    HelpPlacement.openHelp(subPath);
}
}
