/*
 * Serializes request parameters and builds POST requests, choosing the body format from an integer
 * action id. The id lists are filled once, in static initializers, when the class loads. A caller
 * first gets a body from getRequestEntity(action, params), either a Gson JSON string or a fixed
 * XML envelope. It then hands that body to getRequest(url, action, entity, session), which wraps
 * it in a POST carrying headers taken from the session. Both methods return null for an id outside
 * the lists they check.
 */
package com.solvavex.rkhomen_teacher.common.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.common.Session;
import com.solvavex.rkhomen_teacher.common.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class ApiRequestFactory {
	/**
	 * getRequestEntity checks this list before the JSON one, so an id in both would get an XML
	 * body, while getRequest looks only at the JSON list.
	 */
	private static ArrayList<Integer> S_XML_REQUESTS = new ArrayList<Integer>();
	/**
	 * After the static block this holds each id from 0 through 122 once; only contains() reads it,
	 * so the order of adds does not matter, and each lookup boxes the int and scans all 123
	 * entries.
	 */
	private static ArrayList<Integer> S_JSON_REQUESTS = new ArrayList<Integer>();
	
	static {
		S_JSON_REQUESTS.add(100);
		S_JSON_REQUESTS.add(101);
		S_JSON_REQUESTS.add(99);
		S_JSON_REQUESTS.add(98);
		S_JSON_REQUESTS.add(97);
		S_JSON_REQUESTS.add(96);
		S_JSON_REQUESTS.add(95);
		S_JSON_REQUESTS.add(93);
		S_JSON_REQUESTS.add(94);
		S_JSON_REQUESTS.add(92);
		S_JSON_REQUESTS.add(91);
		S_JSON_REQUESTS.add(79);
		S_JSON_REQUESTS.add(78);
		S_JSON_REQUESTS.add(64);
		S_JSON_REQUESTS.add(65);
		S_JSON_REQUESTS.add(66);
		S_JSON_REQUESTS.add(67);
		S_JSON_REQUESTS.add(62);
		S_JSON_REQUESTS.add(61);
		S_JSON_REQUESTS.add(0);
		S_JSON_REQUESTS.add(1);
		S_JSON_REQUESTS.add(2);
		S_JSON_REQUESTS.add(3);
		S_JSON_REQUESTS.add(4);
		S_JSON_REQUESTS.add(5);
		S_JSON_REQUESTS.add(6);
		S_JSON_REQUESTS.add(7);
		S_JSON_REQUESTS.add(8);
		S_JSON_REQUESTS.add(9);
		S_JSON_REQUESTS.add(10);
		S_JSON_REQUESTS.add(11);
		S_JSON_REQUESTS.add(12);
		S_JSON_REQUESTS.add(13);
		S_JSON_REQUESTS.add(14);
		S_JSON_REQUESTS.add(15);
		S_JSON_REQUESTS.add(16);
		S_JSON_REQUESTS.add(17);
		S_JSON_REQUESTS.add(18);
		S_JSON_REQUESTS.add(19);
		S_JSON_REQUESTS.add(20);
		S_JSON_REQUESTS.add(21);
		S_JSON_REQUESTS.add(22);
		S_JSON_REQUESTS.add(23);
		S_JSON_REQUESTS.add(60);
		S_JSON_REQUESTS.add(24);
		S_JSON_REQUESTS.add(25);
		S_JSON_REQUESTS.add(26);
		S_JSON_REQUESTS.add(27);
		S_JSON_REQUESTS.add(28);
		S_JSON_REQUESTS.add(29);
		S_JSON_REQUESTS.add(30);
		S_JSON_REQUESTS.add(31);
		S_JSON_REQUESTS.add(32);
		S_JSON_REQUESTS.add(33);
		S_JSON_REQUESTS.add(34);
		S_JSON_REQUESTS.add(35);
		S_JSON_REQUESTS.add(36);
		S_JSON_REQUESTS.add(37);
		S_JSON_REQUESTS.add(38);
		S_JSON_REQUESTS.add(39);
		S_JSON_REQUESTS.add(40);
		S_JSON_REQUESTS.add(41);
		S_JSON_REQUESTS.add(42);
		S_JSON_REQUESTS.add(43);
		S_JSON_REQUESTS.add(44);
		S_JSON_REQUESTS.add(45);
		S_JSON_REQUESTS.add(46);
		S_JSON_REQUESTS.add(47);
		S_JSON_REQUESTS.add(48);
		S_JSON_REQUESTS.add(49);
		S_JSON_REQUESTS.add(50);
		S_JSON_REQUESTS.add(51);
		S_JSON_REQUESTS.add(52);
		S_JSON_REQUESTS.add(53);
		S_JSON_REQUESTS.add(54);
		S_JSON_REQUESTS.add(55);
		S_JSON_REQUESTS.add(56);
		S_JSON_REQUESTS.add(57);
		S_JSON_REQUESTS.add(58);
		S_JSON_REQUESTS.add(59);
		S_JSON_REQUESTS.add(63);
		S_JSON_REQUESTS.add(68);
		S_JSON_REQUESTS.add(69);
		S_JSON_REQUESTS.add(70);
		S_JSON_REQUESTS.add(71);
		S_JSON_REQUESTS.add(72);
		S_JSON_REQUESTS.add(73);
		S_JSON_REQUESTS.add(74);
		S_JSON_REQUESTS.add(75);
		S_JSON_REQUESTS.add(76);
		S_JSON_REQUESTS.add(77);
		S_JSON_REQUESTS.add(81);
		S_JSON_REQUESTS.add(82);
		S_JSON_REQUESTS.add(83);
		S_JSON_REQUESTS.add(84);
		S_JSON_REQUESTS.add(85);
		S_JSON_REQUESTS.add(86);
		S_JSON_REQUESTS.add(80);
		S_JSON_REQUESTS.add(87);
		S_JSON_REQUESTS.add(88);
		S_JSON_REQUESTS.add(89);
		S_JSON_REQUESTS.add(90);
		S_JSON_REQUESTS.add(102);
		S_JSON_REQUESTS.add(103);
		S_JSON_REQUESTS.add(104);
		S_JSON_REQUESTS.add(105);
		S_JSON_REQUESTS.add(106);
		S_JSON_REQUESTS.add(107);
		S_JSON_REQUESTS.add(108);
		S_JSON_REQUESTS.add(109);
		S_JSON_REQUESTS.add(110);
		S_JSON_REQUESTS.add(111);
		S_JSON_REQUESTS.add(112);
		S_JSON_REQUESTS.add(113);
		S_JSON_REQUESTS.add(114);
		S_JSON_REQUESTS.add(115);
		S_JSON_REQUESTS.add(116);
		S_JSON_REQUESTS.add(117);
		S_JSON_REQUESTS.add(118);
		S_JSON_REQUESTS.add(119);
		S_JSON_REQUESTS.add(120);
		S_JSON_REQUESTS.add(121);
		S_JSON_REQUESTS.add(122);
	}

	/**
	 * Pairs of literal and replacement, read two at a time, so the length must stay even. "&" has
	 * to come first: if it ran after "<", the "&lt;" just produced would become "&amp;lt;".
	 */
	private static final String[] REPLACE = new String[] { "&", "&amp;", "\"", "&quot;", "'", "&apos;", "<", "&lt;", ">", "&gt;", };

	/**
	 * Every member is static and the constructor sets no state.
	 */
	public ApiRequestFactory() {
	}

	/**
	 * Expects the entity that getRequestEntity built for the same action; the same list decides
	 * both, so a JSON id reaching this method always has a non-null entity from there.
	 */
	public static HttpUriRequest getRequest(final String url, final int action,
			final HttpEntity entity, final Session session) throws IOException {
		HttpPost request = null;
		// Any id not in the JSON list returns null without touching url, entity or session, so
		// callers must check the result.
		if (S_JSON_REQUESTS.contains(action)) {
			request = new HttpPost(url);
			// session must be non-null for JSON ids; both header values come from it on each call.
			request.setHeader("User-Agent", session.getJavaApiUserAgent());
			request.setHeader("Category", session.getJavaApiUserAgent1());
			 request.addHeader("Accept-Encoding", "gzip");
			 request.addHeader("Content-Type", "application/json;charset=utf-8");
			 // getContent() is where the declared IOException can arise, and a null entity would
			 // fail here.
			 request.setEntity(AndroidHttpClient.getCompressedEntity(entity.getContent()));
		}
		return request;
	}

	/**
	 * Ids missing from both lists, such as 123 or -1, reach the final return and yield null.
	 */
	public static HttpEntity getRequestEntity(final int action,
			final Object params) throws UnsupportedEncodingException {
		if (S_XML_REQUESTS.contains(action))/* 如果是被 xml 请求 */{
			return getXmlRequest(params);
		} else if (S_JSON_REQUESTS.contains(action))/* 如果是被json请求 */{
			return getJsonRequest(action, params);
		}
		return null;
	}

	private static StringEntity getXmlRequest(final Object params)
			throws UnsupportedEncodingException {
		String xml = generateXmlRequestBody(params);
		Utils.D("generate XML request body is : " + xml);
		// The UTF-8 charset sets how the string becomes body bytes and is the source of the
		// declared UnsupportedEncodingException.
		return new StringEntity(xml, "UTF-8");
	}


	private static StringEntity getJsonRequest(int action, final Object params)
			throws UnsupportedEncodingException {
		String json = generateJsonRequestBody(params);
			Utils.D("generate JSON request body is : " + json);
		return new StringEntity(json, "UTF-8");
	}

	/**
	 * Null params and anything that is not a HashMap both give the bare envelope; for a map only
	 * the "local_version" key is read.
	 */
	@SuppressWarnings("unchecked")
	private static String generateXmlRequestBody(final Object params) {
		String xml;
		if (params == null) {
			xml = "<request version=\"2\"></request>";
		} else if (params instanceof HashMap<?, ?>) {
			// The cast is unchecked, but the code only calls containsKey, get and remove with a
			// String key.
			HashMap<String, Object> request = (HashMap<String, Object>) params;

			StringBuilder buf = new StringBuilder();
			buf.append("<request version=\"2\"");

			// For a map holding local_version=5 the result is <request version="2"
			// local_version="5" ></request>, with the space before ">" coming from the appended
			// attribute text.
			if (request.containsKey("local_version"))/* 包含本地版本号 */{
				buf.append(" local_version=\""
						+ request.get("local_version") + "\" ");
				// The key is removed from the caller's own map, so building the body a second time
				// from the same map leaves the attribute out.
				request.remove("local_version");
			}
			buf.append(">");

			buf.append("</request>");
			xml = buf.toString();
		} else {
			xml = "<request version=\"2\"></request>";
		}

		return xml;
	}
	
	/**
	 * Null params give an empty string, which becomes a zero-length body.
	 */
	private static String generateJsonRequestBody(final Object params) {
		String json ;
		if(params == null){
			json="" ;
		} else {
		   // A new Gson is made on each call, so nothing is shared between calls or threads.
		   Gson gson = new Gson();
			json=gson.toJson(params);
		}

		return json;
	}

	/**
	 * Null or "" returns "". Otherwise the REPLACE pairs run in order, for example a<b&c gives
	 * a<b&amp;c after the first pair and a&lt;b&amp;c after the "<" pair.
	 */
	private static String wrapText(String content) {
		if (TextUtils.isEmpty(content)) {
			content = "";
		} else {
			final int len = REPLACE.length;
			// The loop steps by two, with REPLACE[i] as the literal and REPLACE[i + 1] as its
			// replacement; an odd array length would throw ArrayIndexOutOfBoundsException on the
			// last step.
			for (int i = 0; i < len; i += 2) {
				content = content.replace(REPLACE[i], REPLACE[i + 1]);
			}
		}
		return content;
	}
	
	/**
	 * Action ids looked up by callers outside this class. The set is close to S_JSON_REQUESTS but
	 * not the same: 62, 66, 73, 77 and 78 are only in the JSON list. An id must be added to each
	 * list separately.
	 */
	public static ArrayList<Integer> API_NO_CACHE_MAP = new ArrayList<Integer>();
	static {
		// Static initializers run in textual order when the class loads, so this public list is
		// filled before any outside code can read it. Because it is public and mutable, other code
		// can still add to it or remove from it later.
		API_NO_CACHE_MAP.add(101);
		API_NO_CACHE_MAP.add(100);
		API_NO_CACHE_MAP.add(99);
		API_NO_CACHE_MAP.add(98);
		API_NO_CACHE_MAP.add(97);
		API_NO_CACHE_MAP.add(96);
		API_NO_CACHE_MAP.add(95);
		API_NO_CACHE_MAP.add(93);
		API_NO_CACHE_MAP.add(94);
		API_NO_CACHE_MAP.add(92);
		API_NO_CACHE_MAP.add(91);
		API_NO_CACHE_MAP.add(64);
		API_NO_CACHE_MAP.add(67);
		API_NO_CACHE_MAP.add(65);
		API_NO_CACHE_MAP.add(61);
		API_NO_CACHE_MAP.add(0);
		API_NO_CACHE_MAP.add(1);
		API_NO_CACHE_MAP.add(2);
		API_NO_CACHE_MAP.add(3);
		API_NO_CACHE_MAP.add(4);
		API_NO_CACHE_MAP.add(5);
		API_NO_CACHE_MAP.add(6);
		API_NO_CACHE_MAP.add(7);
		API_NO_CACHE_MAP.add(8);
		API_NO_CACHE_MAP.add(9);
		API_NO_CACHE_MAP.add(10);
		API_NO_CACHE_MAP.add(11);
		API_NO_CACHE_MAP.add(12);
		API_NO_CACHE_MAP.add(13);
		API_NO_CACHE_MAP.add(14);
		API_NO_CACHE_MAP.add(15);
		API_NO_CACHE_MAP.add(16);
		API_NO_CACHE_MAP.add(17);
		API_NO_CACHE_MAP.add(18);
		API_NO_CACHE_MAP.add(19);
		API_NO_CACHE_MAP.add(20);
		API_NO_CACHE_MAP.add(21);
		API_NO_CACHE_MAP.add(22);
		API_NO_CACHE_MAP.add(23);
		API_NO_CACHE_MAP.add(60);
		API_NO_CACHE_MAP.add(24);
		API_NO_CACHE_MAP.add(25);
		API_NO_CACHE_MAP.add(26);
		API_NO_CACHE_MAP.add(27);
		API_NO_CACHE_MAP.add(28);
		API_NO_CACHE_MAP.add(29);
		API_NO_CACHE_MAP.add(30);
		API_NO_CACHE_MAP.add(31);
		API_NO_CACHE_MAP.add(32);
		API_NO_CACHE_MAP.add(33);
		API_NO_CACHE_MAP.add(34);
		API_NO_CACHE_MAP.add(35);
		API_NO_CACHE_MAP.add(36);
		API_NO_CACHE_MAP.add(37);
		API_NO_CACHE_MAP.add(38);
		API_NO_CACHE_MAP.add(39);
		API_NO_CACHE_MAP.add(40);
		API_NO_CACHE_MAP.add(41);
		API_NO_CACHE_MAP.add(42);
		API_NO_CACHE_MAP.add(43);
		API_NO_CACHE_MAP.add(44);
		API_NO_CACHE_MAP.add(45);
		API_NO_CACHE_MAP.add(46);
		API_NO_CACHE_MAP.add(47);
		API_NO_CACHE_MAP.add(48);
		API_NO_CACHE_MAP.add(49);
		API_NO_CACHE_MAP.add(50);
		API_NO_CACHE_MAP.add(51);
		API_NO_CACHE_MAP.add(52);
		API_NO_CACHE_MAP.add(53);
		API_NO_CACHE_MAP.add(54);
		API_NO_CACHE_MAP.add(55);
		API_NO_CACHE_MAP.add(56);
		API_NO_CACHE_MAP.add(57);
		API_NO_CACHE_MAP.add(58);
		API_NO_CACHE_MAP.add(59);
		API_NO_CACHE_MAP.add(63);
		API_NO_CACHE_MAP.add(68);
		API_NO_CACHE_MAP.add(69);
		API_NO_CACHE_MAP.add(70);
		API_NO_CACHE_MAP.add(71);
		API_NO_CACHE_MAP.add(72);
		API_NO_CACHE_MAP.add(74);
		API_NO_CACHE_MAP.add(75);
		API_NO_CACHE_MAP.add(76);
		API_NO_CACHE_MAP.add(79);
		API_NO_CACHE_MAP.add(81);
		API_NO_CACHE_MAP.add(82);
		API_NO_CACHE_MAP.add(83);
		API_NO_CACHE_MAP.add(84);
		API_NO_CACHE_MAP.add(85);
		API_NO_CACHE_MAP.add(86);
		API_NO_CACHE_MAP.add(80);
		API_NO_CACHE_MAP.add(87);
		API_NO_CACHE_MAP.add(88);
		API_NO_CACHE_MAP.add(89);
		API_NO_CACHE_MAP.add(90);
		API_NO_CACHE_MAP.add(102);
		API_NO_CACHE_MAP.add(103);
		API_NO_CACHE_MAP.add(104);
		API_NO_CACHE_MAP.add(105);
		API_NO_CACHE_MAP.add(106);
		API_NO_CACHE_MAP.add(107);
		API_NO_CACHE_MAP.add(108);
		API_NO_CACHE_MAP.add(109);
		API_NO_CACHE_MAP.add(110);
		API_NO_CACHE_MAP.add(111);
		API_NO_CACHE_MAP.add(112);
		API_NO_CACHE_MAP.add(113);
		API_NO_CACHE_MAP.add(114);
		API_NO_CACHE_MAP.add(115);
		API_NO_CACHE_MAP.add(116);
		API_NO_CACHE_MAP.add(117);
		API_NO_CACHE_MAP.add(118);
		API_NO_CACHE_MAP.add(119);
		API_NO_CACHE_MAP.add(120);
		API_NO_CACHE_MAP.add(121);
		API_NO_CACHE_MAP.add(122);
	}
}
