/**
 * スプライトグループTenguです．
 *
 */
public class PRSpriteGroupTengu extends PRSpriteGroup implements PRConstant {

	/** ボス１の輪の天狗の数 */
	private static final int COUNT_BOSS = 8;

	/**
	 * パターン
	 */
	private String strPattern = null;

	/**
	 * 残りのスプライト数（ボス１）
	 */
	private int count = 0;

	/**
	 * コンストラクタです．
	 *
	 * @param application アプリケーション
	 * @param strPattern パターン
	 */
	public PRSpriteGroupTengu(PRApplication application, String strPattern) {
		super(application);
		this.strPattern = strPattern;
	}

	/**
	 * 処理です．ボス１は最初のフレームで輪を作り、他は20フレーム毎に５体出します．
	 */
	public void run() {
		PRApplication app = super.getPRApplication();
		// ボス１ builds its ring once at time 0 and then returns on every later frame, so only
		// removeSprite can end the group.
		if ("ボス１".equals(strPattern)) {
			if (time == 0) {
				for (int i = 0; i < COUNT_BOSS; i++) {
					// The angles are spread evenly using integer division: with 8 sprites, i * 360
					// / 8 gives 0, 45, 90 … 315.
					app.addNode(new PRSpriteTengu(app, this, strPattern, i * 360 / COUNT_BOSS));
				}
				count = COUNT_BOSS;
				app.startMP3BGMTengu();
			}
			return;
		}
		// Other patterns spawn one tengu at times 0, 20, 40, 60 and 80; the group leaves at time
		// 80, after its fifth tengu.
		if (time % 20 == 0) {
			app.addNode(new PRSpriteTengu(app, strPattern));
		}
		if (time >= 80) {
			app.removeSpriteGroup(this);
		}
	}

	/**
	 * ボス１の天狗が倒されたときに呼ばれます．全滅でグループを終えます．
	 */
	public void removeSprite() {
		count--;
		// count is set only for ボス１, so the BGM stop and removal are reached after COUNT_BOSS
		// calls.
		if (count <= 0) {
			super.getPRApplication().stopMP3BGMTengu();
			super.getPRApplication().removeSpriteGroup(this);
		}
	}

}
