package obvivo.EditableSpinner;

import javafx.scene.control.Spinner;
import javafx.util.StringConverter;

/**
 * An editable spinner whose typed text becomes its value when committed (Enter or focus lost).
 */
public class EditableIntegerSpinner extends Spinner<Integer>
{
    public EditableIntegerSpinner(int min, int max, int initialValue)
    {
        // Steps by 1.
        this(min, max, initialValue, 1);
    }

    public EditableIntegerSpinner(int min, int max, int initialValue, int amountToStepBy)
    {
        super(min, max, initialValue, amountToStepBy);

        setEditable(true);

        // Kept so values still show as the default converter shows them; only the reading of typed
        // text changes.
        final StringConverter<Integer> converter = getValueFactory().getConverter();

        getValueFactory().setConverter(new StringConverter<Integer>()
        {
            @Override
            public String toString(Integer value)
            {
                return converter.toString(value);
            }

            @Override
            public Integer fromString(String text)
            {
                // Typed text is read by EditableSpinnerTools, in the same way as in
                // EditableDoubleSpinner.
                return EditableSpinnerTools.GET_CONVERTED_INTEGER_VALUE_FROM_STRING(text);
            }
        });
    }
}
