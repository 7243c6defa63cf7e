package LorvoVo.StampSealMaker;

import static LorvoVo.StampSealMaker.ProgramFixture.ON_FX;
import static LorvoVo.StampSealMaker.ProgramFixture.RUN;
import static LorvoVo.StampSealMaker.ProgramFixture.START_PROGRAM;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import javafx.scene.control.Button;

import org.junit.jupiter.api.Test;

class StampSealMakerProgramTest
{
    @Test
    void StartsUnregisteredAndTriangleLeavesOneBandWithThreeEdges() throws Exception
    {
        StampSealMakerProgram program = START_PROGRAM();

        assertEquals("StampSealMaker v 2.8 (Demo Version)", ON_FX(() -> CommonTools.PRIMARY_STAGE.getTitle()));
        assertTrue(ON_FX(() -> program.RegistrationMenuItem.isVisible()));

        RUN(() -> program.ShapeRadioButtons[2].fire());

        assertEquals(2, ON_FX(() -> program.BandsTabPane.getTabs().size()));
        Band band = ON_FX(() -> (Band) program.BandsTabPane.getTabs().get(0));
        assertEquals("Band 1", band.getText());
        assertEquals(3, ON_FX(() -> band.EdgesTabPane.getTabs().size()));
    }

    @Test
    void AddButtonsAddNumberedTabsBeforeThemselves() throws Exception
    {
        StampSealMakerProgram program = START_PROGRAM();

        RUN(() -> ((Button) program.BandAddTab.getGraphic()).fire());
        RUN(() -> ((Button) program.PictureAddTab.getGraphic()).fire());

        assertEquals("Band 2", ON_FX(() -> program.BandsTabPane.getTabs().get(1).getText()));
        assertTrue(ON_FX(() -> program.BandsTabPane.getTabs().get(2) instanceof BandAdd));
        assertEquals("Picture 2", ON_FX(() -> program.PicturesTabPane.getTabs().get(1).getText()));
        assertTrue(ON_FX(() -> program.PicturesTabPane.getTabs().get(2) instanceof PictureInTheCenterAdd));
    }

    @Test
    void StartsAndKeepsDecimalsUnderACommaDecimalLocale() throws Exception
    {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);

        try
        {
            StampSealMakerProgram program = START_PROGRAM();

            RUN(() -> program.ScaleSpinner.increment(1));
            RUN(() -> program.ScaleSpinner.commitValue());

            assertEquals(3.5, ON_FX(() -> program.ScaleSpinner.getValue()));
        }
        finally
        {
            Locale.setDefault(locale);
        }
    }
}
