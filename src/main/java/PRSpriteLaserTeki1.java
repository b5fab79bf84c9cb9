/*
 * Builds a red laser box at the firing sprite and flies it in a straight line toward where the
 * ship was when it fired. The constructor fixes a per-frame step: the depth gap divided by the
 * speed gives a frame count, and the x and y gaps are spread over that count, so all three axes
 * arrive together. run adds the steps and asks for removal once depth falls below 0.
 */
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.Box;

/**
 * 敵（紅）のレーザーです．撃たれた時の自機の位置へまっすぐ飛びます．
 *
 */
public class PRSpriteLaserTeki1 extends PRSpriteT {

	/**
	 * コンストラクタです．
	 *
	 * @param application アプリケーション
	 * @param sprite 撃ったスプライト
	 * @param flgBoss ボスのレーザー（太く速い）
	 */
	public PRSpriteLaserTeki1(PRApplication application, PRSprite sprite, boolean flgBoss) {
		super(application);
		final double size = flgBoss ? 2.0 : 1.0;
		final double speed = flgBoss ? 1.2 : 0.8;
		Box box = new Box(0.05 * size, 0.05 * size, 2.0);
		box.setMaterial(new PhongMaterial(Color.RED));
		this.getChildren().add(box);

		this.setTranslateX(sprite.getTranslateX());
		this.setTranslateY(sprite.getTranslateY());
		this.setTranslateZ(sprite.getTranslateZ());

		// 自機に向かう移動量
		final PRSpritePrusher prusher = application.getPRSpritePrusher();
		// Example: a shooter at z 40, the ship at z 4 and the boss speed 1.2 give 30 frames, so an
		// x gap of 3 gives mx 0.1. A shooter at the ship's depth gives 0 frames, which makes the
		// steps infinite or NaN.
		final double frames = (sprite.getTranslateZ() - prusher.getTranslateZ()) / speed;
		mx = (prusher.getTranslateX() - sprite.getTranslateX()) / frames;
		my = (prusher.getTranslateY() - sprite.getTranslateY()) / frames;
		mz = -speed;
	}

	/**
	 * 処理です．
	 */
	@Override
	public void run() {
		final double z = this.getTranslateZ() + mz;
		// Removal is requested here, but the position below is still updated in this call.
		if (z < 0) {
			application.removeNode(this);
		}
		this.setTranslateX(this.getTranslateX() + mx);
		this.setTranslateY(this.getTranslateY() + my);
		this.setTranslateZ(z);
	}

	@Override public double getHaniX() { return 0.2; }
	@Override public double getHaniY() { return 0.2; }
	@Override public double getHaniZ() { return 1.0; }
}
