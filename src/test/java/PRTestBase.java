import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts a real PRApplication on a Stage for each test and drives it on the FX thread: frames are
 * ticked through runCtrl and keys fed through sceneKeyPressed/sceneKeyReleased.
 */
abstract class PRTestBase {

	private static boolean started = false;

	protected PRApplication app;

	@BeforeEach
	void startApplication() throws Exception {
		synchronized (PRTestBase.class) {
			if (!started) {
				Platform.startup(() -> {});
				Platform.setImplicitExit(false);
				started = true;
			}
		}
		app = fx(() -> {
			PRApplication a = new PRApplication();
			a.start(new Stage());
			return a;
		});
	}

	/** Leaves the application idle so its own Timeline costs nothing in later tests. */
	@AfterEach
	void parkApplication() throws Exception {
		fx(() -> {
			app.removeSpriteTs();
			app.setPhase(2);
			return null;
		});
	}

	static <T> T fx(Callable<T> callable) throws Exception {
		FutureTask<T> task = new FutureTask<>(callable);
		Platform.runLater(task);
		return task.get(120, TimeUnit.SECONDS);
	}

	/** One game frame: the four Timeline ticks that run run(), panel3D.run() and runGroup(). */
	void frames(int count) {
		for (int i = 0; i < count * 4; i++) {
			app.runCtrl();
		}
	}

	void press(KeyCode code) {
		app.sceneKeyPressed(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, false, false, false));
	}

	void release(KeyCode code) {
		app.sceneKeyReleased(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", code, false, false, false, false));
	}

	void tap(KeyCode code) {
		press(code);
		frames(1);
		release(code);
	}

	int phase() throws Exception {
		return (Integer) field(app, "phase");
	}

	/** Ticks until the phase is reached, at most limit frames. */
	void untilPhase(int wanted, int limit) throws Exception {
		for (int i = 0; i < limit && phase() != wanted; i++) {
			frames(1);
		}
	}

	/** Title, mode select (mode 0 or 1) and SPACE, then the stage intro until play (phase 5). */
	void startGame(int mode) throws Exception {
		frames(1);
		tap(KeyCode.SPACE);
		untilPhase(3, 200);
		tap(mode == 0 ? KeyCode.UP : KeyCode.DOWN);
		tap(KeyCode.SPACE);
		untilPhase(5, 300);
	}

	/** A still rock on the ship, added to the scene. */
	PRSpriteRock rockOnShip() {
		PRSpritePrusher ship = app.getPRSpritePrusher();
		PRSpriteRock rock = new PRSpriteRock(app);
		rock.setTranslateX(ship.getTranslateX());
		rock.setTranslateY(ship.getTranslateY());
		rock.setTranslateZ(ship.getTranslateZ());
		rock.mz = 0;
		app.addNode(rock);
		return rock;
	}

	<T> T find(Class<T> type) {
		for (Node node : app.getNodeLst()) {
			if (type.isInstance(node)) {
				return type.cast(node);
			}
		}
		return null;
	}

	static Object field(Object target, String name) throws Exception {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException ex) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	static void setField(Object target, String name, Object value) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}
}
