package LorvoVo.StampSealMaker;

import static LorvoVo.StampSealMaker.ProgramFixture.ALPHA;
import static LorvoVo.StampSealMaker.ProgramFixture.DRAW;
import static LorvoVo.StampSealMaker.ProgramFixture.ON_FX;
import static LorvoVo.StampSealMaker.ProgramFixture.RUN;
import static LorvoVo.StampSealMaker.ProgramFixture.START_PROGRAM;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.layout.GridPane;
import javafx.scene.shape.Line;
import javafx.scene.text.Text;

import org.junit.jupiter.api.Test;

import obvivo.LineTypeComboBox.LineType;
import obvivo.SpecialCharactersControl.SpecialCharacterButton;

class SealDrawingTest
{
    private static Band FIRST_BAND(StampSealMakerProgram program) throws Exception
    {
        return ON_FX(() -> (Band) program.BandsTabPane.getTabs().get(0));
    }

    private static Edge FIRST_EDGE(Band band) throws Exception
    {
        return ON_FX(() -> (Edge) band.EdgesTabPane.getTabs().get(0));
    }

    @Test
    void EdgeTextOnACirclePutsInkInTheRingOnly() throws Exception
    {
        StampSealMakerProgram program = START_PROGRAM();
        Band band = FIRST_BAND(program);
        Edge edge = FIRST_EDGE(band);

        RUN(() -> band.ThicknessSpinner.getValueFactory().setValue(0.0));
        RUN(() -> edge.TitleText.setText("ACME TRADING * LONDON"));
        Image seal = DRAW(program);

        // head yield 1 and font size 9 at scale 3: the text stays within 30 pixels of the edge
        double center = seal.getWidth() / 2.0;
        int inkInRing = 0;

        for (int y = 0; y < seal.getHeight(); y++)
        {
            for (int x = 0; x < seal.getWidth(); x++)
            {
                if (ALPHA(seal, x, y) > 128)
                {
                    double depth = center - Math.hypot(x + 0.5 - center, y + 0.5 - center);
                    assertTrue(depth > -1.0 && depth < 32.0, "ink at depth " + depth);
                    inkInRing++;
                }
            }
        }

        assertTrue(inkInRing > 500, "only " + inkInRing + " inked pixels");
    }

    @Test
    void LineStyleNoneRemovesTheBandsLine() throws Exception
    {
        StampSealMakerProgram program = START_PROGRAM();
        Band band = FIRST_BAND(program);

        Image seal = DRAW(program);
        int center = (int) (seal.getWidth() / 2.0);
        assertTrue(ALPHA(seal, center, 1) > 128);

        RUN(() -> band.LineStyle.getSelectionModel().selectLast());
        assertEquals(LineType.NONE, ON_FX(() -> band.GetLineStyle()[0]));

        seal = DRAW(program);
        assertEquals(0, ALPHA(seal, center, 1));

        // a list cell's preview that showed dashes shows the solid style without them
        LineType preview = ON_FX(() -> new LineType(new double[] {2.0}));
        RUN(() -> preview.SetValue(band.LineStyle.getItems().get(0).GetValue()));
        assertTrue(ON_FX(() -> ((Line) preview.getChildren().get(0)).getStrokeDashArray().isEmpty()));
    }

    @Test
    void TopAndBottomPutsTheBottomLineInTheLowerHalf() throws Exception
    {
        StampSealMakerProgram program = START_PROGRAM();
        RUN(() -> program.ShapeRadioButtons[StampSealMakerProgram.TOP_AND_BOTTOM].fire());
        Band band = FIRST_BAND(program);
        Edge edge = FIRST_EDGE(band);

        RUN(() -> band.ThicknessSpinner.getValueFactory().setValue(0.0));
        RUN(() -> edge.TitleText2.setText("BOTTOM LINE"));
        Image seal = DRAW(program);

        int inkInLowerHalf = 0;

        for (int y = 0; y < seal.getHeight(); y++)
        {
            for (int x = 0; x < seal.getWidth(); x++)
            {
                if (ALPHA(seal, x, y) > 128)
                {
                    assertTrue(y > seal.getHeight() / 2.0, "ink in the upper half at " + x + "," + y);
                    inkInLowerHalf++;
                }
            }
        }

        assertTrue(inkInLowerHalf > 200);
    }

    @Test
    void ArabicTextIsDrawnWithItsJoinedForms() throws Exception
    {
        StampSealMakerProgram program = START_PROGRAM();
        Edge edge = FIRST_EDGE(FIRST_BAND(program));

        // seen, lam, alef, meem
        RUN(() -> edge.TitleText.setText("\u0633\u0644\u0627\u0645"));
        DRAW(program);

        String drawn = ON_FX(() ->
        {
            String letters = "";
            for (Node node : program.DrawingPane.getChildren())
            {
                if (node instanceof Text)
                {
                    letters += ((Text) node).getText();
                }
            }
            return letters.trim();
        });

        // initial seen, the lam-alef ligature and final meem, in display order
        assertEquals("\uFEE2\uFEFB\uFEB3", drawn);

        // a word that starts with a vowel mark (fatha, beh) is drawn too
        RUN(() -> edge.TitleText.setText("\u064E\u0628"));
        DRAW(program);
    }

    @Test
    void SpecialCharacterIsAppendedToTheEdgeAndDrawn() throws Exception
    {
        StampSealMakerProgram program = START_PROGRAM();
        Edge edge = FIRST_EDGE(FIRST_BAND(program));

        SpecialCharacterButton star = ON_FX(() ->
        {
            GridPane stars = edge.EdgeFontChooser.SpecialCharacters.Layouts.get(0);
            return (SpecialCharacterButton) stars.getChildren().get(0);
        });
        RUN(() -> edge.TitleText.setText("SEAL "));
        RUN(star::fire);
        ProgramFixture.WAIT_FOR_SEAL(program);

        assertEquals("SEAL " + star.getText(), ON_FX(() -> edge.TitleText.getText()));
        assertTrue(ON_FX(() -> program.DrawingPane.getChildren().stream()
                .anyMatch(node -> node instanceof Text && ((Text) node).getText().equals(star.getText()))));
        assertFalse(star.getText().isBlank());
    }
}
