package syvidor;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

/**
 * Dialog which attaches to a particular owner.
**/
public final class AnchoredDialog extends JDialog {
    public AnchoredDialog(Frame owner)
    {
        this(owner, (byte)0);
    }
    
    private AnchoredDialog(Frame owner, byte fake)
    {
        this(owner, '\u0000');
    }
    
    private AnchoredDialog(Frame owner, char fake)
    {
        this(owner, (short)0);
    }
    
    private AnchoredDialog(Frame owner, short fake)
    {
        super(owner);

        // Can not get focus
        this.setType(Window.Type.UTILITY);
        this.setFocusableWindowState(false);
        this.setResizable(false);

        // Create a component listener to monitor the owner's movements 
        this.moveListener = new AnchoredOwnerMoveListener(this);

        // Monitor owner's activation
        this.activationListener = new AnchoredActivationListener(this);

        // Setup default anchor
        this.setFollowMoves(false);
        this.setHideWithOwner(false);

        // Monitor this dialog's own moves
        this.addComponentListener(new AnchoredMoveListener(this));
    }

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    public final String toString()
    {
        return this.getClass().getName();
    }

    public final boolean isVisible()
    {
        return this.visible;
    }

    public final void setVisible(boolean visible)
    {
        // Display (or not) depending on owners current state
        this.visible = visible;
        this.applyVisibility(visible);
    }

    public final void setLocation(int x, int y)
    {
        super.setLocation(x, y);

        // Update offset, if specified
        if (this.offset != null)
        {
            this.offset.x = x - this.getOwner().getX();
            this.offset.y = y - this.getOwner().getY();
        }
    }

    public final void setLocation(Point topLeft)
    {
        super.setLocation(topLeft);
        
        // Update offset, if specified
        if (this.offset != null)
        {
            this.offset.x = topLeft.x - this.getOwner().getX();
            this.offset.y = topLeft.y - this.getOwner().getY();
        }
    }
    
    public final boolean isFocused()
    {
        if (BuildFlags.compactLayout)
        {
            return this.getOwner().isFocused();
        }
        else
        {
            return super.isFocused();
        }
    }
    
    public final void dispose()
    {
        // Remove our registration from the owner window
        this.getOwner().removeComponentListener(this.moveListener);
        this.getOwner().removeWindowListener(this.activationListener);

        // Remove existing components
        GuiHelper.removeComponentsExcept(this, new Class[0]);

        // Perform dialog dispose
        super.dispose();
    }

    public final void setFollowMoves(boolean follow)
    {
        // No operation if the state is already as desired
        if (this.followingMoves != follow)
        {
            // Setup the anchor
            this.followingMoves = follow;
            if (this.followingMoves)
            {
                // Make sure the window stays anchored while the frame moves
                this.getOwner().addComponentListener(this.moveListener);
            }
            else
            {
                // Release the anchor
                this.getOwner().removeComponentListener(this.moveListener);
            }
        }
    }

    public final void setHideWithOwner(boolean hide)
    {
        // No operation if the state is already as desired
        if (this.hideWithOwner != hide)
        {
            // Install or remove the activation listener
            this.hideWithOwner = hide;
            if (this.hideWithOwner)
            {
                // Install window listener
                this.getOwner().addWindowListener(this.activationListener);
                
                // Perform hiding immediately if the window isn't active
                this.applyVisibility(this.visible && this.getOwner().isActive());
            }
            else
            {
                // Remove window listener
                this.getOwner().removeWindowListener(this.activationListener);

                // Display now if requested
                this.applyVisibility(this.visible);
            }
        }
    }

    final void applyVisibility(boolean visible)
    {
        // Perform the actual visibility test, depending upon our override state
        super.setVisible(visible && (!this.hideWithOwner || this.getOwner().isVisible()));
    }

    // Member variables
    private ComponentListener   moveListener;
    private WindowListener      activationListener;
    private boolean             followingMoves = false;
    boolean             hideWithOwner = false;
    boolean             visible;
    Point               offset = new Point();
}
