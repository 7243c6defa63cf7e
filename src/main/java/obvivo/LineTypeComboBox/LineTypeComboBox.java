/*
 * Offers six line styles as LineType items and selects the first one. The cell factory gives each
 * list cell its own LineType, which copies the values of the item it shows, so the list displays
 * drawn previews instead of text.
 */
package obvivo.LineTypeComboBox;

import javafx.scene.control.ComboBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.util.Callback;

public class LineTypeComboBox extends ComboBox<LineType>
{
    public LineTypeComboBox()
    {
        _initializeData();
        _initializeGUI();
        _initializeEvents();
        _initializeFinally();
    }

    private void _initializeData()
    {
        // The order here fixes the indices: a solid line first, then four dash patterns, then
        // NONE.
        getItems().addAll(
            new LineType(),
            new LineType(new double[] {0.25, 2.0}),
            new LineType(new double[] {2.0}),
            new LineType(new double[] {1.0, 3.0}),
            new LineType(new double[] {2.0, 4.0}),
            new LineType(new double[] {LineType.NONE})
        );
    }

    private void _initializeGUI()
    {
        setCellFactory(new Callback<ListView<LineType>, ListCell<LineType>>()
        {
            @Override
            public ListCell<LineType> call(ListView<LineType> param)
            {
                return new ListCell<LineType>()
                {
                    // A JavaFX node can sit in only one place in the scene graph, so each cell
                    // draws with its own instance instead of adding the item node itself.
                    private final LineType _item;

                    {
                        // Shows only the preview, with no text.
                        setContentDisplay(ContentDisplay.GRAPHIC_ONLY);

                        _item = new LineType();
                    }

                    @Override
                    protected void updateItem(LineType item, boolean empty)
                    {
                        super.updateItem(item, empty);

                        // Cells are reused, so an empty or null item has to clear the graphic or
                        // an old preview would stay.
                        if(item != null && !empty)
                        {
                            _item.SetValue(item.GetValue());

                            setGraphic(_item);
                        }
                        else
                            setGraphic(null);
                    }
                };
            }
        });
    }

    private void _initializeEvents()
    {
        // Do nothing.
    }

    private void _initializeFinally()
    {
        // Guards against an empty item list.
        if(getItems().size() > 0)
            getSelectionModel().select(0);
    }
}
