package syvidor;

public class GenerateEphemerisAction extends Command {

    
    @Override
    public final void execute2(MainFrame actionContext)
    {
        // Find the document owning the simulation
        Simulation sys = actionContext.document.file;
        Project window = AppManager.instance.findDocument(sys);

        // Create child window
        int count = window.countFrames(6);
        // New windows are numbered after the existing frames of type 6. With two such frames the
        // name gets " 3"; the first keeps the bare name.
        MainFrame childActionContext = new MainFrame(6, window);
        MainFrame child = childActionContext;
        child.setName(child.getLocalizedName() + ((count > 0) ? " " + (count + 1) : ""));
        GuiHelper.centerWindow(child);
        window.addFrame(child);

        // Copy selected body
        int objectId = actionContext.getSelection().getSingleValue();
        // When the first selected id names no body, the new window runs the find objects command
        // instead of taking copied properties.
        if (actionContext.document.file.particles.containsId(objectId))
            child.setProperties(actionContext.document.file.particles.findById(objectId).state);
        // Otherwise run the find objects command on the new window
        else
            new FindObjectsAction().execute2(child);
    }
}
