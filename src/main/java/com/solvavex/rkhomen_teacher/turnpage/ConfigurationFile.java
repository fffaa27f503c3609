/*
 * Loads a book description in JSON, either over HTTP or from a local file path, into one shared
 * instance. Both loaders follow the same path: getBar keeps the top-level book metadata as a
 * JsonBar, then each entry of the "pages" array becomes a PageModel holding its background,
 * optional left-side strings and clickable areas with audio. b_isInit turns true only after both
 * steps finish without a JSONException. The two static helpers are separate: they turn other JSON
 * arrays into lists of string maps and touch no instance state.
 */
package com.solvavex.rkhomen_teacher.turnpage;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationFile {
	
	/**
	 * One page area given by position, size and an audio string; everything stays zero or empty
	 * until setData succeeds.
	 */
	public class AreaModel{
			private int 	i_x ;
			private int 	i_y ;
			private int 	i_width ;
			private int 	i_height ;
			private String	s_audio;
		
		public AreaModel() {
			i_x 		= 0;
			i_y 		= 0;
			i_width 	= 0;
			i_height 	= 0;
			s_audio   = "";
		}
		
		/**
		 * Fields are assigned in this order, so a missing "y" key throws after s_audio and i_x
		 * were already overwritten.
		 */
		public void setData(JSONObject _js) throws JSONException
		{	
			s_audio  = _js.getString("audio");
			i_x		= _js.getInt("x");
			i_y		= _js.getInt("y");
			i_width	= _js.getInt("width");
			i_height	= _js.getInt("height");	
		}
		
		public int getPageX() { return i_x; }
		
		public int getPageY() { return i_y; }
		
		public int getPageW() { return i_width; }
		
		public int getPageH() { return i_height; }
		
		public String getAudio(){ return s_audio; }
	}
	
	/**
	 * Built from one element of "pages". JSONException is caught here, so a malformed page gives a
	 * partly filled model instead of failing the whole load; "leftSide" is optional, while a
	 * missing "area" leaves no areas and b_existingButton false.
	 */
	public class PageModel{
		
		private int 	i_pageID = 0;
		private String	s_bg = "";
		private boolean b_existingButton = false;
		private ArrayList<String> leftSide = new ArrayList<String>();
		private ArrayList<AreaModel> areaModelList =new ArrayList<AreaModel>();
		
		public PageModel(JSONObject _js) {
						
			try {
				i_pageID = _js.getInt("pageId");
				s_bg = _js.getString("bg");
				
				if(_js.has("leftSide")){
				JSONArray leftside = _js.getJSONArray("leftSide");
				for (int i = 0; i < leftside.length(); i++) {
					leftSide.add(leftside.getString(i));
					}
				}
				JSONArray area = _js.getJSONArray("area");
				// If one area throws midway, the loop stops with the earlier areas kept and
				// b_existingButton left false, so getButtonNum can exceed zero while
				// getIsHaveButton is false.
				if (area.length()!=0) {
					
					for (int i = 0; i < area.length(); i++) {
						JSONObject _jsObject = area.getJSONObject(i);
						AreaModel _areaModel = new AreaModel();
						_areaModel.setData(_jsObject);
						areaModelList.add(_areaModel);
					}
					
					b_existingButton = true;
					
				}else {
					b_existingButton = false;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
				
				public String getBgString(){	return s_bg; 		}
				
				public boolean getIsHaveButton() { 		return b_existingButton; }	

				
				/**
				 * _id must lie in 0..getButtonNum()-1, otherwise ArrayList throws
				 * IndexOutOfBoundsException.
				 */
				public AreaModel getAreData(int _id){	return areaModelList.get(_id); 	}
				
				public int getButtonNum() {	return areaModelList.size(); }
				
				public ArrayList<String> getLeftSide() { return leftSide; }
		
	};  
	
	/**
	 * Book metadata read from four top-level keys; a missing key stops reading, leaving that field
	 * and the later ones as empty strings.
	 */
	public class JsonBar
	{
		
		private String bookID ="";
		private String bookName ="";
		private String category ="";
		private String version ="";
		
		
		public JsonBar(JSONObject _js) {
			try {
				
				bookID = _js.getString("bookID");
				bookName = _js.getString("bookName");
				category = _js.getString("category");
				version = _js.getString("version");
				
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
		}
		
		public String getBookID(){return bookID;}
		public String getBookName(){return bookName;}
		public String getCategory(){return category;}
		public String getVersion(){return version;}
		
		
	}
	
	private static ConfigurationFile _configFile = null;
	/**
	 * Created on first call; the constructor is also public, so separate instances can exist
	 * alongside this one.
	 */
	public static ConfigurationFile getInstance(){
		if (_configFile == null) {
			_configFile = new ConfigurationFile();
		}
		return _configFile;
	}
	/**
	 * Empties pages and metadata and resets the flags, but json, page, currentPage, jsonArray and
	 * density keep their values.
	 */
	public void ClearInstance(){
		bookMap.clear();
		bookBars.clear();
		existingButton = false;
		b_isInit = false;
	}
	
	
	public String	json;
	/**
	 * Number of entries in "pages" after the last successful load, -1 before any.
	 */
	public int  	page = -1;
	public int  	currentPage = -1;	
	public JSONArray jsonArray=null;
	public float 	density = 555;
	
	public ArrayList<PageModel> bookMap;
	public ArrayList<JsonBar> bookBars;
	public boolean     existingButton;
	public boolean b_isInit;
	
	public ConfigurationFile() {
		
		page 	 		= -1;
		currentPage      = -1;
		jsonArray  = null;
		density   = 555;
		bookMap = new ArrayList<PageModel>();
		bookBars = new ArrayList<JsonBar>();
		existingButton = false;
		b_isInit = false;
	}
	
	/**
	 * A connection failure or any status other than 200 returns early, leaving the previously
	 * loaded data in place.
	 */
	public void getJson_Url(String Url){
		try {
			URL url = new URL(Url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() != 200) {
				return;
			}
			InputStream inputStream = conn.getInputStream();
			byte bt[]=convertIsToByteArray(inputStream);	
			json = new String(bt, "utf-8");
			if (json == null) {
				return;
			}
		} catch (Exception e) {
			// A failed download, like a non-200 reply, keeps the previous data and b_isInit.
			e.printStackTrace();
			return;
		}
		
        // getBar runs before "pages" is read, so if "pages" is missing the metadata is already
        // replaced while bookMap, page and b_isInit keep their old values.
        try {
        	JSONObject job= new JSONObject(json);
			
			
			getBar(job);
			
			jsonArray = job.getJSONArray("pages");
	        page=jsonArray.length();
	        getJsonData(jsonArray); 
	        b_isInit = true;
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
        
	}
	
	
	/**
	 * Reads in 1024-byte chunks until read returns -1; on IOException it returns whatever bytes
	 * were collected up to that point.
	 */
	private byte[] convertIsToByteArray(InputStream inputStream)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length=0;
		try {
			while((length=inputStream.read(buffer))!=-1)
			{
				baos.write(buffer,0,length);
		}
			inputStream.close();
			baos.flush();
			baos.toString("UTF-8");
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return baos.toByteArray();
	}
	
	
	/**
	 * readLine drops line breaks and the lines are joined with no separator. If the file cannot be
	 * opened, the builder stays empty, new JSONObject("") throws a caught JSONException, and the
	 * previous state is kept.
	 */
	public void getJson_Sdcard(String pathName){
		  StringBuilder stringBuilder = new StringBuilder();
		  try {
	            FileInputStream fis = new FileInputStream(pathName);
	            InputStreamReader inputStream = new InputStreamReader(fis,"utf-8");
	            BufferedReader bf = new BufferedReader(inputStream);
	            String inputString = null;
	            while ((inputString = bf.readLine()) != null)
	            {
	            	stringBuilder.append(inputString);
	            }
	            bf.close();
	          }
	          catch (IOException e)
	          {
	            e.printStackTrace();
	          }
	        
	          try {
				JSONObject job= new JSONObject(stringBuilder.toString());
				
				
				getBar(job);
				
				jsonArray = job.getJSONArray("pages");
		        page=jsonArray.length();
		        getJsonData(jsonArray); 
		        b_isInit = true;
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
	}
	
	// 555 marks a density that has not been set
	private float px2dip(float pxValue) {
			
			// Example: density 2.0 and pxValue 100 give 100 / 2.0 + 0.5 = 50.5.
			return (this.density!=555)?(pxValue / this.density + 0.5f):0;
		    
		  }
	
		/**
		 * Clears first, so a null array leaves bookMap empty; pages keep the array order, so
		 * getPageData(i) returns element i of "pages".
		 */
		public void getJsonData(JSONArray jsonArray) throws JSONException
		    {
			
			bookMap.clear();
			if (jsonArray!=null)
			{
							    	
				for (int i = 0; i < jsonArray.length(); i++) 
				{	
			    	JSONObject item = jsonArray.getJSONObject(i);	
			    	PageModel _pm  = new PageModel(item);		    		    					
					bookMap.add(_pm);
				}
			}
		}
		
		/**
		 * Holds at most one bar, because the list is cleared before each add.
		 */
		public void getBar(JSONObject jsonObject) throws JSONException
		{

			bookBars.clear();
			if (jsonObject!=null)
			{
							    				
			JsonBar _book = new JsonBar(jsonObject);
			bookBars.add(_book);
			}
		}
		
		
		public JsonBar getJsonBar()
		{
			// Throws IndexOutOfBoundsException before any successful load or after ClearInstance,
			// when bookBars is empty.
			return bookBars.get(0);
		}
		
	 	public PageModel getPageData(int _id){	return bookMap.get(_id); 	}
		
	/**
	 * Every element needs "operator", "loginDate" and "logoutDate"; a single missing key or a
	 * malformed string discards the whole list and returns null.
	 */
	public static List<Map<String, String>>setData(String user){
		
				List<Map<String, String>> list = null;
				
				try {
					list = new ArrayList<>();
					JSONArray array = new JSONArray(user);
					int len = array.length();
					for(int i = 0 ; i < len ; i++){
						JSONObject object = array.getJSONObject(i);
						Map<String, String> map = new HashMap<>();
						map.put("operator", object.getString("operator"));
						map.put("loginDate", object.getString("loginDate"));
						map.put("logoutDate", object.getString("logoutDate"));
						list.add(map);
					}
					return list;
					
			    } catch (JSONException e) {
			    	e.printStackTrace();
		
			    }
				return null;
			    	
			   

		
	}
	/**
	 * Unlike setData, a parse error returns the maps built before the failing element, or an empty
	 * list, never null.
	 */
	public static List<Map<String, String>> setListData(String user){
			
			List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			try {
				 JSONArray array = new JSONArray(user);
				 int len = array.length();
				 for(int i = 0 ; i < len ; i++){
					 JSONObject object = array.getJSONObject(i);
					 Map<String, String> map = new HashMap<>();
					 map.put("imageId", object.getString("imageId"));
					 map.put("title", object.getString("title"));
					 map.put("subTitle", object.getString("subTitle"));
					 map.put("type", object.getString("type"));
					 data.add(map);
				 }
			}catch (JSONException e) {
				e.printStackTrace();
			}
			return data;

		}

	}
