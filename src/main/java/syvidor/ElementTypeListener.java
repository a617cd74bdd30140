/*
 * Handles a choice in the type box: it writes the chosen type into the edited body's spectral
 * type, and only if the user confirms does it also copy the type's colour, luminosity, mass and
 * radius. It then asks the editor to redisplay the body.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the selected body type to the edited element and, if confirmed,
 * copies the type's physical values.
 */
final class ElementTypeListener implements ActionListener {

        private OptionComboBox typeBox;
        private ElementEditorPanel editor;

        ElementTypeListener(ElementEditorPanel editor, OptionComboBox typeBox) {
            this.editor = editor;
            this.typeBox = typeBox;
        }

        @Override
        public final void actionPerformed(ActionEvent event) {
            final BodyType bodyType = (BodyType)this.typeBox.getSelectedItem();
            // This needs a non-null element. The editor disables the box and detaches this
            // listener whenever it sets the box itself.
            final Star star = this.editor.element.state;
            star.setSpectralType(bodyType);
            if (AppUtils.confirm(null, "?UpdatePhysicalElements", this.typeBox)) {
                star.color = bodyType.rgb();
                star.luminosity = bodyType.luminosity;
                star.setMass(bodyType.mass);
                star.setRadius(bodyType.radius);
            }
            this.editor.refreshFromElement();
        }
    }
