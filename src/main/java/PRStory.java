/*
 * Reads a script of one event per line from a classpath resource and replays it against a frame
 * counter. Each line is split on whitespace into at most three parts: frame, code, and the rest as
 * one argument. Lines with fewer than two parts are skipped. next advances the clock by one and
 * hands every event that is due, in file order, to the subclass's storyEvent; a group or scene
 * node it returns is added to the application. reset rewinds to the first event.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javafx.scene.Node;

/**
 * ストーリー（ステージ進行）抽象クラスです．
 * <br>スクリプトは１行１イベントで「フレーム コード [引数]」をフレーム順に並べます．
 *
 */
public abstract class PRStory {

	/** アプリケーション */
	private PRApplication application = null;

	/** イベント列 {フレーム, コード, 引数} */
	private ArrayList<String[]> eventLst = null;

	/** 次のイベント位置 */
	private int index = 0;

	/** ストーリー時間 */
	private int storyTime = 0;

	/**
	 * コンストラクタです．
	 *
	 * @param application アプリケーション
	 * @param strFilePath スクリプトのファイルパス（resource)
	 * @throws Exception 読込失敗時。
	 */
	public PRStory(PRApplication application, String strFilePath) throws Exception {
		this.application = application;
		this.eventLst = new ArrayList<String[]>();
		InputStream is = application.getClass().getResourceAsStream(strFilePath);
		if (is == null) {
			throw new IllegalStateException("File Not Found. filePath = " + strFilePath);
		}
		try (BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
			String strLine;
			while ((strLine = br.readLine()) != null) {
				// Example: "30 Cloud 2 -4 -6" gives {"30", "Cloud", "2 -4 -6"}; a line with no
				// argument stores null as its third element.
				String[] tokens = strLine.trim().split("\\s+", 3);
				if (tokens.length < 2) {
					continue;
				}
				eventLst.add(new String[] {tokens[0], tokens[1], tokens.length > 2 ? tokens[2] : null});
			}
		}
	}

	/**
	 * イベント毎の処理です．
	 *
	 * @param code イベント名
	 * @param arg イベントの引数（無い場合は null）
	 * @return 生成したオブジェクト（生成しない場合は null）
	 */
	public abstract Object storyEvent(String code, String arg);

	/**
	 * 最初に戻します．
	 */
	public void reset() {
		storyTime = 0;
		index = 0;
	}

	/**
	 * １フレーム進め、時間の来たイベントを処理します．
	 */
	public void next() {
		storyTime++;
		// Events must be listed in frame order, because the loop stops at the first event not yet
		// due. The frame is parsed at each check, so a non-numeric frame throws here, not at load
		// time. The first call runs at time 1, so every event with frame 1 or lower fires then.
		while (index < eventLst.size() && Integer.parseInt(eventLst.get(index)[0]) <= storyTime) {
			String[] event = eventLst.get(index);
			// index moves before the hand-over, so within one pass each event is handed to
			// storyEvent once.
			index++;
			Object obj = storyEvent(event[1], event[2]);
			// A returned group is checked first; any other object, or null, is ignored.
			if (obj instanceof PRSpriteGroup) {
				application.addSpriteGroup((PRSpriteGroup) obj);
			} else if (obj instanceof Node) {
				application.addNode((Node) obj);
			}
		}
	}

	public int getStoryTime() {
		return storyTime;
	}

	public PRApplication getPRApplication() {
		return application;
	}
}
