/*
 * Clipboard owner that ignores losing ownership, for passing to Clipboard.setContents.
 */
package syvidor;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

final class NoOpClipboardOwner implements ClipboardOwner
{
	@Override
	public final void lostOwnership(Clipboard clipboard, Transferable transferable) { }
}
