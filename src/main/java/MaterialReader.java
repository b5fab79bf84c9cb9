/*
 * Parses a Wavefront MTL resource into a map from material name to JavaFX PhongMaterial.
 * getMaterials reads the file line by line and starts a new material at each newmtl line. The
 * colour, specular power and texture-map lines that follow fill that material, with getColor
 * reading colour triples and getImage finding a texture file in the same folder as the mtl.
 * Resources are looked up through the class of ObjReader.application, so that field must be set
 * before a call.
 */
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;

/**
 * ObjectファイルからMaterialを読み込むクラス
 */
public class MaterialReader {
	/**
	 * Messages print only when their level is at or below this value; at 0, every call in this
	 * class (levels 1 and 2) stays silent.
	 */
	private static int lvlDebug = 0;

	/**
	 *
	 * @param strFilePath 読込むmtlファイルパス（resource)
	 * @return マテリアル名とMaterialのマップ。マテリアルが無い場合はnull
	 * @throws Exception 読込失敗時。
	 */
	public static HashMap<String, PhongMaterial> getMaterials(String strFilePath) throws Exception {
		final String strMtlName = "newmtl";
		final String strSpecColor = "Ks";
		final String strDiffuseColor = "Kd";
		final String strSpecPow = "Ns";
		final String strSpecMap = "map_Ks";
		final String strDiffuseMap = "map_Kd";
		final String strSelfMap = "???";
		final String strBumpMap = "map_Bump";

		InputStreamReader isr = null;
		int nLine = 0;
		try {
			outputDebugInfo(1, "START MaterialReader. strFilePath:" + strFilePath);

			// fileBase keeps the directory part with its trailing slash, so "/model/car.mtl" gives
			// "/model/" and texture names are resolved in the same folder; a bare file name gives
			// "".
			int nPos = strFilePath.lastIndexOf("/");
			String fileBase;

			if (nPos == -1) {
				fileBase = "";
			} else {
				fileBase = strFilePath.substring(0, nPos + 1);
			}

			InputStream is=
					ObjReader.application.getClass().getResourceAsStream(strFilePath);

			if (is == null) {
				throw new IllegalStateException("File Not Found. filePath = " + strFilePath);
			}

			isr = new InputStreamReader(is);
			LineNumberReader br = new LineNumberReader(isr);

			String strLine;

			// pm stays null until the first newmtl line, so property lines are expected to follow
			// one.
			String matName = null;
			PhongMaterial pm = null;
			HashMap<String, PhongMaterial> map = new HashMap<String, PhongMaterial>();

			for (;;) {
				nLine++;
				strLine = br.readLine();

				if (strLine == null) {
					// 最終行を過ぎた
					break;
				}

				StringTokenizer st = new StringTokenizer(strLine, " ");
				ArrayList<String> lst = new ArrayList<String>(5);
				while (st.hasMoreTokens()) {
					lst.add(st.nextToken());
				}

				if (lst.size() == 0) {
					continue;
				}

				// Each newmtl stores the previous material before starting a new one; a repeated
				// material name overwrites the earlier map entry.
				if ((lst.get(0)).equals(strMtlName)) {
					// マテリアル生成
					if (matName != null) {
						map.put(matName, pm);
					}
					matName = lst.get(1);
					pm = new PhongMaterial();
					continue;
				}

				if ((lst.get(0)).equals(strSpecPow)) {
					double dbl = Double.parseDouble(lst.get(1));
					pm.setSpecularPower(dbl);
					outputDebugInfo(1, "Ns=" + lst.get(1));
					continue;
				}

				if ((lst.get(0)).equals(strSpecColor)) {
					Color color = getColor(lst);
					pm.setSpecularColor(color);
					outputDebugInfo(1, "Ks=" + color);
					continue;
				}

				// Ambient colour is skipped because PhongMaterial has no ambient setting.
				if ((lst.get(0)).equals("Ka")) {
					continue;
				}

				if ((lst.get(0)).equals(strDiffuseColor)) {
					Color color = getColor(lst);
					pm.setDiffuseColor(color);
					outputDebugInfo(1, "Kd=" + color);
					continue;
				}

				// A map line that names no image file gives a null Image, leaving that map unset
				// on the material.
				if ((lst.get(0)).equals(strBumpMap)) {
					Image img = getImage(fileBase, lst);
					pm.setBumpMap(img);
					continue;
				}

				if ((lst.get(0)).equals(strDiffuseMap)) {
					Image img = getImage(fileBase, lst);
					pm.setDiffuseMap(img);
					continue;
				}

				if ((lst.get(0)).equals(strSelfMap)) {
					Image img = getImage(fileBase, lst);
					pm.setSelfIlluminationMap(img);
					continue;
				}

				if ((lst.get(0)).equals(strSpecMap)) {
					Image img = getImage(fileBase, lst);
					pm.setSpecularMap(img);
					continue;
				}
			}

			// 最後のマテリアルを登録
			if (matName != null) {
				map.put(matName, pm);
			}

			// An mtl with no newmtl line yields null rather than an empty map.
			if (map.size() >= 1) {
				return map;
			}

			outputDebugInfo(1, "END MaterialReader. strFilePath:" + strFilePath);
			return null;
		} catch (Exception ex) {
			if (nLine > 0) {
				System.out.println("Error! row = : " + nLine);
			}
			throw ex;
		} finally {
			try {
				if (isr != null) {
					isr.close();
				}
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
		}
	}
	/**
	 * Reads tokens 1 to 3 as red, green and blue. Color.color rejects any component outside 0 to 1
	 * with IllegalArgumentException, and a line with fewer than four tokens throws
	 * IndexOutOfBoundsException.
	 */
	private static Color getColor(ArrayList<String> lstPrms) {
		Color color = Color.color(
				Double.parseDouble(lstPrms.get(1)),
				Double.parseDouble(lstPrms.get(2)),
				Double.parseDouble(lstPrms.get(3)));
		return color;
	}

	private static Image getImage(String fileBase, ArrayList<String> lstPrms) {
		outputDebugInfo(1, "START getImage.");
		// 画像ファイル名を取得する
		int nSrcParam = lstPrms.size();
		String strURIPath;
		// Picks the first token after the keyword whose extension is a listed image type, so
		// option tokens are passed over. For "map_Kd -s 1 1 1 wood.png" only wood.png matches; a
		// token like "0.5" fails because its extension "5" is not listed.
		for (int i = 1; i < nSrcParam; i++) {
			String param = lstPrms.get(i);
			int nPosDot = param.lastIndexOf(".");
			if (nPosDot != -1) {
				String strExtendName = param.substring(nPosDot + 1).toUpperCase();
				if (strExtendName.equals("BMP") ||
						strExtendName.equals("GIF") ||
						strExtendName.equals("PNG") ||
						strExtendName.equals("JPG") ||
						strExtendName.equals("JPEG") ||
						strExtendName.equals("JPE") ||
						strExtendName.equals("JFIF") ) {
					// 拡張子が上記条件に該当する場合、テクスチャとして認識する
					File file = new File(fileBase + param);
					// Resolved beside the mtl resource through the application class, as the mtl
					// itself is; one missing there keeps the file path.
					URL url = ObjReader.application.getClass().getResource(fileBase + param);

					// The File fallback resolves against the working directory. Image loads in the
					// foreground here, and a load failure shows in isError rather than as an
					// exception.
					strURIPath = url != null ? url.toString() : file.toURI().toString();
					Image img = new Image(strURIPath);
					outputDebugInfo(2, "strURIPath:" + strURIPath);
					outputDebugInfo(2, "image:" + img);
					outputDebugInfo(2, "isError:" + img.isError());
					return img;
				}
			}
		}
		outputDebugInfo(1, "END getImage.");
		// null when no token carries an image extension.
		return null;
	}
	private static void outputDebugInfo(int nDebugLevel, String strInfo) {
		if (nDebugLevel <= lvlDebug) {
			System.out.println(strInfo);
		}
	}
}
