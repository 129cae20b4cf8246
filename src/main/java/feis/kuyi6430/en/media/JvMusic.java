package feis.kuyi6430.en.media;

import android.graphics.Bitmap;

/**
 * One track of the device's music library, as JsFile.getMusicPaths reads it. Texts start empty:
 * the player shows an entry before any track is read into it.
 */
public class JvMusic {
	public String 路径 = "", 标题 = "", 作者 = "", 专辑 = "", 名称 = "";
	public long 时长;
	public int id;
	public Bitmap 封面;
}
