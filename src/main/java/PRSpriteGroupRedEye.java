/**
 * スプライトグループRedEyeです．
 *
 */
public class PRSpriteGroupRedEye extends PRSpriteGroup implements PRConstant {

	/** ザコの X 座標 */
	private static final double[] ZAKO_X = {-3.0, 0.0, 3.0};

	/**
	 * パターン
	 */
	private String strPattern = null;

	/**
	 * 残りのスプライト数
	 */
	private int count = 0;

	/**
	 * コンストラクタです．
	 *
	 * @param application アプリケーション
	 * @param strPattern パターン（ザコ または ボス）
	 */
	public PRSpriteGroupRedEye(PRApplication application, String strPattern) {
		super(application);
		this.strPattern = strPattern;
	}

	/**
	 * 処理です．最初のフレームで紅を出します．
	 */
	public void run() {
		// Sprites are spawned only on the group's first frame (time 0); later calls return at
		// once, so the group lives on until removeSprite brings count down to zero.
		if (time != 0) {
			return;
		}
		PRApplication app = super.getPRApplication();
		// ボス gives one sprite at (0, -1.5) and starts its BGM; any other pattern gives three
		// sprites at x -3, 0 and 3 with y -1.2.
		if ("ボス".equals(strPattern)) {
			addRedEye(0.0, -1.5);
			app.startMP3BGMRedEye();
		} else {
			for (double x : ZAKO_X) {
				addRedEye(x, -1.2);
			}
		}
	}

	private void addRedEye(double x, double y) {
		PRSpriteRedEye redEye = new PRSpriteRedEye(super.getPRApplication(), this, strPattern);
		redEye.setTranslateX(x);
		redEye.setTranslateY(y);
		super.getPRApplication().addNode(redEye);
		// count tracks the live sprites, so removeSprite knows when the last one is gone.
		count++;
	}

	/**
	 * 紅が去るか倒されたときに呼ばれます．全滅でグループを終えます．
	 */
	public void removeSprite() {
		count--;
		// With three sprites, the third call takes count from 1 to 0 and removes the group; the
		// BGM is stopped only for ボス.
		if (count <= 0) {
			if ("ボス".equals(strPattern)) {
				super.getPRApplication().stopMP3BGMRedEye();
			}
			super.getPRApplication().removeSpriteGroup(this);
		}
	}

}
