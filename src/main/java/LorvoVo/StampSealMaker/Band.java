package LorvoVo.StampSealMaker;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;

import obvivo.EditableSpinner.EditableDoubleSpinner;
import obvivo.LineTypeComboBox.LineType;
import obvivo.LineTypeComboBox.LineTypeComboBox;

/**
 * A closable tab holding one or more edge tabs plus shared band settings; every setting change
 * redraws the seal through the parent.
 */
public class Band extends Tab
{

    public final static String BAND_HINT_MESSAGE = "Line style is 'None' now, therefore you won't see this band at this moment";

    public final TabPane EdgesTabPane = new TabPane();
    public final EditableDoubleSpinner HeadYieldSpinner = new EditableDoubleSpinner(0.0, 1024.0, 1.0, 1.0);
    public final EditableDoubleSpinner FootYieldSpinner = new EditableDoubleSpinner(0.0, 1024.0, 1.0, 1.0);
    public final EditableDoubleSpinner ThicknessSpinner = new EditableDoubleSpinner(0.0, 1024.0, 0.0, 1.0);
    public final ColorPicker ColorChooser = new ColorPicker(Color.BLACK);
    public final LineTypeComboBox LineStyle = new LineTypeComboBox();

    private final HintLabel _bandHintLabel = new HintLabel();

    private boolean _isTopAndBottomEdge = false;
    private StampSealMakerProgram _parent = null;

    public Band(StampSealMakerProgram parent, String title, int totalNumberOfEdges)
    {
        this(parent, title, totalNumberOfEdges, false);
    }

    public Band(StampSealMakerProgram parent, String title, int totalNumberOfEdges, boolean isTopAndBottomEdge)
    {
        this._initializeGUI(parent, title, totalNumberOfEdges, isTopAndBottomEdge);
        this._initializeEvents();
        this._initializeFinally();
    }

    private void _initializeGUI(StampSealMakerProgram parent, String title, int totalNumberOfEdges, boolean isTopAndBottomEdge)
    {
        this._parent = parent;
        this._isTopAndBottomEdge = isTopAndBottomEdge;

        super.setText(title);
        super.setClosable(true);

        HeadYieldSpinner.setMaxWidth(100.0);
        FootYieldSpinner.setMaxWidth(100.0);
        ThicknessSpinner.setMaxWidth(100.0);

        BorderPane bandBase = new BorderPane(EdgesTabPane);
        super.setContent(bandBase);

        // A top-and-bottom band always has exactly one edge tab, which carries both text rows; the
        // edge count is ignored then.
        if (!this._isTopAndBottomEdge)
        {
            // Edges are numbered from 1 in titles but indexed from 0 in the tab list.
            for (int i = 1; i <= totalNumberOfEdges; i++)
            {
                EdgesTabPane.getTabs().add(new Edge(this._parent, "Edge " + i, this._isTopAndBottomEdge));
            }
        }

        else
        {
            EdgesTabPane.getTabs().addAll(new Edge(this._parent, "Edge 1", _isTopAndBottomEdge));
        }

        VBox extrasBase = new VBox(10d);
        extrasBase.setAlignment(Pos.CENTER_LEFT);

        GridLayout extrasLayout = new GridLayout();

        bandBase.setBottom(new ToolBar(extrasBase));

        extrasLayout.add(new Label("Head Yield"), 0, 0);
        extrasLayout.add(HeadYieldSpinner, 1, 0);

        extrasLayout.add(new Label("Foot Yield"), 2, 0);
        extrasLayout.add(FootYieldSpinner, 3, 0);

        extrasLayout.add(new Label("Line Style"), 4, 0);
        extrasLayout.add(LineStyle, 5, 0);

        extrasLayout.add(new Label("Thickness"), 0, 1);
        extrasLayout.add(ThicknessSpinner, 1, 1);

        extrasLayout.add(new Label("Color"), 2, 1);
        extrasLayout.add(ColorChooser, 3, 1);

        extrasBase.getChildren().addAll(
                extrasLayout,
                this._bandHintLabel
        );
    }

    private void _initializeEvents()
    {
        HeadYieldSpinner.valueProperty().addListener(new ChangeListener<Double>()
        {
            @Override
            public void changed(ObservableValue<? extends Double> observable, Double oldValue, Double headYield)
            {
                Band.this._parent.UpdateSeal();
            }
        });

        FootYieldSpinner.valueProperty().addListener(new ChangeListener<Double>()
        {
            @Override
            public void changed(ObservableValue<? extends Double> observable, Double oldValue, Double footYield)
            {
                Band.this._parent.UpdateSeal();
            }
        });

        ThicknessSpinner.valueProperty().addListener(new ChangeListener<Double>()
        {
            @Override
            public void changed(ObservableValue<? extends Double> observable, Double oldValue, Double thickness)
            {
                Band.this._parent.UpdateSeal();
            }
        });

        ColorChooser.valueProperty().addListener(new ChangeListener<Color>()
        {
            @Override
            public void changed(ObservableValue<? extends Color> observable, Color oldValue, Color color)
            {
                Band.this._parent.UpdateSeal();
            }
        });

        LineStyle.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<LineType>()
        {
            @Override
            public void changed(ObservableValue<? extends LineType> observable, LineType oldValue, LineType style)
            {
                // The seal is redrawn before the hint is updated, so the hint never delays
                // rendering.
                Band.this._parent.UpdateSeal();

                /* a first value of -1 marks the 'None' line style */
                if (style.GetValue()[0] == LineType.NONE)
                {
                    Band.this._bandHintLabel.SetMessage(Band.BAND_HINT_MESSAGE);
                }

                else
                {
                    Band.this._bandHintLabel.Clear();
                }
            }
        });

        // Closing the tab triggers a redraw so the removed band disappears from the seal.
        this.setOnClosed(new EventHandler<Event>()
        {
            @Override
            public void handle(Event t)
            {
                Band.this._parent.UpdateSeal();
            }
        });
    }

    private void _initializeFinally()
    {

    }

    /**
     * For a top-and-bottom band every index maps to the single edge, so index only picks the first
     * or second text row in the getters below.
     */
    private Edge _getEdge(int index)
    {
        if (this._isTopAndBottomEdge)
        {
            return ((Edge) EdgesTabPane.getTabs().get(0));
        }

        return ((Edge) EdgesTabPane.getTabs().get(index));
    }

    public double GetFontSize(int index)
    {
        // Index 1 on a top-and-bottom band reads the second set of controls on the same edge; any
        // other index reads the first set.
        if (this._isTopAndBottomEdge && index == 1)
        {
            return (_getEdge(index).EdgeFontChooser2.FontSizeSpinner.getValue());
        }

        return (_getEdge(index).EdgeFontChooser.FontSizeSpinner.getValue());
    }

    public String GetText(int index)
    {
        if (this._isTopAndBottomEdge && index == 1)
        {
            return (_getEdge(index).TitleText2.getText());
        }

        return (_getEdge(index).TitleText.getText());
    }

    public String GetFontFamily(int index)
    {
        if (this._isTopAndBottomEdge && index == 1)
        {
            return (_getEdge(index).EdgeFontChooser2.FontsList.getValue());
        }

        return (_getEdge(index).EdgeFontChooser.FontsList.getValue());
    }

    public boolean IsBold(int index)
    {
        if (this._isTopAndBottomEdge && index == 1)
        {
            return (_getEdge(index).EdgeFontChooser2.BoldToggleButton.isSelected());
        }

        return (_getEdge(index).EdgeFontChooser.BoldToggleButton.isSelected());
    }

    public boolean IsItalic(int index)
    {
        if (this._isTopAndBottomEdge && index == 1)
        {
            return (_getEdge(index).EdgeFontChooser2.ItalicToggleButton.isSelected());
        }

        return (_getEdge(index).EdgeFontChooser.ItalicToggleButton.isSelected());
    }

    public boolean IsUnderline(int index)
    {
        if (this._isTopAndBottomEdge && index == 1)
        {
            return (_getEdge(index).EdgeFontChooser2.UnderlineToggleButton.isSelected());
        }

        return (_getEdge(index).EdgeFontChooser.UnderlineToggleButton.isSelected());
    }

    public Font GetFont(int index, double scale)
    {
        String fontFamily = this.GetFontFamily(index);
        // The stored size is scaled here, e.g. size 12 with scale 2.0 yields a 24-point font.
        double fontSize = this.GetFontSize(index) * scale;
        FontWeight fontWeight = (IsBold(index) ? FontWeight.BOLD : FontWeight.NORMAL);
        FontPosture fontPosture = (IsItalic(index) ? FontPosture.ITALIC : FontPosture.REGULAR);

        // Underline is not part of a Font, so callers must query IsUnderline separately.
        return (Font.font(fontFamily, fontWeight, fontPosture, fontSize));
    }

    public Color GetColor(int index)
    {
        if (this._isTopAndBottomEdge && index == 1)
        {
            return (_getEdge(0).TextColorPicker2.getValue());
        }

        return (_getEdge(index).TextColorPicker.getValue());
    }

    public int GetLeftSpace(int index)
    {
        if (this._isTopAndBottomEdge && index == 1)
        {
            return (_getEdge(index).LeftSpaceSpinner2.getValue());
        }

        return (_getEdge(index).LeftSpaceSpinner.getValue());
    }

    public String GetLeftSpaceAsString(int index)
    {
        return (_getSpaceAsString(this.GetLeftSpace(index)));
    }

    public int GetRightSpace(int index)
    {
        if (this._isTopAndBottomEdge && index == 1)
        {
            return (_getEdge(index).RightSpaceSpinner2.getValue());
        }

        return (_getEdge(index).RightSpaceSpinner.getValue());
    }

    public String GetRightSpaceAsString(int index)
    {
        return (_getSpaceAsString(this.GetRightSpace(index)));
    }

    public int GetSymbolSpace(int index)
    {
        if (this._isTopAndBottomEdge && index == 1)
        {
            return (_getEdge(index).SymbolsSpaceSpinner2.getValue());
        }

        return (_getEdge(index).SymbolsSpaceSpinner.getValue());
    }

    public String GetSymbolSpaceAsString(int index)
    {
        return (_getSpaceAsString(this.GetSymbolSpace(index)));
    }

    public int GetWordSpace(int index)
    {
        if (this._isTopAndBottomEdge && index == 1)
        {
            return (_getEdge(index).WordsSpaceSpinner2.getValue());
        }

        return (_getEdge(index).WordsSpaceSpinner.getValue());
    }

    public String GetWordSpaceAsString(int index)
    {
        return (_getSpaceAsString(this.GetWordSpace(index)));
    }

    /**
     * Builds a string of that many spaces; zero or a negative length gives an empty string.
     */
    private String _getSpaceAsString(int length)
    {
        String space = "";

        for (int i = 1; i <= length; i++)
        {
            space += " ";
        }

        return (space);
    }

    public double GetHeadYield()
    {
        return (HeadYieldSpinner.getValue());
    }

    public double GetFootYield()
    {
        return (FootYieldSpinner.getValue());
    }

    public double GetInnerBandThickness()
    {
        return (ThicknessSpinner.getValue());
    }

    public Color GetBandColor()
    {
        return (ColorChooser.getValue());
    }

    /**
     * Throws if no line style is selected.
     */
    public double[] GetLineStyle()
    {
        return (LineStyle.getSelectionModel().getSelectedItem().GetValue());
    }

}
