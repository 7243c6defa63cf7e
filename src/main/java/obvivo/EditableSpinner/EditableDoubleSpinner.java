package obvivo.EditableSpinner;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javafx.scene.control.Spinner;
import javafx.util.StringConverter;

/**
 * An editable spinner whose typed text becomes its value when committed (Enter or focus lost).
 */
public class EditableDoubleSpinner extends Spinner<Double>
{
    public EditableDoubleSpinner(double min, double max, double initialValue, double amountToStepBy)
    {
        super(min, max, initialValue, amountToStepBy);

        setEditable(true);

        // Written with a '.' in every locale, as GET_CONVERTED_DOUBLE_VALUE_FROM_STRING reads it.
        final DecimalFormat format = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

        // Replaces the factory's converter so that committed text is read by EditableSpinnerTools
        // and not by the default parser.
        getValueFactory().setConverter(new StringConverter<Double>()
        {
            @Override
            public String toString(Double value)
            {
                // A null value shows as an empty field. "#.##" drops trailing zeros and rounds to
                // two decimals, so 2.0 shows as "2" and 1.256 as "1.26".
                return (value == null) ? "" : format.format(value);
            }

            @Override
            public Double fromString(String text)
            {
                return EditableSpinnerTools.GET_CONVERTED_DOUBLE_VALUE_FROM_STRING(text);
            }
        });
    }
}
