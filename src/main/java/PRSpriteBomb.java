/*
 * Explosion that starts as a zero-radius sphere on a target sprite, grows while following it, then
 * fades through COLORS. For the first 14 calls to run, the radius grows by aRadius each call; from
 * call 15 on, every third call advances one color. With the default of 0.02, the radius reaches
 * 0.28. At color index 4 (call 24) the target is removed, and the bomb drifts on with the vector
 * copied from a PRSpriteT target. At call 39 the index passes the last color and the bomb removes
 * itself.
 */
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.Sphere;

/**
 * 爆発クラスです．
 *
 */
public class PRSpriteBomb extends PRSprite {

	/** 色 */
	private static final Color[] COLORS = new Color[] {
		Color.color(0.6, 0.6, 0.0, 0.2),
		Color.color(0.6, 0.6, 0.0, 0.4),
		Color.color(0.8, 0.8, 0.0, 0.6),
		Color.color(0.8, 0.8, 0.0, 0.8),
		Color.color(0.9, 0.9, 0.0, 1.0),
		Color.color(0.8, 0.8, 0.0, 0.8),
		Color.color(0.8, 0.8, 0.0, 0.6),
		Color.color(0.6, 0.6, 0.0, 0.4),
		Color.color(0.6, 0.6, 0.0, 0.2)
	};

	/** スプライト */
	public PRSprite sprite = null;

	/** 玉 */
	private Sphere sphere = null;

	/** PhongMaterial */
	private PhongMaterial material = null;

	/**  進行方向ベクター(X),(Y),(Z) */
	private double mx = 0.0, my = 0.0, mz = 0.0;

	/** 時間 */
	private int time = 0;

	/** 半径 */
	private double aRadius = 0.0;

	/** 色の位置 */
	private int posColors = 0;

	/**
	 * コンストラクタです．
	 *
	 * @param application アプリケーション
	 * @param sprite スプライト
	 */
	public PRSpriteBomb(PRApplication application, PRSprite sprite) {
		this(application, sprite, 0.02);
	}

	/**
	 * コンストラクタです．
	 *
	 * @param application アプリケーション
	 * @param sprite スプライト
	 * @param aRadius 半径の増分
	 */
	public PRSpriteBomb(PRApplication application, PRSprite sprite, double aRadius) {
		super(application);
		this.sprite = sprite;
		this.setTranslateX(sprite.getTranslateX());
		this.setTranslateY(sprite.getTranslateY());
		// The -1.0 offset holds only until the first run, which sets z equal to the target's z.
		this.setTranslateZ(sprite.getTranslateZ() - 1.0);
		this.aRadius = aRadius;

		sphere = new Sphere(0, 16);
		material = new PhongMaterial(COLORS[0]);
		sphere.setMaterial(material);
		// For a target that is not a PRSpriteT, these private fields hide the inherited mx, my, mz
		// and stay zero, so the bomb stops where the target was.
		if (sprite instanceof PRSpriteT) {
			PRSpriteT spriteT = (PRSpriteT) sprite;
			this.mx = spriteT.mx;
			this.my = spriteT.my;
			this.mz = spriteT.mz;
		}
		this.getChildren().add(sphere);
	}

	/**
	 * 処理を行います．
	 */
	public void run() {
		time++;
		if (posColors < 4) {
			this.setTranslateX(sprite.getTranslateX());
			this.setTranslateY(sprite.getTranslateY());
			this.setTranslateZ(sprite.getTranslateZ());
		} else {
			// From color index 4 on, the target has been removed, so the bomb moves by its own
			// copied vector instead.
			this.setTranslateX(this.getTranslateX() + mx);
			this.setTranslateY(this.getTranslateY() + my);
			this.setTranslateZ(this.getTranslateZ() + mz);
		}
		if (time < 15) {
			sphere.setRadius(sphere.getRadius() + aRadius);
		} else {
			if ((time % 3 == 0)) {
				posColors++;
				if (posColors >= COLORS.length) {
					application.removeNode(this);
					return;
				}
				material.setDiffuseColor(COLORS[posColors]);
				if (posColors == 4) {
					application.removeNode(sprite);
				}
			}
		}
	}

}
