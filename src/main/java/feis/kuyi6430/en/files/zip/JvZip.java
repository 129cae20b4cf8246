package feis.kuyi6430.en.files.zip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import feis.kuyi6430.en.math.array.JvArray;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A zip pack read whole into memory from a file or a stream. get* fail on a missing entry,
 * opt* give "" or null; getBitmap also gives null.
 */
public class JvZip extends JoZip {
	private String path;
	
	public JvZip(String path) throws IOException {
		this(new File(path));
	}
	
	public JvZip(File file) throws IOException {
		path = file.getPath();
		read(new FileInputStream(file));
	}
	
	public JvZip(InputStream in) throws IOException {
		read(in);
	}
	
	public boolean existsEntity(String entry) {
		return entries.containsKey(entry);
	}
	
	public String optString(String entry) {
		byte[] b = entries.get(entry);
		return b == null ? "" : new String(b, StandardCharsets.UTF_8);
	}
	
	public String getString(String entry) {
		if (!existsEntity(entry)) throw new IllegalArgumentException("zip中不存在：" + entry);
		return optString(entry);
	}
	
	public String getText(String entry) {
		return getString(entry);
	}
	
	public Bitmap getBitmap(String entry) {
		byte[] b = entries.get(entry);
		return b == null ? null : BitmapFactory.decodeByteArray(b, 0, b.length);
	}
	
	public Bitmap optBitmap(String entry) {
		return getBitmap(entry);
	}
	
	/**
	 * The file entries whose path starts with folder, such as "data/".
	 */
	public JvArray<Entity> listEntitys(String folder) {
		JvArray<Entity> list = new JvArray<>();
		for (Map.Entry<String, byte[]> e : entries.entrySet())
			if (e.getKey().startsWith(folder)) list.push(new Entity(e.getKey(), e.getValue()));
		return list;
	}
	
	/**
	 * Two packs read from the same file path are equal.
	 */
	@Override
	public boolean equals(Object o) {
		return o == this || o instanceof JvZip && path != null && path.equals(((JvZip) o).path);
	}
	
	@Override
	public int hashCode() {
		return path == null ? super.hashCode() : path.hashCode();
	}
}
