/*
 * Extracts an article id from a URL, preferring an articleId query value and otherwise using the
 * last path segment.
 */
package com.solvavex.rkhomen_teacher.common.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 从文章地址里取出文章ID。
	 * 地址带查询参数articleId（不分大小写）时取它的值，例如 http://host/article.aspx?articleId=123 得 "123"；
	 * 否则取路径的最后一段并去掉扩展名，例如 http://host/article/123.html 得 "123"。
	 */
	public static String getArticleId(String url) {
		int query = url.indexOf('?');
		if (query >= 0) {
			String[] pairs = url.substring(query + 1).split("&");
			for (int i = 0; i < pairs.length; i++) {
				int eq = pairs[i].indexOf('=');
				// eq > 0 skips pairs with an empty name, such as "=5".
				if (eq > 0 && pairs[i].substring(0, eq).equalsIgnoreCase("articleId")) {
					return pairs[i].substring(eq + 1);
				}
			}
			url = url.substring(0, query);
		}
		String last = url.substring(url.lastIndexOf('/') + 1);
		int dot = last.lastIndexOf('.');
		// dot > 0 keeps a name such as ".cfg" whole instead of returning "".
		if (dot > 0) {
			last = last.substring(0, dot);
		}
		return last;
	}
}
