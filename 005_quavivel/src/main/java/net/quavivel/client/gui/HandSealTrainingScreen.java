/*
 * Runs a seal drill on the client. For memorizeSeconds the screen shows sequence as seal names.
 * After that, each press of the twelve buttons appends a seal index to made. Once made holds as
 * many seals as sequence, they go to the server in a MsgHandSealInput and the screen closes.
 * m_86600_ counts ticks, and that count drives both the phase text and a timeout. When the timeout
 * hits, the screen closes with nothing sent. lives is only shown.
 */
package net.quavivel.client.gui;

import java.io.ByteArrayOutputStream;
import java.util.StringJoiner;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.quavivel.network.MsgHandSealInput;
import net.quavivel.network.QuavivelNetwork;

/** Hand-seal training: the sequence shows while it is memorized, then the player repeats it with the twelve seal buttons. */
public class HandSealTrainingScreen extends Screen {
	public static final String[] SEALS = {"Rat", "Ox", "Tiger", "Hare", "Dragon", "Snake", "Horse", "Ram", "Monkey", "Bird", "Dog", "Boar"};
	private static final int INPUT_SECONDS = 10;
	private final byte[] sequence;
	private final int memorizeTicks;
	private final int lives;
	private final ByteArrayOutputStream made = new ByteArrayOutputStream();
	private int ticks;

	public HandSealTrainingScreen(String title, byte[] sequence, int memorizeSeconds, int lives) {
		super(Component.m_237113_(title));
		this.sequence = sequence;
		// Seconds become ticks at 20 per second; 5 seconds gives 100.
		this.memorizeTicks = memorizeSeconds * 20;
		this.lives = lives;
	}

	@Override
	protected void m_7856_() {
		for (int i = 0; i < SEALS.length; i++) {
			byte seal = (byte) i;
			// Lays the buttons out in two rows of six, 50 px apart across and 24 px down. For
			// example, i = 7 gives column 1, row 1, at x = centre - 100 and y = centre + 24.
			m_142416_(Button.m_253074_(Component.m_237113_(SEALS[i]), b -> press(seal)).m_252987_(f_96543_ / 2 - 150 + (i % 6) * 50, f_96544_ / 2 + (i / 6) * 24, 48, 20).m_253136_());
		}
	}

	// The sequence is sent once as many seals as it holds were made
	private void press(byte seal) {
		made.write(seal);
		// With an empty sequence, the first press already sends.
		if (made.size() >= sequence.length) {
			QuavivelNetwork.PACKET_HANDLER.sendToServer(new MsgHandSealInput(made.toByteArray()));
			m_7379_();
		}
	}

	// The training goes on while it is open
	@Override
	public boolean m_7043_() {
		return false;
	}

	@Override
	public void m_86600_() {
		// With 5 memorize seconds, the screen closes on tick 301, which is 100 + 200 ticks plus
		// one.
		if (++ticks > memorizeTicks + INPUT_SECONDS * 20) {
			m_7379_();
		}
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		m_280273_(graphics);
		graphics.m_280488_(f_96547_, f_96539_.getString() + " — Lives: " + lives, f_96543_ / 2 - 150, f_96544_ / 2 - 60, 0xFFFFFF);
		StringJoiner shown = new StringJoiner(" ");
		for (byte seal : sequence) {
			// Any seal value outside 0..11 indexes past SEALS and throws.
			shown.add(SEALS[seal]);
		}
		// The phase depends only on ticks: it says memorize before memorizeTicks and counts
		// repeated seals after that.
		graphics.m_280488_(f_96547_, ticks < memorizeTicks ? "Memorize: " + shown : "Repeat the seals: " + made.size() + " / " + sequence.length, f_96543_ / 2 - 150, f_96544_ / 2 - 40, 0xFFFFFF);
		super.m_88315_(graphics, mouseX, mouseY, partialTick);
	}
}
