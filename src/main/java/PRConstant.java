/**
 * Shared constants: an 800 by 800 screen size and integer ids 0 to 9 for the game phases, from
 * initialisation through the title screens, stage start, play, stage clear, bump, game over and
 * full clear.
 */
public interface PRConstant {
	// スクリーンの幅
	public static final int WIDTH = 800;
	
	// スクリーンの高さ
	public static final int HEIGHT = 800;
	
	// 初期化
	public static final int PHASE_INIT = 0;

	// タイトル画面の表示
	public static final int PHASE_TITLE_1= 1;

	// タイトル画面の表示1
	public static final int PHASE_TITLE_2 = 2;

	// タイトル画面の表示2
	public static final int PHASE_TITLE_3 = 3;

	// ステージの表示
	public static final int PHASE_STAGE_START = 4;

	// ゲーム
	public static final int PHASE_GAME = 5;
	
	// ステージクリア
	public static final int PHASE_STAGE_CLEAR = 6;

	// バンプ
	public static final int PHASE_BUMP = 7;
	
	// ゲーム終了
	public static final int PHASE_GAMEOVER = 8;
	
	// 全ステージクリア
	public static final int PHASE_GAME_CLEAR = 9;
}
