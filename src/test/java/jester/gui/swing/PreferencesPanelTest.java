package jester.gui.swing;

import static org.junit.Assert.assertEquals;

import java.io.File;

import jester.TemporaryStart;
import jester.config.ConfigManager;
import jester.config.Player;

import org.junit.After;
import org.junit.Test;

public class PreferencesPanelTest {

	File home;

	@After
	public void tearDown() throws Exception {
		TemporaryStart.stop(home);
	}

	/** A stored step of the hidden graph's slider shows as that step, and opening the panel keeps it. */
	@Test
	public void hiddenGraphSliderShowsTheStoredStep() throws Exception {
		home = TemporaryStart.start();
		Player player = ConfigManager.getCurrentPlayer();
		// 2/10 × 8/10 = 0.16: step 2 of the slider, scaled by 8/10.
		player.hiddenGraphOpacityDuringReplay = 2 / 10f * 8f / 10f;

		PreferencesPanel panel = new PreferencesPanel(player.ID);
		assertEquals(2, panel.replayHiddenGraphOpacitySlider.getValue());
		// Opening the panel must not rewrite the stored value; the tolerance allows for float
		// rounding.
		assertEquals(0.16f, player.hiddenGraphOpacityDuringReplay, 0.0001f);
	}
}
