package LorvoVo.StampSealMaker;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import javafx.animation.Transition;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Separator;
import javafx.scene.control.Spinner;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.ToolBar;
import javafx.scene.effect.Blend;
import javafx.scene.effect.BlendMode;
import javafx.scene.effect.ColorInput;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.ArcTo;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Line;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Shape;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.FileChooser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import obvivo.ArabicSupport.ArabicSupport;
import obvivo.ArabicSupport.CharacterForArabic;
import obvivo.EditableSpinner.EditableDoubleSpinner;
import obvivo.EditableSpinner.EditableIntegerSpinner;
import obvivo.LineTypeComboBox.LineType;

/**
 * The main window's root: the toolbar, the seal preview and the tabs of bands, pictures and centre
 * text. It draws the seal from their settings, exports it as an image and saves and opens it as a
 * document.
 */
public class StampSealMakerProgram extends BorderPane
{

    /**
     * Shape numbers are indices into ShapeRadioButtons and SHAPE_EDGES, matching the toggle order.
     * Every shape up to TOP_AND_BOTTOM is drawn on a circle.
     */
    public static final int CIRCLE = 0;
    public static final int TOP_AND_BOTTOM = 1;
    /* number of edge tabs of a band, by shape: circle, top and bottom, triangle, square */
    public static final int[] SHAPE_EDGES = {1, 1, 3, 4};
    /**
     * This is the name of the XML entry inside the document ZIP; opening refuses a file without
     * it.
     */
    public static final String DOCUMENT_NAME = "document.xml";
    public static final String DOCUMENT_ROOT = "StampSeal";
    /* the four spaces of an edge row, in the order the row's spinners are handed in */
    private static final String[] _SPACE_NAMES = {"leftSpace", "rightSpace", "symbolsSpace", "wordsSpace"};

    /**
     * These transitions are stopped and emptied at the start of every redraw.
     */
    public final ArrayList<Transition> Transitions = new ArrayList<>();

    public final IconButton OpenButton = new IconButton("icons/document-open.png", "Open");
    public final IconButton SaveButton = new IconButton("icons/document-save-small.png", "Save");
    public final IconButton ExportButton = new IconButton("icons/document-export.png", "Export");
    public final ExportImageSettingsPopOver ExportPopOver = new ExportImageSettingsPopOver();
    public final ToggleGroup ShapeGroup = new ToggleGroup();
    public final IconRadioButton[] ShapeRadioButtons =
    {
        new IconRadioButton("icons/shape-circle.png", "Circle"),
        new IconRadioButton("icons/shape-top-and-bottom.png", "Top and Bottom"),
        new IconRadioButton("icons/shape-triangle.png", "Triangle"),
        new IconRadioButton("icons/shape-square.png", "Square")
    };
    /**
     * Size is in millimetres, from 1 to 1024, starting at 40. Scale runs from 0.1 to 16, starting
     * at 3.
     */
    public final EditableDoubleSpinner SizeSpinner = new EditableDoubleSpinner(1.0, 1024.0, 40.0, 1.0);
    public final EditableDoubleSpinner ScaleSpinner = new EditableDoubleSpinner(0.1, 16.0, 3.0, 0.5);
    public final MenuButton HelpMenuButton = new MenuButton("Help");
    public final IconMenuItem HelpContentsMenuItem = new IconMenuItem(HelpContents.ICON, "Help Contents");
    public final IconMenuItem AboutMenuItem = new IconMenuItem(About.ICON, "About");
    public final IconMenuItem RegistrationMenuItem = new IconMenuItem(Registration.ICON, "Registration");

    public final ImageView SealImageView = new ImageView();
    public final Pane DrawingPane = new Pane();

    public final TabPane BandsTabPane = new TabPane();
    public final BandAdd BandAddTab = new BandAdd();
    public final TabPane PicturesTabPane = new TabPane();
    public final PictureInTheCenterAdd PictureAddTab = new PictureInTheCenterAdd();
    public final FontChooser CenterFontChooser = new FontChooser();
    public final TextArea CenterTextArea = new TextArea();
    public final ColorPicker CenterColorPicker = new ColorPicker(Color.BLACK);
    public final EditableIntegerSpinner SpaceBetweenLinesSpinner = new EditableIntegerSpinner(0, 200, 0);
    public final EditableIntegerSpinner SpaceBetweenSymbolsSpinner = new EditableIntegerSpinner(0, 200, 0);

    private final FileChooser _documentFileChooser = new FileChooser();
    /**
     * This is true only while OpenDocument reads a file, and UpdateSeal draws nothing meanwhile.
     */
    private boolean _isOpening = false;

    public StampSealMakerProgram()
    {
        // Events are wired before _initializeFinally selects the circle. That selection fires the
        // shape listener, which creates Band 1.
        this._initializeGUI();
        this._initializeEvents();
        this._initializeFinally();
    }

    private void _initializeGUI()
    {
        ToolBar toolBar = new ToolBar(this.OpenButton, this.SaveButton, this.ExportButton, new Separator());

        for (IconRadioButton shapeRadioButton : this.ShapeRadioButtons)
        {
            shapeRadioButton.setToggleGroup(this.ShapeGroup);
            toolBar.getItems().add(shapeRadioButton);
        }

        this.SizeSpinner.setMaxWidth(100.0);
        this.ScaleSpinner.setMaxWidth(100.0);
        this.HelpMenuButton.getItems().addAll(this.HelpContentsMenuItem, this.AboutMenuItem, this.RegistrationMenuItem);

        toolBar.getItems().addAll(new Separator(), new Label("Size (mm)"), this.SizeSpinner, new Label("Scale"), this.ScaleSpinner, new ToolbarSpacer(), this.HelpMenuButton);
        this.setTop(toolBar);

        StackPane previewPane = new StackPane(this.SealImageView, new Crosshair());
        previewPane.setPadding(new Insets(10.0));

        ScrollPane previewScrollPane = new ScrollPane(previewPane);
        previewScrollPane.setFitToWidth(true);
        previewScrollPane.setFitToHeight(true);
        previewScrollPane.setPrefWidth(Settings.WINDOW_WIDTH / 2.5);
        this.setLeft(previewScrollPane);

        // The add tabs stay last in their panes, and bands and pictures are always inserted before
        // them.
        this.BandsTabPane.getTabs().add(this.BandAddTab);
        this.PicturesTabPane.getTabs().add(this.PictureAddTab);

        GridLayout centerTextLayout = new GridLayout();
        centerTextLayout.setPadding(new Insets(10.0));
        centerTextLayout.add(this.CenterFontChooser, 0, 0, 2, 1);
        centerTextLayout.add(new Label("Text"), 0, 1);
        centerTextLayout.add(this.CenterTextArea, 1, 1);
        centerTextLayout.add(new Label("Color"), 0, 2);
        centerTextLayout.add(this.CenterColorPicker, 1, 2);
        centerTextLayout.add(new Label("Space Between Lines"), 0, 3);
        centerTextLayout.add(this.SpaceBetweenLinesSpinner, 1, 3);
        centerTextLayout.add(new Label("Space Between Symbols"), 0, 4);
        centerTextLayout.add(this.SpaceBetweenSymbolsSpinner, 1, 4);

        TabPane mainTabPane = new TabPane(new Tab("Bands", this.BandsTabPane), new Tab("Pictures", this.PicturesTabPane), new Tab("Text in the Center", centerTextLayout));
        mainTabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
        this.setRight(mainTabPane);

        // EXTENSION[1] is the filter's description, and EXTENSION[0] is the extension without its
        // dot.
        this._documentFileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(Settings.EXTENSION[1], "*." + Settings.EXTENSION[0]));
    }

    private void _initializeEvents()
    {
        // Any change to a listened setting redraws the whole seal.
        ChangeListener<Object> updateListener = new ChangeListener<Object>()
        {
            @Override
            public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue)
            {
                StampSealMakerProgram.this.UpdateSeal();
            }
        };

        this.SizeSpinner.valueProperty().addListener(updateListener);
        this.ScaleSpinner.valueProperty().addListener(updateListener);
        this.CenterFontChooser.FontsList.valueProperty().addListener(updateListener);
        this.CenterFontChooser.FontSizeSpinner.valueProperty().addListener(updateListener);
        this.CenterTextArea.textProperty().addListener(updateListener);
        this.CenterColorPicker.valueProperty().addListener(updateListener);
        this.SpaceBetweenLinesSpinner.valueProperty().addListener(updateListener);
        this.SpaceBetweenSymbolsSpinner.valueProperty().addListener(updateListener);

        for (ToggleButton toggle : this.CenterFontChooser.FontStyleGroup.getButtons())
        {
            toggle.selectedProperty().addListener(updateListener);
        }

        this.ShapeGroup.selectedToggleProperty().addListener(new ChangeListener<Toggle>()
        {
            @Override
            public void changed(ObservableValue<? extends Toggle> observable, Toggle oldValue, Toggle shape)
            {
                // Another shape replaces the bands with one band of that shape.
                StampSealMakerProgram.this.BandsTabPane.getTabs().remove(0, StampSealMakerProgram.this.BandsTabPane.getTabs().size() - 1);
                // The first band of a new shape gets a thickness of 1.0.
                StampSealMakerProgram.this._addBand("Band 1").ThicknessSpinner.getValueFactory().setValue(1.0);
                StampSealMakerProgram.this.UpdateSeal();
            }
        });

        ((Button) this.BandAddTab.getGraphic()).setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent event)
            {
                // The tab count includes the add tab, so with two bands the new one is titled
                // "Band 3".
                StampSealMakerProgram.this._addBand("Band " + StampSealMakerProgram.this.BandsTabPane.getTabs().size());
                StampSealMakerProgram.this.UpdateSeal();
            }
        });

        ((Button) this.PictureAddTab.getGraphic()).setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent event)
            {
                // Picture titles count the add tab too, so with one picture the new one is titled
                // "Picture 2".
                StampSealMakerProgram.this._addPicture("Picture " + StampSealMakerProgram.this.PicturesTabPane.getTabs().size());
            }
        });

        this.OpenButton.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent event)
            {
                // null means the dialog was cancelled.
                File file = StampSealMakerProgram.this._documentFileChooser.showOpenDialog(CommonTools.PRIMARY_STAGE);

                if (file != null)
                {
                    StampSealMakerProgram.this.OpenDocument(file);
                }
            }
        });

        this.SaveButton.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent event)
            {
                File file = StampSealMakerProgram.this._documentFileChooser.showSaveDialog(CommonTools.PRIMARY_STAGE);

                if (file != null)
                {
                    StampSealMakerProgram.this.SaveDocument(file);
                }
            }
        });

        this.ExportButton.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent event)
            {
                StampSealMakerProgram.this.ExportPopOver.show(StampSealMakerProgram.this.ExportButton);
            }
        });

        this.ExportPopOver.Root.SaveButton.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent event)
            {
                String fileType = StampSealMakerProgram.this.ExportPopOver.GetSelectedFileType();
                FileChooser fileChooser = new FileChooser();
                // The name keeps OUTPUT_IMAGE_NAME up to and including its last dot, then adds the
                // chosen type. "seal.png" with jpg gives "seal.jpg"; a name without a dot gives
                // just the type.
                fileChooser.setInitialFileName(Settings.OUTPUT_IMAGE_NAME.substring(0, Settings.OUTPUT_IMAGE_NAME.lastIndexOf('.') + 1) + fileType);
                fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(fileType.toUpperCase(), "*." + fileType));

                File file = fileChooser.showSaveDialog(CommonTools.PRIMARY_STAGE);

                if (file != null)
                {
                    // The pop-over closes only once a file is picked; a cancelled dialog leaves it
                    // open.
                    StampSealMakerProgram.this.ExportPopOver.hide();
                    StampSealMakerProgram.this.ExportSealImage(file, fileType, StampSealMakerProgram.this.ExportPopOver.IsTransparent());
                }
            }
        });

        this.HelpContentsMenuItem.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent event)
            {
                new HelpContents().Show();
            }
        });

        this.AboutMenuItem.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent event)
            {
                new About().Show();
            }
        });

        this.RegistrationMenuItem.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent event)
            {
                new Registration().Show();
            }
        });
    }

    private void _initializeFinally()
    {
        // Selecting the circle here fires its listener, which adds Band 1.
        this.ShapeRadioButtons[CIRCLE].setSelected(true);
        this._addPicture("Picture 1");
    }

    private Band _addBand(String title)
    {
        int shape = this._getShape();
        // Each band gets one edge per side of its shape, and a top and bottom band is flagged as
        // such.
        Band band = new Band(this, title, SHAPE_EDGES[shape], shape == TOP_AND_BOTTOM);

        // The band is inserted before the add tab and selected.
        this.BandsTabPane.getTabs().add(this.BandsTabPane.getTabs().size() - 1, band);
        this.BandsTabPane.getSelectionModel().select(band);

        return (band);
    }

    private PictureInTheCenter _addPicture(String title)
    {
        PictureInTheCenter picture = new PictureInTheCenter(title, this);

        this.PicturesTabPane.getTabs().add(this.PicturesTabPane.getTabs().size() - 1, picture);
        this.PicturesTabPane.getSelectionModel().select(picture);

        return (picture);
    }

    private int _getShape()
    {
        // The index is the toggle's position in the group, which is the order the buttons were
        // added. With none selected it is -1.
        return (this.ShapeGroup.getToggles().indexOf(this.ShapeGroup.getSelectedToggle()));
    }

    public void HideRegistrationMenu()
    {
        this.RegistrationMenuItem.setVisible(false);
    }

    public void ShowRegistrationMenu()
    {
        this.RegistrationMenuItem.setVisible(true);
    }

    public void UpdateSeal()
    {
        // While a document is being opened its settings arrive one by one; it is drawn once at the
        // end.
        if (!this._isOpening)
        {
            this.GenerateSeal();
        }
    }

    public void GenerateSeal()
    {
        // Every redraw stops and forgets the previous drawing's transitions before clearing its
        // nodes from the pane.
        for (Transition transition : this.Transitions)
        {
            transition.stop();
        }

        this.Transitions.clear();
        this.DrawingPane.getChildren().clear();

        double scale = this.ScaleSpinner.getValue();
        // The seal is a square of Size millimetres converted to pixels, times Scale; center is
        // half of that.
        double center = CommonTools.GET_PIXEL_FROM_MM(this.SizeSpinner.getValue()) * scale / 2.0;
        double depth = 0.0;

        // Bands are drawn from the outside in, each starting where the one before it ended.
        for (Tab tab : this.BandsTabPane.getTabs())
        {
            if (tab instanceof Band)
            {
                depth = this._drawBand((Band) tab, center, depth, scale);
            }
        }

        for (Tab tab : this.PicturesTabPane.getTabs())
        {
            // A picture without a valid image path keeps its tab but is not drawn.
            if (tab instanceof PictureInTheCenter && ((PictureInTheCenter) tab).IsImagePathValid())
            {
                this._drawPicture((PictureInTheCenter) tab, center, scale);
            }
        }

        // The centre text is added last, so it lies above the bands and pictures in the snapshot.
        this._drawCenterText(center, scale);
        this.UpdateSealImage(scale);
    }

    private double _drawBand(Band band, double center, double depth, double scale)
    {
        int shape = this._getShape();
        double thickness = band.GetInnerBandThickness() * scale;
        double[] lineStyle = band.GetLineStyle();

        if (lineStyle[0] != LineType.NONE && thickness > 0.0)
        {
            // The stroke is centred on the path, so setting the path half a thickness in makes the
            // line cover exactly the ring from depth to depth + thickness.
            Shape line = this._getOutline(shape, center, depth + thickness / 2.0);
            line.setFill(Color.TRANSPARENT);
            line.setStroke(band.GetBandColor());
            line.setStrokeWidth(thickness);

            // Values above 0 are a dash pattern, scaled by the stroke width as LineType does.
            if (lineStyle[0] > 0)
            {
                for (double value : lineStyle)
                {
                    // Dash lengths grow with the line: a pattern value of 2 on a 4-pixel line
                    // gives 12-pixel dashes.
                    line.getStrokeDashArray().add(value * thickness * 1.5);
                }
            }

            this.DrawingPane.getChildren().add(line);
        }

        // Head yield is the gap between the band's line and its text. A band whose line isn't
        // drawn still takes up its thickness here.
        depth += thickness + band.GetHeadYield() * scale;

        // A top and bottom band has one edge tab with two text rows.
        int rows = (shape == TOP_AND_BOTTOM) ? 2 : band.EdgesTabPane.getTabs().size();
        // The largest scaled font of all rows sets the height of the text zone. Every row of the
        // band then runs on one path, halfway into that zone.
        double fontSize = 0.0;

        for (int i = 0; i < rows; i++)
        {
            fontSize = Math.max(fontSize, band.GetFontSize(i) * scale);
        }

        for (int i = 0; i < rows; i++)
        {
            // A row's text is its left spacing, then the text with symbol and word spacing
            // applied, then its right spacing.
            String text = band.GetLeftSpaceAsString(i) + Edge.GET_STRING_WITH_ADDED_SYMBOL_SPACE(band.GetText(i), band.GetSymbolSpaceAsString(i), band.GetWordSpaceAsString(i)) + band.GetRightSpaceAsString(i);
            ArrayList<Node> letters = new ArrayList<>();

            for (Text letter : this._getLetters(text))
            {
                letter.setFont(band.GetFont(i, scale));
                letter.setFill(band.GetColor(i));
                letter.setUnderline(band.IsUnderline(i));
                letters.add(letter);
            }

            // The letters are handed over as separate nodes along with the path. The tool is
            // constructed only for its effect, and the instance is not kept.
            new NodeToPathTool(this._getTextPath(shape, i, center, depth + fontSize / 2.0), letters, this.DrawingPane, this, scale, null);
        }

        // The next band starts below this band's text and foot yield. Returning the depth is what
        // chains the bands from the outside in.
        return (depth + fontSize + band.GetFootYield() * scale);
    }

    /**
     * The seal's outline at the given depth from its edge: a circle, or a regular polygon whose
     * sides are that far inside the outermost one.
     */
    private Shape _getOutline(int shape, double center, double depth)
    {
        // Circle and top and bottom both use a circular outline; only triangle and square become
        // polygons.
        if (shape <= TOP_AND_BOTTOM)
        {
            // center is both the centre coordinate and the outer radius, because the seal is a
            // square drawn from (0, 0).
            return (new Circle(center, center, center - depth));
        }

        return (new Polygon(this._getPolygonPoints(SHAPE_EDGES[shape], center, depth)));
    }

    private double[] _getPolygonPoints(int sides, double center, double depth)
    {
        // A square fills the seal's image; a triangle has its corners on the seal's circle.
        double inRadius = ((sides == 4) ? center : center * Math.cos(Math.PI / sides)) - depth;
        double radius = inRadius / Math.cos(Math.PI / sides);
        double[] points = new double[sides * 2];

        // The first corner ends the bottom side, so side 0 is the first one clockwise after the
        // bottom and the bottom side is the last.
        for (int i = 0; i < sides; i++)
        {
            // Angles grow clockwise on screen because y points down, and π/2 is straight below the
            // centre. A square's corners sit at 135°, 225°, 315° and 45°, so sides 0 to 3 are
            // left, top, right and bottom. A triangle's corners sit at 150°, 270° and 30°, so its
            // sides are left, right and bottom.
            double angle = Math.PI / 2.0 + Math.PI / sides + i * 2.0 * Math.PI / sides;

            points[i * 2] = center + radius * Math.cos(angle);
            points[i * 2 + 1] = center + radius * Math.sin(angle);
        }

        return (points);
    }

    /**
     * The path that a row's letters follow, clockwise so that their tops point outward; only the
     * bottom row of a top and bottom band runs the other way, its tops toward the centre.
     */
    private Shape _getTextPath(int shape, int row, double center, double depth)
    {
        double radius = center - depth;

        if (shape == CIRCLE)
        {
            // The path starts at the bottom and runs two clockwise half arcs, up the left side to
            // the top and down the right side. A full circle of text therefore begins and ends at
            // the bottom.
            return (new Path(new MoveTo(center, center + radius), new ArcTo(radius, radius, 0.0, center, center - radius, false, true), new ArcTo(radius, radius, 0.0, center, center + radius, false, true)));
        }

        if (shape == TOP_AND_BOTTOM)
        {
            // Both rows read left to right. Row 0 sweeps clockwise over the top, and row 1 sweeps
            // counter-clockwise under the bottom.
            return (new Path(new MoveTo(center - radius, center), new ArcTo(radius, radius, 0.0, center + radius, center, false, row == 0)));
        }

        double[] points = this._getPolygonPoints(SHAPE_EDGES[shape], center, depth);
        // Row i follows side i from corner i to the next corner, wrapping round. The square's row
        // 3 runs from the bottom-right corner to the bottom-left one.
        int next = (row + 1) % SHAPE_EDGES[shape];

        return (new Line(points[row * 2], points[row * 2 + 1], points[next * 2], points[next * 2 + 1]));
    }

    private ArrayList<Text> _getLetters(String text)
    {
        ArrayList<Text> letters = new ArrayList<>();

        // One Arabic character sends the whole row through ArabicSupport. Otherwise each char
        // becomes its own node.
        if (this._isArabic(text))
        {
            ArrayList<CharacterForArabic> result = new ArabicSupport().GetCorrectedText(text);

            for (int i = 0; i < result.size(); i++)
            {
                letters.add(ArabicSupport.GET_TEXT_NODE_FROM_RESULT(result, i));
            }
        }

        else
        {
            for (int i = 0; i < text.length(); i++)
            {
                letters.add(new Text(Character.toString(text.charAt(i))));
            }
        }

        return (letters);
    }

    private boolean _isArabic(String text)
    {
        // An empty string has no characters to test, so it counts as not Arabic.
        for (int i = 0; i < text.length(); i++)
        {
            if (ArabicSupport.IS_ARABIC(text.charAt(i)))
            {
                return (true);
            }
        }

        return (false);
    }

    private void _drawPicture(PictureInTheCenter picture, double center, double scale)
    {
        Image image = picture.CenterImageView.getImage();
        ImageView imageView = new ImageView(image);

        // The size is either a percentage of the image's own size or a fixed pixel count, then
        // scaled. A 200-pixel-wide image at 50% and scale 3 ends up 300 pixels wide.
        double width = (picture.IsAutoResize() ? image.getWidth() * picture.GetWidthAsPercentage() / 100.0 : picture.GetWidthAsPixel()) * scale;
        double height = (picture.IsAutoResize() ? image.getHeight() * picture.GetHeightAsPercentage() / 100.0 : picture.GetHeightAsPixel()) * scale;

        imageView.setFitWidth(width);
        imageView.setFitHeight(height);
        // The picture is centred on the seal, then shifted by its position times the scale.
        // Rotation is not scaled.
        imageView.relocate(center - width / 2.0 + picture.GetPositionX() * scale, center - height / 2.0 + picture.GetPositionY() * scale);
        imageView.setRotate(picture.GetRotation());

        if (picture.IsChangeColor())
        {
            // The colour is laid over the picture's own pixels only, as strong as the intensity.
            Blend blend = new Blend(BlendMode.SRC_ATOP, null, new ColorInput(0.0, 0.0, width, height, picture.GetColor()));
            blend.setOpacity(picture.GetColorIntensity());
            imageView.setEffect(blend);
        }

        this.DrawingPane.getChildren().add(imageView);
    }

    private void _drawCenterText(double center, double scale)
    {
        TextInTheCenterLayout layout = new TextInTheCenterLayout();

        // String.split drops trailing empty lines. An empty text still yields one empty line.
        for (String line : this.CenterTextArea.getText().split("\n"))
        {
            if (this._isArabic(line))
            {
                layout.AddText(new ArabicSupport().GetCorrectedText(line));
            }

            else
            {
                layout.AddText(line);
            }
        }

        FontChooser fontChooser = this.CenterFontChooser;
        FontWeight fontWeight = (fontChooser.BoldToggleButton.isSelected() ? FontWeight.BOLD : FontWeight.NORMAL);
        FontPosture fontPosture = (fontChooser.ItalicToggleButton.isSelected() ? FontPosture.ITALIC : FontPosture.REGULAR);

        layout.SetFont(Font.font(fontChooser.FontsList.getValue(), fontWeight, fontPosture, fontChooser.FontSizeSpinner.getValue() * scale));
        layout.SetUnderline(fontChooser.UnderlineToggleButton.isSelected());
        layout.SetColor(this.CenterColorPicker.getValue());
        // Spacing is scaled, then truncated to whole pixels: 1 at scale 2.5 gives 2, and 5 at
        // scale 0.1 gives 0.
        layout.SetSpaceBetweenLines((int) (this.SpaceBetweenLinesSpinner.getValue() * scale));
        layout.SetSpaceBetweenSymbols((int) (this.SpaceBetweenSymbolsSpinner.getValue() * scale));
        // The layout covers the full seal square, the same area the snapshot captures.
        layout.setPrefSize(center * 2.0, center * 2.0);

        this.DrawingPane.getChildren().add(layout);
    }

    public void UpdateSealImage(double scale)
    {
        double sealSize = CommonTools.GET_PIXEL_FROM_MM(this.SizeSpinner.getValue()) * scale;

        SnapshotParameters parameters = new SnapshotParameters();
        parameters.setFill(Color.TRANSPARENT);
        // Only the square from (0, 0) to the seal size is captured, so anything drawn beyond it is
        // cut off. Pixels nothing covers stay transparent.
        parameters.setViewport(new Rectangle2D(0.0, 0.0, sealSize, sealSize));

        this.SealImageView.setImage(this.DrawingPane.snapshot(parameters, null));
    }

    /**
     * Writes the seal image as png, jpg or gif; only a transparent png keeps the transparent
     * background, everything else is laid on white.
     */
    public void ExportSealImage(File file, String fileType, boolean isTransparent)
    {
        // Export uses the preview image, so the exported pixel size follows both Size and Scale.
        BufferedImage image = SwingFXUtils.fromFXImage(this.SealImageView.getImage(), null);

        if (!isTransparent || !fileType.equals("png"))
        {
            // TYPE_INT_RGB has no alpha channel. Drawing the seal over white fills its transparent
            // pixels with white.
            BufferedImage whiteImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = whiteImage.createGraphics();
            graphics.setColor(java.awt.Color.WHITE);
            graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
            graphics.drawImage(image, 0, 0, null);
            graphics.dispose();
            image = whiteImage;
        }

        try
        {
            ImageIO.write(image, fileType, file);
        }

        catch (IOException exception)
        {
            this._showError("The image can't be written", exception);
        }
    }

    /**
     * Writes a document: a ZIP of the XML of every setting and a copy of each centre picture.
     */
    public void SaveDocument(File file)
    {
        try
        {
            CommonTools.PREPARE_FOLDER_FOR_OPENING_AND_SAVING_FILE(false);

            String folder = CommonTools.GET_SOFTWARE_TEMP_FOLDER_PATH();
            // Files are zipped in insertion order, with document.xml first. A picture file name
            // used twice is zipped only once.
            LinkedHashSet<String> fileNames = new LinkedHashSet<>();
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElement(DOCUMENT_ROOT);

            document.appendChild(root);
            fileNames.add(DOCUMENT_NAME);

            root.setAttribute("shape", String.valueOf(this._getShape()));
            root.setAttribute("size", String.valueOf(this.SizeSpinner.getValue()));
            root.setAttribute("scale", String.valueOf(this.ScaleSpinner.getValue()));

            for (Tab tab : this.BandsTabPane.getTabs())
            {
                if (tab instanceof Band)
                {
                    Band band = (Band) tab;
                    Element bandElement = this._addElement(root, "Band");

                    bandElement.setAttribute("title", band.getText());
                    bandElement.setAttribute("headYield", String.valueOf(band.GetHeadYield()));
                    bandElement.setAttribute("footYield", String.valueOf(band.GetFootYield()));
                    bandElement.setAttribute("thickness", String.valueOf(band.GetInnerBandThickness()));
                    bandElement.setAttribute("color", CommonTools.GET_HEX_COLOR_CODE_FROM_FX_COLOR(band.GetBandColor()));
                    // The line style is stored as its index in the list, so the list's order is
                    // part of the file format.
                    bandElement.setAttribute("lineStyle", String.valueOf(band.LineStyle.getSelectionModel().getSelectedIndex()));

                    for (Tab edgeTab : band.EdgesTabPane.getTabs())
                    {
                        Edge edge = (Edge) edgeTab;

                        this._writeRow(this._addElement(bandElement, "Row"), edge.EdgeFontChooser, edge.TitleText, edge.TextColorPicker, edge.LeftSpaceSpinner, edge.RightSpaceSpinner, edge.SymbolsSpaceSpinner, edge.WordsSpaceSpinner);

                        // A top and bottom edge writes a second Row right after its first.
                        if (edge.IsTopAndBottomEdge())
                        {
                            this._writeRow(this._addElement(bandElement, "Row"), edge.EdgeFontChooser2, edge.TitleText2, edge.TextColorPicker2, edge.LeftSpaceSpinner2, edge.RightSpaceSpinner2, edge.SymbolsSpaceSpinner2, edge.WordsSpaceSpinner2);
                        }
                    }
                }
            }

            for (Tab tab : this.PicturesTabPane.getTabs())
            {
                if (tab instanceof PictureInTheCenter)
                {
                    PictureInTheCenter picture = (PictureInTheCenter) tab;
                    Element pictureElement = this._addElement(root, "Picture");
                    String imageName = "";

                    if (picture.IsImagePathValid())
                    {
                        // The picture is copied into the temp folder and stored under its bare
                        // file name. An invalid path saves an empty name, which opening reads as
                        // no image.
                        CommonTools.COPY(picture.GetImagePath(), folder);
                        imageName = new File(picture.GetImagePath()).getName();
                        fileNames.add(imageName);
                    }

                    pictureElement.setAttribute("title", picture.getText());
                    pictureElement.setAttribute("image", imageName);
                    pictureElement.setAttribute("autosize", String.valueOf(picture.IsAutoResize()));
                    pictureElement.setAttribute("widthPercentage", String.valueOf(picture.GetWidthAsPercentage()));
                    pictureElement.setAttribute("heightPercentage", String.valueOf(picture.GetHeightAsPercentage()));
                    pictureElement.setAttribute("widthPixel", String.valueOf(picture.GetWidthAsPixel()));
                    pictureElement.setAttribute("heightPixel", String.valueOf(picture.GetHeightAsPixel()));
                    pictureElement.setAttribute("positionX", String.valueOf(picture.GetPositionX()));
                    pictureElement.setAttribute("positionY", String.valueOf(picture.GetPositionY()));
                    pictureElement.setAttribute("rotation", String.valueOf(picture.GetRotation()));
                    pictureElement.setAttribute("changeColor", String.valueOf(picture.IsChangeColor()));
                    pictureElement.setAttribute("color", CommonTools.GET_HEX_COLOR_CODE_FROM_FX_COLOR(picture.GetColor()));
                    pictureElement.setAttribute("colorIntensity", String.valueOf(picture.GetColorIntensity()));
                }
            }

            Element centerElement = this._addElement(root, "CenterText");
            this._writeFont(centerElement, this.CenterFontChooser);
            centerElement.setAttribute("text", this.CenterTextArea.getText());
            centerElement.setAttribute("color", CommonTools.GET_HEX_COLOR_CODE_FROM_FX_COLOR(this.CenterColorPicker.getValue()));
            centerElement.setAttribute("spaceBetweenLines", String.valueOf(this.SpaceBetweenLinesSpinner.getValue()));
            centerElement.setAttribute("spaceBetweenSymbols", String.valueOf(this.SpaceBetweenSymbolsSpinner.getValue()));

            // The XML is written to the temp folder first, then zipped from there together with
            // the pictures.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(new File(folder, DOCUMENT_NAME)));

            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file)))
            {
                for (String fileName : fileNames)
                {
                    // Entries are named by file name only, with no folders.
                    zip.putNextEntry(new ZipEntry(fileName));
                    Files.copy(new File(folder, fileName).toPath(), zip);
                    zip.closeEntry();
                }
            }
        }

        catch (Exception exception)
        {
            this._showError("The document can't be saved", exception);
        }
    }

    /**
     * Reads a document back into the window and draws it. A file that is not a document is
     * refused before anything changes.
     */
    public void OpenDocument(File file)
    {
        try
        {
            Element root = null;

            try (ZipFile zipFile = new ZipFile(file))
            {
                ZipEntry documentEntry = zipFile.getEntry(DOCUMENT_NAME);

                // These checks run before the temp folder is prepared or any control changes. A
                // file that fails them leaves the window as it was.
                if (documentEntry == null)
                {
                    throw new IOException(file.getName() + " holds no " + DOCUMENT_NAME);
                }

                root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(zipFile.getInputStream(documentEntry)).getDocumentElement();

                if (!root.getTagName().equals(DOCUMENT_ROOT))
                {
                    throw new IOException(file.getName() + " is not a " + Settings.EXTENSION[1]);
                }

                CommonTools.PREPARE_FOLDER_FOR_OPENING_AND_SAVING_FILE();

                Enumeration<? extends ZipEntry> entries = zipFile.entries();

                while (entries.hasMoreElements())
                {
                    ZipEntry entry = entries.nextElement();
                    // Only the last part of each entry name is kept. Every entry lands directly in
                    // the temp folder and replaces any file of the same name.
                    Files.copy(zipFile.getInputStream(entry), new File(CommonTools.GET_SOFTWARE_TEMP_FOLDER_PATH(), new File(entry.getName()).getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }

            // Redraws are held back while the settings are read. The finally block clears the flag
            // even when reading fails, but no redraw follows a failure.
            this._isOpening = true;

            try
            {
                this._readDocument(root);
            }

            finally
            {
                this._isOpening = false;
            }

            this.GenerateSeal();
        }

        catch (Exception exception)
        {
            this._showError("The document can't be opened", exception);
        }
    }

    private void _readDocument(Element root)
    {
        this.SizeSpinner.getValueFactory().setValue(CommonTools.GET_DOUBLE_FROM_XML_ELEMENT_NODE(root, "size"));
        this.ScaleSpinner.getValueFactory().setValue(CommonTools.GET_DOUBLE_FROM_XML_ELEMENT_NODE(root, "scale"));
        // The shape must be set before any band is added, because _addBand takes its edge count
        // from it. If the shape changes, its listener resets the bands, and the next line removes
        // that band again.
        this.ShapeRadioButtons[CommonTools.GET_INTEGER_FROM_XML_ELEMENT_NODE(root, "shape")].setSelected(true);
        // Both removals keep the last tab, the add tab, so reading starts with no bands and no
        // pictures.
        this.BandsTabPane.getTabs().remove(0, this.BandsTabPane.getTabs().size() - 1);
        this.PicturesTabPane.getTabs().remove(0, this.PicturesTabPane.getTabs().size() - 1);

        NodeList bandElements = root.getElementsByTagName("Band");

        for (int i = 0; i < bandElements.getLength(); i++)
        {
            Element bandElement = (Element) bandElements.item(i);
            Band band = this._addBand(CommonTools.GET_STRING_FROM_XML_ELEMENT_NODE(bandElement, "title"));

            band.HeadYieldSpinner.getValueFactory().setValue(CommonTools.GET_DOUBLE_FROM_XML_ELEMENT_NODE(bandElement, "headYield"));
            band.FootYieldSpinner.getValueFactory().setValue(CommonTools.GET_DOUBLE_FROM_XML_ELEMENT_NODE(bandElement, "footYield"));
            band.ThicknessSpinner.getValueFactory().setValue(CommonTools.GET_DOUBLE_FROM_XML_ELEMENT_NODE(bandElement, "thickness"));
            band.ColorChooser.setValue(Color.web(CommonTools.GET_STRING_FROM_XML_ELEMENT_NODE(bandElement, "color")));
            band.LineStyle.getSelectionModel().select(CommonTools.GET_INTEGER_FROM_XML_ELEMENT_NODE(bandElement, "lineStyle"));

            NodeList rowElements = bandElement.getElementsByTagName("Row");
            // Rows are consumed in document order across the band's edges, two per top and bottom
            // edge. This is the order in which SaveDocument wrote them.
            int row = 0;

            for (Tab edgeTab : band.EdgesTabPane.getTabs())
            {
                Edge edge = (Edge) edgeTab;

                this._readRow((Element) rowElements.item(row++), edge.EdgeFontChooser, edge.TitleText, edge.TextColorPicker, edge.LeftSpaceSpinner, edge.RightSpaceSpinner, edge.SymbolsSpaceSpinner, edge.WordsSpaceSpinner);

                if (edge.IsTopAndBottomEdge())
                {
                    this._readRow((Element) rowElements.item(row++), edge.EdgeFontChooser2, edge.TitleText2, edge.TextColorPicker2, edge.LeftSpaceSpinner2, edge.RightSpaceSpinner2, edge.SymbolsSpaceSpinner2, edge.WordsSpaceSpinner2);
                }
            }
        }

        NodeList pictureElements = root.getElementsByTagName("Picture");

        for (int i = 0; i < pictureElements.getLength(); i++)
        {
            Element pictureElement = (Element) pictureElements.item(i);
            PictureInTheCenter picture = this._addPicture(CommonTools.GET_STRING_FROM_XML_ELEMENT_NODE(pictureElement, "title"));
            String imageName = CommonTools.GET_STRING_FROM_XML_ELEMENT_NODE(pictureElement, "image");

            // An empty name means the picture was saved without an image, so its location is left
            // as it is.
            if (!imageName.isEmpty())
            {
                // The image is read from the copy extracted to the temp folder, not from where it
                // was originally saved.
                picture.LoadPicture.ImageLocation.setText(new File(CommonTools.GET_SOFTWARE_TEMP_FOLDER_PATH(), imageName).getPath());
            }

            picture.AutosizeCheckBox.setSelected(CommonTools.GET_BOOLEAN_FROM_XML_ELEMENT_NODE(pictureElement, "autosize"));
            picture.WidthAsPercentage.getValueFactory().setValue(CommonTools.GET_DOUBLE_FROM_XML_ELEMENT_NODE(pictureElement, "widthPercentage"));
            picture.HeightAsPercentage.getValueFactory().setValue(CommonTools.GET_DOUBLE_FROM_XML_ELEMENT_NODE(pictureElement, "heightPercentage"));
            picture.WidthAsPx.getValueFactory().setValue(CommonTools.GET_INTEGER_FROM_XML_ELEMENT_NODE(pictureElement, "widthPixel"));
            picture.HeightAsPx.getValueFactory().setValue(CommonTools.GET_INTEGER_FROM_XML_ELEMENT_NODE(pictureElement, "heightPixel"));
            picture.PositionX.getValueFactory().setValue(CommonTools.GET_INTEGER_FROM_XML_ELEMENT_NODE(pictureElement, "positionX"));
            picture.PositionY.getValueFactory().setValue(CommonTools.GET_INTEGER_FROM_XML_ELEMENT_NODE(pictureElement, "positionY"));
            picture.Rotation.getValueFactory().setValue(CommonTools.GET_DOUBLE_FROM_XML_ELEMENT_NODE(pictureElement, "rotation"));
            picture.ChangeColor.setSelected(CommonTools.GET_BOOLEAN_FROM_XML_ELEMENT_NODE(pictureElement, "changeColor"));
            picture.ColorChooser.setValue(Color.web(CommonTools.GET_STRING_FROM_XML_ELEMENT_NODE(pictureElement, "color")));
            picture.ColorIntensitySlider.setValue(CommonTools.GET_DOUBLE_FROM_XML_ELEMENT_NODE(pictureElement, "colorIntensity"));
        }

        // Only the first CenterText element is read.
        Element centerElement = (Element) root.getElementsByTagName("CenterText").item(0);
        this._readFont(centerElement, this.CenterFontChooser);
        this.CenterTextArea.setText(CommonTools.GET_STRING_FROM_XML_ELEMENT_NODE(centerElement, "text"));
        this.CenterColorPicker.setValue(Color.web(CommonTools.GET_STRING_FROM_XML_ELEMENT_NODE(centerElement, "color")));
        this.SpaceBetweenLinesSpinner.getValueFactory().setValue(CommonTools.GET_INTEGER_FROM_XML_ELEMENT_NODE(centerElement, "spaceBetweenLines"));
        this.SpaceBetweenSymbolsSpinner.getValueFactory().setValue(CommonTools.GET_INTEGER_FROM_XML_ELEMENT_NODE(centerElement, "spaceBetweenSymbols"));
    }

    private Element _addElement(Element parent, String name)
    {
        Element element = parent.getOwnerDocument().createElement(name);
        parent.appendChild(element);

        return (element);
    }

    private void _writeFont(Element element, FontChooser fontChooser)
    {
        element.setAttribute("font", fontChooser.FontsList.getValue());
        element.setAttribute("fontSize", String.valueOf(fontChooser.FontSizeSpinner.getValue()));
        element.setAttribute("bold", String.valueOf(fontChooser.BoldToggleButton.isSelected()));
        element.setAttribute("italic", String.valueOf(fontChooser.ItalicToggleButton.isSelected()));
        element.setAttribute("underline", String.valueOf(fontChooser.UnderlineToggleButton.isSelected()));
    }

    private void _readFont(Element element, FontChooser fontChooser)
    {
        fontChooser.FontsList.getSelectionModel().select(CommonTools.GET_STRING_FROM_XML_ELEMENT_NODE(element, "font"));
        fontChooser.FontSizeSpinner.getValueFactory().setValue(CommonTools.GET_DOUBLE_FROM_XML_ELEMENT_NODE(element, "fontSize"));
        fontChooser.BoldToggleButton.setSelected(CommonTools.GET_BOOLEAN_FROM_XML_ELEMENT_NODE(element, "bold"));
        fontChooser.ItalicToggleButton.setSelected(CommonTools.GET_BOOLEAN_FROM_XML_ELEMENT_NODE(element, "italic"));
        fontChooser.UnderlineToggleButton.setSelected(CommonTools.GET_BOOLEAN_FROM_XML_ELEMENT_NODE(element, "underline"));
    }

    @SafeVarargs
    private final void _writeRow(Element element, FontChooser fontChooser, TextField text, ColorPicker color, Spinner<Integer>... spaces)
    {
        this._writeFont(element, fontChooser);
        element.setAttribute("text", text.getText());
        element.setAttribute("color", CommonTools.GET_HEX_COLOR_CODE_FROM_FX_COLOR(color.getValue()));

        for (int i = 0; i < spaces.length; i++)
        {
            // The spinners must be handed in as left, right, symbols, words, the order of
            // _SPACE_NAMES. _readRow reads them back under the same names.
            element.setAttribute(_SPACE_NAMES[i], String.valueOf(spaces[i].getValue()));
        }
    }

    @SafeVarargs
    private final void _readRow(Element element, FontChooser fontChooser, TextField text, ColorPicker color, Spinner<Integer>... spaces)
    {
        this._readFont(element, fontChooser);
        text.setText(CommonTools.GET_STRING_FROM_XML_ELEMENT_NODE(element, "text"));
        color.setValue(Color.web(CommonTools.GET_STRING_FROM_XML_ELEMENT_NODE(element, "color")));

        for (int i = 0; i < spaces.length; i++)
        {
            spaces[i].getValueFactory().setValue(CommonTools.GET_INTEGER_FROM_XML_ELEMENT_NODE(element, _SPACE_NAMES[i]));
        }
    }

    private void _showError(String message, Exception exception)
    {
        // showAndWait blocks until the alert is closed.
        Alert alert = new Alert(Alert.AlertType.ERROR, message + ": " + exception.getMessage(), ButtonType.CLOSE);
        alert.showAndWait();
    }

}
