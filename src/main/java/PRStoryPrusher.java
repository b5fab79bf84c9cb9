/**
 * ステージ進行用のストーリー。
 */
public class PRStoryPrusher extends PRStory {

	/**
	 * Hands PRStory the application and the script name PRStoryPrusher.txt; any exception from
	 * that goes to the caller.
	 */
	public PRStoryPrusher(final PRApplication app) throws Exception {
		super(app, "PRStoryPrusher.txt");
	}

	/**
	 * イベント毎の処理。
	 * @param code イベント名
	 * @param arg イベントの引数
	 * @return 生成したオブジェクト（生成しない場合は null）
	 */
	@Override
	public Object storyEvent(final String code, final String arg) {
		// Codes match exactly and case-sensitively; an unknown code, Shrub, and events that only
		// call the application all return null.
		Object obj = null;

    	if ("Tree".equals(code)) {
    		obj = new PRSpriteGroupTree(super.getPRApplication(), arg);
    	} else if ("Pole".equals(code)) {
    		obj = new PRSpriteGroupPole(super.getPRApplication(), arg);
    	} else if ("Building".equals(code)) {
    		obj = new PRSpriteGroupBuilding(super.getPRApplication(), arg);
    	} else if ("Stone".equals(code)) {
    		// Stone ignores arg, unlike the other sprite groups.
    		obj = new PRSpriteGroupStone(super.getPRApplication());
    	} else if ("Shrub".equals(code)) {
    		// 何もしない
    	} else if ("Rock".equals(code)) {
    		obj = new PRSpriteGroupRock(super.getPRApplication(), arg);

    	
    	} else if ("Ship".equals(code)) {
    		obj = new PRSpriteGroupShip(super.getPRApplication(), arg);
    	} else if ("RedEye".equals(code)) {
    		obj = new PRSpriteGroupRedEye(super.getPRApplication(), arg);
    	} else if ("Tengu".equals(code)) {
    		obj = new PRSpriteGroupTengu(super.getPRApplication(), arg);

    	} else if ("StartCloud".equals(code)) {
    		// StartCloud and FinishCloud only call the application and create nothing; a Cloud
    		// event creates one PRSpriteCloud from arg.
    		super.getPRApplication().startCloud();
    	} else if ("FinishCloud".equals(code)) {
    		super.getPRApplication().finishCloud();
    	} else if ("Cloud".equals(code)) {
    		obj = new PRSpriteCloud(super.getPRApplication(), arg);
    	} else if ("BGM".equals(code)) {
    		// arg must parse as a decimal such as "0.5"; a null or non-numeric arg throws, and
    		// nothing here catches it.
    		super.getPRApplication().startMP3BGM(Double.valueOf(arg));
    	} else if ("Fadeout".equals(code)) {
    		// No arg calls the no-argument fadeoutMP3BGM; otherwise, for example, "3000" is parsed
    		// to 3000 for the int overload.
    		if (arg == null) {
        		super.getPRApplication().fadeoutMP3BGM();
    		} else {
        		super.getPRApplication().fadeoutMP3BGM(Integer.valueOf(arg).intValue());
    		}
    	} else if ("StageClear".equals(code)) {
    		super.getPRApplication().setPhase(PRConstant.PHASE_STAGE_CLEAR);
    	} else if ("GameClear".equals(code)) {
    		super.getPRApplication().setPhase(PRConstant.PHASE_GAME_CLEAR);
    	}
    		
		return obj;
	}

}
