/*
 * Runs a JavaFX 3D game. start builds a StackPane holding a 3D SubScene (PRPanel3D with camera,
 * lights, ground, sky and tile) under a 2D SubScene of HUD texts, loads the music players and
 * ten-slot pools of sound effects, then starts a 4 ms Timeline. Each tick goes to runCtrl, which
 * spreads work over a four-tick cycle: run advances the phase state machine (title, mode select,
 * stage start, play, crash, game over, clear), panel3D.run and runGroup move sprites, and slower
 * 40-tick slots compact lists and toggle lock-on. The shared state is the phase, the frame counter
 * time (reset to 0 on each phase change so phase code keys off small counts), score, lives and the
 * sprite-group list. Other classes call back through the public methods to change phase, add or
 * remove nodes, play sounds and start fades, while the key handlers fill a map that run polls.
 */
import java.util.ArrayList;
import java.util.HashMap;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Application;
import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.scene.AmbientLight;
import javafx.scene.Group;
import javafx.scene.LightBase;
import javafx.scene.Node;
import javafx.scene.PerspectiveCamera;
import javafx.scene.PointLight;
import javafx.scene.Scene;
import javafx.scene.SubScene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.transform.Translate;
import javafx.stage.Stage;
import javafx.util.Duration;

/**
 * 【処理】アプリケーション
 * 
 */
public class PRApplication extends Application implements PRConstant {
  /** フェーズ */
  private int phase = PHASE_INIT;
  /** 時間コントロール用(×４で制御する) 4msec毎にインクリメントされる */
  private int timeCtrl = 0;
  /** 時間(フレーム単位： 必要時spriteが初期化) */
  private int time = 0;
  /** プルシャー 残機数 */
  private int countPrusher = 0;
  /** ステージ番号 */
  private int stage = 0;
  /** スコア */
  private int score = 0;
  /** ハイスコア */
  private int scoreHigh = 30000;
  /** スタートモード： 0:コントロールスティックモード 1:反転モード */
  private int mode = 0;

  /** ウインドウのコンテント内に配置されるペイン */
  private StackPane pane = null;
  /** 3D用のScene オブジェクト */
  private Scene scene = null;
  /** 3D 用の Group を含む SubScene オブジェクト */
  private SubScene scene3D = null;
  /** 2D 用の Group を含む SubScene オブジェクト */
  private SubScene scene2D = null;
  /** カメラオブジェクト */
  private PerspectiveCamera camera = null;
  /** 光源オブジェクト */
  private LightBase light = null;

  /** 3D用の Group */
  private PRPanel3D panel3D = null;
  /** 2D 用の Group */
  private Group panel2D = null;
  /** 2D メッセージ（スペースキー） */
  private Text textKey = null;
  /** 2D メッセージ（コントロールスティックモード） */
  private Text textControlStick = null;
  /** 2D メッセージ（反転モード） */
  private Text textReverse = null;
  /** 2D メッセージ（ステージ） */
  private Text textStage = null;
  /** 2D メッセージ（時間） */
  private Text textTime = null;
  /** 2D メッセージ（スコア） */
  private Text textScore = null;
  /** 2D メッセージ（ハイスコア） */
  private Text textScoreHigh = null;
  /** 2D メッセージ（プルシャー残機数） */
  private Text textPrusher = null;
  /** 2D メッセージ（制作者表示） */
  private Text textBy = null;
  /** 2D メッセージ（STAGE 2） 大きい方 */
  private Text textStage2 = null;
  /** 2D メッセージ（GAME OVER） 大きい方 */
  private Text textGameOver = null;

  /** キー押下状態の保存（押下されている間だけ検出） */
  private HashMap<KeyCode, String> mapKeyPress = null;
  /** プレイ状態のフラグ */
  private boolean flgPlaying = true;

  /** スプライト タイトル用自機 */
  private PRSpriteTitlePrusher spriteTitlePrusher = null;
  /** スプライト タイトル用母艦 */
  private PRSpriteTitleShip spriteTitleShip = null;
  /** スプライトモード */
  private PRSpriteMode spriteMode = null;
  /** スプライト 自機 */
  private PRSpritePrusher spritePrusher = null;

  /** ロックオン管制塔 */
  private PRLock lock = null;
  /** スプライト 地面 */
  private PRSpriteGround spriteGround = null;
  /** スプライト 空 */
  private PRSpriteSky spriteSky = null;
  /** 地面(自機原点)のタイル */
  private PRSpriteTile spriteTile = null;
  /** スプライトグループの 雲 */
  private PRSpriteGroupCloud spriteGroupCloud = null;

  /** 音再生時のバッファインデックス（ショット） */
  private int indexShot = 0;
  /** 音再生時のバッファインデックス（ボム） */
  private int indexBomb = 0;
  /** 音再生時のバッファインデックス（被弾） */
  private int indexHew = 0;
  /** 音再生時のバッファインデックス（バリア） */
  private int indexRapel = 0;
  /** 音再生時のバッファインデックス（ZAKO） */
  private int indexTamaTeki = 0;
  /** 音再生時のバッファインデックス（レーザー１） */
  private int indexLaser1Teki = 0;
  /** 音再生時のバッファインデックス（ロックオン） */
  private int indexLockon = 0;

  /** タイトルMP3 */
  private PRSoundMP3 mp3Title = null;
  /** メインBGM MP3 */
  private PRSoundMP3 mp3BGM = null;
  /** 天狗 MP3 */
  private PRSoundMP3 mp3BGMTengu = null;
  /** 紅 MP3 */
  private PRSoundMP3 mp3BGMRedEye = null;
  /** セリフ１ MP3 */
  private PRSoundMP3 mp3Talk1 = null;
  /** セリフ２ MP3 */
  private PRSoundMP3 mp3Talk2 = null;
  /** エンディングMP3 */
  private PRSoundMP3 mp3Ending = null;

  /** ショット効果音（バッファ） */
  private PRSoundEffect[] waveShots = null;
  /** ボム効果音（バッファ） */
  private PRSoundEffect[] waveBombs = null;
  /** 被弾効果音（バッファ） */
  private PRSoundEffect[] waveHews = null;
  /** バリア効果音（バッファ） */
  private PRSoundEffect[] waveRapels = null;
  /** ZAKO効果音（バッファ） */
  private PRSoundEffect[] waveTamaTekis = null;
  /** レーザー１効果音（バッファ） */
  private PRSoundEffect[] waveLaser1Tekis = null;
  /** ロックオン効果音（バッファ） */
  private PRSoundEffect[] waveLockons = null;
  /** 激突MP3 */
  private PRSoundMP3 mp3Bump = null;
  /** ファンファーレMP3 */
  private PRSoundMP3 mp3BGMFanfare = null;
  /** ゲームオーバーMP3 */
  private PRSoundMP3 mp3GameOver = null;

  /** フェードアウト処理 BGM のフラグ */
  private boolean flgFadeout = false;
  /** フェードアウト処理 ファンファーレ BGM のフラグ */
  private boolean flgFadeoutFanfare = false;
  /** フェードアウト処理 BGMの音量の減少量 */
  private double volumeFadeout = 0.02;
  /** BGMの音量 */
  private double volume = 1.0;
  /** ファンファーレ BGMの音量 */
  private double volumeFanfare = 1.0;
  /** ステージ進行制御 */
  private PRStoryPrusher storyPrusher = null;

  /** スプライトグループ ArrayListドライバ */
  private ArrayList<PRSpriteGroup> spriteGroupLst = null;

  /**
   * 【処理】main
   * 
   * @param args 引数配列
   */
  public static void main(String args[]) {
    // launch creates the application instance and calls start on the JavaFX application thread.
    launch(args);
  }

  /**
   * 【処理】start
   *
   * @param argStage
   */
  @Override
  public void start(Stage argStage) {
    // The control loop is only started at the very end of this block, so an exception anywhere in
    // setup leaves the window without a running Timeline.
    try {
      // 初期化
      PRImage.setApplication(this);
      // The application reference is handed to the image and model loaders before the sprite
      // classes' static init calls that follow.
      ObjReader.setApplication(this);
      // Each sprite class has its static init called once here, before any sprite instance is
      // created further down.
      PRSpriteMode.init();
      PRSpriteSky.init();
      PRSpriteTitlePrusher.init();
      PRSpriteTitleShip.init();
      PRSpritePrusher.init();
      PRSpriteTama.init();
      PRSpriteRock.init();
      PRSpriteTengu.init();
      PRSpriteTree.init();
      PRSpritePole.init();
      PRSpriteBuilding.init();
      PRSpriteStone.init();
      PRSpriteShrub.init();
      PRSpriteCloud.init();
      PRSpriteShip.init();
      PRSpriteRedEye.init();
      PRSpriteTamaTeki.init();
      PRSpriteEnding.init();

      // ウインドウのコンテント内に配置されるペインを生成し、Scene に設定する。
      pane = new StackPane();
      // The true flag requests a depth buffer for the main scene; WIDTH and HEIGHT are the design
      // size that windowResized later scales from.
      scene = new Scene(pane, WIDTH, // ウインドウ幅
          HEIGHT, // ウインドウ高さ
          true);
      scene.setFill(Color.BLACK);
      argStage.setScene(scene);
      argStage.setTitle("Prusher3D");
      // ウインドウクローズ時の動作を定義
      argStage.setOnCloseRequest(event -> {
        // Platform.exit alone only ends the FX toolkit; System.exit(0) follows so the whole JVM
        // stops even if media or other threads are still alive.
        Platform.exit();
        System.exit(0);
      });

      // MP3を準備
      mp3Title = new PRSoundMP3(this, "sound/PRMusic_Opening.mp3", true);
      // The boolean third argument is true only for the four background tracks (opening, main and
      // the two stage themes); voices, ending, fanfare and game-over get false.
      mp3BGM = new PRSoundMP3(this, "sound/PRMusic_MainBGM.mp3", true);
      mp3BGMTengu = new PRSoundMP3(this, "sound/PRMusic_TENGU.mp3", true);
      mp3BGMRedEye = new PRSoundMP3(this, "sound/PRMusic_RedEyes.mp3", true);
      mp3Talk1 = new PRSoundMP3(this, "sound/PRVo_GetReady.mp3", false);
      mp3Talk2 = new PRSoundMP3(this, "sound/PRVo_YourDoingGreat.wav", false);
      mp3Ending = new PRSoundMP3(this, "sound/PRMusic_Ending.mp3", false);

      // ショットWAVを準備
      waveShots = new PRSoundEffect[10];
      // Ten copies of the same sound let up to ten plays overlap; the matching start method cycles
      // through them as a ring buffer, and the same pattern holds for every effect pool below.
      for (int i = 0; i < 10; i++) {
        waveShots[i] = new PRSoundEffect(this, "sound/PRSE_Shot.wav", false);
      }
      // ボムWAVを準備
      waveBombs = new PRSoundEffect[10];
      for (int i = 0; i < 10; i++) {
        waveBombs[i] = new PRSoundEffect(this, "sound/PRSE_Bom1.wav", false);
      }
      // 被弾WAVを準備
      waveHews = new PRSoundEffect[10];
      for (int i = 0; i < 10; i++) {
        waveHews[i] = new PRSoundEffect(this, "sound/PRSE_Bom2.wav", false);
      }
      // バリアWAVを準備
      waveRapels = new PRSoundEffect[10];
      for (int i = 0; i < 10; i++) {
        waveRapels[i] = new PRSoundEffect(this, "sound/PRSE_Reflection.wav", false);
      }
      // ZAKO WAVを準備
      waveTamaTekis = new PRSoundEffect[10];
      for (int i = 0; i < 10; i++) {
        waveTamaTekis[i] = new PRSoundEffect(this, "sound/PRSE_Lase1.wav", false);
      }
      // レーザー１WAVを準備
      waveLaser1Tekis = new PRSoundEffect[10];
      for (int i = 0; i < 10; i++) {
        waveLaser1Tekis[i] = new PRSoundEffect(this, "sound/PRSE_Lase2.wav", false);
      }
      // ロックオンWAVを準備
      waveLockons = new PRSoundEffect[10];
      for (int i = 0; i < 10; i++) {
        waveLockons[i] = new PRSoundEffect(this, "sound/PRSE_LockOn.wav", false);
      }

      // 激突MP3を準備
      mp3Bump = new PRSoundMP3(this, "sound/PRVo_Ah.mp3", false);
      // ファンファーレMP3を準備
      mp3BGMFanfare = new PRSoundMP3(this, "sound/PRMusic_Fanfare.mp3", false);
      // ゲームオーバーMP3を準備
      mp3GameOver = new PRSoundMP3(this, "sound/PRMusic_GameOver.mp3", false);

      // ステージ進行制御を設定
      storyPrusher = new PRStoryPrusher(this);


      // スプライトグループ ArrayListドライバ を生成します。
      spriteGroupLst = new ArrayList<>(100);
      // 3D 用の Group オブジェクトを生成します。
      panel3D = new PRPanel3D(this);
      // 3D 用の SubScene オブジェクトを生成します。
      scene3D = new SubScene(panel3D, WIDTH, HEIGHT, true, null);
      // ペインに3D 用の SubScene オブジェクトを追加します。
      pane.getChildren().add(scene3D);
      // カメラを設定する。
      initCamera();
      // 光源を設定
      initLight();
      // 環境光を追加
      AmbientLight light = new AmbientLight(Color.rgb(60, 60, 60));
      // This local AmbientLight shadows the field light; the field holds only the PointLight made
      // by initLight, so initLight and initLight0 never move this ambient light.
      panel3D.getChildren().add(light);

      // 地面オブジェクトを生成し、描画リストに追加する。
      spriteGround = new PRSpriteGround(this);
      // Ground, sky and tile are created once here; each stage start reconfigures them through
      // setStage instead of replacing them.
      panel3D.getChildren().add(spriteGround);
      // 環境スプライト 空 を生成し、描画リストに追加する
      spriteSky = new PRSpriteSky(this);
      panel3D.getChildren().add(spriteSky);
      // 地面紋様のタイルを生成し、描画リストに追加する。
      spriteTile = new PRSpriteTile(this);
      panel3D.getChildren().add(spriteTile);

      // 2D 用の Group オブジェクトを生成します。
      panel2D = new Group();
      // 2D 用の SubScene オブジェクトを生成します。
      scene2D = new SubScene(panel2D, WIDTH, HEIGHT);
      // ペインに2D 用の SubScene オブジェクトを追加します。
      pane.getChildren().add(scene2D);

      // 2D メッセージ（スペースキー）　（グループに追加しない）
      textKey = new Text(272, 500, "PUSH SPACE KEY");
      // 2D メッセージ（コントロールスティックモード） （グループに追加しない）
      textControlStick = new Text(320, 550, "CONTROL STICK MODE");
      // 2D メッセージ（反転モード） （グループに追加しない）
      textReverse = new Text(320, 580, "REVERSE MODE");
      // 2D メッセージ（ステージ）
      textStage = new Text(640, 20, "STAGE:" + stage);
      // 2D メッセージ（時間）
      textTime = new Text(640, 792, "TIME:" + storyPrusher.getStoryTime());
      // 2D メッセージ（スコア）
      textScore = new Text(64, 20, "SCORE:" + score);
      // 2D メッセージ（ハイスコア）
      textScoreHigh = new Text(288, 20, "HIGH-SCORE:" + scoreHigh);
      // 2D メッセージ（プルシャー残機数）
      textPrusher = new Text(32, 792, "PRUSHER: \u25a0\u25a0\u25a0\u25a0\u25a0");
      // 2D メッセージ（制作者表示）（グループに追加しない）
      textBy = new Text(204, 720, "PROGRAMED  BY  ZED  /  MUSIC  BY  Xyz1");
      // 2D メッセージ（STAGE 2） 大きい方
      textStage2 = new Text(304, 384, "STAGE");
      // 2D メッセージ（GAME OVER） 大きい方
      textGameOver = new Text(304, 400, "GAME OVER");

      // All HUD text is bold Meiryo; the big stage banner is 48 pt, the key prompt and game-over
      // text 32 pt, the rest 20 pt.
      textKey.setFont(Font.font("Meiryo", FontWeight.BOLD, 32));
      textControlStick.setFont(Font.font("Meiryo", FontWeight.BOLD, 20));
      textReverse.setFont(Font.font("Meiryo", FontWeight.BOLD, 20));
      textStage.setFont(Font.font("Meiryo", FontWeight.BOLD, 20));
      textTime.setFont(Font.font("Meiryo", FontWeight.BOLD, 20));
      textScore.setFont(Font.font("Meiryo", FontWeight.BOLD, 20));
      textScoreHigh.setFont(Font.font("Meiryo", FontWeight.BOLD, 20));
      textPrusher.setFont(Font.font("Meiryo", FontWeight.BOLD, 20));
      textBy.setFont(Font.font("Meiryo", FontWeight.BOLD, 20));
      textStage2.setFont(Font.font("Meiryo", FontWeight.BOLD, 48));
      textGameOver.setFont(Font.font("Meiryo", FontWeight.BOLD, 32));

      // A proportional gradient from (1,0) to (0,1) runs diagonally from the top-right to the
      // bottom-left of the text bounds, blue at both ends and white in the middle; only the big
      // stage banner uses it.
      Stop[] stops2 = new Stop[] {new Stop(0, Color.BLUE), new Stop(0.5, Color.WHITE), new Stop(1, Color.BLUE)};
      LinearGradient linearGradient2 = new LinearGradient(1, 0, 0, 1, true, CycleMethod.NO_CYCLE, stops2);
      textKey.setFill(Color.WHITE);
      textControlStick.setFill(Color.YELLOW);
      textReverse.setFill(Color.LIGHTGRAY);
      textStage.setFill(Color.LIGHTGRAY);
      textTime.setFill(Color.GRAY);
      textScore.setFill(Color.WHITE);
      textScoreHigh.setFill(Color.BLUE);
      textPrusher.setFill(Color.YELLOW);
      textBy.setFill(Color.WHITE);
      textStage2.setFill(linearGradient2);
      textGameOver.setFill(Color.WHITE);
      textKey.setStroke(Color.BLACK);
      textControlStick.setStroke(Color.BLACK);
      textReverse.setStroke(Color.BLACK);
      textStage.setStroke(Color.BLACK);
      textTime.setStroke(Color.BLACK);
      textScore.setStroke(Color.BLACK);
      textScoreHigh.setStroke(Color.WHITE);
      textPrusher.setStroke(Color.RED);
      textBy.setStroke(Color.BLUE);
      textStage2.setStroke(Color.BLACK);
      textGameOver.setStroke(Color.BLACK);

      // 2D描画リストに追加する。 STAGE:, TIME:, SCORE:, HIGH-SCORE:, PRUSHER:
      panel2D.getChildren().add(textStage);
      // Only the five HUD lines are attached now; the key prompt, mode labels and credit line are
      // attached on entering mode select, and the stage banner and game-over text only while they
      // are shown.
      panel2D.getChildren().add(textTime);
      panel2D.getChildren().add(textScore);
      panel2D.getChildren().add(textScoreHigh);
      panel2D.getChildren().add(textPrusher);

      // スプライト タイトル用自機 を生成する
      spriteTitlePrusher = new PRSpriteTitlePrusher(this);
      // スプライト タイトル用母艦 を生成する
      spriteTitleShip = new PRSpriteTitleShip(this);
      // スプライト 自機 を生成する。
      spritePrusher = new PRSpritePrusher(this);
      // オプションのロックオン管制塔 を生成
      lock = new PRLock(this);

      // キー押下状態の保存
      mapKeyPress = new HashMap<KeyCode, String>();
      // The key handlers only record which keys are down; run polls isKeyPressed each frame, so
      // input is level-triggered and a held key counts on every frame.
      scene.addEventHandler(KeyEvent.KEY_PRESSED, event -> sceneKeyPressed(event));
      scene.addEventHandler(KeyEvent.KEY_RELEASED, event -> sceneKeyReleased(event));
      // A change of either pane dimension rescales both subscenes to fit the window.
      pane.widthProperty().addListener((observable, oldValue, newValue) -> windowResized());
      pane.heightProperty().addListener((observable, oldValue, newValue) -> windowResized());

      // ウインドウを表示。
      argStage.show();

      // 処理制御変数の初期化
      timeCtrl = 0;
      // time counts run calls, not ticks: the Timeline below fires every 4 ms and run executes on
      // every fourth tick, so one time unit is nominally 16 ms, and run increments time before
      // reading it, so a phase's first frame sees 1.
      time = 0;

      // 制御ループを開始する。（Timeline）4msec毎に呼び出す
      Timeline timeline = new Timeline(new KeyFrame(Duration.millis(4), event -> runCtrl()));
      // 無限回繰り返す設定（即ちStopされるまで動作を繰り返す。）
      timeline.setCycleCount(Timeline.INDEFINITE);
      // 制御ループ・スタート
      timeline.play();

    } catch (Exception e) {
      // Setup errors are printed and shown in a modal dialog; showAndWait blocks until OK is
      // pressed.
      e.printStackTrace();
      Alert alert = new Alert(Alert.AlertType.ERROR, "", ButtonType.OK);
      alert.setTitle("エラー");
      alert.getDialogPane().setContentText(e.toString());
      alert.showAndWait();
    }
  }

  // ---------------------------------- < Timeline 処理 > (4msec毎に呼び出し)
  /**
   * 【処理】run (Timeline呼び出し)
   */
  public synchronized void runCtrl() {
    // 時間制御 インクリメント
    timeCtrl++;

    // runメインの処理を行う。
    if (timeCtrl % 4 == 0) {
      // 16msec毎のメイン処理
      run();
    }

    // panel3D.runメインの処理を行う。
    // runメインの処理の後に、別タイミングで処理
    if (timeCtrl % 4 == 1) {
      // Offsetting by one tick from run spreads the per-frame work: remainder 0 runs the phase
      // logic, 1 the 3D panel, 3 the sprite groups, and 2 nothing.
      panel3D.run();
    }

    // runGroupメインの処理を行う。
    if (timeCtrl % 4 == 3) {
      // 16msec毎のオプション処理
      runGroup();
      // These checks sit inside the remainder-3 branch, so only values of timeCtrl % 40 that are 3
      // mod 4 can match: 3 compacts the group list, 11 cleans the 3D panel, and during play 19
      // locks on and 27 unlocks, each once per 40 ticks (nominally 160 ms).
      if (timeCtrl % 40 == 3) {
        cleanGroup();
      } else if (timeCtrl % 40 == 11) {
        panel3D.clean();
      }
      if (phase == PHASE_GAME) {
        // フェーズ・カウント中の場合
        if (timeCtrl % 40 == 19) {
          // runLater defers the lock-on call until after this Timeline handler returns, still on
          // the FX thread.
          Platform.runLater(() -> lock.lockon());
        } else if (timeCtrl % 40 == 27) {
          Platform.runLater(() -> lock.unlock());
        }
      }
    }
  }

  /**
   * 【処理】run (Timeline呼び出し) レンダリング処理
   */
  public synchronized void run() {
    // 時間インクリメント(モードによっては無駄になる)
    time++;

    // Each branch handles one phase; every phase change sets time back to 0, so the next phase
    // counts from 1.
    if (phase == PHASE_INIT) {
      // フェーズ 0:初期設定
      // 初期化
      stage = 0;
      // Reset for a new game: five lives, matching the five squares written on the next lines, and
      // an empty sprite-group list.
      score = 0;
      time = 0;
      countPrusher = 5;
      textPrusher.setText("PRUSHER: \u25a0\u25a0\u25a0\u25a0\u25a0");
      spriteGroupLst.clear();
      // ステージ進行制御を設定
      storyPrusher.reset();
      // カメラを設定する。
      camera.setTranslateX(0);
      // Only the camera's own translation is reset; the fixed Translate(0,-1,0) added in
      // initCamera stays in its transform list.
      camera.setTranslateY(0);
      // スプライト タイトル用自機 の 初期表示を設定する。
      spriteTitlePrusher.initPosition();
      // スプライト タイトル用母艦 を描画リストに追加する。
      addNode(spriteTitleShip);
      // 次フェーズへ
      phase = PHASE_TITLE_1;
    } else if (phase == PHASE_TITLE_1) {
      // フェーズ 1:[スペースキー待ち]タイトルデモ > [スペースキーOn] > フェーズ 2へ
      // 3秒後にスプライト タイトル用自機 を描画リストに追加する。
      if (time == 180) {
        // The title Prusher appears at frame 180, or at once if Space comes earlier; the time<180
        // test below avoids adding it twice when Space is pressed on frame 180 itself.
        addNode(spriteTitlePrusher);
      }
      // After Space the phase becomes PHASE_TITLE_2, where run does nothing; run never leaves that
      // phase itself, and a setPhase call, which also resets time, is what lets the mode-select
      // setup fire.
      if (isKeyPressed(KeyCode.SPACE)) {
        if (time < 180) {
          // 3秒後にスプライト タイトル用自機 を描画リストに追加する。（キーダウン時に3秒経過しない場合）
          addNode(spriteTitlePrusher);
        }
        // スプライト タイトル用自機 のスキップ設定
        spriteTitlePrusher.skipTitle();
        // 次フェーズへ
        phase = PHASE_TITLE_2;
      }
    } else if (phase == PHASE_TITLE_2) {
      // フェーズ 2:[撤収待ち] 画面撤収待ち > フェーズ 3へ
      // 何もしない
    } else if (phase == PHASE_TITLE_3) {
      // フェーズ 3:[スペースキー待ち] モード選択 > [スペースキーOn] > フェーズ 4へ
      if (time == 1) {
        // 2D メッセージ（スペースキー）　を2D描画リストに追加する。
        panel2D.getChildren().add(textKey);
        // 2D メッセージ（コントロールスティックモード） を2D描画リストに追加する。
        panel2D.getChildren().add(textControlStick);
        // 2D メッセージ（反転モード） を2D描画リストに追加する。
        panel2D.getChildren().add(textReverse);
        // 2D メッセージ（制作者表示）を2D描画リストに追加する。
        panel2D.getChildren().add(textBy);
        // スプライトモード を生成し、描画リストに追加する。
        spriteMode = new PRSpriteMode(this);
        // The mode sprite is created anew each time mode select is entered and is removed again
        // when Space is pressed.
        addNode(spriteMode);
        // MP3（タイトル）を再生する。
        mp3Title.start();
      }

      // Because of the else-if chain, UP wins over DOWN and either arrow blocks Space in the same
      // frame; holding UP simply sets mode 0 again each frame.
      if (isKeyPressed(KeyCode.UP)) {
        // モード：上矢印（モード = 0:コントロールスティックモード）
        mode = 0;
        spriteMode.setMode(mode);
      } else if (isKeyPressed(KeyCode.DOWN)) {
        // モード：下矢印（モード = 1:反転モード）
        mode = 1;
        spriteMode.setMode(mode);
      } else if (isKeyPressed(KeyCode.SPACE)) {
        // 描画リストからスプライト、2Dメッセージを削除する
        removeNode(spriteTitlePrusher);
        // Everything title-related is removed before the player sprite is set up; removeNode also
        // informs the lock-on object.
        removeNode(spriteTitleShip);
        panel2D.getChildren().remove(textKey);
        panel2D.getChildren().remove(textControlStick);
        panel2D.getChildren().remove(textReverse);
        panel2D.getChildren().remove(textBy);
        removeNode(spriteMode);
        // MP3（タイトル）再生を停止する。
        mp3Title.stop();
        // スプライト 自機 を初期化し、描画リストに追加する。
        spritePrusher.setMode(mode);
        // The chosen mode (0 control stick, 1 reverse) is handed to the player sprite before its
        // position is set and it is started.
        spritePrusher.initPos();
        spritePrusher.start();
        addNode(spritePrusher);
        // セリフ１ MP3を再生する。
        mp3Talk1.start();
        // メインBGM MP3を再生する。
        mp3BGM.start();
        // 時間を初期化
        time = 0;
        // 次フェーズへ
        phase = PHASE_STAGE_START;
      }
    } else if (phase == PHASE_STAGE_START) {
      // フェーズ 4:ステージ開始表示 > フェーズ 5へ
      if (time == 1) {
        // ステージを+1カウント
        stage++;
        // ステージの表示を更新
        textStage.setText("STAGE:" + stage);
        // 時間の表示を更新
        textTime.setText("TIME:" + storyPrusher.getStoryTime());
        // 大きい方ステージの文字を設定
        textStage2.setText("STAGE " + stage);
        // スコアの表示を更新
        textScore.setText("SCORE:" + score);
        // 2D描画リストに 大きい方ステージ を追加する。
        panel2D.getChildren().add(textStage2);
        // 空、地面、タイルをステージに合わせて設定
        spriteSky.setStage(stage);
        // stage was incremented just above, so the first entry here configures stage 1; the banner
        // stays up from frame 1 until frame 240 (3*80), nominally about 3.8 s, and then play
        // begins.
        spriteGround.setStage(stage);
        spriteTile.setStage(stage);
        // A shadow with Y scale 0.1 is attached when stage 1 starts and removed when stage 3
        // starts; stage 2 and stages past 3 leave it as it is.
        if (stage == 1) {
          // 影を追加する
          addShadow(spritePrusher, 0.1);
        } else if (stage == 3) {
          // 影を消す
          removeShadow(spritePrusher);
        }
      } else if (time == (3 * 80)) {
        // 大きい方ステージを2D描画リストから削除する。
        panel2D.getChildren().remove(textStage2);
        // 時間を初期化
        time = 0;
        // フェーズを更新
        phase = PHASE_GAME;
      }
    } else if (phase == PHASE_GAME) {
      // フェーズ 5:フェーズ・カウント
      // スコアを1点加算
      addScore(1);
      // スコアの表示を更新
      textScore.setText("SCORE:" + score);
      // ハイスコアの表示を更新
      if (score > scoreHigh) {
        // The score grows by 1 every play frame plus any addScore calls; the high score follows it
        // once passed and starts at 30000 on each launch, since it lives only in this field.
        scoreHigh = score;
        textScoreHigh.setText("HIGH-SCORE:" + scoreHigh);
      }
      // 時間の表示を更新
      textTime.setText("TIME:" + storyPrusher.getStoryTime());
      // ステージ処理を次へ進めます。
      storyPrusher.next();

    } else if (phase == PHASE_STAGE_CLEAR) {
      // フェーズ 6:次ステージへ移行 > フェーズ 4へ
      // セリフ２ MP3を再生する。
      mp3Talk2.start();
      // 時間を初期化
      time = 0;
      // 次フェーズへ
      phase = PHASE_STAGE_START;

    } else if (phase == PHASE_BUMP) {
      // フェーズ 7:自機が激突
      // 激突アクション終了後に戻す
      if (time > 210) {
        // This runs once, on frame 211, because both branches reset time to 0. Example: with 3
        // lives left, countPrusher becomes 2 and the HUD shows two squares.
        countPrusher--;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < countPrusher; i++) {
          builder.append("■");
        }
        textPrusher.setText("PRUSHER: " + builder.toString());
        // At zero lives all three looping tracks stop and game over begins; otherwise the player
        // sprite restarts and play resumes in PHASE_GAME.
        if (countPrusher == 0) {
          // 残機なし > フェーズ 8:[GAME OVER]へ
          // メインBGM・天狗・紅 MP3を停止する。
          mp3BGM.stop();
          mp3BGMTengu.stop();
          mp3BGMRedEye.stop();
          // 時間を初期化
          time = 0;
          // 次フェーズへ
          phase = PHASE_GAMEOVER;
        } else {
          // スプライト 自機 を再表示する。（自機スプライトに別途処理あり）
          spritePrusher.start();
          // セリフ１ MP3を再生する。
          mp3Talk1.start();
          // 時間を初期化
          time = 0;
          // 次フェーズへ
          phase = PHASE_GAME;
        }
      }
    } else if (phase == PHASE_GAMEOVER) {
      // フェーズ 8:[GAME OVER] ゲームオーバー > フェーズ 0へ
      // 処理途中で gameover の文字を出す。
      if (time == 120) {
        // スプライト 自機 を描画リストから削除する。
        removeNode(spritePrusher);
        // The game-over text appears at frame 120; after frame 1080 the clouds, the text, the
        // PRSpriteT nodes and the group list are cleared and the game returns to PHASE_INIT.
        panel2D.getChildren().add(textGameOver);
        // ゲームオーバーMP3を再生
        mp3GameOver.start();
      }
      // ゲームオーバー表示後に初期化する
      if (time > 1080) {
        // 雲を消す
        finishCloud();
        // 2D描画リストからgameoverの文字も消す。
        panel2D.getChildren().remove(textGameOver);
        // 描画リストからスプライトTを削除する
        removeSpriteTs();
        // スプライトグループ ArrayListドライバ を初期化します。
        spriteGroupLst.clear();

        // 時間を初期化
        time = 0;
        // 次フェーズへ
        phase = PHASE_INIT;
      }
    } else if (phase == PHASE_GAME_CLEAR) {
      // フェーズ 9:すべてクリア > エンディング
      if (time == 1) {
        // メインBGM・紅 MP3を停止する。
        mp3BGM.stop();
        // On game clear, frame 1 stops the music and runs the player's clear sequence; exactly
        // frame 300 removes the player, resets the camera translation and adds the ending sprite.
        // Later frames do nothing here, and run never leaves this phase.
        mp3BGMRedEye.stop();
        // スプライト 自機 のゲームクリア処理
        spritePrusher.clearGame();
      } else if (time >= 300) {
        if (time == 300) {
          // スプライト 自機 を描画リストから削除する。
          removeNode(spritePrusher);
          // カメラを設定する。
          camera.setTranslateX(0);
          camera.setTranslateY(0);

          // エンディングスプライトを描画リストに追加する。
          addNode(new PRSpriteEnding(this));
        }
      }
    }

    // イベント・プログレス処理
    if (phase == PHASE_STAGE_START || phase == PHASE_GAME || phase == PHASE_GAMEOVER) {
      // progress runs during stage start, play and game over, but it only spawns shrubs in stages
      // 1 and 2.
      progress();
    }

    // BGMのフェードアウト
    if (flgFadeout) {
      // The fade lowers the main BGM by volumeFadeout per frame; with the default 0.02 it reaches
      // zero after about 50 frames, then stops the track and restores volume 1 so the next start
      // plays at full volume.
      volume -= volumeFadeout;
      mp3BGM.setVolume(volume);
      if (volume <= 0) {
        flgFadeout = false;
        mp3BGM.stop();
        volume = 1;
        Platform.runLater(() -> mp3BGM.setVolume(1));
      }
    }
    // ファンファーレのフェードアウト
    if (flgFadeoutFanfare) {
      // The fanfare fades by 1/360 per frame, so it is silent after about 360 frames (nominally
      // about 5.8 s), then it stops and is reset to full volume.
      volumeFanfare -= (1.0 / 360.0);
      mp3BGMFanfare.setVolume(volumeFanfare);
      if (volumeFanfare <= 0) {
        flgFadeoutFanfare = false;
        mp3BGMFanfare.stop();
        volumeFanfare = 1;
        Platform.runLater(() -> mp3BGMFanfare.setVolume(1));
      }
    }
  }

  /**
   * 【処理】runGroup (Timeline呼び出し)
   */
  public synchronized void runGroup() {
    // Groups only move during PHASE_GAME, so they freeze during a crash, a stage start and game
    // over.
    if (phase == PHASE_GAME) {
      // スプライトグループの移動・処理を行います。
      int size = spriteGroupLst.size();
      // size is read once, so groups added during the loop first run on the next call; removed
      // groups stay as null placeholders (see removeSpriteGroup), which keeps indices stable and
      // is why null is skipped.
      for (int i = 0; i < size; i++) {
        PRSpriteGroup spriteGroup = spriteGroupLst.get(i);
        if (spriteGroup != null) {
          spriteGroup.forward();
          spriteGroup.run();
        }
      }
    }
  }

  /**
   * 【処理】cleanGroup (Timeline呼び出し)
   */
  public synchronized void cleanGroup() {
    if (phase == PHASE_GAME) {
      int size = spriteGroupLst.size();
      // The list is only compacted once it holds more than 100 entries, null or not. Example: 101
      // entries with 30 nulls shrink to 71. After removing index i, both i and size drop by one so
      // that the element shifted into slot i is checked too.
      if (size > 100) {
        // 削除済み(null)のスプライトグループをリストから除去します。
        for (int i = 0; i < size; i++) {
          PRSpriteGroup spriteGroup = spriteGroupLst.get(i);
          if (spriteGroup == null) {
            spriteGroupLst.remove(i);
            i--;
            size--;
          }
        }
      }
    }
  }

  /**
   * 【処理】イベントプログレス処理
   */
  private void progress() {
    // Each call adds a shrub with probability 0.12, about 12 per 100 frames in stages 1 and 2;
    // other stages add nothing here.
    double rnd;
    if (stage == 1 || stage == 2) {
      rnd = Math.random();
      if (rnd < 0.12) {
        // 【障害物】植物（下草）
        addNode(new PRSpriteShrub(this, stage));
      }
    }
  }

  /**
   * 【処理】setPhase フェーズを設定します。
   *
   * @param phase
   */
  public void setPhase(int phase) {
    // Resetting time here is what makes each phase's time==1 setup run on the next frame.
    this.time = 0;
    this.phase = phase;
  }

  /**
   * 【処理】addScore スコアを加算します。
   *
   * @param point
   */
  public void addScore(int point) {
    // Points are added as given, with no cap or sign check.
    this.score += point;
  }


  /**
   * 【処理】isPlaying プレイ中フラグを照会します。
   *
   * @return プレイ中フラグ
   */
  public boolean isPlaying() {
    return flgPlaying;
  }

  /**
   * 【処理】isBump 激突状態を照会します。
   *
   * @return 激突状態
   */
  public boolean isBump() {
    // True from bump() until run leaves PHASE_BUMP after frame 210.
    return phase == PHASE_BUMP;
  }

  /**
   * 【処理】addNode 描画リストに追加します。
   *
   * @param node
   */
  public void addNode(Node node) {
    // panel3D keeps the nodes and shadows; this class only forwards to it.
    panel3D.addNode(node);
  }

  /**
   * 【処理】removeNode 描画リストから削除します。
   *
   * @param node
   */
  public void removeNode(Node node) {
    panel3D.removeNode(node);
    // The removal is passed to the lock-on object as well as to the 3D panel.
    lock.removeNode(node);
  }

  /**
   * 【処理】addShadow 影を追加します。
   *
   * @param node
   */
  public void addShadow(Node node) {
    panel3D.addShadow(node);
  }

  /**
   * 【処理】addShadow 影を追加します。 Y軸の倍率の指定
   *
   * @param node
   * @param scaleY
   */
  public void addShadow(Node node, double scaleY) {
    panel3D.addShadow(node, scaleY);
  }

  /**
   * 【処理】removeShadow 影を消します。
   *
   * @param node
   */
  public void removeShadow(Node node) {
    panel3D.removeShadow(node);
  }

  /**
   * 【処理】MediaViewMP3をペインに追加します。
   *
   * @param mp3
   */
  public void addMediaView(PRSoundMP3 mp3) {
    // Media players are added as children of the root pane, alongside the two subscenes.
    pane.getChildren().add(mp3);
  }

  /**
   * 【処理】MediaViewMP3をペインから削除します。
   *
   * @param mp3
   */
  public void removeMediaView(PRSoundMP3 mp3) {
    // The node is only removed when it is present among the pane's children.
    ObservableList<Node> nodeLst = pane.getChildren();
    if (nodeLst.indexOf(mp3) != -1) {
      nodeLst.remove(mp3);
    }
  }

  /**
   * 【処理】getNodeLst 描画リストを取得します。
   *
   * @return
   */
  public ObservableList<Node> getNodeLst() {
    // Returns the live children list of the 3D panel, so changes made through it alter what is
    // drawn.
    return panel3D.getChildren();
  }

  /**
   * 【処理】addSpriteGroup スプライトグループを追加します。
   *
   * @param spriteGroup
   */
  public void addSpriteGroup(PRSpriteGroup spriteGroup) {
    spriteGroupLst.add(spriteGroup);
  }

  /**
   * 【処理】removeSpriteGroup スプライトグループを削除します。
   *
   * @param spriteGroup
   */
  public void removeSpriteGroup(PRSpriteGroup spriteGroup) {
    // The entry is overwritten with null rather than removed, so a runGroup loop over cached
    // indices does not shift or skip groups; cleanGroup compacts the list later. Only the first
    // occurrence is cleared.
    int index = spriteGroupLst.indexOf(spriteGroup);
    if (index != -1) {
      spriteGroupLst.set(index, null);
    }
  }

  /**
   * 【処理】getPRSpritePrusher 自機スプライトを取得します。
   *
   * @return
   */
  public PRSpritePrusher getPRSpritePrusher() {
    return spritePrusher;
  }

  /**
   * 【処理】getPRStoryPrusher ステージ進行制御を取得します。
   *
   * @return
   */
  public PRStoryPrusher getPRStoryPrusher() {
    return storyPrusher;
  }

  /**
   * ロックオン管制塔を取得します。
   * 
   * @return
   */
  public PRLock getPRLock() {
    return lock;
  }

  /**
   * ステージ番号を取得します。
   *
   * @return
   */
  public int getStage() {
    return stage;
  }

  /**
   * 雲を設置します。
   */
  public void startCloud() {
    // The new group reference is kept so that finishCloud can end it.
    spriteGroupCloud = new PRSpriteGroupCloud(this);
    addSpriteGroup(spriteGroupCloud);
  }

  /**
   * 雲を終了します。
   */
  public void finishCloud() {
    // Clearing the reference makes a second call do nothing.
    if (spriteGroupCloud != null) {
      spriteGroupCloud.finish();
      spriteGroupCloud = null;
    }
  }

  /**
   * メインBGM MP3を再生します。
   */
  public void startMP3BGM(double position) {
    // Starting the main BGM cancels any pending fade and sets full volume before playing from the
    // given position.
    mp3BGM.setVolume(1);
    flgFadeout = false;
    mp3BGM.start(position);
  }

  /**
   * メインBGMのフェードアウトを設定します。
   */
  public void fadeoutMP3BGM() {
    // The default step of 0.02 per frame gives about 50 frames to silence.
    volumeFadeout = 0.02;
    flgFadeout = true;
  }

  /**
   * メインBGMのフェードアウトを設定します。
   * 
   * @param tickRange フェードアウトまでの回数
   */
  public void fadeoutMP3BGM(int tickRange) {
    // The step is 1/tickRange, so the fade takes about tickRange frames; for example, 120 gives
    // about 1.9 s nominally.
    volumeFadeout = 1.0 / tickRange;

    flgFadeout = true;
  }

  /**
   * '天狗'MP3を再生します。
   */
  public void startMP3BGMTengu() {
    // Passes 0 as the start position, in the same way startMP3BGM passes its position argument.
    mp3BGMTengu.start(0);
  }

  /**
   * '天狗'MP3を停止します。
   */
  public void stopMP3BGMTengu() {
    mp3BGMTengu.stop();
  }

  /**
   * '紅'MP3を再生します。
   */
  public void startMP3BGMRedEye() {
    mp3BGMRedEye.start(0);
  }

  /**
   * '紅'MP3を停止します。
   */
  public void stopMP3BGMRedEye() {
    mp3BGMRedEye.stop();
  }

  /**
   * ファンファーレBGMを再生します。
   */
  public void startMP3BGMFanfare() {
    mp3BGMFanfare.start(0);
  }

  /**
   * ファンファーレBGMのフェードアウトを設定します。
   */
  public void fadeoutMP3BGMFanfare() {
    // Only sets the flag; run then lowers the fanfare volume each frame from wherever
    // volumeFanfare currently stands.
    flgFadeoutFanfare = true;
  }

  /**
   * エンディングMP3を再生します。
   */
  public void startMP3BGMEnding() {
    mp3Ending.start();
  }

  /**
   * ショット効果音を再生します。
   */
  public void startWaveShot() {
    // The index moves before playing, so from the initial 0 the first shot uses slot 1, and slot 0
    // is used after slot 9; every effect method below rotates through its ten slots the same way.
    if (indexShot == 9) {
      indexShot = 0;
    } else {
      indexShot++;
    }
    waveShots[indexShot].start();
  }

  /**
   * ボム効果音を再生します。
   */
  public void startWaveBomb() {
    if (indexBomb == 9) {
      indexBomb = 0;
    } else {
      indexBomb++;
    }
    waveBombs[indexBomb].start();
  }

  /**
   * 被弾効果音を再生します。
   */
  public void startWaveHew() {
    if (indexHew == 9) {
      indexHew = 0;
    } else {
      indexHew++;
    }
    waveHews[indexHew].start();
  }

  /**
   * バリア効果音を再生します。
   */
  public void startWaveRapel() {
    if (indexRapel == 9) {
      indexRapel = 0;
    } else {
      indexRapel++;
    }
    waveRapels[indexRapel].start();
  }

  /**
   * ZAKO効果音を再生します。
   */
  public void startWaveTamaTeki() {
    if (indexTamaTeki == 9) {
      indexTamaTeki = 0;
    } else {
      indexTamaTeki++;
    }
    waveTamaTekis[indexTamaTeki].start();
  }

  /**
   * レーザー１効果音を再生します。
   */
  public void startWaveLaser1Teki() {
    if (indexLaser1Teki == 9) {
      indexLaser1Teki = 0;
    } else {
      indexLaser1Teki++;
    }
    waveLaser1Tekis[indexLaser1Teki].start();
  }

  /**
   * ロックオン効果音を再生します。
   */
  public void startWaveLockon() {
    if (indexLockon == 9) {
      indexLockon = 0;
    } else {
      indexLockon++;
    }
    waveLockons[indexLockon].start();
  }

  /**
   * 激突します。
   */
  public void bump() {
    // 激突MP3を再生する。
    mp3Bump.start();
    // Same reset as setPhase(PHASE_BUMP), plus the crash voice.
    this.time = 0;
    this.phase = PHASE_BUMP;
  }

  // ---------------------------------- < カメラ初期化処理 >
  /**
   * カメラを初期化します。
   */
  private void initCamera() {
    // カメラを準備
    camera = new PerspectiveCamera(true);
    // メイン座標系の描画範囲を300にする
    camera.setFarClip(300);
    // Y軸を少し上げておく
    camera.getTransforms().add(new Translate(0, -1, 0));
    // カメラをSceneに設置
    scene3D.setCamera(camera);
  }

  /**
   * スカイドームをX軸方向に移動します。
   *
   * @param distanceX X座標移動量
   */
  public void moveSkyX(double distanceX) {
    // Sky movement is delegated to the sky sprite; the camera is not moved on X here.
    spriteSky.moveX(distanceX);
  }

  /**
   * カメラをY軸方向に移動します。
   *
   * @param distanceY Y座標移動量
   */
  public void moveCameraY(double distanceY) {
    // Adds to the camera's own translateY; the fixed Translate(0,-1,0) is a separate transform, so
    // that offset survives resets to 0. In JavaFX, negative Y is up.
    camera.setTranslateY(camera.getTranslateY() + distanceY);
  }

  // ---------------------------------- < 明り初期化処理 >
  /**
   * 【処理】明り初期設定
   */
  public void initLight() {
    // The point light is created and added to the 3D panel only on the first call; later calls
    // just move it back to (-100, -200, -100).
    if (light == null) {
      // 光源を準備
      light = new PointLight();
      panel3D.getChildren().add(light);
    }
    light.setTranslateX(-100);
    light.setTranslateY(-200);
    light.setTranslateZ(-100);
  }

  /**
  * 光源の位置を再設定します。
  */
  public void initLight0() {
    // Expects initLight to have created the light already; moves it to (10, -10, -100).
    light.setTranslateX(10);
    light.setTranslateY(-10);
    light.setTranslateZ(-100);
  }

  /**
   * スプライトグループ ArrayListドライバ を初期化します。
   */
  public void initSpriteGroup() {
    // Replaces the list with a fresh empty one of capacity 100, instead of the clear() used
    // elsewhere.
    spriteGroupLst = new ArrayList<>(100);
  }

  /**
   * 描画リストからスプライトTを削除します。
   */
  public void removeSpriteTs() {
    // Walks the 3D node list and removes the PRSpriteT nodes it finds through removeNode, so the
    // lock-on object also hears of each removal.
    ObservableList<Node> nodeLst = getNodeLst();
    int size = nodeLst.size();
    for (int i = 0; i < size; i++) {
      Node node = nodeLst.get(i);
      if (node instanceof PRSpriteT) {
        removeNode(node);
      }
    }
  }

  /**
   * キー押下状態を照会します。
   *
   * @param code キーコード
   * @return キー押下状態
   */
  public boolean isKeyPressed(KeyCode code) {
    // Only the presence of the key matters; the stored value is an unused empty string.
    return mapKeyPress.containsKey(code);
  }

  /**
   * キー押下 コードを設定します。
   */
  public void sceneKeyPressed(Event event) {
    KeyCode code = ((KeyEvent) event).getCode();
    // Auto-repeat press events just overwrite the same key.
    mapKeyPress.put(code, "");
  }

  /**
   * キー解除 コードを解除します。
   */
  public void sceneKeyReleased(Event event) {
    KeyCode code = ((KeyEvent) event).getCode();
    // Releasing removes the key, so a press and release that both fall between two frames are
    // never seen by isKeyPressed.
    mapKeyPress.remove(code);
  }

  /**
   * scene3D、scene2Dのサイズを修正します。
   */
  public void windowResized() {
    double width = pane.getWidth();
    double height = pane.getHeight();
    // Uses the smaller of the two ratios so the whole WIDTH×HEIGHT area fits. Example: a window
    // twice as wide but equally tall gives rates 2 and 1, so rate 1.
    double widthRate = width / WIDTH;
    double heightRate = height / HEIGHT;
    double rate = (widthRate < heightRate) ? widthRate : heightRate;

    scene3D.setScaleX(rate);
    scene3D.setScaleY(rate);
    scene2D.setScaleX(rate);
    scene2D.setScaleY(rate);
    // Scaling pivots on the node centre, so offsetting the layout by half the size difference
    // centres the scaled subscene. Example: a pane 200 px wider than WIDTH gives layoutX 100. Both
    // subscenes get identical values, so the 2D HUD stays over the 3D view.
    scene3D.setLayoutX((width - WIDTH) / 2);
    scene3D.setLayoutY((height - HEIGHT) / 2);
    scene2D.setLayoutX((width - WIDTH) / 2);
    scene2D.setLayoutY((height - HEIGHT) / 2);


  }



}
