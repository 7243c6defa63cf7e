/*
 * Shows a line-style preview: either a black, round-capped, 64-pixel line (solid or dashed
 * according to a value array) or a "None" label. SetValue rebuilds the children to match the array
 * and stores it. GetValue and toString read it back. The constructors lay out the preview before
 * applying the first values.
 */
package obvivo.LineTypeComboBox;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.StrokeLineCap;

public class LineType extends StackPane
{
    public static final int NONE = -1;
    public static final int PADDING = 5;

    private final Line _preview = new Line(0.0, 0.0, 64.0, 0.0);
    /**
     * Starts as {0.0}, a solid line, and is never empty, because SetValue reads values[0] before
     * storing an array.
     */
    private double[] _values = new double[] {0.0};
    private final Label _noneLabel = new Label("None");

    public LineType()
    {
        this(new double[] {0.0});
    }

    public LineType(double[] values)
    {
        _initializeGUI();
        _initializeEvents();
        _initializeFinally();

        SetValue(values);
    }

    private void _initializeGUI()
    {
        // Leaves a 5-pixel gap on every side.
        setPadding(new Insets(PADDING));

        getChildren().add(_preview);

        _preview.setStroke(Color.BLACK);
        _preview.setStrokeLineCap(StrokeLineCap.ROUND);
        _preview.setStrokeWidth(2.0);

        _noneLabel.setStyle("-fx-text-fill: #000;");
    }

    private void _initializeEvents()
    {
        // Do nothing.
    }

    private void _initializeFinally()
    {
        // Do nothing.
    }

    public void SetValue(double[] values)
    {
        // Clearing first leaves exactly one child, either the preview or the label.
        getChildren().clear();

        // values[0] picks the mode. Positive means a dash pattern, NONE (-1) means the "None"
        // label, and anything else means a solid line, whose preview drops any earlier dashes but
        // keeps the old _values. An empty array throws.
        if(values[0] > 0)
        {
            // Keeps the reference to the array as passed.
            _values = values;
            _preview.getStrokeDashArray().clear();

            for(Double value : _values)
                _preview.getStrokeDashArray().add(value * _preview.getStrokeWidth() * 1.5);

            getChildren().add(_preview);
        }
        else if(values[0] == NONE)
        {

            _values = values;

            getChildren().add(_noneLabel);
        }
        else 
        {
            _preview.getStrokeDashArray().clear();

            getChildren().add(_preview);
        }
    }

    public double[] GetValue()
    {
        return _values;
    }

    @Override
    public String toString()
    {
        String output = "";

        for(Double value : _values)
            output += value + ", ";

        // Drops the trailing separator, so {1.0, 3.0} prints "1.0, 3.0".
        output = output.substring(0, output.length() - ", ".length());

        return output;
    }
}
