package com.gmail.filoghost.healthbar;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

public class HealthBarTest {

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
	public void barShowsOneTickAfterAHitAndHidesAHundredTicksLater() {
		assertEquals("1 ZOMBIE 13/20 alive no name hidden", run("spawn ZOMBIE 20", "damage 1 7", "list"));
		assertEquals("1 ZOMBIE 13/20 alive \"§a██████▌       \" visible", run("tick", "list"));
		assertEquals("1 ZOMBIE 13/20 alive \"§a██████▌       \" visible", run("tick 99", "list"));
		// The hit came at tick 0, the bar stayed through tick 100, and at tick 101 the name is
		// cleared and hidden again.
		assertEquals("1 ZOMBIE 13/20 alive no name hidden", run("tick", "list"));
		assertEquals("1 ZOMBIE 11/20 alive \"§a█████▌         \" visible", run("damage 1 2", "tick", "list"));
	}

	@Test
	public void aHitWithinAHundredTicksKeepsTheBar() {
		// The second hit at tick 50 leaves 5/20, and at tick 110 the bar is still shown, so the
		// hiding planned by the first hit does not remove it.
		run("spawn ZOMBIE 20", "damage 1 7", "tick 50", "damage 1 8", "tick 60");
		assertEquals("1 ZOMBIE 5/20 alive \"§c██▌               \" visible", run("list"));
	}

	@Test
	public void theHalfBlockBarIsUpdatedAndHiddenToo() {
		assertEquals("1 ZOMBIE 1/40 alive no name hidden",
				run("spawn ZOMBIE 40", "damage 1 38", "tick", "damage 1 1", "tick 101", "list"));
	}

	@Test
	public void otherCustomNamesAreLeftAlone() {
		assertEquals("1 ZOMBIE 13/20 alive \"Bob\" hidden", run("spawn ZOMBIE 20 Bob", "damage 1 7", "tick", "list"));
	}

	@Test
	public void deathMessagesNameTheKillerInPlaceOfItsBar() {
		run("spawn ZOMBIE 20", "spawn SKELETON 20", "spawn PLAYER 20 Steve");
		assertEquals("Steve was slain by Zombie ", run("damage 3 5 1", "die 3 Steve was slain by §a█████▌"));
		assertEquals("Steve was shot by Skeleton ", run("shoot 2 3 5", "die 3 Steve was shot by §a█████▌"));
		assertEquals("Steve hit  hard ", run("damage 3 5", "die 3 Steve hit §c▌ hard"));
		assertEquals("Steve was slain by Bob", run("die 3 Steve was slain by Bob"));
	}

	@Test
	public void fixedPhrasingsLeaveTheMobOut() {
		String[][] cases = { { "lava while trying to escape", "tried to swim in lava" },
				{ "swam in lava to escape", "tried to swim in lava" },
				{ "walked into a cactus while trying to escape", "was pricked to death" },
				{ "was pricked by a cactus to escape", "was pricked to death" },
				{ "was burnt to a crisp whilst fighting", "burned to death" },
				{ "walked into fire whilst fighting", "went up in flames" },
				{ "was doomed to fall by", "fell from a high place" } };
		run("spawn PLAYER 20 Steve");
		for (String[] phrase : cases) {
			assertEquals("Steve " + phrase[1], run("die 1 Steve " + phrase[0] + " §a█"));
		}
	}

	@Test
	public void displayStringAndRoundEdges() {
		DefaultListener listener = new DefaultListener();
		assertEquals("", listener.getDisplayString(0));
		assertEquals("§c▌                   ", listener.getDisplayString(1));
		assertEquals("§a██████████", listener.getDisplayString(20));
		assertEquals("", listener.getDisplayString(21));
		assertEquals("", listener.getDisplayString(-1));
		assertEquals(14, listener.round(13.5));
		assertEquals(13, listener.round(13.4));
	}
}
