/*
 * Holds three plain public-field records. Each toString joins the label and the name, id or cmd
 * with a colon, and only the first record's version adds a newline.
 */
package feis.kuyi6430.code;

public class Item {
	public static class 物品{
		public int id;
		public String label;
		public String name;
		public String texture;
		public int data;
		@Override
		public String toString(){
			return label+":"+name+"\n";
		}
	}
	public static class 数据{
		public int data;
		public String id;
		public String info;
		public String label;
		@Override
		public String toString(){
			return label+":"+id;
		}
	}
	public static class 指令{
		public String label;
		public String cmd;
		public String[] def;
		public String details;
		public int mode;
		public int id;
		public String[] gist;
		public String[] parse;
		public String[] info;
		public String[] edit;
		@Override
		public String toString(){
			return label+":"+cmd;
		}
	}
}
