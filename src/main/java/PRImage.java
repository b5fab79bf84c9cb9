/*
 * Loads JavaFX images from classpath resources, resolved against the class of the application
 * stored by setApplication. A missing resource raises IllegalStateException, and the stream is
 * closed after decoding whether or not decoding succeeds.
 */
import java.io.InputStream;

import javafx.application.Application;
import javafx.scene.image.Image;

/**
 * 画像リソースを読み込むクラスです．
 *
 */
public class PRImage {

	/** アプリケーション（リソースの基準クラス） */
	private static Application application = null;

	public static void setApplication(Application application) {
		PRImage.application = application;
	}

	/**
	 * 画像を読み込みます．
	 *
	 * @param strFilePath 読込むファイルパス（resource)
	 * @return 画像
	 * @throws Exception 読込失敗時。
	 */
	public static Image getImage(String strFilePath) throws Exception {
		// setApplication must run first: while the field is still null, getClass here throws
		// NullPointerException.
		InputStream is = application.getClass().getResourceAsStream(strFilePath);
		if (is == null) {
			throw new IllegalStateException("File Not Found. filePath = " + strFilePath);
		}
		try {
			return new Image(is);
		} finally {
			is.close();
		}
	}
}
