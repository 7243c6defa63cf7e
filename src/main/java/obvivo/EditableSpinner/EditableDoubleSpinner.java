package obvivo.EditableSpinner;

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

        final StringConverter<Double> converter = getValueFactory().getConverter();

        getValueFactory().setConverter(new StringConverter<Double>()
        {
            @Override
            public String toString(Double value)
            {
                return converter.toString(value);
            }

            @Override
            public Double fromString(String text)
            {
                return EditableSpinnerTools.GET_CONVERTED_DOUBLE_VALUE_FROM_STRING(text);
            }
        });
    }
}
