/*
 * Turns JSON text into lists of Item records: commands, data entries, items, plain words, and
 * items built from a texture table. Each method parses the whole string with FsonObject, walks one
 * named array, copies fields into new Item objects, and on any exception reports through the GUI's
 * bc and returns whatever was collected before the failure. The texture parser also fills the
 * shared static 项目贴图 map, so repeated calls add to it.
 */
package feis.kuyi6430.code;

import feis.kuyi6430.en.data.json.FsonArray;
import feis.kuyi6430.en.data.json.FsonObject;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.math.array.JvArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CmdParse {
	/**
	 * Maps a texture's short file name to its PNG path. Only 解析MC项目 fills it in this class, and it
	 * is never cleared here.
	 */
	public static HashMap<String, String> 项目贴图 = new HashMap<>();

	public static ArrayList<Item.指令> 解析指令(GUI mGUI, String parse) {
		ArrayList<Item.指令> commands = new ArrayList<>();
		Item.指令 command;
		try {
			FsonObject jsonObject = new FsonObject(parse);
			FsonArray array = jsonObject.getJsonArray("指令");
			for (int i = 0; i < array.length(); i++) {
				command = new Item.指令();
				FsonObject element = array.getJsonObject(i);
				command.label = element.getString("label");
				// Fields read with split(" ") become arrays: "a b" gives two parts, and an empty
				// string gives one empty part.
				command.parse = element.getString("parse").split(" ");
				command.info = element.getString("info").split(" ");
				command.cmd = element.getString("cmd");
				command.gist = element.getString("gist").split(" ");
				command.edit = element.getString("edit").split(" ");
				command.mode = element.getInt("mode");
				command.def = element.getString("def").split(" ");
				command.details = element.getString("details");
				command.id = element.getInt("id");
				commands.add(command);
			}
		} catch (Exception e) {
			mGUI.bc("指令:读取数据失败！", e);
		}
		return commands;
	}

	public static ArrayList<Item.数据> 解析数据(GUI mGUI, String parse, String statementtype) {
		ArrayList<Item.数据> entries = new ArrayList<>();
		Item.数据 entry;
		try {
			FsonObject jsonObject = new FsonObject(parse);
			FsonArray array = jsonObject.getJsonArray(statementtype);
			for (int i = 0; i < array.length(); i++) {
				entry = new Item.数据();
				FsonObject element = array.getJsonObject(i);
				entry.label = element.getString("label");
				entry.id = element.getString("id");
				entry.data = element.getInt("data");
				entry.info = element.getString("info");
				entries.add(entry);
			}
		} catch (Exception e) {
			mGUI.bc(statementtype + ":读取数据失败！", e);
		}
		return entries;
	}

	public static ArrayList<Item.物品> 解析物品(GUI mGUI, String parse, String statementtype) {
		ArrayList<Item.物品> items = new ArrayList<>();
		Item.物品 item;
		try {
			FsonObject jsonObject = new FsonObject(parse);
			FsonArray array = jsonObject.getJsonArray(statementtype);
			for (int i = 0; i < array.length(); i++) {
				item = new Item.物品();
				FsonObject element = array.getJsonObject(i);
				item.label = element.getString("label");
				item.id = element.getInt("id");
				item.data = element.getInt("data");
				item.name = element.getString("name");
				items.add(item);
			}
		} catch (Exception e) {
			mGUI.bc(statementtype + ":读取数据失败！", e);
		}
		return items;
	}

	public static ArrayList<String> 解析词语(GUI mGUI, String parse, String statementtype) {
		ArrayList<String> words = new ArrayList<>();
		try {
			FsonObject jsonObject = new FsonObject(parse);
			FsonArray array = jsonObject.getJsonArray(statementtype);
			for (int i = 0; i < array.length(); i++) {
				// Each element is turned into text with toString, so numbers or nested values
				// become their string form.
				words.add(array.get(i).toString());
			}
		} catch (Exception e) {
			mGUI.bc(statementtype + ":读取数据失败！", e);
		}
		return words;
	}

	public static ArrayList<Item.物品> 解析MC项目(GUI mGUI, String parse) {
		ArrayList<Item.物品> items = new ArrayList<>();
		JvArray<String> textures = new JvArray<>();
		Item.物品 item;
		try {
			FsonObject jsonObject = new FsonObject(parse);
			// texture_data is read as key/value entries. Only the values are used, and each is
			// cast to FsonObject.
			ArrayList<Map.Entry<String, Object>> array = jsonObject.getJsonObject("texture_data").getArrayList();
			for (int i = 0; i < array.size(); i++) {
				FsonObject element = (FsonObject) array.get(i).getValue();
				try {
					FsonArray ar = element.getJsonArray("textures");
					for (int j = 0; j < ar.length(); j++) {
						String tex = (String) ar.get(j);
						// Duplicates are detected by the full texture path, so a path listed under
						// several keys yields only one item.
						if (textures.indexOf(tex) == -1) {
							item = new Item.物品();
							// The name is the part after the last slash, so
							// "textures/blocks/stone" gives "stone". With no slash, lastIndexOf
							// returns -1 and the whole string is kept.
							String name = tex.substring(tex.lastIndexOf("/") + 1);
							item.name = name;
							// Every texture-derived item gets the fixed id -2 and data 0.
							item.id = -2;
							item.data = 0;
							item.label = "来自MC:" + name;
							item.texture = "resource_packs/vanilla/" + tex + ".png";
							items.add(item);
							// The map is keyed by the short name. Two paths ending in the same
							// name both appear in items, but the map keeps only the later texture.
							项目贴图.put(name, item.texture);
							textures.push(tex);
						}
					}
				} catch (Exception e2) {
					// "textures" may be a single string instead of an array
					String tex = element.getString("textures");
					if (textures.indexOf(tex) == -1) {
						item = new Item.物品();
						String name = tex.substring(tex.lastIndexOf("/") + 1);
						item.name = name;
						item.id = -2;
						item.data = 0;
						item.label = "源自MC的Json解析(不明可用)";
						item.texture = "resource_packs/vanilla/" + tex + ".png";
						items.add(item);
						项目贴图.put(name, item.texture);
						textures.push(tex);
					}
				}
			}
		} catch (Exception e) {
			mGUI.bc(":读取MC数据失败！", e);
		}
		return items;
	}
}
