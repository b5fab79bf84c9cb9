/*
 * Drives a real application through one stretch of play per test, using simulated frames and key
 * presses, then reads its state, often from private fields by name. The tests cover the title,
 * mode selection, stage start, steering, shooting a locked target, the stage-one script, losing
 * every life and the game clear. Phases are compared as plain numbers: the tests expect 1 at the
 * title, 3 in mode select, 5 in play, 6 at stage clear, 8 at game over and 9 at game clear.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.input.KeyCode;
import javafx.scene.text.Text;

import org.junit.jupiter.api.Test;

/**
 * One test a job of the game, each through the real application as PRApplication joins it.
 */
class PRJobsTest extends PRTestBase {

	@Test
	void startShowsTitle() throws Exception {
		fx(() -> {
			// After 181 frames from launch, the title sprites are expected to still be in place.
			frames(181);
			assertEquals(1, phase());
			assertNotNull(find(PRSpriteTitleShip.class));
			assertNotNull(find(PRSpriteTitlePrusher.class));
			return null;
		});
	}

	@Test
	void spaceLeadsToModeSelectAndArrowsMoveTheMarker() throws Exception {
		fx(() -> {
			frames(1);
			tap(KeyCode.SPACE);
			assertEquals(2, phase());
			// SPACE gives phase 2 first, then phase 3 within 200 frames; one more frame runs
			// before the marker is looked up.
			untilPhase(3, 200);
			frames(1);
			PRSpriteMode marker = find(PRSpriteMode.class);
			assertNotNull(marker);
			double y0 = marker.getTranslateY();
			tap(KeyCode.DOWN);
			// DOWN moves the marker to the second row, whose y (-0.42) is larger than the first
			// row's (-0.52); UP brings it back exactly.
			assertTrue(marker.getTranslateY() > y0);
			tap(KeyCode.UP);
			assertEquals(y0, marker.getTranslateY());
			return null;
		});
	}

	@Test
	void spaceStartsStageOne() throws Exception {
		fx(() -> {
			startGame(0);
			assertEquals(5, phase());
			assertEquals(1, app.getStage());
			assertNotNull(find(PRSpritePrusher.class));
			assertNull(find(PRSpriteTitleShip.class));
			return null;
		});
	}

	@Test
	void arrowsMoveTheShipAndModeOneReversesUpDown() throws Exception {
		fx(() -> {
			startGame(0);
			PRSpritePrusher ship = app.getPRSpritePrusher();
			double y = ship.getTranslateY();
			// In mode 0, UP gives a negative my, so y falls, and LEFT gives mx -0.1. One frame
			// after LEFT is released, mx is 0 again, because fly clears it on every frame.
			press(KeyCode.UP);
			press(KeyCode.LEFT);
			frames(10);
			assertTrue(ship.getTranslateY() < y);
			assertTrue(ship.mx < 0);
			release(KeyCode.LEFT);
			frames(1);
			assertEquals(0.0, ship.mx);
			// With mode 1 and UP still held, the sign flips and y now grows.
			ship.setMode(1);
			y = ship.getTranslateY();
			frames(10);
			release(KeyCode.UP);
			assertTrue(ship.getTranslateY() > y);
			return null;
		});
	}

	@Test
	void shotAtLockedTargetDestroysItAndScores() throws Exception {
		fx(() -> {
			startGame(0);
			PRSpritePrusher ship = app.getPRSpritePrusher();
			// The rock is placed straight ahead at depth 30 and locked on before SPACE, so the new
			// shot gets it as its target; 15 frames are allowed for the hit.
			PRSpriteRock rock = new PRSpriteRock(app);
			rock.setTranslateX(ship.getTranslateX());
			rock.setTranslateY(ship.getTranslateY());
			rock.setTranslateZ(30);
			app.addNode(rock);
			app.getPRLock().lockon();
			int score = (Integer) field(app, "score");
			tap(KeyCode.SPACE);
			assertNotNull(find(PRSpriteTama.class));
			frames(15);
			assertTrue(rock.isBomb());
			// The >= comparison leaves room for other scoring during those frames.
			assertTrue((Integer) field(app, "score") >= score + 100);
			// A texture that a material names is read from beside it on the classpath.
			assertFalse(MaterialReader.getMaterials("3d/PRTextureTest.mtl").get("Picture").getDiffuseMap().isError());
			return null;
		});
	}

	@Test
	void storyScriptFiresGroupsAndClearsStageOne() throws Exception {
		fx(() -> {
			startGame(0);
			PRStoryPrusher story = app.getPRStoryPrusher();
			List<?> groups = (List<?>) field(app, "spriteGroupLst");
			// story.next is called directly, so only the script advances; by time 60, a tree group
			// is expected to be the first group.
			while (story.getStoryTime() < 60) {
				story.next();
			}
			assertTrue(groups.get(0) instanceof PRSpriteGroupTree);
			// Runs the script until play ends; stage one is expected to end with the clock at
			// exactly 2000, and stage 2 to begin within 300 frames.
			while (phase() == 5) {
				story.next();
			}
			assertEquals(6, phase());
			assertEquals(2000, story.getStoryTime());
			untilPhase(5, 300);
			assertEquals(2, app.getStage());
			return null;
		});
	}

	@Test
	void crashesCostLivesUntilGameOverReturnsToTitle() throws Exception {
		fx(() -> {
			startGame(0);
			// In each round, 61 frames pass so the ship is past TIME_SAFE, a still rock is placed
			// on the ship, and one frame later the crash is under way; 211 frames later one life
			// is gone. The rock is then removed so it does not hit the next sortie.
			for (int life = 5; life > 0; life--) {
				frames(61);
				PRSpriteRock rock = rockOnShip();
				frames(1);
				assertTrue(app.isBump());
				frames(211);
				assertEquals(life - 1, field(app, "countPrusher"));
				app.removeNode(rock);
			}
			assertEquals(8, phase());
			untilPhase(1, 1100);
			assertEquals(1, phase());
			// After game over and the return to the title, the lives text shows five squares
			// again.
			assertEquals("PRUSHER: \u25a0\u25a0\u25a0\u25a0\u25a0", ((Text) field(app, "textPrusher")).getText());
			return null;
		});
	}

	@Test
	void gameClearFliesAwayAndShowsTheEnding() throws Exception {
		fx(() -> {
			startGame(0);
			PRSpritePrusher ship = app.getPRSpritePrusher();
			// Calling storyEvent directly triggers the clear at once, without running the script;
			// the ship's z then grows, and by 300 frames the ending has replaced the ship in the
			// scene.
			app.getPRStoryPrusher().storyEvent("GameClear", null);
			assertEquals(9, phase());
			double z = ship.getTranslateZ();
			frames(100);
			assertTrue(ship.getTranslateZ() > z);
			frames(200);
			assertNotNull(find(PRSpriteEnding.class));
			assertNull(find(PRSpritePrusher.class));
			return null;
		});
	}
}
