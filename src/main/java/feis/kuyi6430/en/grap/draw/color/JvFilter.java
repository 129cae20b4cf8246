package feis.kuyi6430.en.grap.draw.color;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Holds a 4x5 colour matrix in the row-major layout of android.graphics.ColorMatrix; each row
 * gives one output channel as a weighted sum of R, G, B, A plus the offset in column 4.
 */
public class JvFilter {

	/**
	 *  Cr Cg Cb A T
	 *  0  1  2  3  4    R
	 *  5  6  7  8  9    G
	 *  10 11 12 13 14   B
	 *  15 16 17 18 19   A
	 *          (T)
	 */

	/**
	 * Все коэффициенты Cr, Cg, Cb и Ca -- значения множителей, которые умножаются на
	 * исходные значения R, G, B и A в точке
	 * Матрица коэффициентов, размером 4*5
	 * Для хранения массив из 20 элементов, а матрица при этом выглядит  так:
	 * [ a, b, c, d, e
	 * f, g, h, i, j
	 * k, l, m, n, o
	 * p, q, r, s, t ]
	 * a, g, m, s - это диагональ единичной матрицы (ведь по умолчанию результат R
	 * будет остаётся равным R, G -- равным G, B -- равным B, а A -- равным A)
	 * e, j, o, t – это соответствующие смещения для R,G,B и A
	 */
	float[] array = new float[20];
	
	/**
	 * Identity matrix; reset copies it rather than sharing it, so edits to array never change def.
	 */
	final float[] def = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

	/**
	 * Создание объекта класса, установка значений по умолчанию
	 */
	public JvFilter() {
		reset();
	}
	
	/**
	 * Статическое создание объекта
	 * @return новый объект Filter
	 */
	public static JvFilter create() {
		return new JvFilter();
	}

	/**
	 * Установление цвета ARGB
	 * @param alpha 0 ... 255
	 * @param red 0 ... 255
	 * @param green 0 ... 255
	 * @param blue 0 ... 255
	 */
	public void setARGB(int alpha, int red, int green, int blue) {
		// Resets first, so any earlier effect is discarded rather than combined.
		reset();
		array[0] = valueOf(red);
		array[6] = valueOf(green);
		array[12] = valueOf(blue);
		array[18] = valueOf(alpha);
	}

	/**
	 * Установление цвета RGB
	 * @param red
	 * @param green
	 * @param blue
	 */
	public void setRGB(int red, int green, int blue) {
		reset();
		array[0] = valueOf(red);
		array[6] = valueOf(green);
		array[12] = valueOf(blue);
	}

	/**
	 * Установление цвета ARGB через стиль Color
	 * @param color
	 */
	public void setColor(int color) {
		setARGB(Color.alpha(color), Color.red(color),
				Color.green(color), Color.blue(color));
	}

	/**
	 * Установотить(сдвинуть) цвет ARGB
	 * @param alpha -255 ... 255
	 * @param red -255 ... 255
	 * @param green -255 ... 255
	 * @param blue -255 ... 255
	 */
	public void setOffsetARGB(int alpha, int red, int green, int blue) {
		reset();
		array[4] = percent(red);
		array[9] = percent(green);
		array[14] = percent(blue);
		array[19] = percent(alpha);
	}

	/**
	 * Установление фильтрующего цвета по стилю Color
	 * @param color
	 */
	public void setOffsetColor(int color) {
		setOffsetARGB(Color.alpha(color), Color.red(color),
				Color.green(color), Color.blue(color));
	}

	/**
	 * Установить оттенок Red
	 * @param hue
	 */
	public void setHueRed(float hue) {
		double rad = hue * Math.PI / 180;
		float cosVal = (float) Math.cos(rad);
		float sinVal = (float) Math.sin(rad);
		// Does not reset, so it overwrites only these four cells and keeps the rest of the current
		// matrix.
		array[0] = array[6] = cosVal;
		array[1] = sinVal;
		array[5] = -sinVal;
	}

	/**
	 * Установить оттенок Green
	 * @param hue
	 */
	public void setHueGreen(float hue) {
		double rad = hue * Math.PI / 180;
		float cosVal = (float) Math.cos(rad);
		float sinVal = (float) Math.sin(rad);
		array[6] = array[12] = cosVal;
		array[7] = sinVal;
		array[11] = -sinVal;
	}

	/**
	 * Установить оттенок Blue
	 * @param hue
	 */
	public void setHueBlue(float hue) {
		double rad = hue * Math.PI / 180;
		float cosVal = (float) Math.cos(rad);
		float sinVal = (float) Math.sin(rad);
		array[0] = array[12] = cosVal;
		array[2] = -sinVal;
		array[10] = sinVal;
	}

	/**
	 * Установка оттенков по каждому цвету отдельно
	 * @param r
	 * @param g
	 * @param b
	 */
	public void setHue(int r, int g, int b) {
		reset();
		// Order matters: each call overwrites diagonal cells the previous one wrote ([6] by green,
		// [0] and [12] by blue), so the last writer wins.
		setHueRed(r);
		setHueGreen(g);
		setHueBlue(b);
	}

	/**
	 * Установка оттенка
	 * @param hue - 0 ... 360
	 */
	public void setHue(int hue) {
		reset();
		// 0 leaves the identity matrix; any other value rotates all three planes.
		if (hue != 0) {
			setHueRed((hue + 90) % 360);
			setHueGreen((hue + 180) % 360);
			setHueBlue((hue + 270) % 360);
		}
	}

	/**
	 * Установка насыщенности
	 * @param s - -100 ... 100
	 */
	public void setSaturation(int s) {
		reset();
		// s = 50 gives sat 1.0, where the t-weights vanish and the matrix is identity; s = 0 gives
		// sat 0, a grey image weighted .213/.715/.072.
		float sat = percent(s, 100);
		float tb = (1 - sat) * .213f, tg = (1 - sat) * .715f, tr = (1 - sat) * .072f;
		array[0] = tb + sat;
		array[1] = tg;
		array[2] = tr;
		array[5] = tb;
		array[6] = tg + sat;
		array[7] = tr;
		array[10] = tb;
		array[11] = tg;
		array[12] = sat + tr;
	}

	/**
	 * Установка яркости
	 * @param b - -100 ... 100
	 */
	public void setBrightness(int b) {
		reset();
		// b = 50 gives 1.0 (unchanged), 100 gives 2.0 and 0 gives black; a negative b gives
		// negative multipliers.
		array[0] = percent(b, 100);
		array[6] = percent(b, 100);
		array[12] = percent(b, 100);
	}


	/**
	 * Конкатенация двух объектов цветовой матрицы. Результатом является итоговое произведение
	 * Как работает: тут нужно понимать, что при умножении двух матриц результат меняется в зависимости от того, какую матрицу мы берём первой, а какую -- второй.
	 * Исходя из этого, можно при помощи конкатенации преобразовать изначально пустой цветовой фильтр,
	 * дополняя его каждый раз новыми параметрами и получая в итоге серьёзно изменённый цветовой фильтр с разнообразными, настроенными нами эффектами.
	 * 
	 * Первая - то, что мы берём в итоге, вторая - то, что мы к новому цвету применяю.
	 * 
	 * @param first
	 * @param second
	 */
	public void concat(JvFilter first, JvFilter second) {
		float[] tmp;
		// если одна из матриц (first или second) является мной самим, нужен промежуточный массив для расчёта, который будет скопирован в моё поле array после расчётов
		if ((first == this) || (second == this)) {
			tmp = new float[20];
		} else {
			tmp = array;
		}
		final float[] mat_a = first.array;
		final float[] mat_b = second.array;
		int index = 0;
		// Each 4x5 matrix is treated as 5x5 with an implicit last row 0 0 0 0 1, so the result is
		// first x second and only first's offset column is added directly.
		for (int i = 0; (i < 20); i += 5) {
			tmp[index++] = mat_a[i] * mat_b[0] + mat_a[i + 1] * mat_b[5] + mat_a[i + 2] * mat_b[10] + mat_a[i + 3] * mat_b[15];
			tmp[index++] = mat_a[i] * mat_b[1] + mat_a[i + 1] * mat_b[6] + mat_a[i + 2] * mat_b[11] + mat_a[i + 3] * mat_b[16];
			tmp[index++] = mat_a[i] * mat_b[2] + mat_a[i + 1] * mat_b[7] + mat_a[i + 2] * mat_b[12] + mat_a[i + 3] * mat_b[17];
			tmp[index++] = mat_a[i] * mat_b[3] + mat_a[i + 1] * mat_b[8] + mat_a[i + 2] * mat_b[13] + mat_a[i + 3] * mat_b[18];
			tmp[index++] = mat_a[i] * mat_b[4] + mat_a[i + 1] * mat_b[9] + mat_a[i + 2] * mat_b[14] + mat_a[i + 3] * mat_b[19] + mat_a[i + 4];
		}
		// копируем временный промежуточный массив (изменения которого на этот момент равны результату расчёта) в моё поле array
		if (tmp != array) {
			System.arraycopy(tmp, 0, array, 0, 20);
		}
	}

	/**
	 * Умножает текущую матрицу на filter справа
	 * @param filter
	 */
	public void preConcat(JvFilter filter) {
		// The result is this x filter, so filter acts on the colour first.
		concat(this, filter);
	}

	/**
	 * Умножает текущую матрицу на filter слева
	 * @param filter
	 */
	public void postConcat(JvFilter filter) {
		// The result is filter x this, so this matrix acts on the colour first.
		concat(filter, this);
	}

	/**
	 * Преобразование из цветовой схемы RGB в YUV.
	 *
	 * M(RGB > YUV) = { 0.299,  0.587,  0.114,  0, 0 ;
	 *                -0.16874, -0.33126, 0.5,  0, 0
	 *                 0.50,    -0.41869, -0.08131, 0, 0
	 *                 0, 0, 0, 1, 0
	 *                 0, 0, 0, 0, 1 };
	 */

	public void setRGB2YUV() {
		// The alpha row stays identity from reset.
		reset();
		array[0] = 0.299f;
		array[1] = 0.587f;
		array[2] = 0.114f;
		array[5] = -0.16874f;
		array[6] = -0.33126f;
		array[7] = 0.5f;
		array[10] = 0.5f;
		array[11] = -0.41869f;
		array[12] = -0.08131f;
	}

	/**
	 * M(YUV > RGB) = { 1  , 0, 1.402  , 0, 0,
	 *                  1  ,-0.34414,-0.71414, 0, 0,
	 *                  1  , 1.772  , 0 , 0, 0};
	 *                  0, 0, 0, 1, 0
	 *                  0, 0, 0, 0, 1 };
	 */
	public void setYUV2RGB() {
		reset();
		array[2] = 1.402f;
		array[5] = 1.0f;
		array[6] = -0.34414f;
		array[7] = -0.71414f;
		array[10] =  1.0f;
		array[11] = 1.772f;
		// [0] and [18] keep their identity 1 from reset; [12] must be cleared because the third
		// row's B weight is 0.
		array[12] = 0f;
	}

    /**
     * Получение массива из значений 4*5 cолора...
     */
	public float[] getArray() {
		// Returns the live field, so writes to it change this filter.
		return array;
	}

    /**
     * Обработка текущей моделью матрицы битмапа пикселей
     * @param target -- битмап пикселей
     */
	public Bitmap draw(Bitmap target) {
		// Draws into a new bitmap of the same size and config; target is left unchanged.
		Bitmap bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(), target.getConfig());
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		ColorMatrix colormatrix = new ColorMatrix(array);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colormatrix);
		paint.setColorFilter(filter);
		canvas.drawBitmap(target, new Matrix(), paint);
		return bitmap;
	}

    /**
     * Установка объекта в состояние по умолчанию
     */
	public void reset() {
		System.arraycopy(def, 0, array, 0, 20);
	}

	/**
	 * Применяется к setOffset___
	 * @param value -255 ... 255
	 */
	private float percent(int value) {
        // The matrix offsets are in the channel's 0..255 units, so the value is added as is.
        return value;
    }

	/**
	 * Применяется к set_______
	 * @param value 0 ... 255
	 */
	private float valueOf(int value) {
        // 0 maps to 1.0 (channel unchanged) and 255 to 2.0 (doubled), so inputs in range never
        // reduce a channel.
        return (value * 1) / 255f + 1;
    }

	/**
	 * Применяется к setSaturation, setBrightness
	 * @param value (-100 ... 100), (0 ... 100)
	 * @param full 100
	 */
	private float percent(int value, int full) {
		return ((2f * value) / full);
	}


}
