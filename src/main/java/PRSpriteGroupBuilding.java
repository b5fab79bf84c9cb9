/**
 * スプライトグループBuildingです．
 *
 */
public class PRSpriteGroupBuilding extends PRSpriteGroup implements PRConstant {

	/**
	 * 座標補正
	 */
	private double xHosei = 0.0;

	/**
	 * パターン
	 */
	private String strPattern = null;

	/**
	 * コンストラクタです．
	 *
	 * @param application アプリケーション
	 * @param strPattern パターン
	 */
	public PRSpriteGroupBuilding(PRApplication application, String strPattern) {
		super(application);
		this.strPattern = strPattern;
	}

	/**
	 * 処理です．
	 */
	public void run() {
		// Collects the opposite of the player's sideways steps since the group began, matching the
		// shift already applied to buildings placed earlier.
		xHosei = xHosei - application.getPRSpritePrusher().mx;
		// Frames 0, 15 and so on up to 120 each add a building, nine in all, numbered 0 to 8; at
		// 121 the group removes itself.
		if (time % 15 == 0) {
			PRSpriteBuilding buil = new PRSpriteBuilding(super.getPRApplication(), strPattern, xHosei, time / 15);
			super.getPRApplication().addNode(buil);
		}
		if (time > 120) {
			super.getPRApplication().removeSpriteGroup(this);
		}
	}

}
