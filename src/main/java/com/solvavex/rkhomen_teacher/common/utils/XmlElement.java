/*
 * Builds an in-memory element tree from an XML stream with a pull parser, so callers can walk it
 * by child name and read each element's text. parseXml keeps a stack of open elements. A start tag
 * creates a node and attaches it under the node on top, an end tag pops that node, and text goes
 * to the top node. The constructor is private, so nodes come only from parseXml and the tree is
 * not changed after parsing.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 简单的 XML 树，用来读上传服务返回的 XML，
 * 例如 updateimageResult/{userMsg,userAuthCode,dataAccount}
 */
public class XmlElement {

	private String mName;
	private StringBuilder mText = new StringBuilder();
	private List<XmlElement> mChildren = new ArrayList<XmlElement>();

	private XmlElement(String name) {
		mName = name;
	}

	/**
	 * 解析整个文档，返回根元素；文档里没有元素时返回 null
	 */
	public static XmlElement parseXml(InputStream in) throws XmlPullParserException,
			IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		List<XmlElement> stack = new ArrayList<XmlElement>();
		XmlElement root = null;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				XmlElement element = new XmlElement(parser.getName());
				// An empty stack means this is the outermost element, which becomes the result;
				// every later element is nested under whatever is still open.
				if (stack.isEmpty()) {
					root = element;
				} else {
					stack.get(stack.size() - 1).mChildren.add(element);
				}
				stack.add(element);
			} else if (event == XmlPullParser.END_TAG) {
				stack.remove(stack.size() - 1);
			} else if (event == XmlPullParser.TEXT && !stack.isEmpty()) {
				// Text from several events is appended, so a parent's text joins all its own
				// pieces, including whitespace between its child tags. Text outside the root is
				// dropped because the stack is empty then.
				stack.get(stack.size() - 1).mText.append(parser.getText());
			}
			event = parser.next();
		}
		return root;
	}

	public String getName() {
		return mName;
	}

	/**
	 * 名为 name 的第 index 个（从 0 起）子元素，没有时返回 null
	 */
	public XmlElement getChild(String name, int index) {
		// Only children with a matching name are counted, so getChild("userMsg", 1) skips other
		// names and returns the second userMsg. A negative or too large index gives null.
		int count = 0;
		for (XmlElement child : mChildren) {
			if (child.mName.equals(name)) {
				if (count == index) {
					return child;
				}
				count++;
			}
		}
		return null;
	}

	/** 元素里的文字 */
	public String getText() {
		return mText.toString();
	}
}
