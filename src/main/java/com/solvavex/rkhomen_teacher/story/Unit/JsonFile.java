/*
 * Fetches a JSON document over HTTP GET and turns its "Skind" array into a three-level tree of
 * Skind, Tkind and Fkind objects. The three classes are inner classes, so each Skind built appends
 * its Tkind children to the owning JsonFile's flat _Tkind list, and each Tkind appends its Fkind
 * children to _Fkind. As a result, getTkind and getFkind index across all parents in parse order.
 * getInstance keeps one shared JsonFile, and getJson_Url is the entry point that runs getJsonData
 * once the text is read.
 */
package com.solvavex.rkhomen_teacher.story.Unit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFile {
	
	/**
	 * Raw response text from the last successful read; it is left unchanged when a request throws
	 * before the text is decoded.
	 */
	public String json;
	public JSONArray jsonArray = null;
	/**
	 * Flat lists filled during parsing. getJsonData empties only _Skind, so entries from an
	 * earlier load stay at the front of _Tkind and _Fkind and new ones are appended after them.
	 */
	public ArrayList<Skind> _Skind;
	public ArrayList<Tkind> _Tkind;
	public ArrayList<Fkind> _Fkind;
	
	public JsonFile(){
		_Skind = new ArrayList<Skind>();
		_Tkind = new ArrayList<Tkind>();
		_Fkind = new ArrayList<Fkind>();
	}
	
	private static JsonFile _jsonFile = null;
	public static JsonFile getInstance() {
		if (null == _jsonFile) {
			_jsonFile = new JsonFile();
		}
		return _jsonFile;
	}
	
	public void getJson_Url(String _uri){
		try {
			URL uri = new URL(_uri);
			HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
			// Only the connect phase is limited to 5 seconds; no read timeout is set.
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			// Any status other than 200 ends the call without parsing, so the lists keep their
			// previous contents.
			if (code != 200)
				return;
			InputStream inputStream = conn.getInputStream();

			byte[] jsonBytes = convertIsToByteArray(inputStream);

			json = new String(jsonBytes, "utf_8");
			if(null == json)
				return;
	} catch (Exception e) {
		e.printStackTrace();
		}
		// the request may have failed before any text was read
		if(null == json)
			return;
		try {
			JSONObject _json = new JSONObject(json);
			// The top-level object must hold an array under "Skind"; if it is missing,
			// getJSONArray throws and the lists are left as they were.
			jsonArray = _json.getJSONArray("Skind");
			getJsonData(jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
}


	/**
	 * Reads the stream in 1024-byte chunks until read returns -1 and returns everything collected.
	 * On an IOException, the bytes read before the failure are returned, possibly none.
	 */
	private byte[] convertIsToByteArray(InputStream inputStream)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length = 0;
		try
		{
			while ((length = inputStream.read(buffer)) != -1)
			{
				baos.write(buffer, 0, length);
			}
			inputStream.close();
			baos.flush();
			String InputStreamString = baos.toString("UTF-8");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return baos.toByteArray();
	}

	
	
	/**
	 * Rebuilds _Skind from the array, one Skind per element in order; a null array leaves it
	 * empty. An element that is not an object makes getJSONObject throw, which stops the loop with
	 * the earlier entries kept.
	 */
	public void getJsonData(JSONArray jsonArray) throws JSONException {
		_Skind.clear();
		if(null == jsonArray)
			return;
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject _json = jsonArray.getJSONObject(i);
			Skind _Sk = new Skind(_json);
			_Skind.add(_Sk);
		}
	}
	
	/**
	 * Indexes straight into the list, so an id outside 0..size-1 throws IndexOutOfBoundsException.
	 */
	public Skind getSkind(int _id){
		return _Skind.get(_id);
	}
	
	public Tkind getTkind(int _id){
		return _Tkind.get(_id);
	}
	
	public Fkind getFkind(int _id){
		return _Fkind.get(_id);
	}
	

	public class Fkind {
		private String name="";
		private String coverimg="";
		private String audio="";
		private String describes="";
		
		/**
		 * Fields are read in order and getString throws on a missing key, so reading stops at the
		 * first absent one. For example, an object lacking "audio" keeps name and coverimg but
		 * leaves audio and describes as "".
		 */
		public Fkind(JSONObject _js){
			try {
				this.name = _js.getString("name");
				this.coverimg = _js.getString("coverimg");
				this.audio = _js.getString("audio");
				this.describes = _js.getString("describes");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		public String getName(){
			return name;
		}
		public String getCoverimg(){
			return coverimg;
		}
		public String getAudio(){
			return audio;
		}
		public String getDescribes(){
			return describes;
		}
	}

	public class Tkind {
		private String name="";
		private String coverimg="";
		private String describes="";
		private String id="";
		private ArrayList<Fkind> Fkind;
		
		/**
		 * Each parsed Fkind goes both into the outer _Fkind list and into this Tkind's own list. A
		 * failure partway keeps the children already added to both, and a missing "Fkind" array
		 * leaves this Tkind's list empty.
		 */
		public Tkind(JSONObject _js){
			Fkind = new ArrayList<Fkind>();
			try {
				this.name = _js.getString("name");
				this.coverimg = _js.getString("coverimg");
				this.describes = _js.getString("describes");
				this.id = _js.getString("id");
				JSONArray _Fkinds = _js.getJSONArray("Fkind");
				for (int i = 0; i < _Fkinds.length(); i++) {
					JSONObject _object = _Fkinds.getJSONObject(i);
					Fkind _objectModel = new Fkind(_object);
					_Fkind.add(_objectModel);
					Fkind.add(_objectModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		public String getName(){
			return name;
		}
		public String getCoverimg(){
			return coverimg;
		}
		public String getDescribes(){
			return describes;
		}
		public String getId(){
			return id;
		}
		public ArrayList<Fkind> getFkind(){
			return Fkind;
		}
	}
	

	public class Skind {
		private String Skindname="";
		private String Skindimg="";
		private ArrayList<Tkind> Tkind;
		
		/**
		 * Same pattern one level up: each Tkind is added to the outer _Tkind and to this Skind's
		 * list, and building it also fills _Fkind with its children. A missing "Skindname" or
		 * "Skindimg" skips the children entirely.
		 */
		public Skind(JSONObject _js){
			Tkind = new ArrayList<Tkind>();
			try {
				this.Skindname = _js.getString("Skindname");
				this.Skindimg = _js.getString("Skindimg");
				JSONArray _Tkinds = _js.getJSONArray("Tkind");
				for (int i = 0; i < _Tkinds.length(); i++) {
					JSONObject _object = _Tkinds.getJSONObject(i);
					Tkind _objectModel = new Tkind(_object);
					_Tkind.add(_objectModel);
					Tkind.add(_objectModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
		public String getSkindname(){
			return Skindname;
		}
		public String getSkindimg(){
			return Skindimg;
		}
		public ArrayList<Tkind> getTkind(){
			return Tkind;
		}
	}
	
}
