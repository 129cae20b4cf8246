package feis.kuyi6430.en.files.zip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A zip file read entry by entry from disk.
 */
public class JvZipFile extends ZipFile {
	
	public JvZipFile(String path) throws IOException {
		super(path);
	}
	
	private InputStream open(String entry) throws IOException {
		ZipEntry e = getEntry(entry);
		if (e == null) throw new FileNotFoundException("zip中不存在：" + entry);
		return getInputStream(e);
	}
	
	public String getText(String entry) throws IOException {
		return new String(JsZip.readBytes(open(entry)), StandardCharsets.UTF_8);
	}
	
	/**
	 * null when the entry is missing or is no image.
	 */
	public Bitmap getBitmap(String entry) throws IOException {
		return getEntry(entry) == null ? null : BitmapFactory.decodeStream(open(entry));
	}
	
	/**
	 * Writes the entry to outDir/outName, creating outDir.
	 */
	public void unEntity(String entry, String outDir, String outName) throws IOException {
		new File(outDir).mkdirs();
		JsZip.copy(open(entry), new FileOutputStream(new File(outDir, outName)));
	}
}
