package Dummy;

import javafx.scene.control.Label;
import javafx.scene.control.Spinner;

/**
 * Factory helpers for placeholder controls; every method is static.
 */
public class DummyControls
{

    /**
     * GET_DUMMY_LABEL(String) - Returns an enabled label with the given text.
     */
    public static Label GET_DUMMY_LABEL(String text)
    {
        return GET_DUMMY_LABEL(text, false);
    }

    /**
     * GET_DUMMY_LABEL(String, boolean) - Returns a label with the given text,
     * disabled when requested.
     */
    public static Label GET_DUMMY_LABEL(String text, boolean isDisabled)
    {
        Label label = new Label(text);

        // The guard only skips a redundant call; a label starts enabled, so passing false leaves
        // it enabled.
        if (isDisabled)
        {
            label.setDisable(isDisabled);
        }

        return (label);
    }

    /**
     * GET_DUMMY_SPINNER(int) - Returns an enabled spinner ranging from 0 to 100,
     * starting at 0. The initial value is not used.
     */
    public static Spinner<Integer> GET_DUMMY_SPINNER(int initialValue)
    {
        return (GET_DUMMY_SPINNER(0, false));
    }

    /**
     * GET_DUMMY_SPINNER(int, boolean) - Returns a spinner ranging from 0 to 100,
     * starting at 0, disabled when requested. The initial value is not used.
     */
    public static Spinner<Integer> GET_DUMMY_SPINNER(int initialValue, boolean isDisabled)
    {
        Spinner<Integer> spinner = new Spinner<>(0, 100, 0, 1);

        if (isDisabled)
        {
            spinner.setDisable(isDisabled);
        }

        return (spinner);
    }

}
