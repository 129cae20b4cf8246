package feis.kuyi6430.en.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 跳转工具: starts other apps' screens.
 */
public class JATools{
	/**
	 * Opens QQ's page for joining the group with this key; false when QQ is not there to open it.
	 */
	public static boolean skipJoinQQGroup(Context ctx,String key){
		try{
			ctx.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+key))
							 .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return true;
		}catch(Exception e){
			return false;
		}
	}
	/** Picks a picture from the gallery; its uri comes back in onActivityResult. */
	public static void skipToAlbum(Activity act,int requestCode){
		act.startActivityForResult(new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI),requestCode);
	}
	/**
	 * Opens the picture in the system's crop editor, which writes the result to cache01.png in the
	 * external cache folder.
	 */
	public static void skipToImageEditor(Activity act,Uri image,int requestCode){
		Intent i=new Intent("com.android.camera.action.CROP");
		i.setDataAndType(image,"image/*");
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		i.putExtra("crop","true");
		i.putExtra("return-data",false);
		i.putExtra("outputFormat","PNG");
		i.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(act.getExternalCacheDir(),"cache01.png")));
		act.startActivityForResult(i,requestCode);
	}
}
