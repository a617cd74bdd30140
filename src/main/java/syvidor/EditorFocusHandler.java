/*
 * When the text editor gains focus, opens or closes the owner's drop-down according to
 * shouldShowPopup; losing focus changes nothing.
 */
package syvidor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class EditorFocusHandler implements FocusListener
{
 private AutoCompleteBox owner; EditorFocusHandler(AutoCompleteBox owner) { this.owner = owner; }
 public final void focusGained(FocusEvent e) { owner.combo.setPopupVisible(owner.shouldShowPopup()); }
 public final void focusLost(FocusEvent e) { }
}
