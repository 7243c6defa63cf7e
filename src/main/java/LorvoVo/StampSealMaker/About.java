package LorvoVo.StampSealMaker;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class About extends Stage
{

    public static final String TITLE = "About";
    public static final String ICON = "icons/help-about-32.png";
    public static final double WINDOW_WIDTH = 400;
    public static final double WINDOW_HEIGHT = 450;
    public static final String COMPANY_LOGO = "icons/company-logo-nct.png";
    public final BorderPane Content = new BorderPane();
    public final Button CloseButton = new Button("Close");
    public final Hyperlink Link = new Hyperlink("Visit Our Site");

    /**
     * Builds the whole window up front; nothing is shown until Show is called.
     */
    public About()
    {
        /* create scene */
        Scene scene = new Scene(this.Content, About.WINDOW_WIDTH, About.WINDOW_HEIGHT);

        /* window geometry */
        this.setTitle(About.TITLE);
        this.setScene(scene);
        // Icon and logo paths resolve relative to this class's package, so the image files must
        // sit beside it on the classpath.
        this.getIcons().add(new Image(this.getClass().getResourceAsStream(ICON)));
        this.setAlwaysOnTop(true);
        this.setResizable(false);

        /* top pane that will only hold the company logo */
        StackPane topPane = new StackPane(new ImageView(new Image(this.getClass().getResourceAsStream(COMPANY_LOGO))));
        topPane.setBackground(CommonTools.GET_BACKGROUND("#EEEEEC"));
        this.Content.setTop(topPane);

        /* bottom pane that will only hold the close button */
        StackPane bottomPane = new StackPane(this.CloseButton);
        bottomPane.setPadding(new Insets(10.0));
        this.Content.setBottom(bottomPane);

        this.CloseButton.setMinWidth(128.0);

        /* pane that will hold tab pane for base */
        TabPane tabPane = new TabPane();
        tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
        this.Content.setCenter(tabPane);

        VBox mainContentPane = new VBox(5d);
        mainContentPane.setAlignment(Pos.TOP_CENTER);

        GridLayout creditsPane = new GridLayout();
        creditsPane.setPadding(new Insets(10.0));

        ScrollPane creditsScrollPane = new ScrollPane(creditsPane);
        creditsScrollPane.setFitToWidth(true);
        creditsScrollPane.setFitToHeight(true);

        tabPane.getTabs().addAll(
                new Tab("About", mainContentPane),
                new Tab("Credits", creditsScrollPane)
        );

        mainContentPane.setPadding(new Insets(10.0));
        mainContentPane.getChildren().addAll(
                new ImageView(new Image(this.getClass().getResourceAsStream("icons/icon-main.png"))),
                new StylizedLabel("StampSealMaker", 22.0, true),
                new StylizedLabel("Version 2.8", 16.0, false),
                new StylizedLabel("Generate corporate and business seal in seconds", 12.0, false),
                Link
        );

        // Each credit row is expected to hold at least three strings: name, link text, and the
        // address used for the mail link.
        for (int i = 0; i < Settings.CREDITS.length; i++)
        {
            // Captured as final so the click handler below reads this row's address, not the last
            // row's.
            final String[] creditContent = Settings.CREDITS[i];

            creditsPane.add(new Label(creditContent[0]), 0, i);

            // Rows whose second entry is blank get only a name label and no link; a row shorter
            // than two entries throws here.
            if (creditContent[1].trim().length() > 0)
            {
                Hyperlink emailLink = new Hyperlink(creditContent[1]);
                creditsPane.add(emailLink, 1, i);

                emailLink.setOnAction(new EventHandler<ActionEvent>()
                {
                    @Override
                    public void handle(ActionEvent event)
                    {
                        // Links do nothing until the application object has been stored, which
                        // avoids a null dereference on host services.
                        if (CommonTools.APPLICATION != null)
                        {
                            // The mail link opens the third entry, not the displayed second one.
                            CommonTools.APPLICATION.getHostServices().showDocument("mailto:" + creditContent[2]);
                        }
                    }
                });
            }
        }

        /* if click to closing of the window */
        this.CloseButton.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent event)
            {
                About.this.close();
            }
        });

        Link.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent event)
            {
                if (CommonTools.APPLICATION != null)
                {
                    CommonTools.OPEN_LINK("https://www.product-site.example/");
                }
            }
        });
    }

    /**
     * Blocks the caller until the window closes.
     */
    public void Show()
    {
        this.showAndWait();
    }

}
