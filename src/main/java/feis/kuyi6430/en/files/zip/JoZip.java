package feis.kuyi6430.en.files.zip;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A zip archive held in memory: the bytes of each file entry by entry path, in archive order.
 */
public abstract class JoZip {
	protected final LinkedHashMap<String, byte[]> entries = new LinkedHashMap<>();
	
	/**
	 * Reads every file entry of the stream and closes it.
	 */
	protected void read(InputStream in) throws IOException {
		ZipInputStream zin = new ZipInputStream(in);
		try {
			for (ZipEntry e; (e = zin.getNextEntry()) != null;)
				if (!e.isDirectory()) entries.put(e.getName(), JsZip.readBytes(zin));
		} finally {
			zin.close();
		}
	}
	
	/**
	 * One file entry: its path in the archive and its content.
	 */
	public static class Entity {
		private final String path;
		private final byte[] data;
		public Entity(String path, byte[] data) {
			this.path = path;
			this.data = data;
		}
		public String getPath() {
			return path;
		}
		/**
		 * The last part of the path: "data/item.json" gives "item.json".
		 */
		public String getName() {
			return path.substring(path.lastIndexOf('/') + 1);
		}
		public String getString() {
			return new String(data, StandardCharsets.UTF_8);
		}
	}
}
