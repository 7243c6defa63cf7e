/*
 * A button that opens a popup of special characters, grouped by name. The group names and their
 * characters are read from a text resource once per class into a static list. Each instance then
 * builds one grid of character buttons per group, in the same order as the group combo box, so a
 * selected combo index picks the matching grid for the scroll pane. The constructor order matters:
 * the data loads before the GUI reads it, and the first group is selected only after the listener
 * is attached.
 */
package obvivo.SpecialCharactersControl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.ClosePath;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.PathElement;
import javafx.scene.text.Font;

import org.apache.commons.io.IOUtils;

public class SpecialCharactersControl extends Button
{
    /**
     * Six buttons per grid row. This count also sets the scroll pane width.
     */
    public static final int TOTAL_COLUMN_PER_ROW = 6;

    private static final String _ICON_TEXT = "\u2126";
    private final static String _FILE_NAME = "resource/special_characters.txt";
    /**
     * Shared by every instance. Each entry is {groupName, characters}.
     */
    private final static ArrayList<String[]> _RESOURCE = new ArrayList<>();
    private static boolean _IS_RESOURCE_LOADED = false;

    /**
     * Indexed in step with the items of _groupComboBox.
     */
    public final ArrayList<GridPane> Layouts = new ArrayList<>();

    private final CustomMenuItem _menuItem = new CustomMenuItem();
    /**
     * The menu holds a single custom item that carries the whole panel.
     */
    private final ContextMenu _contextMenu = new ContextMenu(_menuItem);

    private final ComboBox<String> _groupComboBox = new ComboBox<>();
    private final ScrollPane _scrollPane = new ScrollPane();
    private final BorderPane _mainContent = new BorderPane(_scrollPane);
    private final ToolBar _toolBar = new ToolBar(new Label("Group"), _groupComboBox);

    public SpecialCharactersControl()
    {
        _initializeData();
        _initializeGUI();
        _initializeEvents();
        _initializeFinally();
    }

    private void _initializeData()
    {
        // Only the first construction reads the file, and later instances reuse _RESOURCE. The
        // flag is set even when the read fails, so no retry follows.
        if(!_IS_RESOURCE_LOADED)
        {
            _loadSpecialSymbols();

            _IS_RESOURCE_LOADED = true;
        }
    }

    private void _initializeGUI()
    {
        getStylesheets().add("file:special-characters-control-style.css");
        
        Path downArrow = new Path();
        // A grey triangle 7 pixels wide and 3 high, stroked in the same colour as its fill.
        downArrow.getElements().addAll(new MoveTo(0.0, 0.0), new LineTo(7.0, 0.0), new LineTo(3.5, 3.0), new ClosePath());
        downArrow.setFill(Color.web("#888a85"));
        downArrow.setStroke(downArrow.getFill());

        Label iconLabel = new Label(_ICON_TEXT);
        iconLabel.setFont(Font.font("System", 18));

        setPadding(new Insets(3.0, 7.0, 3.0, 7.0));
        
        HBox iconLayout = new HBox(5.0, iconLabel, downArrow);
        iconLayout.setAlignment(Pos.CENTER);

        setGraphic(iconLayout);
        
        setTooltip(new Tooltip("Insert Special Characters"));
        
        _toolBar.setPadding(new Insets(10.0));

        _mainContent.setTop(_toolBar);
        
        _menuItem.setContent(_mainContent);
        // Keeps the popup open while the user changes groups or clicks characters.
        _menuItem.setHideOnClick(false);

        _scrollPane.setFitToWidth(true);
        // 6.5 button widths, 325 pixels. The maximum height of 5.12 buttons, 256 pixels, shows
        // about five rows before scrolling.
        _scrollPane.setPrefWidth(SpecialCharacterButton.SIZE * (TOTAL_COLUMN_PER_ROW + 0.5));
        _scrollPane.setMaxHeight(SpecialCharacterButton.SIZE * 5.12);

        _contextMenu.setStyle("-fx-background-color: #FFFFFF;");
        _menuItem.setStyle("-fx-background-color: #FFFFFF;");

        for(String[] resource : _RESOURCE)
        {
            String groupName = resource[0];

            _groupComboBox.getItems().add(groupName);
        }
        
        // Walks _RESOURCE in the same order as the loop above, so grid index and combo index
        // match.
        for(String[] resource : _RESOURCE)
        {
            String characters = resource[1];

            GridPane layout = new GridPane();

            int row = 0, column = 0;

            for(int i = 0; i < characters.length(); i++)
            {
                // Trimming turns whitespace, including a '\r' left by CRLF lines, into an empty
                // string, which then takes no grid slot.
                String currentCharacter = Character.toString(characters.charAt(i)).trim();

                if(!currentCharacter.equals(""))
                {
                    layout.add(new SpecialCharacterButton(currentCharacter), column, row);

                    column++;

                    // Fills each row left to right and wraps after six, so the eighth character
                    // lands in row 1, column 1.
                    if(column == TOTAL_COLUMN_PER_ROW)
                    {
                        column = 0;
                        row++;
                    }
                }
            }

            Layouts.add(layout);
        }
    }

    private void _initializeEvents()
    {
        setOnAction(new EventHandler<ActionEvent>()
            {
                @Override
                public void handle(ActionEvent event) 
                {
                    // The menu's left edge lines up with the button's left edge, and its top with
                    // the button's bottom edge, in screen coordinates.
                    double x = SpecialCharactersControl.this.localToScreen(SpecialCharactersControl.this.getBoundsInLocal()).getMinX();
                    double y = localToScreen(SpecialCharactersControl.this.getBoundsInLocal()).getMaxY();

                    SpecialCharactersControl.this._contextMenu.show(SpecialCharactersControl.this, x, y);
                }
            });

        _groupComboBox.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>()
            {
                @Override
                public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number index) 
                {
                    _scrollPane.setContent(Layouts.get(index.intValue()));
                }
            });
    }

    private void _initializeFinally()
    {
        // Selecting the first group fires the listener attached in _initializeEvents, which puts
        // that group's grid into the scroll pane.
        _groupComboBox.getSelectionModel().select(0);
    }

    private void _loadSpecialSymbols()
    {
        // With no leading slash, the name is resolved against this class's package.
        InputStream specialCharactersResource = getClass().getResourceAsStream(_FILE_NAME);

        try
        {
            String resource = IOUtils.toString(specialCharactersResource, "UTF-8");

            specialCharactersResource.close();

            // Expects one "name:characters" entry per line. Text after a second colon is dropped,
            // and a line with no colon throws an uncaught ArrayIndexOutOfBoundsException.
            String[] lines = resource.split("\n");

            for(String line : lines)
            {
                String groupName = line.split(":")[0];
                String characters = line.split(":")[1];

                _RESOURCE.add(new String[] {groupName, characters});
            }
        }
        catch(IOException exception)
        {
            // Nothing has been added to _RESOURCE when this runs, so the control ends up with no
            // groups.
            exception.printStackTrace();
        }
    }
}
