/*
 * Checks the smaller rules one at a time on a fresh application. The story is tested with an
 * anonymous subclass that records each code=arg pair. Group removal is tested by calling
 * removeSprite directly, and crashes are tested by placing still rocks and a cloud at measured
 * offsets from the ship. Shot counting runs across a held and a repeated SPACE.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.Test;

/**
 * The rules the jobs rest on: the story reader, the fade-out event, groups ending on their count,
 * the ship's collision rule, when it holds, and its shot rate.
 */
class PRRulesTest extends PRTestBase {

	@Test
	void storyHandsEventsOnAtTheirFrameAndPassesNullForNoArgument() throws Exception {
		fx(() -> {
			List<String> seen = new ArrayList<>();
			PRSpriteGroupStone group = new PRSpriteGroupStone(app);
			// PRStoryTest.txt is expected to hold Alone with no argument at frame 1, then Cloud
			// with argument "2 -4 -6" and Group with none, both due by the third frame.
			PRStory story = new PRStory(app, "PRStoryTest.txt") {
				@Override
				public Object storyEvent(String code, String arg) {
					seen.add(code + "=" + arg);
					// Returning a group and a Node exercises both branches of next: the group must
					// land in the group list and the cloud in the scene.
					return "Group".equals(code) ? group : "Cloud".equals(code) ? new PRSpriteCloud(app, arg) : null;
				}
			};
			story.next();
			assertEquals(List.of("Alone=null"), seen);
			story.next();
			story.next();
			assertEquals(List.of("Alone=null", "Cloud=2 -4 -6", "Group=null"), seen);
			assertTrue(((List<?>) field(app, "spriteGroupLst")).contains(group));
			assertTrue(find(PRSpriteCloud.class) != null);
			// After reset, the first event is handed over again and is recorded as the fourth
			// entry.
			story.reset();
			assertEquals(0, story.getStoryTime());
			story.next();
			assertEquals("Alone=null", seen.get(3));
			return null;
		});
	}

	@Test
	void fadeoutWithoutArgumentUsesTheDefaultStepAndWithArgumentItsFrames() throws Exception {
		fx(() -> {
			PRStoryPrusher story = app.getPRStoryPrusher();
			// With no argument, the step is 0.02; with "120" the argument is read as a frame count
			// and inverted to 1/120.
			story.storyEvent("Fadeout", null);
			assertEquals(0.02, (Double) field(app, "volumeFadeout"), 1e-9);
			story.storyEvent("Fadeout", "120");
			assertEquals(1.0 / 120, (Double) field(app, "volumeFadeout"), 1e-9);
			assertTrue((Boolean) field(app, "flgFadeout"));
			return null;
		});
	}

	@Test
	void groupsLeaveTheListWhenTheirLastSpriteIsGone() throws Exception {
		fx(() -> {
			startGame(0);
			List<?> groups = (List<?>) field(app, "spriteGroupLst");
			PRSpriteGroupRedEye zako = new PRSpriteGroupRedEye(app, "ザコ");
			PRSpriteGroupTengu boss = new PRSpriteGroupTengu(app, "ボス１");
			app.addSpriteGroup(zako);
			app.addSpriteGroup(boss);
			// One frame runs the time-0 spawn of both groups: 3 red eyes and a ring of 8 tengu.
			frames(1);
			assertEquals(3, app.getNodeLst().stream().filter(n -> n instanceof PRSpriteRedEye).count());
			assertEquals(8, app.getNodeLst().stream().filter(n -> n instanceof PRSpriteTengu).count());
			// Two removals leave the group listed; the third takes count to 0 and removes it.
			zako.removeSprite();
			zako.removeSprite();
			assertTrue(groups.contains(zako));
			zako.removeSprite();
			assertFalse(groups.contains(zako));
			// The boss group outlasts 100 frames, since only removeSprite can end it; the eighth
			// call removes it.
			frames(100);
			assertTrue(groups.contains(boss));
			for (int i = 0; i < 8; i++) {
				boss.removeSprite();
			}
			assertFalse(groups.contains(boss));
			return null;
		});
	}

	@Test
	void shipCrashesOnlyIntoUnbombedSpriteTWithinRange() throws Exception {
		fx(() -> {
			startGame(0);
			frames(61);
			PRSpritePrusher ship = app.getPRSpritePrusher();
			PRSpriteRock rock = rockOnShip();
			// The rock sits 0.05 beyond its own x range, so it misses, and the still cloud right
			// on the ship is expected not to count either.
			rock.setTranslateX(ship.getTranslateX() + rock.getHaniX() + 0.05);
			PRSpriteCloud cloud = new PRSpriteCloud(app, "2 0 0");
			cloud.setTranslateY(ship.getTranslateY());
			cloud.setTranslateZ(ship.getTranslateZ());
			cloud.mz = 0;
			app.addNode(cloud);
			frames(1);
			assertFalse(app.isBump());
			// Once moved onto the ship but marked bombed, the rock is skipped; cleared again, it
			// causes the crash on the next frame.
			rock.setTranslateX(ship.getTranslateX());
			rock.flgBomb = true;
			frames(1);
			assertFalse(app.isBump());
			rock.flgBomb = false;
			frames(1);
			assertTrue(app.isBump());
			return null;
		});
	}

	@Test
	void shipCrashesNeitherDuringTheStageIntroNorJustAfterARestart() throws Exception {
		fx(() -> {
			frames(1);
			tap(KeyCode.SPACE);
			untilPhase(3, 200);
			tap(KeyCode.SPACE);
			// 100 frames after the second SPACE, the game is expected to still be in phase 4,
			// before play, so a rock on the ship causes no crash.
			frames(100);
			assertEquals(4, phase());
			rockOnShip();
			frames(1);
			assertFalse(app.isBump());
			// Once play begins, the same rock causes a crash within 2 frames. After the restart,
			// play continues for 59 frames, and 2 more frames take the ship past TIME_SAFE, so the
			// still rock hits again.
			untilPhase(5, 300);
			frames(2);
			assertTrue(app.isBump());
			untilPhase(5, 300);
			frames(59);
			assertEquals(5, phase());
			frames(2);
			assertTrue(app.isBump());
			return null;
		});
	}

	@Test
	void holdingSpaceFiresOneShot() throws Exception {
		fx(() -> {
			startGame(0);
			press(KeyCode.SPACE);
			// Held for 5 frames, SPACE fires only on its first frame; releasing it and tapping
			// again makes the second shot.
			frames(5);
			assertEquals(1, app.getNodeLst().stream().filter(n -> n instanceof PRSpriteTama).count());
			release(KeyCode.SPACE);
			frames(1);
			tap(KeyCode.SPACE);
			assertEquals(2, app.getNodeLst().stream().filter(n -> n instanceof PRSpriteTama).count());
			return null;
		});
	}
}
