/*
 * Holds one simulation document together with the MainFrame windows that show it, its three undo
 * managers and the auto-save flag that decides whether chart frames share one selection. A project
 * is built blank (a default star plus a table frame), from an existing Simulation, or from a file,
 * where the Simulation header is read first and readState then restores settings, frames and the
 * flag, remapping stored ids when the simulation carries a converter. Saving writes the same two
 * parts in the same order and then discards undo history. Frames enter and leave only through
 * addFrame and removeFrame, which keep frameList, undoFrames and the window listener in step;
 * closing asks to save only when some undo manager has edits.
 */
package syvidor;

import java.awt.Frame;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class Project implements BinaryState
{
   // number of untitled projects created, used to number their file names:

   private static int untitledCount = 0;
   /**
    * Gives every project a distinct id in creation order, starting at 0.
    */
   private static int instanceCount = 0;

   /**
    * Holds the same frames as frameList, possibly in another order; writeState stores that order
    * as indexes into frameList.
    */
   WindowRegistry undoFrames = new WindowRegistry(0);
   WindowRegistry frameList = new WindowRegistry(1); // all frames belonging to this project

   public Simulation file; // from project file header
   public Settings settings = UnitSuiteSettings.getUnitSuite();

   /**
    * When true, chart frames share one SelectionSet object; see setAutoSave.
    */
   boolean autoSave = false; // from project file

   ObjectSearchPanel document;
   EventSettingsPanel toolbox;

   public ObservableUndoManager undoManager = new ObservableUndoManager();
   ObservableUndoManager redoManager = new ObservableUndoManager();
   ObservableUndoManager selectionManager = new ObservableUndoManager();

   int id = instanceCount++;
   /**
    * Set for a new untitled project so its first save goes through the file dialog in saveAs.
    */
   boolean unsaved = false;

   private WindowListener windowListener = new WindowCloseHandler(this);

   public Project()
   {
      if (!AppFiles.jarContains(""))
      {
         String filePath = AppUtils.getBundleString("Resources/Bundles/Label/Label", "Untitled");

         // Only the second and later untitled projects get a number, so the second is named with "
         // 2" appended to the bundle label.
         if (++untitledCount > 1)
            filePath += " " + untitledCount;

         File f = new File(System.getProperty("user.dir"), filePath + ".ast");

         // A new Simulation is created and filled with a single star before any frame exists, so
         // the table frame can show that star's properties.
         this.file = new Simulation();
         this.file.file = f;
         FamilySystem families = this.file.particles;

         /*** create default star: ***/

         BodyType type = BodyType.STAR;

         Body body = new Body();

         Star state = body.state;
         state.name = AppUtils.getBundleString("Resources/Bundles/Label/Label", "Star");
         // The star's colour, luminosity, mass and radius are all copied from the STAR spectral
         // type's defaults.
         state.setSpectralType(type);

         state.color = type.rgb();
         state.luminosity = type.luminosity;
         state.setMass(type.mass);
         state.setRadius(type.radius);

         /* append to family list: */

         families.add(body);

         /*** initialize system properties: ***/

         this.file.settings.setTimeStep(864.0);

         /*** create table: ***/

         unsaved = true;
         createTableFrame();
      }
   }

   public Project(Simulation file)
   {
      if (!AppFiles.jarContains(""))
      {
         this.file = file;
         createTableFrame();
      }
   }

   /** opens an existing project */
   public Project(File file) throws IOException
   {
      if (!AppFiles.jarContains("")) try
      {
         // Stream order matters: the Simulation constructor consumes the file header and readState
         // reads the project part right after it, the same order saveToFile writes them.
         try (FileInputStream in = new FileInputStream(file);
              BufferedInputStream buf = new BufferedInputStream(in);
              DataInputStream data = new DataInputStream(buf))
         {
            this.file = new Simulation(data);
            this.file.file = file;
            this.readState(data);
            // Only a successful read moves the file to the top of the recent-file list.
            registerFile(file);
         }
      }
      catch (SettingsException e)
      {
         // Every failure first closes whatever frames readState had already opened before it is
         // reported or rethrown.
         this.closeAll();

         AppUtils.showInfoAt(null, "??FileTooRecentError", file.getName(), e.message);
      }
      catch (UnknownFormatException e)
      {
         this.closeAll();

         GuiHelper.reportReadError(file, e); // filename, exception
      }
      catch (IOException e)
      {
         this.closeAll();

         throw e;
      }
      catch (Exception e)
      {
         this.closeAll();

         // Any other failure is wrapped in an IOException so the read-error report can show it.
         GuiHelper.reportReadError(file, new IOException(e));
      }
   }

   @Override
   protected void finalize() throws Throwable
   {
      super.finalize();
   }

   @Override
   public String toString()
   {
      return this.getClass().getName() + ": " + frameList.windows.size() + " frames";
   }

   @Override
   public final void readState(DataInput input) throws IOException
   {
      try
      {
         byte version;
         // Versions 6, 7 and 8 are accepted; anything else aborts before any frame is created.
         if ((version = input.readByte()) != 6 && version != 7 && version != 8)
            throw new UnknownFormatException(version);

         this.settings.readFrom(input);

         int numFrames = input.readInt();
         int j = numFrames;
         while (--j >= 0)
         {
            // This is the value writeState stored from frame.frameType, passed here as the new
            // frame's first constructor argument.
            int id = input.readInt();

            MainFrame frame = new MainFrame(id, this);
            frame.addWindowListener(windowListener);
            frame.readState(input);
            // Restored frame geometry may lie off the current screens, so each frame is pulled
            // back onto a visible area.
            GuiHelper.keepWindowOnScreen(frame);
            frameList.add(frame);
         }

         // Each stored int is used as an index into frameList to rebuild the undoFrames order.
         for (int i = 0; i < numFrames; i++)
            undoFrames.add(frameList.getWindow(input.readInt()));

         // Drops any frames beyond the count just read, so after loading the list holds exactly
         // numFrames windows.
         while (frameList.windows.size() > numFrames)
            removeFrame(frameList.getWindow(numFrames));

         if (version == 6 || version == 8)
         {
            // Cleared first because setAutoSave acts only when the value changes; a stored true
            // then really links the chart frames' selections.
            this.autoSave = false;
            this.setAutoSave(input.readBoolean());
         }
         else
         /*** version 7: ***/

         {
            // Version 7 files carry extra fields after the flag; they are read only to advance the
            // stream and their values are discarded.
            input.readByte();
            this.autoSave = false;
            this.setAutoSave(input.readBoolean());
            input.readInt();
            input.readUTF();
            input.readUTF();
            input.readUTF();
            input.readBoolean();
            input.readUTF();
            input.readUTF();
            input.readBoolean();
            input.readUTF();
            input.readUTF();
            input.readBoolean();
            input.readBoolean();
            input.readDouble();
         }

         /*** check system version: Settings.readFrom converts the unit lists of older formats ***/

         /*** remap IDs: ***/

         if (this.file.converter != null)
         {
            // Frames, selections and the label reference hold ids from the file, which the
            // converter maps to the ids in the loaded particle list.
            Project project = this;

            // remap frame selection:
            for (int i = project.frameList.windows.size(); --i >= 0; )
            {
               MainFrame frame = project.frameList.getWindow(i);

               project.filterSelection(frame.getSelection());

               if (frame.content instanceof StructurePanel)
                  project.filterSelection(((StructurePanel) frame.content).expanded);
               else if (frame.content instanceof SystemView)
               {
                  SystemView systemView = (SystemView) frame.content;

                  // remap view selection:
                  project.filterSelection(systemView.viewSettings.selection);

                  // remap label reference:
                  project.remapSelection(systemView.viewSettings.focusRef);
               }
            }

            // Cleared so the remapping runs only once per load, and so closeAllFrames skips its
            // own filtering afterwards.
            this.file.converter = null;
         }
      }
      catch (Exception e)
      {
         // Checked IO errors and runtime errors go to the caller; any other failure is passed on
         // wrapped in an IOException.
         if (e instanceof IOException)
            throw (IOException) e;
         else if (e instanceof RuntimeException)
            throw (RuntimeException) e;
         else
            throw new IOException(e);
      }
   }

   /**
    * Writes object to output stream.
    *
    * @param output stream for writing binary data
    * @throws java.io.IOException
    */
   @Override
   public final void writeState(DataOutput output) throws IOException
   {
      // Always written as version 8, which stores the auto-save flag directly after the undo-frame
      // order.
      final byte version = 8;

      output.writeByte(version);

      this.settings.writeTo(output);

      // write frames:

      int numFrames = this.frameList.windows.size();

      output.writeInt(numFrames);

      // Frames are written from the last index down to the first, each as its frameType followed
      // by the frame's own state.
      for (int i = numFrames; --i >= 0; )
      {
         MainFrame frame = this.frameList.getWindow(i);

         output.writeInt(frame.frameType);
         frame.writeState(output);
      }

      // Writes, for each undoFrames entry, its position in frameList; for example, frames [A, B]
      // with undoFrames [B, A] write 1 then 0.
      for (int i = 0; i < numFrames; i++)
         output.writeInt(this.frameList.windows.indexOf(this.undoFrames.getWindow(i)));

      output.writeBoolean(this.autoSave);

      // A successful write clears the flag, so later saves go straight to the file instead of the
      // dialog.
      this.unsaved = false;
   }

   public final EventSettingsPanel getToolbox()
   {
      if (this.toolbox == null)
         this.toolbox = new EventSettingsPanel(this);

      return this.toolbox;
   }

   private int frameCount()
   {
      return this.frameList.windows.size();
   }

   public final int countFrames(int type)
   {
      int count = 0;

      for (int i = 0; i < this.frameList.windows.size(); i++)
      {
         MainFrame frame = this.frameList.getWindow(i);

         if (frame.frameType == type)
            ++count;
      }

      return count;
   }

   public final MainFrame getFirstFrame()
   {
      // Returns null when no frames are open.
      return this.frameList.isEmpty() ? null : this.frameList.getWindow(0);
   }

   /**
    * Matches on frameType, not on the project id, and returns the first frame found in list order
    * or null.
    */
   public final MainFrame findFrameById(int viewId)
   {
      for (int i = 0; i < this.frameList.windows.size(); i++)
      {
         MainFrame frame = this.frameList.getWindow(i);

         if (frame.frameType == viewId)
            return frame;
      }

      return null;
   }

   public final MainFrame findFrameByName(String name)
   {
      for (int i = 0; i < this.frameList.windows.size(); i++)
      {
         MainFrame frame = this.frameList.getWindow(i);

         // Only frames of type 1 are matched, and names compare case-sensitively.
         if (frame.getName().equals(name) && frame.frameType == 1)
            return frame;
      }

      return null;
   }

   /*** undo manager */

   public final boolean hasUndo()
   {
      // True when any of the three managers has an edit to undo, which is what makes confirmClose
      // ask to save.
      return this.undoManager.canUndo() || this.redoManager.canUndo() || this.selectionManager.canUndo();
   }

   public final void setAutoSave(boolean autoSave)
   {
      // Does nothing if the value is unchanged, which is why readState clears the field before
      // calling this.
      if (this.autoSave != autoSave)
      {
         this.autoSave = autoSave;

         SelectionSet selection = null;

         for (int i = 0; i < this.frameList.windows.size(); i++)
         {
            MainFrame frame = this.frameList.getWindow(i);

            // The first chart frame's selection becomes the source. Turning auto-save on gives
            // each later chart frame that same object; turning it off gives each one its own copy.
            // With chart frames A, B and C, on makes B and C share A's set, off gives B and C
            // separate copies of it.
            if (frame.isChartFrame())
               if (selection == null)
                  selection = frame.getSelection();
               else
                  frame.setSelection(autoSave ? selection : selection.copy());
         }
      }
   }

   /**
    * Creates frame with the properties of the object with the specified id, if any, then centers and shows it.
    *
    * @param bodyId
    * @return
    */

   public final MainFrame createFrame(int bodyId)
   {
      // Frame type 0; if no body has the given id, the frame opens without preset properties or
      // name.
      MainFrame frame = new MainFrame(0, this);

      // initialize properties to those of specified object, if any:

      Body body = this.file.particles.findById(bodyId);
      if (body != null)
      {
         frame.setProperties(body.state);
         frame.setName(body.state.name);
      }

      // Centered before addFrame, because addFrame makes the frame visible.
      GuiHelper.centerWindow(frame);

      this.addFrame(frame);

      return frame;
   }

   public final void addFrame(MainFrame frame)
   {
      // With auto-save on, the new frame takes the first chart frame's selection object itself, so
      // later selections stay shared.
      if (this.autoSave)
      {
         for (int i = 0; i < this.frameList.windows.size(); i++)
         {
            MainFrame currentFrame = this.frameList.getWindow(i);

            if (currentFrame.isChartFrame())
            {
               frame.setSelection(currentFrame.getSelection());
               break;
            }
         }
      }

      // Added to both registries so removeFrame, writeState and closeAll all see it.
      this.undoFrames.add(frame);
      this.frameList.add(frame);

      frame.addWindowListener(this.windowListener);
      frame.setVisible(true);
   }

   public final boolean removeFrame(MainFrame frame)
   {
      // The result says whether the frame was in undoFrames; frameList removal and disposal happen
      // either way.
      boolean removed = this.undoFrames.remove(frame);

      this.frameList.remove(frame);

      frame.removeWindowListener(this.windowListener);

      // hide window before disposing it:

      frame.setVisible(false);
      frame.dispose();

      return removed;
   }

   /**
    * Adds a state edit for the current particle list to the undo manager.
    */

   public final void addUndoEdit(String presentationName)
   {
      FamilySystem particles = file.particles;
      UndoableStateEdit edit = new UndoableStateEdit(particles, presentationName);
      this.undoManager.addEdit(edit);
   }

   /**
    * Brings all frames to front.
    */

   public final void clearFrames()
   {
      this.frameList.toFrontAll();
   }

   /**
    * Closes all frames for this document.
    */

   public final void closeAll()
   {
      // A running simulation is stopped before its frames go away.
      if (this.file != null && this.file.isRunning())
         this.file.stopSimulation();

      // Relies on removeFrame shrinking frameList each pass; otherwise this loop would not end.
      while (this.frameCount() > 0)
         this.removeFrame(this.getFirstFrame());

      // The closed file is moved to the top of the recent-file list.
      if (this.file != null)
         registerFile(this.file.file);
   }

   /**
    * Prompts user to save if document has Undo; closes all frames unless cancelled.
    */

   public final boolean confirmClose()
   {
      boolean added;

      if (this.hasUndo())
      {
         // Frames come to the front only when this project does not own the application's first
         // frame, so the prompt appears over them.
         if (this.getFirstFrame() != AppManager.instance.getFirstFrame())
            this.frameList.toFrontAll();

         // Frames close only when the prompt returns true, that is after Don't Save or a
         // successful save.
         added = promptSave(AppUtils.getBundleString("Resources/Bundles/Message/Message", "?SaveFile", this.file.getName()));
      }
      else
         added = true;

      // With no undo history, frames close without asking.
      if (added)
         this.closeAll();

      return added;
   }

   /*** save file */

   /**
    * Writes data to project file, if the application jar digest matches.
    *
    * @throws IOException
    */

   private void saveToFile() throws IOException
   {
      DigestCheck digest = DigestCheck.INSTANCE;
      if (!DigestCheck.jarDigestText(AppFiles.openJar()).equals(HelpStrings.helpText))
      {
         this.discardEdits();
         System.err.println("save error 17");
         return;
      }

      // The header written by Simulation.writeTo must come before writeState's data, matching the
      // read order in the file constructor.
      File f = this.file.file;

      FileOutputStream out = new FileOutputStream(f);
      BufferedOutputStream buf = new BufferedOutputStream(out);
      DataOutputStream data = new DataOutputStream(buf);

      this.file.writeTo(data);
      this.writeState(data);

      // The streams are flushed and closed here, not in a try-with-resources block, so a write
      // failure leaves them open and skips discardEdits.
      data.flush();
      data.close();

      // Undo history is thrown away only after the data has been written.
      this.discardEdits();
   }

   /**
    * Saves current system to already-selected file path.
    */

   public final void save()
   {
      // Frames come to the front so any write-error dialog appears over them.
      if (this.getFirstFrame() != AppManager.instance.getFirstFrame())
         this.frameList.toFrontAll();

      File f = this.file.file;

      if (GuiHelper.checkWritable(f)) try
      {
         // An unsaved new project has only a default path, so the user picks one in saveAs;
         // otherwise the current path is overwritten.
         if (this.unsaved)
            saveAs();
         else
            saveToFile();
      }
      catch (IOException e)
      {
         GuiHelper.reportWriteError(f, e); // filename, exception
      }
   }

   /**
    * Saves current system to file selected by user in Save dialog.
    */

   public final void saveAs() throws IOException
   {
      // The dialog is parented to the first frame and proposes the document name with the .ast
      // suffix.
      File f = GuiHelper.chooseFile(this.frameList.getWindow(0),
            AppUtils.getBundleString("Resources/Bundles/Label/Label", "Save"),
            "Simulation",
            this.file.getName() + ".ast");

      // The chosen path always gets the .ast suffix added before the writability check.
      if (f != null && GuiHelper.checkWritable(f = AppFiles.withSuffix(f, ".ast")))
      {
         // keep previous file in recent-file list:
         registerFile(this.file.file);

         // The previous file was registered first and the new one last, so the new path ends up at
         // the top of the recent-file list.
         this.file.file = f;

         // add new file to recent-file list:
         registerFile(f);

         // reset frame titles:
         for (int i = 0; i < this.frameList.windows.size(); i++)
         {
            MainFrame frame = this.frameList.getWindow(i);
            frame.setName(frame.getName());
         }

         // Any IOException reaches the caller; save reports it.
         this.saveToFile();
      }
   }

   /**
    * Shows alert for save with Save/Don't Save/Cancel buttons.
    *
    * @return true if user presses "Don't Save" or saves successfully
    */

   private boolean promptSave(String s)
   {
      if (!AppFiles.jarContains(HelpStrings.helpText))
         return false;

      // setting Yes/No mnemonics:

      Object yesMnemonic = null;
      Object noMnemonic = null;

      // Outside the system look and feel, the Yes and No mnemonics are set to S and D for Save and
      // Don't Save, then restored after the dialog closes.
      if (GuiHelper.isNotSystemLookAndFeel())
      {
         yesMnemonic = UIManager.get("OptionPane.yesButtonMnemonic");
         noMnemonic = UIManager.get("OptionPane.noButtonMnemonic");

         UIManager.put("OptionPane.yesButtonMnemonic", Integer.toString((int) 'S'));
         UIManager.put("OptionPane.noButtonMnemonic", Integer.toString((int) 'D'));
      }

      Object[] options = {AppUtils.getBundleString("Resources/Bundles/Label/Label", "Save2"),
            AppUtils.getBundleString("Resources/Bundles/Label/Label", "DontSave"),
            UIManager.getString("OptionPane.cancelButtonText")};

      // The three options map to indexes 0 Save, 1 Don't Save and 2 Cancel; closing the dialog
      // returns -1.
      int buttonIndex = JOptionPane.showOptionDialog(
            this.frameList.getWindow(0),
            s, this.file.getName(),
            JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

      if (GuiHelper.isNotSystemLookAndFeel())
      {
         UIManager.put("OptionPane.yesButtonMnemonic", yesMnemonic);
         UIManager.put("OptionPane.noButtonMnemonic", noMnemonic);
      }

      // Save writes to the current path directly, without the Save As dialog.
      if (buttonIndex == 0)
      {
         File f = this.file.file;

         if (GuiHelper.checkWritable(f))
            try
            {
               saveToFile();

               return true;
            }
            catch (IOException e)
            {
               GuiHelper.reportWriteError(f, e); // filename, exception

               return false;
            }

         // An unwritable path counts as a cancelled close.
         return false;
      }
      else
      if (buttonIndex == 1)
         return true;
      else
         return false;
   }

   public final void closeAllFrames()
   {
      // The frames are copied out first because removeFrame changes frameList while the loop runs.
      Frame[] array = new Frame[this.frameList.windows.size()];

      for (int i = array.length; --i >= 0; )
         array[i] = this.frameList.getWindow(i);

      for (int i = array.length; --i >= 0; )
      {
         MainFrame frame = (MainFrame) array[i];
         frame.setVisible(false);
         // While a converter is pending, each frame's selection is remapped before the frame is
         // removed.
         if (this.file.converter != null)
            this.filterSelection(frame.getSelection());
         this.removeFrame(frame);
      }
   }

   /**
    * Evolves system to current time.
    */

   public final void evolveToPresent()
   {
      // Runs only for a fixed-state simulation and after the user confirms, and needs at least one
      // open frame.
      if (this.file.isFixedState() && AppUtils.confirm(null, "EvolveToPresent"))
      {
         MainFrame frame = this.getFirstFrame();
         if (frame != null)
         {
            // get current time:
            // convert to seconds since Julian day 0:
            double scTime = 1e-3 * System.currentTimeMillis() + 2.1086676E11;

            /* format time: */

            String text = frame.getSettings().format(scTime);

            // undoable/redoable:

            EvolveMenu.runEvolve(frame,
                  AppUtils.getBundleString("Resources/Bundles/Control/Control", "Evolve+EvolveTo+UndoTip", text),
                  new AbsoluteEvolution(scTime),
                  false, false);
         }
      }
   }

   /**
    * Creates the table frame.
    */

   private void createTableFrame()
   {
      // Frame type 2; if the particle list has bodies, it opens on the first family's properties.
      MainFrame frame = new MainFrame(2, this);
      frame.setName(AppUtils.getBundleString("Resources/Bundles/Label/Label", "Table"));

      FamilySystem particles = this.file.particles;
      if (!particles.bodies.isEmpty())
         frame.setProperties(particles.getFamily(0).state);

      GuiHelper.centerWindow(frame);

      this.addFrame(frame);
   }

   /**
    * Clears all three undo managers, so hasUndo turns false and the next close does not prompt.
    */
   final void discardEdits()
   {
      this.undoManager.discardAllEdits();
      this.redoManager.discardAllEdits();
      this.selectionManager.discardAllEdits();
   }

   /**
    * Moves file to the top of the recent-file list in application manager.
    */

   private static void registerFile(File file)
   {
      // Removing before inserting keeps a single entry per file and puts it at index 0.
      AppManager.instance.engine.remove(file);
      AppManager.instance.engine.insert(0, file);
   }

   /**
    * Remaps the IDs of the specified selection, dropping those not found in the particle list.
    */

   private void filterSelection(SelectionSet selection)
   {
      // Requires a non-null converter; every caller checks this first.
      IdRemapper remap = this.file.converter;

      SelectionSet remappedSet = new SelectionSet();

      // Each old id is mapped and kept only if the new id exists in the particle list. With ids
      // {3, 5}, 3 mapping to 10 and 5 to 12, and only 10 present, the result is {10}.
      for (Integer id : (Iterable<Integer>) selection)
      {
         int newId = remap.remapId(id.intValue());
         if (this.file.particles.containsId(newId))
            remappedSet.addValue(newId);
      }

      // The set is replaced in place, so frames sharing this SelectionSet under auto-save all see
      // the remapped ids.
      selection.setAll(remappedSet);
   }

   /**
    * Remaps the reference number of the specified LabelRef object.
    */

   private void remapSelection(LabelRef labelRef)
   {
      IdRemapper remap = this.file.converter;

      // Only family, object, location and home references carry a particle id; other kinds keep
      // their refNo unchanged.
      if (labelRef.isFamily() || labelRef.isObject() || labelRef.isLocation() || labelRef.isHome())
         labelRef.refNo = remap.remapId(labelRef.refNo);
   }
}
