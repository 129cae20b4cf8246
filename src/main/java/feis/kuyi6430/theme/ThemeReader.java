/*
 * Holds the theme's colors, backgrounds, face bitmaps, sounds and volumes, and fills them from a
 * theme archive. The constructor first sets most fields to built-in values through loadDefault.
 * load(path) then reads manifest.json with readManifest and, if that succeeds, parses the config
 * entry it names to override the values the theme supplies; anything absent or unreadable keeps
 * its current value. Sounds follow a separate path: readSounds records, and optionally extracts,
 * sound files into the package folder, and voluationSounds replaces the resource ids in the sound
 * fields with those file paths. The opened zip, the manifest and the folder path are shared state
 * that every later step reads, so readManifest must run first.
 */
package feis.kuyi6430.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import feis.kuyi6430.code.R;
import feis.kuyi6430.en.data.json.FsonArray;
import feis.kuyi6430.en.data.json.FsonObject;
import feis.kuyi6430.en.files.JsFile;
import feis.kuyi6430.en.files.JsPath;
import feis.kuyi6430.en.files.zip.JvZipFile;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.grap.draw.JsBitmap;
import feis.kuyi6430.en.grap.draw.JsDraw;
import feis.kuyi6430.en.grap.draw.JvDraw;
import feis.kuyi6430.en.grap.draw.color.JsColor;
import feis.kuyi6430.en.math.array.JsArray;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.callback.JoPuging;

import java.io.File;
import java.io.IOException;

/**
 * All settings are public mutable fields that other code reads directly. One instance is reused
 * across loads, and load never calls loadDefault again, so a value set by an earlier theme stays
 * unless the next theme overrides it.
 */
public class ThemeReader {
    /**
     * Each sound field starts as an Integer raw resource id and may later hold a String file path
     * set by voluationSounds, so code that plays it must handle both types.
     */
    public Object sound_main_menu = new Integer(R.raw.main_menu);
    public Object sound_main_open = new Integer(R.raw.main_open);
    public Object sound_main_move = new Integer(R.raw.main_move);
    public Object sound_main_hide = new Integer(R.raw.main_hide);
    public Object sound_main_bye = new Integer(R.raw.main_bye);
    public Object sound_delete = new Integer(R.raw.delete);
    public Object sound_switch_page = new Integer(R.raw.switch_page);
    public Object sound_door_close = new Integer(R.raw.wooden_door_close);

    public Object sound_door_open = new Integer(R.raw.wooden_door_open);
    public Object sound_open_edit = new Integer(R.raw.open_edit);
    /**
     * Playback volume for each sound. It starts at 0.5, but once a theme config contains a volume
     * object, any key missing from that object drops to 0.2.
     */
    public float volume_main_menu = 0.5f;
    public float volume_main_open = 0.5f;
    public float volume_main_move = 0.5f;
    public float volume_main_hide = 0.5f;
    public float volume_main_bye = 0.5f;
    public float volume_delete = 0.5f;
    public float volume_switch_page = 0.5f;

    public float volume_door_close = 0.5f;
    public float volume_door_open = 0.5f;
    public float volume_open_edit = 0.5f;
    /**
     * The order matters because readSounds reads these by index. Each name is used three ways: as
     * the key looked up in the manifest's sounds object, as the base name of the extracted file,
     * and as the substring voluationSounds searches for.
     */
    private final String[] soundName = new String[]{
            "sound_main_menu", "sound_main_open", "sound_main_move",
            "sound_main_hide", "sound_main_bye", "sound_delete", "sound_switch_page", "sound_door_close", "sound_door_open", "sound_open_edit"};

    /**
     * Colors are ARGB ints. A theme replaces one only when its string parses with
     * Color.parseColor.
     */
    public int page_selected_text_color = 0xffffffff;
    public int page_unselected_text_color = 0xff000000;

    public int navigation_bar_text_color = 0xffffffff;
    /**
     * Taken from the config as a raw int with no gui.hdp scaling, unlike gradient corner radii.
     */
    public int navigation_bar_height = 120;

    public int search_command_text_notfound_color = 0xffff0000;
    public int search_command_text_found_color = 0xff00ff00;
    public int search_command_text_hint_color = 0xff00ffff;

    public int command_item_bg_color = 0xfff5ed9c;
    public int command_item_text_color = 0xff000000;

    public int edit_instructions_bg_color = 0xff808080;
    public int edit_instructions_text_color = 0xff808080;

    public int editer_text_color = 0xff000000;
    public int editer_hint_color = 0xff000000;
    public int editer_bg_color = 0xffEEEEEE;
    public int editer_copy_text_color = 0xffEEEEEE;
    public int editer_copy_bg_color = 0xff606060;
    public int edit_item_text_color = 0xff00edff;

    public int notes_text_color = 0xffffffff;
    public int notes_options_bg_color = 0xa0ffffff;
    public int notes_options_text_color = 0xff000000;

    public int clipbiard_item_text_color = 0xff000000;

    public int other_navigation_bar_text_color = 0xff00ffff;
    public int other_navigation_bar_height = 120;

    public int other_search_text_notfound_color = 0xffff0000;
    public int other_search_text_found_color = 0xff00ff00;
    public int other_search_text_hint_color = 0xff00ffff;

    public int[] write_navigation_bar_bg_colors = new int[]{0xb0909090};
    public int write_navigation_bar_text_color = 0xffffffff;
    public int write_navigation_bar_height = 120;
    public int write_item_title_bg_color = 0xffEEEEEE;
    public int write_item_title_text_color = 0xff000000;
    public int write_item_content_bg_color = 0xff282828;
    public int write_item_content_text_color = 0xffffffff;
    public int write_item_edit_bg_color = 0xa0595959;
    public int write_item_edit_text_color = 0xffffffff;
    public int write_item_ok_text_color = 0xff00ff00;
    public int write_item_edit_hint_color = 0xff00ff00;
    public int write_item_un_text_color = 0xffff0000;

    public int item_bg_color = 0xa0ffffff;
    public int item_text_color = 0xff000000;

    /**
     * Metadata filled by readManifest. packageName is required, while name, author, version and
     * account each fall back on their own.
     */
    public String packageName = "未知";
    public String author = "未知";
    public String name = "未知";
    public String version = "1.0";

    /**
     * Parsed manifest.json, null until readManifest gets that far. While it is null, readSounds's
     * first lookup throws into its catch and nothing is recorded.
     */
    public FsonObject manifest;

    /**
     * Name of the archive entry, taken from the manifest's main key, that holds the config JSON
     * the private load parses.
     */
    public String configJson = "";
    /**
     * Holds a folder path: the themes directory plus the package name. Sound files are extracted
     * here, and delete removes it.
     */
    public String soundList = "";
    /**
     * Expected sound file paths, appended by readSounds and never cleared here, so repeated reads
     * add equal duplicates. voluationSounds tolerates this because for each name the last matching
     * path wins.
     */
    public JvArray<String> soundPaths = new JvArray<>();
    /**
     * Path of the theme archive, set only when readManifest finds the file.
     */
    public String themePath = "";

    public String account = "该主题不存在";
    /**
     * Archive opened by readManifest and kept open. The private load, readImages and readSounds
     * all read entries from it.
     */
    public JvZipFile zip;

    //图标
    public Bitmap icon;
    /**
     * face_00 is the base image. face_01 to face_05 are composites that 合成表情 builds on top of it,
     * so face_00 must be set before any of them.
     */
    public Bitmap face_00, face_01, face_02, face_03, face_04, face_05;
    /**
     * Each background holds one of three things: a Bitmap from the archive or resources, a
     * Drawable from getRoundDrawable or JsDraw.jb, or null (only the three window backgrounds).
     * Consumers must check the runtime type.
     */
    public Object main_window_bg,
            search_command_bg,
            item_bg,
            navigation_bar_bg,
            page_selected_bg,
            page_unselected_bg,
            edit_item_bg,
            notes_bg,
            clipbiard_item_bg,
            other_navigation_bar_bg,
            other_search_bg,
            write_window_bg,
            other_window_bg,
            write_navigation_bar_bg;
    /**
     * Set true only after readManifest has opened the archive, parsed the manifest, read the main
     * key and validated the package. The private load does nothing while it is false.
     */
    public boolean isAvailable = false;

    /**
     * Tint applied to face_00 in 合成表情. It is blue for the built-in faces and is replaced by a
     * random color at the start of each theme load.
     */
    public int filterColor = Color.BLUE;

    /**
     * Arrow bitmaps for command items. Themes may replace them, and there is no fallback if the
     * theme names an unreadable image.
     */
    public Bitmap command_item_left, command_item_right;

    public GUI gui;
    public Context ctx;
    /**
     * gui must be non-null because ctx is taken from it. loadDefault runs here, so the reader is
     * usable with the built-in look before any theme is loaded.
     */
    public ThemeReader(GUI  gui) {
        this.gui = gui;
        ctx = gui.ctx;
        loadDefault();
    }

    /**
     * Removes the extracted sound folder and then the archive. Only the archive deletion's result
     * is returned.
     */
    public boolean delete() {
        JsFile.deleteDirectory(soundList);
        return JsFile.deleteFile(themePath);
    }

    /**
     * Lists theme archives directly inside the themes folder on external storage, returning an
     * empty array when the folder does not exist.
     */
    public String[] getThemes() {
        String[] themes = new String[]{};
        File dir = new File(JsFile.sdcard("/games/cmd/themes/"));
        if (!dir.exists()) {
            return themes;
        }
        File[] files = dir.listFiles();
        for (int i = 0;
             i < files.length;
             i++) {
            File f = files[i];
            // Only files whose JsPath.getType is cmt count as themes, and their full paths are
            // collected.
            if (JsPath.getType(f.getPath()).equals("cmt")) {
                themes = JsArray.push(themes, f.getPath());
            }
        }
        return themes;
    }

    /**
     * Builds a 256 by 256 placeholder icon: a cyan rounded square with corner radius 16 and black
     * text centered at 128,128. readManifest uses it when the theme icon can't be read.
     */
    private static Bitmap drawNotIcon() {
        JvDraw draw = new JvDraw();
        draw.loadBitmap(256, 256);
        draw.setColorFill(0xff00ffff);
        draw.drawRoundRect(0, 0, 256, 256, 16, 16);

        draw.setTextSize(64);
        draw.setColor(0xff000000);
        draw.drawTextCenter("无图标", 128, 128);
        return draw.toBitmap();
    }

    /**
     * Does nothing if the path does not exist.
     */
    public void load(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                // readManifest sets isAvailable and configJson, which the private load depends on,
                // so this order is required.
                readManifest(path);
                load();
            }
        } catch (Exception e) {
            // Both the JoPuging errors from readManifest and any other failure end here. Fields
            // set before the failure, such as themePath or zip, stay set.
            gui.bc(e);
        }
    }

    /**
     * Forces extraction when the package folder is missing, then points the sound fields at the
     * extracted files. It needs readManifest to have run already.
     */
    public void apply() {
        try {
            unzipSounds();
            voluationSounds();
        } catch (Exception e) {
            gui.bc(e);
        }
    }

    public void loadSounds() {
        //首先读入
        readSounds(false);

        File file = new File(soundList);
        if (!file.exists()) {
            //如果音效文件夹不存在，则解压音效
            unzipSounds();
        }
        //赋值音效
        voluationSounds();
    }

    public void unzipSounds() {
        // Extracts only when the package folder is absent, so an existing folder is never
        // overwritten. Either way the paths are appended again.
        readSounds(!new File(soundList).exists());
    }

    /**
     * Each required step wraps its failure in a JoPuging with its own message and stops before
     * isAvailable is set. The optional keys after that point each fall back independently. A
     * missing file changes nothing and still returns this.
     */
    public ThemeReader readManifest(String path)
            throws Exception {
        if (new File(path).exists()) {
            themePath = path;
            try {
                zip = new JvZipFile(path);

            } catch (Exception e) {
                throw new JoPuging("主题文件错误！" + "\n" + GUI.getExceptionInfo(e));
            }
            String json = "";
            try {
                json = zip.getText("manifest.json");
            } catch (Exception e) {
                throw new JoPuging("主题清单文件错误！" + "\n" + GUI.getExceptionInfo(e));
            }
            try {
                manifest = new FsonObject(json);
            } catch (Exception e) {
                throw new JoPuging("主题清单文件内容错误！" + "\n" + GUI.getExceptionInfo(e));
            }
            try {
                configJson = manifest.getString("main");
            } catch (Exception e) {
                throw new JoPuging("主题配置文件错误！" + "\n" + GUI.getExceptionInfo(e));
            }
            try {
                packageName = manifest.getString("package");
                String themesDir = JsFile.sdcard("/games/cmd/themes/");
                String packageDir = JsFile.sdcard("/games/cmd/themes/" + packageName);
                // Rejects a package name that would put the sound folder outside the themes
                // directory. For example, ../other resolves above it and fails. The
                // IllegalArgumentException is wrapped by the catch below.
                if (!isInsideDirectory(new File(themesDir), new File(packageDir))) {
                    throw new IllegalArgumentException(packageName);
                }
                // Only a validated folder is ever stored, and delete and readSounds write or
                // remove inside it.
                soundList = packageDir;
            } catch (Exception e) {
                throw new JoPuging("清单包名错误！" + "\n" + GUI.getExceptionInfo(e));
            }
            // Reached only when the archive, manifest, main key and package have all passed.
            isAvailable = true;

            try {
                name = manifest.getString("name");
            } catch (Exception e) {
                name = "未知";
            }
            try {
                author = manifest.getString("author");
            } catch (Exception e) {
                author = "未知";
            }
            try {
                version = manifest.getString("version");
            } catch (Exception e) {
                // A missing version becomes ** here, not the 1.0 the field starts with.
                version = "**";
            }
            try {
                account = manifest.getString("account");
            } catch (Exception e) {
                account = "";
            }
            // Any failure, including a missing icon key or an unreadable image, gives the
            // generated placeholder, so icon is always non-null after this point.
            try {
                String icon_path = manifest.getString("icon");
                this.icon = zip.getBitmap(icon_path);
            } catch (Exception e) {
                icon = drawNotIcon();
            }
        }
        return this;
    }

    /**
     * Compares canonical paths, which resolves .. segments and symbolic links. The separator is
     * appended so a sibling such as /x/themes2 does not match a base of /x/themes. A target equal
     * to the base also fails, so an empty package name is rejected.
     */
    private static boolean isInsideDirectory(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }

    public void readSounds(boolean isUnzip) {
        final FsonObject sounds;
        try {
            // With no sounds object, or no manifest yet, no paths are added and nothing is
            // extracted.
            sounds = manifest.getJsonObject("sounds");
        } catch (Exception e) {
            return;
        }
        // Each of the ten names has its own try, so a missing key skips only that sound. The path
        // is pushed before extraction, so a failed extraction still leaves the path recorded.
        // Example: if sound_main_menu names an entry whose JsPath.getType is ogg, the recorded
        // path is the package folder plus /sound_main_menu.ogg, and with isUnzip the entry is
        // written there under that name.
        try {
            String source = sounds.getString(soundName[0]);
            soundPaths.push(new String[]{soundList + File.separator + soundName[0] + "." + JsPath.getType(source)});
            if (isUnzip) {
                zip.unEntity(source, soundList, soundName[0] + "." + JsPath.getType(source));
            }
        } catch (Exception e) {
        }
        try {
            String source = sounds.getString(soundName[1]);
            soundPaths.push(new String[]{soundList + File.separator + soundName[1] + "." + JsPath.getType(source)});
            if (isUnzip) {
                zip.unEntity(source, soundList, soundName[1] + "." + JsPath.getType(source));
            }
        } catch (Exception e) {
        }
        try {
            String source = sounds.getString(soundName[2]);
            soundPaths.push(new String[]{soundList + File.separator + soundName[2] + "." + JsPath.getType(source)});
            if (isUnzip) {
                zip.unEntity(source, soundList, soundName[2] + "." + JsPath.getType(source));
            }
        } catch (Exception e) {
        }
        try {
            String source = sounds.getString(soundName[3]);
            soundPaths.push(new String[]{soundList + File.separator + soundName[3] + "." + JsPath.getType(source)});
            if (isUnzip) {
                zip.unEntity(source, soundList, soundName[3] + "." + JsPath.getType(source));
            }
        } catch (Exception e) {

        }
        try {
            String source = sounds.getString(soundName[4]);
            soundPaths.push(new String[]{soundList + File.separator + soundName[4] + "." + JsPath.getType(source)});
            if (isUnzip) {
                zip.unEntity(source, soundList, soundName[4] + "." + JsPath.getType(source));
            }
        } catch (Exception e) {
        }
        try {
            String source = sounds.getString(soundName[5]);
            soundPaths.push(new String[]{soundList + File.separator + soundName[5] + "." + JsPath.getType(source)});
            if (isUnzip) {
                zip.unEntity(source, soundList, soundName[5] + "." + JsPath.getType(source));
            }
        } catch (Exception e) {

        }
        try {
            String source = sounds.getString(soundName[6]);
            soundPaths.push(new String[]{soundList + File.separator + soundName[6] + "." + JsPath.getType(source)});
            if (isUnzip) {
                zip.unEntity(source, soundList, soundName[6] + "." + JsPath.getType(source));
            }
        } catch (Exception e) {

        }
        try {
            String source = sounds.getString(soundName[7]);
            soundPaths.push(new String[]{soundList + File.separator + soundName[7] + "." + JsPath.getType(source)});
            if (isUnzip) {
                zip.unEntity(source, soundList, soundName[7] + "." + JsPath.getType(source));
            }
        } catch (Exception e) {
        }
        try {
            String source = sounds.getString(soundName[8]);
            soundPaths.push(new String[]{soundList + File.separator + soundName[8] + "." + JsPath.getType(source)});
            if (isUnzip) {
                zip.unEntity(source, soundList, soundName[8] + "." + JsPath.getType(source));
            }
        } catch (Exception e) {
        }
        // Last block, for soundName[9]. A new sound needs a name in soundName, a block like this
        // one, a field and a matching check in voluationSounds.
        try {
            String source = sounds.getString(soundName[9]);
            soundPaths.push(new String[]{soundList + File.separator + soundName[9] + "." + JsPath.getType(source)});
            if (isUnzip) {
                zip.unEntity(source, soundList, soundName[9] + "." + JsPath.getType(source));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies the config only for an archive that passed readManifest.
     */
    private void load() {
        try {
            if (isAvailable) {
                // The config entry named by the manifest. If reading or parsing it fails, the
                // whole load stops and is reported, leaving only the manifest data applied.
                String json = zip.getText(configJson);
                FsonObject jobj = new FsonObject(json);


                //合成表情底图
                filterColor = JsColor.random();
                try {
                    // Loaded first and without compositing because 合成表情 sizes its canvas from
                    // face_00. If reading it throws, the previous face_00 stays.
                    face_00 = zip.getBitmap("res/icon/face_00.png");
                } catch (Exception e) {
                }
                try {
                    // If composing throws, this face keeps its previous value, which is the
                    // built-in one from loadDefault unless an earlier theme replaced it.
                    face_01 = 合成表情(zip.getBitmap("res/icon/face_01.png"));
                } catch (Exception e) {
                }
                try {
                    Bitmap temp = zip.getBitmap("res/icon/face_02.png");
                    // A null image skips composing for this face only. The other faces rely on the
                    // catch instead.
                    if (temp != null) {
                        face_02 = 合成表情(temp);
                    }
                } catch (Exception e) {
                }
                try {
                    face_03 = 合成表情(zip.getBitmap("res/icon/face_03.png"));
                } catch (Exception e) {
                }
                try {
                    face_04 = 合成表情(zip.getBitmap("res/icon/face_04.png"));
                } catch (Exception e) {
                }
                try {
                    face_05 = 合成表情(zip.getBitmap("res/icon/face_05.png"));
                } catch (Exception e) {
                }
                // Backgrounds, colors and volumes come after the faces and read from the same
                // config object.
                readImages(zip, jobj);
            }
        } catch (Exception e) {
            gui.bc(e);
        }
    }

    /**
     * Each recorded path is checked against all ten names by substring and stored in every field
     * whose name it contains. A sound with no recorded path keeps its resource id, and a later
     * match overwrites an earlier one.
     */
    public void voluationSounds() {
        final JvArray<String> sounds = soundPaths;
        for (int i = 0; i < sounds.length; i = i + 1) {
            final String path = sounds.get(i);
            if (path.indexOf("sound_main_menu") != -1) {
                sound_main_menu = path;
            }
            if (path.indexOf("sound_main_open") != -1) {
                sound_main_open = path;
            }
            if (path.indexOf("sound_main_move") != -1) {
                sound_main_move = path;
            }
            if (path.indexOf("sound_main_hide") != -1) {
                sound_main_hide = path;
            }
            if (path.indexOf("sound_main_bye") != -1) {
                sound_main_bye = path;
            }
            if (path.indexOf("sound_delete") != -1) {
                sound_delete = path;
            }
            if (path.indexOf("sound_switch_page") != -1) {
                sound_switch_page = path;
            }
            if (path.indexOf("sound_door_close") != -1) {
                sound_door_close = path;
            }
            if (path.indexOf("sound_door_open") != -1) {
                sound_door_open = path;
            }
            if (path.indexOf("sound_open_edit") != -1) {
                sound_open_edit = path;
            }
        }
    }

    /**
     * Builds a gradient Drawable from a colors list, an angle and corner radii. Each part falls
     * back to its own default, so a present but malformed object still yields a drawable. This
     * throws only if JsDraw.jb itself does.
     */
    private Drawable getRoundDrawable(FsonObject def) throws Exception {
        int[] colors = new int[]{};
        int[] rounds = new int[]{};
        try {
            FsonArray c = def.getJsonArray("colors");
            for (int i = 0; i < c.length(); i = i + 1) {
                int color = Color.parseColor(c.getString(i));
                colors = JsArray.push(colors, new Integer(color));
            }
            // A single color is doubled so the gradient gets two stops. For example, [#ff0000]
            // becomes {0xffff0000, 0xffff0000}.
            if (c.length() == 1) {
                colors = JsArray.push(colors, new Integer(colors[0]));
            }
        } catch (Exception e) {
            // Any bad color, or a missing list, replaces the whole list, including colors already
            // parsed.
            colors = new int[]{0xff82daff, 0xff77ffff};
        }
        int angle = 90;
        try {
            // A missing or non-integer angle keeps 90.
            angle = def.getInt("angle");
        } catch (Exception e) {
        }
        try {
            FsonArray r = def.getJsonArray("rounds");
            for (int i = 0; i < r.length(); i = i + 1) {
                // Radii from the theme are converted through gui.hdp one entry at a time.
                int round = gui.hdp(r.getInt(i));
                rounds = JsArray.push(rounds, new Integer(round));
            }
        } catch (Exception e) {
            // Any failure in the radii list gives a single radius of gui.hdp(5).
            rounds = new int[]{
                    gui.hdp(5)
            };
        }
        return JsDraw.jb(colors, angle, rounds);
    }

    /**
     * Reads one config object per screen area. Each area and each key has its own try, so a bad
     * key affects only its own field and a missing area leaves all of that area's fields
     * unchanged.
     */
    private void readImages(JvZipFile zip, FsonObject jobj) {
        try {
            //页标
            try {
                final FsonObject page = jobj.getJsonObject("main_options");

                try {
                    // Backgrounds use three tiers throughout: a named image in the archive, then a
                    // gradient from the matching _colors object, then a bundled drawable. The last
                    // tier is reached only when fetching the _colors object or drawing throws,
                    // because bad entries inside that object get getRoundDrawable's own defaults.
                    page_selected_bg = zip.getBitmap(page.getString("page_selected_bg"));
                } catch (Exception e) {
                    try {
                        page_selected_bg = getRoundDrawable(page.getJsonObject("page_selected_bg_colors"));
                    } catch (Exception e1) {
                        page_selected_bg = JsBitmap.fromResId(gui.ctx, R.drawable.page_selected_bg);
                    }
                }
                try {
                    page_unselected_bg = zip.getBitmap(page.getString("page_unselected_bg"));
                } catch (Exception e) {
                    try {
                        page_unselected_bg = getRoundDrawable(page.getJsonObject("page_unselected_bg_colors"));
                    } catch (Exception e1) {

                        page_unselected_bg = JsBitmap.fromResId(gui.ctx, R.drawable.page_unselected_bg);
                    }
                }
                try {
                    // A missing key or an unparsable color keeps the current value.
                    page_selected_text_color = Color.parseColor(page.getString("page_selected_text_color"));
                } catch (Exception e) {
                }
                try {
                    page_unselected_text_color = Color.parseColor(page.getString("page_unselected_text_color"));
                } catch (Exception e) {
                }

            } catch (Exception e) {
            }

            //预览
            try {
                final FsonObject window = jobj.getJsonObject("main_window");
                try {
                    main_window_bg = zip.getBitmap(window.getString("window_bg"));
                } catch (Exception e) {
                    try {
                        main_window_bg = getRoundDrawable(window.getJsonObject("window_bg_colors"));
                    } catch (Exception e1) {
                        // With neither an image nor colors, the main window gets null rather than
                        // a bundled drawable.
                        main_window_bg = null;
                    }
                }
                try {
                    navigation_bar_bg = zip.getBitmap(window.getString("navigation_bar_bg"));
                } catch (Exception e) {
                    try {
                        navigation_bar_bg = getRoundDrawable(window.getJsonObject("navigation_bar_bg_colors"));
                    } catch (Exception e1) {
                        navigation_bar_bg = JsBitmap.fromResId(gui.ctx, R.drawable.navigation_bar_bg);
                    }
                }
                try {
                    navigation_bar_text_color = Color.parseColor(window.getString("navigation_bar_text_color"));
                } catch (Exception e1) {
                }
                // Not guarded on its own, so a missing key throws into the area's catch. Nothing
                // is skipped only because this is the area's last step.
                navigation_bar_height = window.getInt("navigation_bar_height");

            } catch (Exception e) {
            }
            //搜索
            try {
                final FsonObject command_search = jobj.getJsonObject("search");

                try {
                    search_command_bg = zip.getBitmap(command_search.getString("search_command_bg"));
                } catch (Exception e) {
                    try {
                        search_command_bg = getRoundDrawable(command_search.getJsonObject("search_command_bg_colors"));
                    } catch (Exception e1) {
                        search_command_bg = JsBitmap.fromResId(gui.ctx, R.drawable.search_command_bg);
                    }
                }
                try {
                    search_command_text_notfound_color = Color.parseColor(command_search.getString("search_command_text_notfound_color"));
                } catch (Exception e) {
                }
                try {
                    search_command_text_found_color = Color.parseColor(command_search.getString("search_command_text_found_color"));
                } catch (Exception e) {
                }
                try {
                    search_command_text_hint_color = Color.parseColor(command_search.getString("search_command_text_hint_color"));
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }

            //表情编辑处
            try {
                final FsonObject command_page = jobj.getJsonObject("command_page");

                try {
                    command_item_bg_color = Color.parseColor(command_page.getString("command_item_bg_color"));
                } catch (Exception e) {
                }
                try {
                    command_item_text_color = Color.parseColor(command_page.getString("command_item_text_color"));
                } catch (Exception e) {
                }
                try {
                    // There is no fallback here: a theme without these images keeps the current
                    // arrows.
                    command_item_left = zip.getBitmap(command_page.getString("command_item_left"));
                } catch (Exception e) {
                }
                try {
                    command_item_right = zip.getBitmap(command_page.getString("command_item_right"));
                } catch (Exception e) {
                }

            } catch (Exception e) {
            }
            //表情词条
            try {
                final FsonObject edit_p = jobj.getJsonObject("edit_page");

                try {
                    edit_instructions_bg_color = Color.parseColor(edit_p.getString("edit_instructions_bg_color"));
                } catch (Exception e) {
                }
                try {
                    edit_instructions_text_color = Color.parseColor(edit_p.getString("edit_instructions_text_color"));
                } catch (Exception e) {
                }
                try {
                    editer_text_color = Color.parseColor(edit_p.getString("editer_text_color"));
                } catch (Exception e) {
                }
                try {
                    editer_hint_color = Color.parseColor(edit_p.getString("editer_hint_color"));
                } catch (Exception e) {
                }
                try {
                    editer_bg_color = Color.parseColor(edit_p.getString("editer_bg_color"));
                } catch (Exception e) {
                }
                try {
                    editer_copy_text_color = Color.parseColor(edit_p.getString("editer_copy_text_color"));
                } catch (Exception e) {
                }
                try {
                    editer_copy_bg_color = Color.parseColor(edit_p.getString("editer_copy_bg_color"));
                } catch (Exception e) {
                }
                try {
                    // The edit item follows the same image, gradient, bundled-drawable order as
                    // the other backgrounds.
                    edit_item_bg = zip.getBitmap(edit_p.getString("edit_item_bg"));
                } catch (Exception e) {
                    try {
                        edit_item_bg = getRoundDrawable(edit_p.getJsonObject("edit_item_bg_colors"));
                    } catch (Exception e1) {
                        edit_item_bg = JsBitmap.fromResId(gui.ctx, R.drawable.edit_item_bg);
                    }
                }
                try {
                    edit_item_text_color = Color.parseColor(edit_p.getString("edit_item_text_color"));
                } catch (Exception e) {
                }

            } catch (Exception e) {
            }

            //表情区
            try {
                final FsonObject notes_page = jobj.getJsonObject("notes_page");

                try {
                    notes_bg = zip.getBitmap(notes_page.getString("notes_bg"));
                } catch (Exception e) {
                    try {
                        notes_bg = getRoundDrawable(notes_page.getJsonObject("notes_bg_colors"));
                    } catch (Exception e1) {
                        notes_bg = JsBitmap.fromResId(gui.ctx, R.drawable.notes_bg);
                    }
                }

                try {
                    notes_text_color = Color.parseColor(notes_page.getString("notes_text_color"));
                } catch (Exception e) {
                }
                try {
                    notes_options_bg_color = Color.parseColor(notes_page.getString("notes_options_bg_color"));
                } catch (Exception e) {
                }

                try {
                    notes_options_text_color = Color.parseColor(notes_page.getString("notes_options_text_color"));
                } catch (Exception e) {
                }

            } catch (Exception e) {
            }

            //剪切板
            try {
                final FsonObject clipboard_page = jobj.getJsonObject("clipboard_page");

                try {
                    // The clipboard item has no image option, only a gradient. Its fallback is the
                    // fixed two-color gradient with radius gui.hdp(8) that loadDefault also
                    // builds.
                    clipbiard_item_bg = getRoundDrawable(clipboard_page.getJsonObject("clip_item_bg_colors"));
                } catch (Exception e1) {
                    clipbiard_item_bg = JsDraw.jb(new int[]{0xff82daff, 0xff77ffff}, 90, gui.hdp(8));
                }


                try {
                    clipbiard_item_text_color = Color.parseColor(clipboard_page.getString("clip_item_text_color"));
                } catch (Exception e) {
                }

            } catch (Exception e) {
            }

            try {
                // Uses the same window_bg keys as main_window, but read from the other_window
                // object.
                final FsonObject other_window = jobj.getJsonObject("other_window");

                try {
                    other_window_bg = zip.getBitmap(other_window.getString("window_bg"));
                } catch (Exception e) {
                    try {
                        other_window_bg = getRoundDrawable(other_window.getJsonObject("window_bg_colors"));
                    } catch (Exception e1) {
                        other_window_bg = null;
                    }
                }
                try {
                    other_navigation_bar_bg = zip.getBitmap(other_window.getString("other_navigation_bar_bg"));
                } catch (Exception e) {
                    try {
                        other_navigation_bar_bg = getRoundDrawable(other_window.getJsonObject("other_navigation_bar_bg_colors"));
                    } catch (Exception e1) {
                        other_navigation_bar_bg = JsBitmap.fromResId(gui.ctx, R.drawable.other_navigation_bar_bg);
                    }
                }

                try {
                    other_navigation_bar_text_color = Color.parseColor(other_window.getString("other_navigation_bar_text_color"));
                } catch (Exception e) {
                }
                try {
                    other_navigation_bar_height = other_window.getInt("other_navigation_bar_height");
                } catch (Exception e) {
                }

                try {
                    other_search_bg = zip.getBitmap(other_window.getString("other_search_bg"));
                } catch (Exception e) {
                    try {
                        other_search_bg = getRoundDrawable(other_window.getJsonObject("other_search_bg_colors"));
                    } catch (Exception e1) {
                        // Falls back to the same drawable as the main search field.
                        other_search_bg = JsBitmap.fromResId(gui.ctx, R.drawable.search_command_bg);
                    }
                }
                try {
                    other_search_text_notfound_color = Color.parseColor(other_window.getString("other_search_text_notfound_color"));
                } catch (Exception e) {
                }
                try {
                    other_search_text_found_color = Color.parseColor(other_window.getString("other_search_text_found_color"));
                } catch (Exception e) {
                }
                try {
                    other_search_text_hint_color = Color.parseColor(other_window.getString("other_search_text_hint_color"));
                } catch (Exception e) {
                }
                try {
                    // Item background for lists in the other window. The bundled fallback is the
                    // same one loadDefault sets.
                    item_bg = zip.getBitmap(other_window.getString("item_bg"));
                } catch (Exception e) {
                    try {
                        item_bg = getRoundDrawable(other_window.getJsonObject("item_bg_colors"));
                    } catch (Exception e1) {
                        item_bg = JsBitmap.fromResId(gui.ctx, R.drawable.item_bg);
                    }
                }
                try {
                    item_text_color = Color.parseColor(other_window.getString("item_text_color"));
                } catch (Exception e) {
                }

            } catch (Exception e) {
            }
            //写
            try {
                // The write window reads its own window_bg and falls back to null, like the main
                // and other windows.
                final FsonObject write_item = jobj.getJsonObject("write_item");

                try {
                    write_window_bg = zip.getBitmap(write_item.getString("window_bg"));
                } catch (Exception e) {
                    try {
                        write_window_bg = getRoundDrawable(write_item.getJsonObject("window_bg_colors"));
                    } catch (Exception e1) {
                        write_window_bg = null;
                    }
                }
                try {
                    write_navigation_bar_bg = zip.getBitmap(write_item.getString("write_navigation_bar_bg"));
                } catch (Exception e) {
                    try {
                        write_navigation_bar_bg = getRoundDrawable(write_item.getJsonObject("write_navigation_bar_bg_colors"));
                    } catch (Exception e1) {
                        // Falls back to the navigation bar drawable, whereas loadDefault uses the
                        // other navigation bar drawable for this field.
                        write_navigation_bar_bg = JsBitmap.fromResId(gui.ctx, R.drawable.navigation_bar_bg);
                    }
                }
                try {
                    write_navigation_bar_text_color = Color.parseColor(write_item.getString("write_navigation_bar_text_color"));
                } catch (Exception e) {
                }
                try {
                    write_navigation_bar_height = write_item.getInt("write_navigation_bar_height");
                } catch (Exception e) {
                }
                try {
                    write_item_title_bg_color = Color.parseColor(write_item.getString("write_item_title_bg_color"));
                } catch (Exception e) {
                }
                try {
                    write_item_title_text_color = Color.parseColor(write_item.getString("write_item_title_text_color"));
                } catch (Exception e) {
                }
                try {
                    write_item_content_bg_color = Color.parseColor(write_item.getString("write_item_content_bg_color"));
                } catch (Exception e) {
                }
                try {
                    write_item_content_text_color = Color.parseColor(write_item.getString("write_item_content_text_color"));
                } catch (Exception e) {
                }
                try {
                    write_item_edit_bg_color = Color.parseColor(write_item.getString("write_item_edit_bg_color"));
                } catch (Exception e) {
                }
                try {
                    write_item_edit_text_color = Color.parseColor(write_item.getString("write_item_edit_text_color"));
                } catch (Exception e) {
                }
                try {
                    write_item_edit_hint_color = Color.parseColor(write_item.getString("write_item_edit_hint_color"));
                } catch (Exception e) {
                }
                try {
                    write_item_ok_text_color = Color.parseColor(write_item.getString("write_item_ok_text_color"));
                } catch (Exception e) {
                }
                try {
                    write_item_un_text_color = Color.parseColor(write_item.getString("write_item_un_text_color"));
                } catch (Exception e) {
                }

            } catch (Exception e) {
            }


            try {
                // Without a volume object, every volume keeps its value. With one, each missing or
                // non-numeric key becomes 0.2 rather than the 0.5 initial value.
                FsonObject volume = jobj.getJsonObject("volume");

                try {
                    volume_main_menu = volume.getFloat("sound_main_menu");
                } catch (Exception e) {
                    volume_main_menu = 0.2f;
                }

                try {
                    volume_main_bye = volume.getFloat("sound_main_bye");
                } catch (Exception e) {
                    volume_main_bye = 0.2f;
                }
                try {
                    volume_main_hide = volume.getFloat("sound_main_hide");
                } catch (Exception e) {
                    volume_main_hide = 0.2f;
                }
                try {
                    volume_main_open = volume.getFloat("sound_main_open");
                } catch (Exception e) {
                    volume_main_open = 0.2f;
                }
                try {
                    volume_main_move = volume.getFloat("sound_main_move");
                } catch (Exception e) {
                    volume_main_move = 0.2f;
                }
                try {
                    volume_door_open = volume.getFloat("sound_door_open");
                } catch (Exception e) {
                    volume_door_open = 0.2f;
                }
                try {
                    volume_door_close = volume.getFloat("sound_door_close");
                } catch (Exception e) {
                    volume_door_close = 0.2f;
                }
                try {
                    volume_open_edit = volume.getFloat("sound_open_edit");
                } catch (Exception e) {
                    volume_open_edit = 0.2f;
                }
                try {
                    volume_switch_page = volume.getFloat("sound_switch_page");
                } catch (Exception e) {
                    volume_switch_page = 0.2f;
                }
                try {
                    volume_delete = volume.getFloat("sound_delete");
                } catch (Exception e) {
                    volume_delete = 0.2f;
                }

            } catch (Exception e) {

            }


        } catch (Exception e) {
            gui.bc(e);
        }
    }

    /**
     * Draws face_00, tinted with filterColor, onto a canvas of face_00's size, then draws src over
     * it at the origin. face_00 must be non-null or this throws. src is recycled afterwards, so
     * callers must not use the bitmap they passed in again.
     */
    public Bitmap 合成表情(Bitmap src) {
        JvDraw draw = new JvDraw();
        draw.loadBitmap(face_00.getWidth(), face_00.getHeight());

        draw.setColorFilter(filterColor);
        draw.drawBitmap(face_00, 0, 0);
        draw.reset();
        draw.drawBitmap(src, 0, 0);
        try {
            // A failure while recycling is reported, but the composite is still returned.
            src.recycle();

        } catch (Exception e) {
            gui.bc(e);
        }
        return draw.toBitmap();
    }

    /**
     * Sets the built-in look from assets and resources. It is run only by the constructor, before
     * any theme is read.
     */
    private void loadDefault() {
        try {
            // These strings mark the reader as showing the built-in theme, and isAvailable stays
            // false.
            author = "示例作者";
            account = "app内置主题";
            name = "主题加载失败(当前默认)";
            //合成表情底图

            face_00 = JsBitmap.fromAssets(ctx, "icon/observer_00.png");
            face_01 = 合成表情(JsBitmap.fromAssets(ctx, "icon/observer_01.png"));
            face_02 = 合成表情(JsBitmap.fromAssets(ctx, "icon/observer_02.png"));
            face_03 = 合成表情(JsBitmap.fromAssets(ctx, "icon/observer_03.png"));
            face_04 = 合成表情(JsBitmap.fromAssets(ctx, "icon/observer_04.png"));
            face_05 = 合成表情(JsBitmap.fromAssets(ctx, "icon/observer_05.png"));

            page_selected_bg = JsBitmap.fromResId(ctx, R.drawable.page_selected_bg);
            page_unselected_bg = JsBitmap.fromResId(ctx, R.drawable.page_unselected_bg);

            page_selected_text_color = 0xffffffff;
            page_unselected_text_color = 0xff000000;


            main_window_bg = null;
            navigation_bar_bg =
                    JsBitmap.fromResId(ctx, R.drawable.navigation_bar_bg);
            navigation_bar_text_color = 0xffffffff;
            navigation_bar_height = 120;


            search_command_bg = JsBitmap.fromResId(ctx, R.drawable.search_command_bg);
            search_command_text_notfound_color = 0xffff0000;
            search_command_text_found_color = 0xff00ff00;
            search_command_text_hint_color = 0xff00ffff;

            command_item_bg_color = 0xfff5ed9c;
            command_item_text_color = 0xff000000;
            command_item_left = JsBitmap.fromResId(ctx, R.drawable.command_item_left);
            command_item_right = JsBitmap.fromResId(ctx, R.drawable.command_item_right);


            // This differs from the field's initial value, as do edit_item_text_color,
            // write_navigation_bar_text_color and write_item_edit_hint_color. After construction,
            // the values set here are the ones in effect.
            edit_instructions_bg_color = 0xfff9cac0;
            edit_instructions_text_color = 0xffffffff;

            editer_text_color = 0xff000000;
            editer_hint_color = 0xff000000;
            editer_bg_color = 0xffEEEEEE;
            editer_copy_text_color = 0xffEEEEEE;
            editer_copy_bg_color = 0xff606060;

            edit_item_bg = JsBitmap.fromResId(ctx, R.drawable.edit_item_bg);
            edit_item_text_color = 0xffffffff;
            notes_bg = JsBitmap.fromResId(ctx, R.drawable.notes_bg);

            notes_options_bg_color = 0xa0ffffff;
            notes_options_text_color = 0xff000000;
            notes_text_color = 0xffffffff;

            // The same gradient readImages falls back to for the clipboard item, with radius
            // gui.hdp(8).
            clipbiard_item_bg = JsDraw.jb(new int[]{0xff82daff, 0xff77ffff}, 90, gui.hdp(8));
            clipbiard_item_text_color = 0xff000000;
            other_window_bg = null;
            other_navigation_bar_bg =
                    JsBitmap.fromResId(ctx, R.drawable.other_navigation_bar_bg);
            other_navigation_bar_text_color = 0xff00ffff;
            other_navigation_bar_height = 120;


            other_search_bg = JsBitmap.fromResId(ctx, R.drawable.search_command_bg);
            other_search_text_notfound_color = 0xffff0000;
            other_search_text_found_color = 0xff00ff00;
            other_search_text_hint_color = 0xff00ffff;


            //写
            write_window_bg = null;
            write_navigation_bar_bg =
                    JsBitmap.fromResId(ctx, R.drawable.other_navigation_bar_bg);
            write_navigation_bar_bg_colors = new int[]{0xb0909090};
            write_navigation_bar_text_color = 0xffffff00;
            write_navigation_bar_height = 120;

            write_item_title_bg_color = 0xffEEEEEE;
            write_item_title_text_color = 0xff000000;
            write_item_content_bg_color = 0xff282828;
            write_item_content_text_color = 0xffffffff;
            write_item_edit_bg_color = 0xa0595959;
            write_item_edit_text_color = 0xffffffff;
            write_item_edit_hint_color = 0xffBBBBBB;
            write_item_ok_text_color = 0xff00ff00;
            write_item_un_text_color = 0xffff0000;

            item_bg = JsBitmap.fromResId(ctx, R.drawable.item_bg);
            item_bg_color = 0xa0ffffff;
            item_text_color = 0xff000000;


        } catch (Exception e) {
            // A failure stops the remaining assignments, leaving those fields at their initial
            // values.
            gui.bc(e);
        }
    }
}
