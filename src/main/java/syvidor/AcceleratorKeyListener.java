/*
 * Handles key presses in a full-screen MainFrame by comparing each press with seventeen
 * accelerators read from the control bundle and running the matching command's execute2 on that
 * window. The strokes are resolved once, when the listener is built, and compared in declaration
 * order, so the first equal stroke wins. Escape is checked only after every accelerator fails to
 * match; it leaves full screen, detaches this listener and disposes the window.
 */
package syvidor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 *  Catches key strokes associated with accelerators in a full screen
 *  window.
 */
final class AcceleratorKeyListener extends KeyAdapter {
    
    /**
     * Each field is resolved at construction; a malformed bundle value makes getKeyStroke return
     * null, which never equals a pressed stroke, so that command cannot be triggered.
     */
    private KeyStroke muchSmallerKey = getAccelerator("Magnification+MuchSmaller+Accelerator");
    private KeyStroke smallerKey = getAccelerator("Magnification+Smaller+Accelerator");
    private KeyStroke largerKey = getAccelerator("Magnification+Larger+Accelerator");
    private KeyStroke muchLargerKey = getAccelerator("Magnification+MuchLarger+Accelerator");
    private KeyStroke muchDimmerKey = getAccelerator("Brightness+MuchDimmer+Accelerator");
    private KeyStroke dimmerKey = getAccelerator("Brightness+Dimmer+Accelerator");
    private KeyStroke brighterKey = getAccelerator("Brightness+Brighter+Accelerator");
    private KeyStroke muchBrighterKey = getAccelerator("Brightness+MuchBrighter+Accelerator");
    private KeyStroke standardKey = getAccelerator("ObjectStyle+Standard+Accelerator");
    private KeyStroke intermediateKey = getAccelerator("ObjectStyle+Intermediate+Accelerator");
    private KeyStroke photographicKey = getAccelerator("ObjectStyle+Photographic+Accelerator");
    private KeyStroke circularKey = getAccelerator("ObjectStyle+Circular+Accelerator");
    private KeyStroke runBackwardKey = getAccelerator("Evolve+RunBackward+Accelerator");
    private KeyStroke stepBackwardKey = getAccelerator("Evolve+StepBackward+Accelerator");
    private KeyStroke stopKey = getAccelerator("Evolve+Stop+Accelerator");
    private KeyStroke stepForwardKey = getAccelerator("Evolve+StepForward+Accelerator");
    private KeyStroke runForwardKey = getAccelerator("Evolve+RunForward+Accelerator");
    /**
     * The window passed to every command and closed on Escape; fixed for the listener's lifetime.
     */
    private MainFrame window;
    

    AcceleratorKeyListener(MainFrame actionContext)
    {
        super();
        window = actionContext;
    }


    /**
     * Runs at most one command per press; presses that match nothing and are not Escape are
     * ignored.
     */
    @Override
    public final void keyPressed(KeyEvent event)
    {
        // getKeyStrokeForEvent on a press yields a pressed stroke, which is what getKeyStroke
        // builds by default from a string such as ctrl X, so the two compare equal.
        KeyStroke typed = KeyStroke.getKeyStrokeForEvent(event);

        // Magnification
        if (typed.equals(muchSmallerKey))
            new MagnifyMuchSmallerAction().execute2(window);
        else if (typed.equals(smallerKey))
            new MagnifySmallerAction().execute2(window);
        else if (typed.equals(largerKey))
            new MagnifyLargerAction().execute2(window);
        else if (typed.equals(muchLargerKey))
            new MagnifyMuchLargerAction().execute2(window);
        // Brightness
        else if (typed.equals(muchDimmerKey))
            new DimMuchAction().execute2(window);
        else if (typed.equals(dimmerKey))
            new DimAction().execute2(window);
        else if (typed.equals(brighterKey))
            new BrightenAction().execute2(window);
        else if (typed.equals(muchBrighterKey))
            new BrightenMuchAction().execute2(window);
        // Object Style
        else if (typed.equals(standardKey))
            new StandardStyleAction().execute2(window);
        else if (typed.equals(intermediateKey))
            new IntermediateStyleAction().execute2(window);
        else if (typed.equals(photographicKey))
            new PhotographicStyleAction().execute2(window);
        else if (typed.equals(circularKey))
            new CircularStyleAction().execute2(window);
        // Evolve
        else if (typed.equals(runBackwardKey))
            new RunBackwardAction().execute2(window);
        else if (typed.equals(stepBackwardKey))
            new StepBackwardAction().execute2(window);
        else if (typed.equals(stopKey))
            new StopEvolveAction().execute2(window);
        else if (typed.equals(stepForwardKey))
            new StepForwardAction().execute2(window);
        else if (typed.equals(runForwardKey))
            new RunForwardAction().execute2(window);
        // Exit
        else if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            window.setFullScreen(false);
            // Detaching first means no further presses on this window reach keyPressed.
            window.removeKeyListener(this);
            window.setVisible(false);
            window.dispose();
        }
    }
    
    
    // Reads an application accelerator from the control bundle
    private static KeyStroke getAccelerator(String name)
    {
        String value = AppUtils.getBundleString("Resources/Bundles/Control/Control", name, new Object[0]);
        // On Mac builds every ctrl modifier becomes meta, so ctrl X turns into meta X; replaceAll
        // treats the pattern as a regex, but ctrl followed by a space has no special characters.
        if (BuildFlags.MAC)
            value = value.replaceAll("ctrl ", "meta ");
        return KeyStroke.getKeyStroke(value);
    }
}
