package syvidor;

// Responds to simulation events by updating and repainting the view
final class RepaintListener
    implements ViewInputHandler
{
    RepaintListener(SystemView docView)
    {
        this.owner = docView;
    }

    @Override
    public final void onEvent(FamilyEvent e)
    {
        if (e.kind == 0)
        {
            // Fall back to reference type 2 if the referenced object no longer exists
            final LabelRef dir = this.owner.viewSettings.focusRef;

            // Family or object references fall back to type 2 when the body at refNo is gone.
            // Horizon, location and home references fall back when the open cluster has no state.
            if (dir.isFamily() || dir.isObject())
            {
                if (this.owner.bodyAt(dir.refNo) == null)
                {
                    dir.type = 2;
                }
            }
            else if (dir.isHorizon() || dir.isLocation() || dir.isHome())
            {
                final Body open = this.owner.document.particles.findOpen();
                if ((open == null ? null : open.state) == null)
                {
                    dir.type = 2;
                }
            }

            // Without a selection, move by the difference to the applied view; otherwise center on the selection
            if (this.owner.selectedBody() == null)
            {
                // Moves the view by the difference between upVector and the applied view of a
                // fresh vector.
                Vector3 displacement = this.owner.applyView(new CartesianPointImpl());
                double dx = this.owner.upVector.getX() - displacement.getX();
                double dy = this.owner.upVector.getY() - displacement.getY();
                double dz = this.owner.upVector.getZ() - displacement.getZ();
                this.owner.translateBy(new Vector33(dx, dy, dz));
            }
            else
                this.owner.centerOnSelection();

            this.owner.repaint();

            // Record most recent update time
            this.lastRepaintTime = System.currentTimeMillis();
        }
        else if (e.kind == 2)
        {
            // Repaint at most once every 10 ms
            if (System.currentTimeMillis() - this.lastRepaintTime >= 10L)
                this.owner.repaint();
        }
    }

    @Override
    public final void onChanged()
    {
        this.owner.repaint();
    }

    @Override
    public final void onUnitsChanged()
    {
        this.owner.repaint();
    }

    private SystemView owner;
    private long lastRepaintTime;
}
