/**
 * スプライトグループShipです．
 *
 */
public class PRSpriteGroupShip extends PRSpriteGroup implements PRConstant {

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
	public PRSpriteGroupShip(PRApplication application, String strPattern) {
		super(application);
		this.strPattern = strPattern;
	}

	/**
	 * 処理です．後ろから攻撃は左右１機ずつ、他は30フレーム毎に３機です．
	 */
	public void run() {
		PRApplication app = super.getPRApplication();
		// 後ろから攻撃 spawns one ship on each side in a single call, then removes the group at once.
		if ("後ろから攻撃".equals(strPattern)) {
			app.addNode(new PRSpriteShip(app, strPattern, PRSpriteShip.POS_RIGHT));
			app.addNode(new PRSpriteShip(app, strPattern, PRSpriteShip.POS_LEFT));
			app.removeSpriteGroup(this);
			return;
		}
		// Otherwise ships spawn at times 0, 30 and 60; the spawn check comes before the removal
		// check, so the third ship is still added at time 60.
		if (time % 30 == 0) {
			app.addNode(new PRSpriteShip(app, strPattern));
		}
		if (time >= 60) {
			app.removeSpriteGroup(this);
		}
	}

}
