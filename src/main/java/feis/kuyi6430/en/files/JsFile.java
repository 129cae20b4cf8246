/*
 * Static helpers for Android storage: reading text from assets, raw resources, other apps' assets
 * and files; writing strings, streams and Base64 data to files; querying MediaStore for image
 * paths and audio records; and listing, searching, copying and deleting directory trees. Most text
 * reads end in fromStreamReadTextString, which drains a stream into UTF-8 text and yields "" on
 * null or failure. File copies go through fromFileToFile into saveStreamToFile. Listings pair
 * listFiles with fileSort, which groups files by extension before sorting. The class keeps no
 * state, and many methods catch exceptions and report failure as "", null, false or an empty
 * array.
 */
package feis.kuyi6430.en.files;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.format.Formatter;

import android.util.Base64;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.math.array.JsArray;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.media.JvMusic;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.regex.Pattern;

public class JsFile {
	
	/**
	 * str is appended as given, so it needs its own leading separator: "/a.txt" gives
	 * "<root>/a.txt", while "a.txt" would be fused onto the root's last segment.
	 */
	public static String sdcard(String str) {
		return Environment.getExternalStorageDirectory().getAbsolutePath().toString().concat(str);
	}

	public static JvArray<String> getImagePaths(Context context) {
		JvArray<String> files = new JvArray<String>();
		ContentResolver cr = context.getContentResolver();
		// A null projection, selection and sort order return every column of every external image
		// row.
		Cursor cursor = cr.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,// 查询的数据表的URI
				null,// 要查询的列，所有字段
				null,// 查询的条件，相当SQL中where后面的部分
				null,// 查询条件的参数，相当于?
				null);
		while (cursor.moveToNext()) {
			// The file path column is read as raw bytes and decoded as UTF-8 with surrounding
			// whitespace trimmed; a row whose decoding throws is printed and skipped, and the loop
			// goes on.
			byte[] data = cursor
					.getBlob(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			String result;
			try {
				result = new String(data, 0, data.length, "utf-8").trim();
				files.push(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		return files;
	}

	public static JvArray<JvMusic> getMusicPaths(Context context) {
		JvArray<JvMusic> files = new JvArray<JvMusic>();
		// Any failure from the query or the cursor ends the scan, and the records pushed so far
		// are returned.
		try {
			ContentResolver cr = context.getContentResolver();
			Cursor cursor = cr
					.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Audio.Media.TITLE,
									MediaStore.Audio.Media.DURATION,
									MediaStore.Audio.Media.ARTIST,
									MediaStore.Audio.Media._ID,
									MediaStore.Audio.Media.ALBUM,
									MediaStore.Audio.Media.DISPLAY_NAME,
									MediaStore.Audio.Media.DATA,
									MediaStore.Audio.Media.ALBUM_ID, }, null,
							null, null);
			while (cursor.moveToNext()) {
				JvMusic data = new JvMusic();
				// The path is read outside the inner try, so every row still yields a record; if a
				// later column read throws, fields set before it keep their values and the rest
				// keep their defaults.
				data.路径=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
				try {
					data.标题=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
					data.时长=cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
					data.作者=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					data.id=cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
					data.专辑=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
					data.名称=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
					// Each row costs one more query to fetch its album art.
					data.封面=getAlbumArt(context, cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
				}catch(Exception e){
					
				}
				files.push(data);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return files;
	}

	@SuppressWarnings("deprecation")
	private static Bitmap getAlbumArt(Context context, int album_id) {
		String mUriAlbums = "content://media/external/audio/albums";
		String[] projection = new String[] { "album_art" };
		Cursor cur = context.getContentResolver().query(
				Uri.parse(mUriAlbums + File.separator + Integer.toString(album_id)),
				projection, null, null, null);
		String album_art = null;
		if (cur.getCount() > 0 && cur.getColumnCount() > 0) {
			cur.moveToNext();
			album_art = cur.getString(0);
		}
		cur.close();
		Bitmap bm = null;
		if (album_art != null) {
			bm = BitmapFactory.decodeFile(album_art);
		}
		return bm;
	}
	
	/**
	 * Returns null when the asset cannot be opened, and callers such as getAssetsTextArray test
	 * for that. The caller owns the open stream and must close it.
	 */
	public static InputStream fromAssetsToStream(Context content, String assets路径) {
		InputStream data = null;
		try {
			data = content.getResources().getAssets().open(assets路径);
		} catch (Exception e) {

		}
		return data;
	}
	/**
	 * Copies in 4096-byte chunks, writing only len bytes each pass so the last partial chunk is
	 * not padded. Failures are printed and the method returns normally, which can leave a partial
	 * file.
	 */
	public static void fromAssetsToFile(Context content, String assets路径,String file) {
		try{
		InputStream in =content.getResources().getAssets().open(assets路径);
		File f=new File(file);
		// A bare file name has no parent, so this throws and the catch prints the error without
		// copying.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		byte[] by = new byte[4096];
		int len;
		while((len= in.read(by))!=-1){
			out.write(by, 0, len);
		}
		in.close();
		out.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * An unknown id makes Resources throw instead of returning null.
	 */
	public static InputStream getRawStream(Context content, int 资源id) {
		return content.getResources().openRawResource(资源id);
	}

	public static InputStream getAppAssetsInputStream(Context context,
			String appName, String assetsName) {
		InputStream in=null;
		try {
			// Opens the named package's context so its asset manager can be read; a missing
			// package or asset leaves in null.
			Context other_app_context = context.createPackageContext(appName,
					Context.CONTEXT_INCLUDE_CODE
							| Context.CONTEXT_IGNORE_SECURITY);
			Resources other_app_res = other_app_context.getResources();
			AssetManager assetsManager = other_app_res.getAssets();
			in = assetsManager.open(assetsName);
		} catch (Exception e) {

		}
		return in;
	}

	public static String getAppAssetsString(Context context, String appName,
			String assetsName) {
		// A missing app or asset gives a null stream, which reads as "".
		return fromStreamReadTextString(getAppAssetsInputStream(context, appName, assetsName), 1024);
	}

	/**
	 * A null array, from a missing asset or a read error, becomes ""; otherwise the lines are
	 * joined with "\n".
	 */
	public static String getAssetsTextString(Context content, String assets路径) {
		String[] ss = getAssetsTextArray(content, assets路径);
		boolean bo = (ss == null) ? true : false;
		return (bo) ? "" : JsArray.join(ss, "\n");
	}

	/**
	 * Gives an empty array for an asset with no lines, and null when the asset cannot be opened or
	 * reading throws; the exception is also passed to GUI.bc.
	 */
	public static String[] getAssetsTextArray(Context content, String assets路径) {
		String[] str = null;
		try {
			str = new String[0];
			InputStream data = fromAssetsToStream(content, assets路径);
			if(data!=null){
				InputStreamReader inputReader = new InputStreamReader(data,"UTF-8");
				BufferedReader bufReader = new BufferedReader(inputReader);
				for (String temp = bufReader.readLine(); temp != null; temp = bufReader
						.readLine()) {
					// push's result is reassigned on every line, so the array grows by one line at
					// a time.
					str = JsArray.push(str, temp);
				}
				inputReader.close();
				bufReader.close();
	
			} else {
				str = null;
			}
		} catch (Exception e) {
			GUI.bc(content,"报错君",e);
			str = null;
		}
		return str;
	}

	/**
	 * The whole content is collected in memory before decoding, so a multi-byte UTF-8 character
	 * split across two chunks still decodes correctly. The buffer size only sets the chunk length.
	 */
	public static String fromStreamReadTextString(InputStream data,
			int 字节流大小) {
		if (data == null) {
			return "";
		}
		String str = "";
		try {
			byte[] by_buffer = new byte[字节流大小];
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			int len;
			while ((len = data.read(by_buffer)) != -1) {
				bout.write(by_buffer, 0, len);
			}
			// The stream is closed here on success, so callers must not reuse it. Any exception
			// gives "", even when part of the data was read.
			data.close();
			bout.close();
			str = new String(bout.toByteArray(), "utf-8");
		} catch (Exception e) {
			str = "";
		}
		return str;
	}

	public static String readAssetString(Context content, String logASsetsPath) {
		// Overloads without a size use a 4096-byte buffer.
		return readAssetString(content, logASsetsPath, 4096);
	}

	public static String readAssetString(Context content, String logASsetsPath,
			int 字节流大小) {
		return fromStreamReadTextString(
				fromAssetsToStream(content, logASsetsPath), 字节流大小);
	}

	public static String readRawTextString(Context content, int rawPath) {
		return readRawTextString(content, rawPath, 4096);
	}

	public static String readRawTextString(Context content, int rawPath, int 字节流大小) {
		return fromStreamReadTextString(getRawStream(content, rawPath), 字节流大小);
	}

	public static String readSdcardString(String logSDPath) {
		return readSdcardString(logSDPath, 4096);
	}

	/**
	 * A missing file, a failed open and an empty file all give "", so the result cannot tell them
	 * apart.
	 */
	public static String readSdcardString(String logSDPath, int 字节流大小) {
		File file = new File(logSDPath);
		String str = "";
		if (!file.exists()) {
			str = "";
		} else {
			try {

				str = fromStreamReadTextString(new FileInputStream(file), 字节流大小);
			} catch (Exception e) {
				str = "";
			}
		}
		return str;
	}

	/**
	 * Lines come without their terminators; a missing file gives an empty array, and an error
	 * keeps the lines read before it.
	 */
	public static JvArray<String> readScardStringArray(String logSDPath) {
		File file = new File(logSDPath);
		JvArray<String> datas = new JvArray<String>();
		if (file.exists()) {
			try {
				FileInputStream fin = new FileInputStream(file);
				InputStreamReader inputReader = new InputStreamReader(fin,"UTF-8");
				BufferedReader bufReader = new BufferedReader(inputReader);
				for (String temp = bufReader.readLine(); temp != null; temp = bufReader
						.readLine()) {
					datas.push(temp);
				}
				bufReader.close();
				inputReader.close();
				fin.close();
			} catch (Exception e) {

			}
		}
		return datas;
	}

	public static String getSdcardString(String logSDPath) {
		File file = new File(logSDPath);
		String str = "";
		if (!file.exists()) {
			str = "";
		} else {
			try {
				FileInputStream fin = new FileInputStream(file);
				InputStreamReader inputReader = new InputStreamReader(fin,"UTF-8");
				BufferedReader bufReader = new BufferedReader(inputReader);
				StringBuffer sb = new StringBuffer();
				for (String temp = bufReader.readLine(); temp != null; temp = bufReader
						.readLine()) {
					// Each line gets "\n" and the last character is removed below, so "a\nb\n" and
					// "a\nb" both read as "a\nb", and "\r\n" endings become "\n".
					sb.append(temp);
					sb.append("\n");
				}
			bufReader.close();
				inputReader.close();
				fin.close();
				str=sb.toString();
				// An empty file makes this substring(0, -1), which throws; the catch reports it
				// and returns "".
				str=str.substring(0, str.length()-1);
			} catch (Exception e) {
				GUI.bc(null,"报错君",e);
				str = "";
			}
		}
		return str;
	}

	public static void saveString(String logSavePath, String s) {
		saveString(logSavePath, s, false);
	}
	/**
	 * Overwrites by default; append=true adds s to the end of an existing file.
	 */
	public static void saveString(String logSavePath, String s, boolean append) {
		File file = new File(logSavePath);
		// A path with no parent directory, such as "a.txt", makes getParentFile null, and because
		// this line is outside the try the exception reaches the caller.
		file.getParentFile().mkdirs();
		try {
			// FileWriter encodes s with the platform default charset.
			FileWriter fwriter = new FileWriter(file, append);
			fwriter.write(s);
			fwriter.close();
		} catch (Exception e) {
			GUI.bc(null,"报错君",e);
		}
	}
	
	public static void saveText(Context context,String file,String data,String 模式){
		try{
			// The name's bytes are taken as ISO-8859-1 and re-read as UTF-8; an ASCII name such as
			// "a.txt" comes through unchanged because both encodings agree on ASCII.
			file=new String(file.getBytes("iso8859-1"),"utf-8");
			// Each line overrides the mode only when its keyword matches. Any other string leaves
			// MODE_PRIVATE. "读取", "写入" and "读写" keep the file private too: other apps may not open it.
			int mode=Context.MODE_PRIVATE;
			mode=(模式.equals("读取"))?Context.MODE_PRIVATE:mode;
			mode=(模式.equals("写入"))?Context.MODE_PRIVATE:mode;
			mode=(模式.equals("私有"))?Context.MODE_PRIVATE:mode;
			mode=(模式.equals("追加"))?Context.MODE_APPEND:mode;
			mode=(模式.equals("读写"))?Context.MODE_PRIVATE:mode;
			// openFileOutput writes into the app's private files directory and rejects a name that
			// contains a path separator.
			FileOutputStream out=context.openFileOutput(file,mode);
			out.write(data.getBytes());
			out.close();
		}catch(Exception e){
			GUI.bc(null,"报错君",e);
		}
	}
	
	public static void saveStringToFile(String logSavePath, String s) {
		saveStringToFile(logSavePath, s, false);
	}
	public static void saveStringToFile(String logSavePath, String s,
			boolean append) {
		// Same contract as saveString, including the parent-directory step outside the try.
		File file = new File(logSavePath);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream fos = new FileOutputStream(file, append);
			OutputStreamWriter out = new OutputStreamWriter(fos);
			BufferedWriter bw = new BufferedWriter(out);
			bw.write(s);
			// Closing bw flushes the buffered text through out into fos; the later closes of out
			// and fos have no further effect.
			bw.close();
			out.close();
			fos.close();
		} catch (Exception e) {
			GUI.bc(null,"报错君",e);
		}
	}

	public static String fromTxtFileToBase64(String txtPath) {
		// Goes through getSdcardString, so a missing file encodes as "" and a final newline is
		// dropped before encoding; DEFAULT wraps lines, and those breaks are then removed.
		String str = getSdcardString(txtPath);
		byte[] by = str.getBytes();
		str = Base64.encodeToString(by, Base64.DEFAULT);
		str=str.replaceAll("\n", "");
		return str;
	}

	/**
	 * Each chunk read is encoded on its own and the pieces are appended; DEFAULT's line breaks are
	 * removed at the end. A missing file or read error gives "".
	 */
	public static String fromFileToBase64(String filePath, int 字节流大小) {
		File file = new File(filePath);
		String str = "";
		try {
			StringBuilder base64 = new StringBuilder();
			FileInputStream fin = new FileInputStream(file);
			byte[] by = new byte[字节流大小];
			int len;
			while ((len = fin.read(by)) != -1) {
				// 只编码本次实际读到的字节
				base64.append(Base64.encodeToString(Arrays.copyOf(by, len), Base64.DEFAULT));
			}
			fin.close();
			return	base64.toString().replace("\n", "");
		} catch (Exception e) {

		}
		return str;
	}

	public static String fromTxtFileStreamToBase64(InputStream data) {
		// The stream is consumed and closed by fromStreamReadTextString. Unlike
		// fromTxtFileToBase64, the line breaks inserted by DEFAULT are kept.
		String str = fromStreamReadTextString(data, 4096);
		byte[] by = str.getBytes();
		str = Base64.encodeToString(by, Base64.DEFAULT);
		return str;
	}

	public static void base64SaveTofile(String data, String savePath) {
		try {
			// Input with or without line breaks decodes. Invalid Base64 and write failures are
			// both swallowed, and no parent directories are created.
			byte[] by = Base64.decode(data, Base64.DEFAULT);
			FileOutputStream fout = new FileOutputStream(savePath);
			fout.write(by);
			fout.close();
		} catch (Exception e) {

		}
	}

	public static InputStream base64ToStream(String data) {
		// Invalid Base64 throws IllegalArgumentException to the caller, since nothing is caught
		// here.
		byte[] by = Base64.decode(data, Base64.DEFAULT);
		return new ByteArrayInputStream(by);
	}

	public static String getFileDate(String path) {
		String str = "";
		File f = new File(path);
		if (f.exists()) {
			// The timestamp is formatted as a 19-character stamp in the device's default time
			// zone; a missing path gives "".
			long modifiedTime = f.lastModified();
			Long l = new Long(modifiedTime);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			str = sdf.format(l);
		}
		return str;
	}

	public static String getDirectoryCount(String path) {
		// This default survives only when an exception occurs, for example when listFiles returns
		// null for an unreadable directory and files.length throws. A path that is not a directory
		// gives "".
		String str = "无权限(错误)";
		try {
			File f = new File(path);
			if (f.isDirectory()) {
				File[] files = f.listFiles();
				int filei = 0;
				int direi = 0;
				// Counts only direct children; an entry that is neither a file nor a directory is
				// counted in neither total.
				for (int i = 0; i < files.length; i++) {
					File file = files[i];
					if (file.isFile()) {
						filei++;
					}
					if (file.isDirectory()) {
						direi++;
					}
				}
				str = "文件夹:" + direi + ",文件:" + filei;
			} else {
				str = "";
			}
		} catch (Exception e) {

		}
		return str;
	}
	public static String getDirectorySize(String path) {
		String str;
		// Sums the sizes of every file in the tree through getAllFiles. An empty or missing
		// directory gives "0B", which differs from getSizeFormat(0), which gives "0.00B".
		File[] files = getAllFiles(path);
		if (files.length == 0) {
			str = "0B";
		} else {
			long size = 0;
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				size += file.length();
			}
			str = getSizeFormat(size);
		}
		return str;
	}

	public static String getFileSize(String path) {
		String str;
		File file = new File(path);
		// Directories and missing paths give "".
		if (file.isFile()) {
			long size = file.length();
			str = getSizeFormat(size);
		} else {
			str = "";
		}
		return str;
	}
	public static String getFileSize(Context context,String path) {
		String str;
		File file = new File(path);
		if (file.isFile()) {
			str = Formatter.formatFileSize(context, file.length());
		} else {
			// Anything that is not a file falls through to getDirectoryCount, so a directory gives
			// its child counts and a missing path gives "".
			str=getDirectoryCount(path);
		}
		return str;
	}
	public static float getFileSizeMB(String path){
		File file=new File(path);
		// length() is 0 for a missing path, so that gives 0.0; 1572864 bytes gives 1.5.
		long size=file.length();
		return size/1024.0f/1024.0f;
	}

	public static float getFileSizeKB(String path){
		File file=new File(path);
		long size=file.length();
		return size/1024.0f;
	}
	/**
	 * Scales by powers of 1024 and keeps two decimals: 500 gives "500.00B", 1536 gives "1.50KB",
	 * 1048576 gives "1.00MB". Values of 1024 GB and above are shown in TB with no larger unit, and
	 * a negative size falls into the byte branch, so -5 gives "-5.00B".
	 */
	public static String getSizeFormat(long size){
		DecimalFormat format = new DecimalFormat("0.00");
		double kb = size / 1024.0;
		double mb = kb / 1024.0;
		double gb = mb / 1024.0;
		String str;
		if (size < 1024) {
			str = format.format(size).concat("B");
		} else if (kb < 1024 && size >= 1024) {
			str = format.format(kb).concat("KB");
		} else if (mb < 1024 && kb >= 1024) {
			str = format.format(mb).concat("MB");
		} else if (gb < 1024 && mb >= 1024) {
			str = format.format(gb).concat("GB");
		} else if (gb >= 1024) {
			str = format.format(gb / 1024.0).concat("TB");
		} else {
			str = "";
		}
		return str;
	}
	public static String formatFileSize(Context content,long size){
		return Formatter.formatFileSize(content, size);
	}
	
	public static String getBlockSize(String path){
		StatFs fs=new StatFs(path);
		int block=fs.getBlockSize();
		int blockCount=fs.getBlockCount();
		// Both products are cast to long before multiplying: 4096-byte blocks times 1,000,000
		// blocks is 4,096,000,000, which would overflow int. The result reads "free/total".
		long 空余=(long)fs.getAvailableBlocks()*block;
		long 总大小=(long)blockCount*block;
		return getSizeFormat(空余).concat("/").concat(getSizeFormat(总大小));
		
	}
	
	public static Uri getFileUri(String path){
		return Uri.fromFile(new File(path));
	}
	
	/**
	 * Returns "<空>" for a missing path. Otherwise it returns the last segment after splitting on
	 * the separator, so "/a/b.txt" gives "b.txt"; split drops trailing empty parts, so "/a/b/"
	 * gives "b".
	 */
	public static String getFileName(String path) {
		boolean bo = new File(path).exists();
		String str;
		if (!bo) {
			str = "<空>";
		} else {
			String[] paths = path.split(File.separator);
			int len = paths.length;
			str = paths[len - 1];
		}
		return str;
	}
	
	public static String getName(String path) {
		String str=getFileName(path);
		// Keeps the text before the last dot, so "a.b.txt" gives "a.b". A name with no dot gives
		// "", and that includes the "<空>" returned for a missing path.
		str = (str.indexOf(".") != -1) ? str.substring(0, str.lastIndexOf(".")) : "";
		return str;
	}

	public static String getTypeName(String path) {
		String str = "";
		try {
			String name = getFileName(path);
			// Splits on a literal dot and takes the last piece: "a.tar.gz" gives "gz", "README"
			// gives "README", and a missing path gives "<空>". A name of "." alone splits into an
			// empty array, the index -1 throws, and the result is "".
			String[] names = name.split(Pattern.quote("."));
			str = names[names.length - 1];
		} catch (Exception e) {
			str = "";
		}
		return str;
	}

	public static String getPathName(String path){
		String str;
		int end=path.lastIndexOf(File.separator);
		int start=path.lastIndexOf(".");
		boolean bo=(end==-1||start<end)?true:false;
		// "/sd/a.txt" gives "a". The result is null when the path has no separator or its file
		// name has no dot.
		str=(bo)?null:path.substring(end+1, start);
		return str;
		
	}
	public static String getAppMediaPath(Context context,String name){
		// With external storage mounted, name is placed under its root; otherwise it goes under
		// the app's internal files directory, the only place context is used.
		return (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState()))? Environment
				.getExternalStorageDirectory().getAbsolutePath()
				.toString().concat(File.separator).concat(name)
				: context.getFilesDir().toString().concat(File.separator)
						.concat(name);
	}
	public static String getUpPath(String path) {
		// A path with no parent makes getParentFile null and this throws NullPointerException.
		return new File(path).getParentFile().getPath();
	}

	/**
	 * Unlike getFileName, this does no existence check. Without a separator, lastIndexOf gives -1
	 * and the whole path is returned.
	 */
	public static String toFileName(String path) {
		String str;
		int 身长 = path.lastIndexOf(File.separator); // 获取/的位置
		str = path.substring(身长 + 1);
		return str;
	}

	public static String toName(String path) {
		String str;
		str = toFileName(path);
		int 身长 = str.lastIndexOf('.');
		// The substring ends just past the dot, so "b.txt" gives "b." and a name with no dot gives
		// "".
		str = str.substring(0, 身长 + 1);
		return str;
	}

	public static String toTypeName(String path) {
		String str;
		// Searches the whole path, so "/a.b/c" gives "b/c", and a path with no dot comes back
		// whole.
		int 身长 = path.lastIndexOf('.'); // 获取.的位置
		str = path.substring(身长 + 1);
		return str;
	}
	
	public static String getUpPathName(String path){
		try{
		// "/a/b/c.txt" splits into "", "a", "b", "c.txt", so the result is "b". "/x" gives "". A
		// single segment such as "abc" skips the branch and comes back with any separators
		// stripped.
		String[] paths=path.split(File.separator);
		int len=paths.length;
		if(len>1){
			path=paths[len-2];
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return path.replace(File.separator, "");
	}

	/**
	 * The match ignores case and the rest after the first match is returned: ("/SD/Music/a.mp3",
	 * "music") gives "/a.mp3".
	 */
	public static String subPath_Az(String path, String name) {
		return path.substring(path.toLowerCase().indexOf(
				name.toLowerCase())
				+ name.length());
	}

	/**
	 * Case-sensitive; copyDirectory uses it to get a child's path relative to the source root.
	 */
	public static String subPath(String path, String name) {
		return path.substring(path.indexOf(name) + name.length());
	}

	public static boolean isFile(String path) {
		return new File(path).isFile();
	}
	
	public static boolean exists(String path){
		return new File(path).exists();
	}

	public static boolean isDirectory(String path) {
		return new File(path).isDirectory();
	}
	
	public static boolean isTypeName(String path,String typeName){
		// A plain case-sensitive suffix test with no dot required: "a.mp3" matches both "mp3" and
		// "p3".
		return path.endsWith(typeName);
	}
	
	
	/**
	 * Groups paths by extension, ignoring case, sorts the groups by extension and each group by
	 * path, then joins them. ["b.txt", "a.PNG", "c.png", "d.TXT"] collects the keys "txt" and
	 * "PNG", which sort as "PNG", "txt", so the result is a.PNG, c.png, b.txt, d.TXT. The first
	 * spelling seen becomes the group's key.
	 */
	private static  String[] fileSort(String[] files) {
		String[] paths = new String[0];
		String[] typeNames = new String[0];
		int len = files.length;
		for (int i = 0; i < len; i++) {
			String path = files[i];
			String typeName = JsFile.getTypeName(path);
			typeNames = (JsArray.ignoreCaseIndexOf(typeNames, typeName) == -1) ? JsArray
					.push(typeNames, typeName) : typeNames;
		}
		Arrays.sort(typeNames);
		int typeNamesLen = typeNames.length;
		String[][] arrays = new String[typeNamesLen][];
		for (int i = 0; i < typeNamesLen; i++) {
			arrays[i] = new String[0];
		}
		for (int i = 0; i < len; i++) {
			String path = files[i];
			String typeName = JsFile.getTypeName(path);
			// Every extension was collected in the first pass, so this lookup finds a group for
			// each path.
			int index = JsArray.ignoreCaseIndexOf(typeNames, typeName);
			arrays[index] = JsArray.push(arrays[index], path);
		}
		for (int i = 0; i < typeNamesLen; i++) {
			Arrays.sort(arrays[i]);
			for (String s : arrays[i]) {
				paths = JsArray.push(paths, s);
			}
		}
		return paths;
	}

	/**
	 * Returns true whenever path was an existing directory, even if some deletes failed. Because
	 * of that, the check on bo0 passes for every subdirectory.
	 */
	public static boolean deleteDirectory(String path) {
		boolean bo = false;
		File dir = new File(path);
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files.length != 0) {
				for (int i = 0; i < files.length; i++) {
					File file = files[i];
					if (file.isFile()) {
						file.delete();
					} else if (file.isDirectory()) {
						boolean bo0 = deleteDirectory(file.toString());
						if (bo0) {
							file.delete();
						}
					}
				}
			} else {
				// An empty directory is removed here directly.
				dir.delete();
			}
			File d = new File(path);
			// Rechecks after the loop and removes the directory only if it is now empty; anything
			// that could not be deleted keeps it in place.
			if (d.exists()) {
				if (d.list().length == 0) {
					d.delete();
				}
			}
			bo = true;
		}
		return bo;
	}

	/**
	 * true only when path was a file and no longer exists after the delete; directories and
	 * missing paths give false.
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		boolean bo;
		if (file.isFile() && file.exists()) {
			file.delete();
			File iFile = new File(path);
			bo = (iFile.exists()) ? false : true;
		} else {
			bo = false;
		}
		return bo;
	}

	/**
	 * Copies the source directory as a child of newPath with the source's own name: "/a/src" into
	 * "/b" creates "/b/src". The result is true whenever the method returns normally; a failed
	 * copy of a single file is not reported.
	 */
	public static boolean copyDirectory(String filePath, String newPath)
			throws Exception {
		File f = new File(filePath);
		String path = toFileName(filePath);
		newPath += File.separator;
		newPath += path;
		newDirectory(newPath);
		File[] fs = f.listFiles();
		for (int i = 0; i < fs.length; i++) {
			File file = fs[i];
			String path2 = file.getPath();
			// The child's path relative to the source is appended to the target, so "/a/src/x.txt"
			// maps to "/b/src/x.txt".
			String transform = newPath + subPath(path2, filePath);
			if (file.isDirectory()) {
				String fpath = file.getPath();
				// The recursion is given the parent of the child's target, "/b/src", and adds the
				// child's own name to it, giving "/b/src/sub".
				copyDirectory(fpath, getUpPath(transform));
			}
			if (file.isFile()) {
				newDirectory(getUpPath(transform));
				fromFileToFile(file.getPath(), transform);
			}
		}
		return true;
	}

	/**
	 * Same walk, but the top target folder is named newName; nested folders go through the first
	 * overload and keep their own names.
	 */
	public static boolean copyDirectory(String filePath, String newPath,
			String newName) throws Exception {
		File f = new File(filePath);
		newPath += File.separator;
		newPath += newName;
		newDirectory(newPath);
		File[] fs = f.listFiles();
		for (int i = 0; i < fs.length; i++) {
			File file = fs[i];
			String path2 = file.getPath();
			String transform = newPath + subPath(path2, filePath);
			if (file.isDirectory()) {
				String fpath = file.getPath();
				copyDirectory(fpath, getUpPath(transform));
			}
			if (file.isFile()) {
				newDirectory(getUpPath(transform));
				fromFileToFile(file.getPath(), transform);
			}
		}
		return true;
	}

	/**
	 * Copies the file to the path newPath, replacing it; false when that fails.
	 */
	public static boolean fromFileToFile(String filePath, String newPath) {
		try {
			return saveStreamToFile(new FileInputStream(filePath), newPath);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean copyFile(String filePath, String newPath) throws Exception {
		boolean bo = false;
		File file = new File(filePath);
		if (file.isFile()) {
			String name = toFileName(filePath);
			// A source that is not a file gives false without copying; otherwise the copy into the
			// directory newPath, keeping the same name, is handed to JvReadWrite.
			new JvReadWrite(filePath).write(newPath + File.separator + name, 4096, null);
			bo = true;
		} else {
			bo = false;
		}
		return bo;
	}

	/**
	 * Returns files only, never directories, from the whole tree, in listFiles order with each
	 * subdirectory's files placed where that subdirectory appeared. A missing path or a plain file
	 * gives an empty array.
	 */
	public static File[] getAllFiles(String path) {
		File file = new File(path);
		File[] files = new File[0];
		if (file.exists() && file.isDirectory()) {
			File[] fs = file.listFiles();
			if (fs.length != 0) {
				for (int i = 0; i < fs.length; i++) {
					File f = fs[i];
					if (f.isFile()) {
						files = JsArray.push(files, f);
					} else if (f.isDirectory()) {
						String fs_path = f.getPath();
						files = JsArray.concat(files, getAllFiles(fs_path));
					}
				}
			}
		}
		return files;
	}

	public static boolean newDirectory(String path) {
		// mkdirs gives false when the directory already exists as well as when creation fails.
		return new File(path).mkdirs();
	}
	public static String repath(String oldpath,String newpath){
		File oldFile=new File(oldpath);
		File reFile=new File(newpath);
		// The target path comes back whether or not the rename took effect, so callers confirm it
		// with exists.
		oldFile.renameTo(reFile);
		return reFile.getPath();
	}
	public static String rename(String path,String name){
		File oldFile=new File(path);
		// The new name stays in the same parent directory: ("/a/b.txt", "c.txt") gives "/a/c.txt".
		File reFile=new File(getUpPath(path),name);
		oldFile.renameTo(reFile);
		return reFile.getPath();
	}
	
	/**
	 * Skips hidden entries and returns sorted directories first, then files ordered by fileSort. A
	 * missing path or a plain file leaves fs empty and gives an empty array.
	 */
	public static String[] getDirectoryAllVisiblePaths(String path) {
		String[] files = new String[0];
		String[] 无序排列 = new String[0];
		File file = new File(path);
		File[] fs = new File[0];
		if (file.isDirectory()) {
			fs = file.listFiles();
		}
		if (fs.length > 0) {
			for (int i = 0; i < fs.length; i++) {
				File f = fs[i];
				String 路径 = f.getPath();
				if (f.isDirectory()) {
					无序排列 = (!f.isHidden()) ? JsArray.push(无序排列, 路径) : 无序排列;
				} else if (f.isFile() && !f.isHidden()) {
					files = JsArray.push(files, 路径);
				}
			}
			files = fileSort(files);
			Arrays.sort(无序排列);
			return JsArray.concat(无序排列, files);
		}
		return 无序排列;
	}

	public static String[] getDirectoryAllPaths(String path) {
		String[] files = new String[0];
		String[] 无序排列 = new String[0];
		// Hidden entries are included here. For a missing path or a plain file, listFiles returns
		// null and fs.length throws NullPointerException.
		File[] fs = new File(path).listFiles();
		if (fs.length > 0) {
			for (int i = 0; i < fs.length; i++) {
				File f = fs[i];
				if (f.isDirectory()) {
					无序排列 = JsArray.push(无序排列, f.getPath());
				} else if (f.isFile()) {
					files = JsArray.push(files, f.getPath());
				}
			}
			files = fileSort(files);
			Arrays.sort(无序排列);
			return JsArray.concat(无序排列, files);
		}
		return 无序排列;
	}

	/**
	 * Searches the whole tree, comparing getTypeName with typeName ignoring case; each level sorts
	 * its merged list, so the top call returns the full set sorted.
	 */
	public static String[] findTypeNameAllPaths(String path, String typeName) {
		String[] files = new String[0];
		File file = new File(path);
		if (file.exists() && file.isDirectory()) {
			File[] fs = file.listFiles();
			if (fs.length > 0) {
				for (int i = 0; i < fs.length; i++) {
					File f = fs[i];
					if (f.isFile() && getTypeName(f.getPath()).equalsIgnoreCase(typeName)) {
						files = JsArray.push(files, f.getPath());
					} else if (f.isDirectory()) {
						files = JsArray.concat(files, findTypeNameAllPaths(f.getPath(), typeName));
					}

				}
			}
		}
		if(files.length>0){
			Arrays.sort(files);
		}
		return files;
	}
	
	/**
	 * Looks at direct children only and takes the extension with toTypeName on the full path.
	 */
	public static String[] findTypeNamePaths(String path,String typeName){
		String[] files = new String[0];
		File file = new File(path);
		if(file.exists()&&file.isDirectory()){
			File[] fs=file.listFiles();
			if(fs.length>0){
				for(int i=0;i<fs.length;i++){
					File f=fs[i];
					if(f.isFile()&&toTypeName(f.getPath()).equalsIgnoreCase(typeName)){
						files=JsArray.push(files, f.getPath());
					}
				}
			}
		}
		if(files.length>0){
			Arrays.sort(files);
		}
		return files;
	}

	public static String[] findFileNameAllPaths(String path, String name) {
		String[] files = new String[0];
		File file = new File(path);
		if (file.exists() && file.isDirectory()) {
			File[] fs = file.listFiles();
			for (int i = 0; i < fs.length; i++) {
				File f = fs[i];
				if (f.isFile()) {
					// A file matches when either its extension or its base name equals name,
					// ignoring case; "txt.txt" searched with "txt" is pushed twice. The results
					// are not sorted.
					if (getTypeName(f.getPath()).equalsIgnoreCase(name)) {
						files = JsArray.push(files, f.getPath());
					}
					if (getName(f.getPath()).equalsIgnoreCase(name)) {
						files = JsArray.push(files, f.getPath());
					}
				} else {
					files = (f.isDirectory()) ? JsArray.concat(files,
							findFileNameAllPaths(f.getPath(), name)) : files;
				}

			}
		}
		return files;
	}

	/**
	 * Returns the first direct child, in listFiles order, whose full file name equals name
	 * ignoring case; "" when there is none.
	 */
	public static String findFileNamePath(String path, String name) {
		String str="";
		File file=new File(path);
		if(file.exists()&&file.isDirectory()){
				File[] fs=file.listFiles();
				for(int i=0;i<fs.length;i++){
					File f=fs[i];
					if(f.isFile()&& toFileName(f.toString()).equalsIgnoreCase(name)){
						return f.toString();
					}
				}
		}
		return str;
	}
	/**
	 * Removes any existing target first, then copies in 4096-byte chunks and closes the input as
	 * well, so the caller gives up the stream. Returns true when the file exists afterwards; an
	 * error goes to GUI.bc and the result is false.
	 */
	public static boolean saveStreamToFile(InputStream stream,String filePath) {
		File file = new File(filePath);
		// A target with no parent directory throws here, outside the try, to the caller.
		file.getParentFile().mkdirs();
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			byte[] by = new byte[4096];
			int len;
			while ((len = stream.read(by)) != -1) {
				out.write(by, 0, len);
			}
			stream.close();
			out.close();
			return exists(filePath);
		}catch(Exception e){
			GUI.bc(null,"报错君",e);
		}
		return false;
	}
	public static String getUriPath(Context context,Uri data){
		// content URIs are resolved through the "_data" column, giving null when there is no row;
		// file URIs give their path, and any other scheme gives null.
		if ("content".equalsIgnoreCase(data.getScheme())) {
			String[] projection = { "_data" };  
			Cursor cursor = context.getContentResolver().query(data, projection, null,
					null, null);
			// A provider without a "_data" column makes this throw IllegalArgumentException to the
			// caller.
			int column_index = cursor.getColumnIndexOrThrow("_data");
			String path = cursor.moveToFirst() ? cursor.getString(column_index) : null;
			cursor.close();
			return path;
		} else if ("file".equalsIgnoreCase(data.getScheme())) {
			return data.getPath();
		}
		return null;
	}

}
