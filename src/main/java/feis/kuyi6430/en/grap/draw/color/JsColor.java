package feis.kuyi6430.en.grap.draw.color;

import feis.kuyi6430.en.math.JsMath;

/**
 * 	<p>
 *  Коды
 *     RGB256	 	256 		0-255, 0-255, 0-255
 * 	   RGB 			float 		0f-1f, 0f-1f, 0f-1f
 * 	   HSV 			int 		0-360, 0-100, 0-100
 * 	   HSV 			float		0f-360f, 0f-1f, 0f-1f
 * 	   
 */
public class JsColor {
	
	public static int setAlpha(int color, int alpha){
		return argb(alpha, r(color), g(color), b(color));
	}
	
	public static int setRed(int color, int red){
		return argb(a(color), red, g(color), b(color));
	}
	
	public static int setGreen(int color, int green){
		return argb(a(color), r(color), green, b(color));
	}
	
	public static int setBlue(int color, int blue){
		return argb(a(color), r(color), g(color), blue);
	}
	
	public static int a(int color){
		// >>> shifts in zeros, so alpha comes out 0..255 without a mask; 0x80FF0000 gives 128.
		return color>>>24;
	}
	
	public static int r(int color){
		// Signed >> carries the sign bit down, so the & 0xFF mask is required.
		return color >> 16 & 0xFF;
	}
	
	public static int g(int color){
		return color >> 8 & 0xFF;
	}
	
	public static int b(int color){
		return color & 0xFF;
	}
	
	public static float af(int color){
		return a(color) / 255f;
	}
	
	public static float rf(int color){
		return r(color) / 255f;
	}
	
	public static float gf(int color){
		return g(color) / 255f;
	}
	
	public static float bf(int color){
		return b(color) / 255f;
	}
	
	public static String toHexString(int color) {
		return "0x".concat(JsMath.hex(color));
	}

	public static String toHexString(int color, String prefix) {
		return prefix.concat(JsMath.hex(color));
	}
	
	public static JvHSV toHSV(int color) {
		return RGBToHSV(r(color), g(color), b(color));
	}

	public static JvARGB toARGB(int color) {
		return new JvARGB(color);
	}
	
	// преобразование цвета из шкалы RGB 256-0
	// (255, 255, 255) - белый ... (0, 0, 0) - черный
	public static int RGB256(int R256, int G256, int B256) {
		// No alpha byte is set, so the result has alpha 0.
		return R256 << 16 | G256 << 8 | B256;
	}

	// преобразование цвета из шкалы HSV 256
	public static int HSV256(int H, int S, int V) {
		return HSVToRGB(H, S, V).toColor();
	}

	public static int HSV256(float h, float s, float v) {
		return HSVToRGB(h, s, v).toColor();
	}
	
	// преобразование цвета из шкалы RGB 0-255 с непрозрачной альфой
	// (255, 255, 255) - белый ... (0, 0, 0) - черный
	public static int rgb(int R256, int G256, int B256) {
		return 255 << 24 | R256 << 16 | G256 << 8 | B256;
	}

	public static int argb(int A256, int R256, int G256, int B256) {
		// Components are not masked: each must be 0..255 or its bits spill into the neighbouring
		// channel.
		return A256 << 24 | R256 << 16 | G256 << 8 | B256;
	}

	// преобразование цвета из шкалы RGB 0-1f
	// (1, 1, 1) - белый ... (0, 0, 0) - черный
	public static int rgb(float R1f, float G1f, float B1f) {
		return argb(1f, R1f, G1f, B1f);
	}

	public static int argb(float A1f, float R1f, float G1f, float B1f) {
		// Math.round maps 0.5f to 128; inputs outside 0f..1f leave the 0..255 range and are not
		// clamped.
		int A256 = Math.round(255 * A1f);
		int R256 = Math.round(255 * R1f);
		int G256 = Math.round(255 * G1f);
		int B256 = Math.round(255 * B1f);
		return argb(A256, R256, G256, B256);
	}

	// преобразование цвета из шкалы HSV
	// (0f, 0f, 0f) - черный ... (0f, 0f, 1f) - белый
	public static int hsv(float H, float S, float V) {
		return HSVToRGB(H, S, V).toColor();
	}

	public static int hsv(int H, int S, int V) {
		return HSVToRGB(H, S, V).toColor();
	}

	// цвет из 16-тиричной строки
	public static int hex(String hexColor) {
		String hc = hexColor.replace(" ", "");
		// charAt(0) throws on an empty or all-space string. A leading '0' without 'x' is parsed
		// whole, so "0FF" gives 255. Eight digits give the full ARGB value, alpha included.
		if (hc.charAt(0) == '0') {
			return JsMath.parseInt((hc.charAt(1) == 'x') ? hc.substring(2) : hc, 16);
		} else if (hc.charAt(0) == '#') {
			return JsMath.parseInt(hc.substring(1), 16);
		} else if (hc.length() % 2 == 0) {
			return JsMath.parseInt(hc, 16);
		} else {
			// Odd-length text without a prefix yields 0 rather than an exception.
			return 0;
		}
	}

	// получить 16-тиричную строку цвета из шкалы RGB 0-255
	public static String RGB256ToHexString(int R256, int G256, int B256, String Prefix) {
		return Prefix.concat(JsMath.hex(RGB256(R256, G256, B256)));
	}

	// получить 16-тиричную строку цвета из шкалы HSV
	public static String RGB256ToHexString(float H, float S, float V, String Prefix) {
		return Prefix.concat(HSVToRGB(H, S, V).toHexString());
	}

	// получить 16-тиричную строку цвета из шкалы HSV 256
	public static String HSV256ToHexString(int H, int S, int V, String Prefix) {
		return Prefix.concat(JsMath.hex(HSV256(H, S, V)));
	}

	// получить 16-тиричную строку непрозрачного цвета из шкалы RGB 0-255
	public static String RGBToHexString(int R256, int G256, int B256, String Prefix) {
		return Prefix.concat(JsMath.hex(rgb(R256, G256, B256)));
	}

	// получить 16-тиричную строку цвета из шкалы HSV
	public static String HSVToHexString(float H, float S, float V, String Prefix) {
		return Prefix.concat(HSVToRGB(H, S, V).toHexString());
	}

	// получить 16-тиричную строку цвета из шкалы HSV
	public static String HSVToHexString(int H, int S, int V, String Prefix) {
		return Prefix.concat(JsMath.hex(hsv(H, S, V)));
	}

	// преобразует (0...360, 0...100, 0...100) в (0-255, 0-255, 0-255)
	public static JvARGB HSVToRGB(int H, int S, int V) {
		H = H % 360;
		S %= 101;
		V %= 101;
		return HSVToRGB((float) H, (float) S * 0.01f, (float) V * 0.01f);
	}

	// преобразует (0f-360f, 0f-1f, 0f-1f) в (0-255, 0-255, 0-255)
	public static JvARGB HSVToRGB(float H, float S, float V) {
		int[] res_ = new int[3];
		int sdv = 240;
		// sdv is 240, 120, 0 for R, G, B, shifting the hue so each channel peaks in its own
		// sector. For H = 0: R gets |240 - 240| = 0, so 255; G gets |120 - 240| = 120, so 0; B
		// gets 240, so 0.
		for (int i = 0; i < 3; i++, sdv -= 120) {
			float h_ = Math.abs((sdv + H) % 360 - 240);

			// по H строим массив значений RGB
			if (h_ <= 60) {
				res_[i] = 255;
			} else if (60 < h_ && h_ < 120) {
				res_[i] = Math.round(255 * (1 - (h_ - 60) / 60));
			} else {
				res_[i] = 0;
			}
		}

		// учитываем значение насыщенности
		for (int j = 0; j < 3; j++) {
			// Lower S pulls each channel toward 255; S = 0 gives white before the V step.
			res_[j] = (int) (res_[j] + (255 - res_[j]) * (1 - S));
		}

		// учитываем значение яркости
		for (int j = 0; j < 3; j++) {
			// The int cast truncates, so 254.9 becomes 254.
			res_[j] = (int) (res_[j] * V);
		}

		return new JvARGB(res_);
	}

	// преобразует (0-255, 0-255, 0-255) в (0f-360f, 0f-1f, 0f-1f)
	public static JvHSV RGBToHSV(int R256, int G256, int B256) {
		return RGBToHSV(R256, (float) G256, (float) B256);
	}

	// преобразует (0f-255f, 0f-255f, 0f-255f) в (0f-360f, 0f-1f, 0f-1f)
	public static JvHSV RGBToHSV(float R1, float G1, float B1) {
		float max = JsMath.max(R1, G1, B1), min = JsMath.min(R1, G1, B1), dt = max - min, H = 0f, S = 0f, V = 0f;

		// найден оттенок серого, оттенок не определен
		if (max == min) {
			// Grey: hue and saturation stay 0.
			V = max / 255f;
		} else {
			float
				dr = (max - R1) / dt,
				dg = (max - G1) / dt,
				db = (max - B1) / dt;

			if (R1 == max) {
				// H is first in sextants (0..6) and is scaled to degrees below.
				H = (G1 == min) ? 5 + db : 1 - dg;
			} else if (G1 == max) {
				H = (B1 == min) ? 1 + dr : 3 - db;
			} else if (B1 == max) {
				H = (R1 == min) ? 3 + dg : 5 - dr;
			}

			// получили значения H и V, зная их, рассчитаем S
			V = max / 255f;
			S = dt / max;
			H *= 60;

			if (H < 0) {
				H = (H + 360) % 360;
			}
		}
		return new JvHSV(H, S, V);
	}

	// извлекает из цвета оттенок
	public static float h(int pxColor) {
		int
			r = r(pxColor),
			g = g(pxColor),
			b = b(pxColor);

		float hue;

		int max = JsMath.max(r, g, b);
		int min = JsMath.min(r, g, b);

		// Grey includes black and white; hue is reported as 0.
		if (max == min) {
			hue = 0;

		} else {
			float diff = (float) (max - min);
			float dr = (max - r) / diff;
			float dg = (max - g) / diff;
			float db = (max - b) / diff;

			if (r == max) {
				hue = db - dg;
			} else if (g == max) {
				hue = 2 + dr - db;
			} else {
				hue = 4 + dg - dr;
			}
			// The result is in 0..1, not degrees. Pure green (0, 255, 0): dr = db = 1, hue = 2 / 6
			// = 0.333.
			hue /= 6;
			if (hue < 0) {
				hue += 1;
			}
		}
		return hue;
	}

	// извлекает из цвета насыщенность
	public static float s(int pxColor) {
		int
			r = r(pxColor),
			g = g(pxColor),
			b = b(pxColor);

		float saturation = 0;

		int colorMax = JsMath.max(r, g, b);
		int colorMin = JsMath.min(r, g, b);

		// Checking max == min first also covers black, so the division below never divides by
		// zero.
		if (colorMax == colorMin) {
			saturation = 0;
		} else {
			saturation = (float) (colorMax - colorMin) / colorMax;
		}
		return saturation;
	}

	// извлекает из цвета яркость
	public static float v(int pxColor) {
		int
			r = r(pxColor),
			g = g(pxColor),
			b = b(pxColor);

		int max = JsMath.max(r, g, b);

		return max / 255f;
	}

	// преобразование цвета из HSV (оттенок 0f-1f) в непрозрачный RGB (0xFF000000)
	public static int hsv2(float h, float s, float v) {
		// Only the fractional part of h is used, so 1.25 acts as 0.25. A negative h gives a
		// negative sector index and falls to default, which yields black.
		float
			fraction = h - (int) h,
			sector = fraction * 6f;

		int i = (int) sector;

		fraction = sector - i;
		float p = v * (1f - s);
		float q = v * (1f - s * fraction);
		float t = v * (1f - s * (1f - fraction));

		// After the switch h holds red, v green and p blue.
		switch (i) {
			case 0:
			h = v;
			v = t;
			break;

			case 1:
			h = q;
			break;

			case 2:
			h = p;
			p = t;
			break;

			case 3:
			h = p;
			p = v;
			v = q;
			break;

			case 4:
			h = p;
			p = v;
			v = h;
			h = t;
			break;

			case 5:
			h = v;
			v = p;
			p = q;
			break;

			default:
			v = p = 0;
			h = 0f;
			break;
		}

		// Truncation, not rounding: 0.999f gives 254.
		int r = (int) (h * 255f);
		int g = (int) (v * 255f);
		int b = (int) (p * 255f);

		return rgb(r, g, b);
	}

	/**
	 * Найти подходящий к переданным R,G и B цвет в таблице цветов
	 * @param colorsTable = [3][N], где N - количество цветов
	 * @param R - 0-255
	 * @param G - 0-255
	 * @param B - 0-255
	 * @return индекс цвета цвета в таблице, наиболее близкий по цветности
	 */
	public static int getColorAlmost(int[][] colorsTable, int R, int G, int B) {
		int index = -1;
		// вычисляем т.н. "расстояние" до самого первого цвета в таблице
		double d_min = Math
				.sqrt(Math.pow(R - colorsTable[0][0], 2) + Math.pow(G - colorsTable[1][0], 2) + Math.pow(B - colorsTable[2][0], 2));

		// The loop starts again at index 0 with <=, so index is 0 or higher for any non-empty
		// table, and a tie goes to the last matching entry. An empty table throws on
		// colorsTable[0][0] above.
		for (int i = 0; i < colorsTable[0].length; i++) {
			double d = Math.sqrt(
					Math.pow(R - colorsTable[0][i], 2) + Math.pow(G - colorsTable[1][i], 2) + Math.pow(B - colorsTable[2][i], 2));
			// пришел новый цвет, обновим расстояние и индекс
			if (d <= d_min) {
				d_min = d;
				index = i;
			}
		}
		return index;
	}
	
	public static int random() {
		return JsColor.rgb(JsMath.random(0, 255), JsMath.random(0, 255), JsMath.random(0, 255));
	}

}
