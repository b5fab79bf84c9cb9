/**
 * スプライトグループPoleです．
 *
 */
public class PRSpriteGroupPole extends PRSpriteGroup implements PRConstant {

	private String strPattern = null;

	/**
	 * コンストラクタです．
	 *
	 * @param application アプリケーション
	 * @param strPattern パターン
	 */
	public PRSpriteGroupPole(PRApplication application, String strPattern) {
		super(application);
		this.strPattern = strPattern;
	}

	/**
	 * 処理です．
	 */
	public void run() {
		// A pole is added every 15 ticks from 0 to 300, 21 in all; the group removes itself at
		// 301.
		if (time % 15 == 0) {
			PRSpritePole pol = new PRSpritePole(super.getPRApplication());
			if ("ランダム".equals(strPattern)) {
			} else if ("左から右".equals(strPattern)) {
				// Integer division counts poles, so x steps by 0.5 from -5 to 5; at time 150 it is
				// 0. "ランダム" and other patterns keep the x that PRSpritePole sets.
				pol.setTranslateX(time / 15 * 0.5 - 5);
			}
			super.getPRApplication().addNode(pol);
		}
		if (time > 300) {
			super.getPRApplication().removeSpriteGroup(this);
		}
	}

}
