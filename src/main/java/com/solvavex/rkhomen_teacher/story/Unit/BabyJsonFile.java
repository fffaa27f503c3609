/*
 * Holds the story catalogue parsed from JSON in one process-wide instance. Each successful parse
 * appends one Total to TotalList. Total.setData builds Type objects from "SKind", Type.SetData
 * builds Book objects from "Tkind", and Book.setData builds BookContent objects from "Fkind". JSON
 * comes from a local file via getJson_Sdcard or from an HTTP GET via getJson_Url, and the isInit
 * flag stops further loads. The lookup methods index each level by list position, so their ids are
 * load-order indexes, not the "id" strings in the JSON.
 */
package com.solvavex.rkhomen_teacher.story.Unit;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器上的json文件
 *
 */
public class BabyJsonFile  implements Serializable {
	private static BabyJsonFile _babyJsonFile = null;// 单实例
	public String json ;
	public String kindName = "";
	boolean isInit = false;// 是否初始化
	private int mid = 0;

	/**
	 * Lazily creates the single instance on the first call; later calls return the same object
	 * with whatever TotalList already holds.
	 */
	public static BabyJsonFile getInstance() {
		if (_babyJsonFile == null)
			_babyJsonFile = new BabyJsonFile();
		return _babyJsonFile;
	}

	/**
	 * id is a position in TotalList, so 0 is the first JSON loaded; an out-of-range id throws
	 * IndexOutOfBoundsException.
	 */
	public Total getTotal(int id) {
		return TotalList.get(id);
	}

	public Type getTypeInfo(int _totalID, int _typeID) {
		return getTotal(_totalID).getType().get(_typeID);
	}

	public Book getBookInfo(int _totalID, int _typeID, int _bookID) {
		return getTotal(_totalID).getType().get(_typeID).getBookInfo()
				.get(_bookID);
	}

	/**
	 * Walks each level by index: (0,1,2,3) gives the 4th page of the 3rd book in the 2nd type of
	 * the first loaded Total.
	 */
	public BookContent getBookContent(int _totalID, int _typeID, int _bookID,
			int _pageID) {
		return getTotal(_totalID).getType().get(_typeID).getBookInfo()
				.get(_bookID).getBookContent().get(_pageID);
	}

	public ArrayList<Total> TotalList = new ArrayList<Total>();

	/**
	 * 从本地SDcard下读json文件
	 * 
	 * @param fileName
	 */
	public void getJson_Sdcard(String fileName) {
		// After one successful local parse, isInit blocks every later local and URL load.
		if (isInit == false) {
			StringBuilder sb = new StringBuilder();
			try {
				FileInputStream fis = new FileInputStream(fileName);
				InputStreamReader isr = new InputStreamReader(fis, "utf_8");
				BufferedReader bf = new BufferedReader(isr);
				String line = "";
				while ((line = bf.readLine()) != null) {
					// readLine drops line breaks, so lines are joined directly; JSON treats breaks
					// only as whitespace between tokens, so parsing is unaffected. If reading
					// fails partway, the partial text is still parsed below.
					sb.append(line);
				}
				bf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				// Empty or malformed text throws JSONException, which is caught here, so nothing
				// is added and isInit stays false.
				JSONObject job = new JSONObject(sb.toString());
				Total t = new Total();
				t.setData(job);
				TotalList.add(t);
				isInit = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从服务器上读json文件
	 * 
	 * @param url
	 */
	public void getJson_Url(String url) {
		if (isInit == false) {
			try {
				URL mURL = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) mURL
						.openConnection();// 打开一个链接
				// Waits at most 5000 ms to connect.
				conn.setConnectTimeout(5000);// 链接超时
				conn.setRequestMethod("GET");
				int respondeCode = conn.getResponseCode();// 请求s返回
				// Any response other than 200 returns with TotalList and mid unchanged.
				if (respondeCode != 200) {
					return;
				}
				InputStream is = conn.getInputStream();// 将得到的服务器的数据以流的形式返回
				byte[] bytes = convertIsToByteArray(is);// 将流转换为byte数组
				json = new String(bytes, "UTF-8");
				if (json == null) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			try {
				JSONObject job = new JSONObject(json);
				Total t = new Total();
				t.setData(job);
				TotalList.add(t);
				// mid counts successful URL parses, and isInit becomes true only when mid reaches
				// 3. Three URL loads are appended, at indexes 0, 1 and 2 if nothing else was
				// loaded, and later calls are ignored.
				mid ++;
				Log.i("zy_code", "id = "+mid);
				if(mid>2){
					isInit = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes it; after an
	 * IOException it returns the bytes read so far.
	 */
	private byte[] convertIsToByteArray(InputStream is) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length = 0;
		try {
			while ((length = is.read(buffer)) != -1) {
				bos.write(buffer, 0, length);
			}
			is.close();
			bos.flush();
			bos.toString("UTF-8");

		} catch (IOException e) {
			e.printStackTrace();
		}
		return bos.toByteArray();
	}

	/******************************** 以下是json文件本地解析方法 ********************************/
	public class Total  implements Serializable {
		public ArrayList<Type> Skind = new ArrayList<Type>();// 第一层标题内容
		public String kindName;
		int typeMax;// 故事标题个数

		public void setData(JSONObject obj) throws JSONException {
			// "SKind" and "kindname" are required; if either is missing, getJSONArray or getString
			// throws, and the caller never adds this Total.
			JSONArray jaats = obj.getJSONArray("SKind");// 得到这个json文件中有几个故事标题
			kindName = obj.getString("kindname");// 故事
			typeMax = jaats.length();
			for (int i = 0; i < jaats.length(); i++) {
				JSONObject titleobj = jaats.getJSONObject(i);// 取出这个故事标题的详细内容
				Type type = new Type();
				type.title_name = titleobj.getString("Skindname");
				type.title_img = titleobj.getString("Skindimg");
				// If a nested book or page fails, the exception leaves this Total partly filled,
				// but it is never added to TotalList.
				type.SetData(titleobj.getJSONArray("Tkind"));// 每一个故事标题下有几本书
				Skind.add(type);
			}
		}

		public String getKindName() {
			return kindName;
		}

		public ArrayList<Type> getType() {
			return Skind;
		}

		public int getTypeMax() {
			return typeMax;
		}
	}

	public class Type  implements Serializable {
		public String title_name = "";// 子标题名
		public String title_img = "";// 图片
		public ArrayList<Book> Tkind = new ArrayList<Book>();// 子标题页面
																// 每个子标题下有几本书的json数据
		public int bookMax;// 书本个数

		/**
		 * Each book requires "name", "coverimg", "describes", "id" and "Fkind"; "BGM" and
		 * "display" are optional and otherwise keep their defaults of "" and "0".
		 */
		public void SetData(JSONArray tkindArray) throws JSONException {
			for (int i = 0; i < tkindArray.length(); i++) {
				JSONObject titleobj = tkindArray.getJSONObject(i);
				Book book = new Book();
				book.book_name = titleobj.getString("name");
				book.book_img = titleobj.getString("coverimg");
				book.book_describes = titleobj.getString("describes");
				book.book_id = titleobj.getString("id");
				if (titleobj.has("BGM")) {
					book.book_bgm = titleobj.getString("BGM");
				}
				if (titleobj.has("display")) {
					book.display = titleobj.getString("display");
				}
				book.setData(titleobj.getJSONArray("Fkind"));
				Tkind.add(book);
			}
			// Reached only when every book parsed, so bookMax equals the size of Tkind.
			bookMax = tkindArray.length();
		}

		public String getTitleName() {
			return title_name;
		}

		public String getTitleImg() {
			return title_img;
		}

		public ArrayList<Book> getBookInfo() {
			return Tkind;
		}

		public int getBookMax() {
			return bookMax;
		}
	}

	public class Book  implements Serializable {
		public ArrayList<BookContent> Fkind = new ArrayList<BookContent>();// 详细内容页面
		public String book_name = "";
		public String book_img = "";
		public String book_describes = "";
		public String book_id = "";
		public String book_bgm = "";// 背景音乐
		public String display = "0";
		public int contentMax;// 有多少个故事内容

		public String getDisplay() {
			return display;
		}

		/**
		 * Each page requires "name", "coverimg", "media" and "describes"; "id" is optional and
		 * otherwise stays "".
		 */
		public void setData(JSONArray Bkind) throws JSONException {
			BookContent bc;
			for (int i = 0; i < Bkind.length(); i++) {
				JSONObject titleobj = Bkind.getJSONObject(i);
				bc = new BookContent();
				bc.name = titleobj.getString("name");
				bc.coverimg = titleobj.getString("coverimg");
				bc.media = titleobj.getString("media");
				bc.describes = titleobj.getString("describes");
				if (titleobj.has("id")) {
					bc.id = titleobj.getString("id");
				}
				Fkind.add(bc);
			}
			// Set after the loop, so contentMax matches the size of Fkind only when every page
			// parsed.
			contentMax = Bkind.length();
		}

		public String getBookName() {
			return book_name;
		}

		public String getBookImg() {
			return book_img;
		}

		public String getBookBGM() {
			return book_bgm;
		}

		public String getBookDescribes() {
			return book_describes;
		}

		public String getBookId() {
			return book_id;
		}

		public ArrayList<BookContent> getBookContent() {
			return Fkind;
		}

		public int getContentMax() {
			return contentMax;
		}
	}

	public class BookContent  implements Serializable {
		public String name = "";
		public String coverimg = "";
		public String media = "";
		public String describes  = "";
		public String id ="";

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		/**
		 * Returns the page's "coverimg" value, which is the image name appended to the download
		 * base path.
		 */
		public String getImg() {
			return coverimg;
		}

		public String getDescribes() {
			return describes;
		}

		/**
		 * Returns the page's "media" value.
		 */
		public String getAudio() {
			return media;
		}
	}
}
