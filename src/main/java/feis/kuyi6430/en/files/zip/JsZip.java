package feis.kuyi6430.en.files.zip;

import feis.kuyi6430.en.files.JsFile;
import feis.kuyi6430.en.math.array.JvArray;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Zip and unzip whole folders. Entry names are read byte for byte (ISO-8859-1), whatever charset
 * made the archive; toUTF8 turns such a name into text.
 */
public class JsZip {
	
	public interface OnZipListener {
		/**
		 * Called after each entry; current equals total after the last.
		 */
		void onZip(String name, int total, int current);
	}
	
	public static boolean isZip(String path) {
		try {
			new ZipFile(path).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	public static JvArray<ZipEntry> listEntry(String zipPath) throws IOException {
		JvArray<ZipEntry> list = new JvArray<>();
		ZipFile zip = new ZipFile(new File(zipPath), StandardCharsets.ISO_8859_1);
		for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements();) list.push(en.nextElement());
		zip.close();
		return list;
	}
	
	/**
	 * Decodes a name read as ISO-8859-1 as UTF-8; a name that holds wider characters is already text.
	 */
	public static String toUTF8(String name) {
		for (char c : name.toCharArray()) if (c > 0xff) return name;
		return new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}
	
	/**
	 * Extracts every entry under destDir, keeping the entry paths.
	 */
	public static void unzip(String zipPath, String destDir, OnZipListener listener) throws IOException {
		ZipFile zip = new ZipFile(new File(zipPath), StandardCharsets.ISO_8859_1);
		try {
			String root = new File(destDir).getCanonicalPath() + File.separator;
			int total = zip.size(), current = 0;
			for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements();) {
				ZipEntry e = en.nextElement();
				String name = toUTF8(e.getName());
				File out = new File(destDir, name);
				if (!out.getCanonicalPath().startsWith(root)) throw new IOException("zip条目越出目标文件夹：" + name);
				if (e.isDirectory()) out.mkdirs();
				else {
					out.getParentFile().mkdirs();
					copy(zip.getInputStream(e), new FileOutputStream(out));
				}
				if (listener != null) listener.onZip(name, total, ++current);
			}
		} finally {
			zip.close();
		}
	}
	
	/**
	 * Packs the files of srcDir into savePath, under a top folder named after srcDir.
	 */
	public static void tozip(String srcDir, String savePath, OnZipListener listener) throws IOException {
		File src = new File(srcDir);
		File[] files = JsFile.getAllFiles(srcDir);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(savePath));
		try {
			for (int i = 0; i < files.length; i++) {
				String name = src.getName() + files[i].getPath().substring(src.getPath().length()).replace(File.separatorChar, '/');
				out.putNextEntry(new ZipEntry(name));
				InputStream in = new FileInputStream(files[i]);
				try {
					copyTo(in, out);
				} finally {
					in.close();
				}
				out.closeEntry();
				if (listener != null) listener.onZip(name, files.length, i + 1);
			}
		} finally {
			out.close();
		}
	}
	
	private static void copyTo(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int len; (len = in.read(buf)) != -1;) out.write(buf, 0, len);
	}
	
	/**
	 * Copies and closes both streams.
	 */
	static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			copyTo(in, out);
		} finally {
			in.close();
			out.close();
		}
	}
	
	static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copyTo(in, out);
		return out.toByteArray();
	}
}
