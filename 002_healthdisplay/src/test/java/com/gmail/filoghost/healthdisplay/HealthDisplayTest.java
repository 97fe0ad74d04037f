package com.gmail.filoghost.healthdisplay;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

public class HealthDisplayTest {

	private final StandInServer server = new StandInServer();

	@Before
	public void load() throws Exception {
		server.load(getClass().getClassLoader());
	}

	// Runs the console lines and returns the last answer.
	private String run(String... lines) {
		String answer = null;
		for (String line : lines) {
			answer = server.command(line);
		}
		return answer;
	}

	@Test
	public void enablingAndDisablingPrintTheirLines() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Standard output is captured as UTF-8 and restored in finally, so later tests print to
		// the real console even if loading throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			StandInServer server = new StandInServer();
			server.load(getClass().getClassLoader());
			server.stop();
		} finally {
			System.setOut(console);
		}
		String n = System.lineSeparator();
		assertEquals("Enabling HealthDisplay" + n + "Health Display enabled." + n + "Disabling HealthDisplay" + n
				+ "Health Display disabled." + n, out.toString("UTF-8"));
	}

	@Test
	public void barShowsAfterAHitAndHidesAHundredTicksLater() {
		assertEquals("1 ZOMBIE 15/30 alive \"§e█████          \" visible",
				run("spawn ZOMBIE 30", "damage 1 15", "tick", "list"));
		assertEquals("1 ZOMBIE 15/30 alive no name hidden", run("tick 100", "list"));
	}

	@Test
	public void otherCustomNamesAreLeftAlone() {
		assertEquals("1 ZOMBIE 13/20 alive \"Bob\" hidden", run("spawn ZOMBIE 20 Bob", "damage 1 7", "tick", "list"));
	}

	@Test
	public void barsWithNoFullBlockAreUpdatedAndHiddenToo() {
		// At 2/100 the bar is twenty spaces with no block, yet it is still shown, and the next
		// check proves it is still cleared 101 ticks after the last hit.
		assertEquals("1 ZOMBIE 2/100 alive \"                    \" visible",
				run("spawn ZOMBIE 100", "damage 1 98", "tick", "list"));
		assertEquals("1 ZOMBIE 1/100 alive no name hidden", run("damage 1 1", "tick 101", "list"));
		assertEquals("1 ZOMBIE 1/100 alive no name hidden\n2 ZOMBIE 1/40 alive no name hidden",
				run("spawn ZOMBIE 40", "damage 2 38", "tick", "damage 2 1", "tick 101", "list"));
	}
}
