package syvidor;

import java.awt.BorderLayout;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FamilySizeField {
    // Associated resource key
    private String  key;

    // Field's value
    private long    value;

    // GUI components
    JLabel          label;
    JTextField      field;

    // Label option (0 to 10, selects how the label text is composed)
    private int     kind;

    // Number formatter
    NumberFormat    format = NumberFormat.getIntegerInstance();
        
    public FamilySizeField()
    {
        this('\u0000');
    }
    
    public FamilySizeField(byte fake)
    {
        this('\u0000');
    }
    
    private FamilySizeField(char fake)
    {
        this(null, 0, 3, 10);
    }
    
    public FamilySizeField(String key, long value, int kind, int columns)
    {
        // Save the object details
        this.key = key;
        this.value = value;

        // Set up the label and update it
        this.label = new JLabel();
        this.kind = kind;

        // Define how contents of text box must be filtered (integer)
        this.field = new JTextField(columns);
        this.field.setDocument(new NumericFilterDocument(this));

        // Attach the mouse handler
        field.addMouseListener(new SelectAllOnClick(field));

        // Update the descriptive text
        String text;
        if (this.key != null)
        {
            switch (this.kind)
            {
            case 0:
                text = AppUtils.getBundleString("Resources/Bundles/Label/Label", this.key, new Object[0]);
                break;
            case 1:
                text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]);
                break;
            case 2:
                text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+5", new Object[0]);
                break;
            case 3:
                text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+10", new Object[0]);
                break;
            case 4:
                text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+20", new Object[0]);
                break;
            case 5:
                text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]) + ": "
                    + AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+5", new Object[0]);
                break;
            case 6:
                text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]) + ": "
                    + AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+10", new Object[0]);
                break;
            case 7:
                text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]) + ": "
                    + AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+20", new Object[0]);
                break;
            case 8:
                text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+5", new Object[0]) + " ("
                    + AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]) + ')';
                break;
            case 9:
                text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+10", new Object[0]) + " ("
                    + AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]) + ')';
                break;
            case 10:
                text = AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+20", new Object[0]) + " ("
                    + AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+2", new Object[0]) + ')';
                break;
            default:
                throw new AssertionError();
            }

            this.label.setText(text);

            if (this.kind != 0)
            {
                this.label.setToolTipText(AppUtils.getBundleString("Resources/Bundles/Element/Element", this.key + "+50", new Object[0]));
            }
            this.label.setLabelFor(this.field);
        }

        // Update text box
        this.refreshText();
    }

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    public String toString()
    {
        return this.getClass().getName() + ": " + this.field.getText();
    }

    public final long getValue()
    {
        try
        {
            return this.format.parse(this.field.getText()).longValue();
        }
        catch (ParseException e)
        {
            return this.value;
        }
    }

    public final void setValue(long value)
    {
        this.value = value;

        this.refreshText();
    }

    public final void setEditable(boolean state)
    {
        this.field.setEditable(state);
    }

    public final JPanel createPanel()
    {
        // Layout the components
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(this.label, BorderLayout.WEST);
        panel.add(this.field, BorderLayout.CENTER);

        return panel;
    }

    private void refreshText()
    {
        this.field.setText(this.format.format(this.value));
    }
}
