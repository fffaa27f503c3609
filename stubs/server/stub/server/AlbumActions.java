package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Album actions of the backend stand-in (host app1.homeschool.example): 11 garden albums,
 * 26 class albums, 12 photos of an album, 73/80 create a class/garden album, 74 add an uploaded
 * photo, 75/79 delete a class/garden album, 76 delete a photo, 100 comment on a photo,
 * 101 comments of a photo.
 *
 * Stores: albums (TypeAccount, TypeTitle, OrgAccount, DepAccount — absent for a garden album,
 * AddDate ms, PublisherAccount), photos (ImagelAccount, TypeAccount, ImageImages = URL from the
 * upload service, AddDate ms, PublisherAccount), photocomments (AboutAccount = ImagelAccount,
 * Comment, FromRealName, FromStaffFace, StaffAccount, AddDate ms). An album's ListCount and cover
 * (TypeImage, its latest photo) are computed from the photos.
 */
public class AlbumActions implements ActionGroup {

	public static final String ALBUMS = "albums";
	public static final String PHOTOS = "photos";
	public static final String PHOTO_COMMENTS = "photocomments";

	private final Store store;

	public AlbumActions(Store store) {
		this.store = store;
	}

	@Override
	public void register(BackendStub stub) {
		String host = BackendStub.HOST_JAVA;
		stub.route(host, "/ImageService/getorgimagetype", new Handler() {
			@Override
			public Reply handle(Request request) {
				return gardenAlbums(request);
			}
		});
		stub.route(host, "/ImageService/getdepimagetype", new Handler() {
			@Override
			public Reply handle(Request request) {
				return classAlbums(request);
			}
		});
		stub.route(host, "/ImageService/getimagelist", new Handler() {
			@Override
			public Reply handle(Request request) {
				return photos(request);
			}
		});
		stub.route(host, "/ImageService/adddepimagetype", new Handler() {
			@Override
			public Reply handle(Request request) {
				return createAlbum(request, request.param("depaccount"));
			}
		});
		stub.route(host, "/ImageService/addorgimagetype", new Handler() {
			@Override
			public Reply handle(Request request) {
				return createAlbum(request, null);
			}
		});
		stub.route(host, "/ImageService/addimage", new Handler() {
			@Override
			public Reply handle(Request request) {
				return addPhoto(request);
			}
		});
		Handler deleteAlbum = new Handler() {
			@Override
			public Reply handle(Request request) {
				return deleteAlbum(request);
			}
		};
		stub.route(host, "/ImageService/deldepimagetype", deleteAlbum);
		stub.route(host, "/ImageService/delorgimagetype", deleteAlbum);
		stub.route(host, "/ImageService/delimage", new Handler() {
			@Override
			public Reply handle(Request request) {
				return deletePhoto(request);
			}
		});
		stub.route(host, "/CommentService/addcommentimage", new Handler() {
			@Override
			public Reply handle(Request request) {
				return addComment(request);
			}
		});
		stub.route(host, "/CommentService/getcommentimage", new Handler() {
			@Override
			public Reply handle(Request request) {
				return comments(request);
			}
		});
	}

	/** 11: {authcode, currentpage, pagesize, staffaccount, orgaccount} → garden albums. */
	private Reply gardenAlbums(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return badAuthTable(authcode);
		}
		String org = request.param("orgaccount");
		if (org == null) {
			JsonObject staff = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
			if (staff == null) {
				staff = UserActions.currentMembership(store, Store.str(user, "UserName"));
			}
			org = staff == null ? null : Store.str(staff, "OrgAccount");
		}
		List<JsonObject> albums = new ArrayList<JsonObject>();
		for (JsonObject album : store.findAll(ALBUMS, "OrgAccount", org)) {
			if (Store.str(album, "DepAccount") == null) {
				albums.add(album);
			}
		}
		return albumPage(request, authcode, albums);
	}

	/** 26: {authcode, currentpage, pagesize, staffaccount, depaccount} → class albums. */
	private Reply classAlbums(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return badAuthTable(authcode);
		}
		String dep = request.param("depaccount");
		if (dep == null) {
			JsonObject staff = store.find(Store.STAFF, "StaffAccount", request.param("staffaccount"));
			dep = staff == null ? null : Store.str(staff, "DepAccount");
		}
		return albumPage(request, authcode, store.findAll(ALBUMS, "DepAccount", dep));
	}

	/** Newest album first, one page of GardenAlbumInfo rows. */
	private Reply albumPage(Request request, String authcode, List<JsonObject> albums) {
		JsonArray rows = new JsonArray();
		for (int i = albums.size() - 1; i >= 0; i--) {
			JsonObject album = albums.get(i);
			List<JsonObject> photos = store.findAll(PHOTOS, "TypeAccount", Store.str(album, "TypeAccount"));
			JsonObject row = new JsonObject();
			row.addProperty("TypeAccount", Store.text(album, "TypeAccount"));
			row.addProperty("TypeTitle", Store.text(album, "TypeTitle"));
			row.addProperty("AddDate", Replies.date(album.get("AddDate").getAsLong()));
			row.addProperty("ListCount", photos.size());
			if (!photos.isEmpty()) {
				row.addProperty("TypeImage", Store.text(photos.get(photos.size() - 1), "ImageImages"));
			}
			row.addProperty("PublisherAccount", Store.text(album, "PublisherAccount"));
			row.addProperty("PublisherType", 1);
			row.addProperty("ParentType", Store.str(album, "DepAccount") == null ? "1" : "2");
			row.addProperty("OrderBy", 0);
			row.addProperty("Status", 200);
			rows.add(row);
		}
		return page(request, authcode, rows);
	}

	/** 12: {authcode, currentpage, pagesize, myaccount = TypeAccount} → photos, oldest first. */
	private Reply photos(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return badAuthTable(authcode);
		}
		JsonArray rows = new JsonArray();
		for (JsonObject photo : store.findAll(PHOTOS, "TypeAccount", request.param("myaccount"))) {
			JsonObject row = new JsonObject();
			row.addProperty("ImagelAccount", Store.text(photo, "ImagelAccount"));
			row.addProperty("TypeAccount", Store.text(photo, "TypeAccount"));
			row.addProperty("ImageImages", Store.text(photo, "ImageImages"));
			row.addProperty("AddDate", Replies.date(photo.get("AddDate").getAsLong()));
			row.addProperty("PublisherAccount", Store.text(photo, "PublisherAccount"));
			row.addProperty("PublisherType", 1);
			row.addProperty("Status", 200);
			rows.add(row);
		}
		return page(request, authcode, rows);
	}

	/** 73 {authcode, orgaccount, depaccount, typetitle} / 80 {authcode, orgaccount, typetitle}. */
	private Reply createAlbum(Request request, String dep) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		String title = request.param("typetitle");
		if (title == null || title.trim().isEmpty()) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "相册名不能为空"));
		}
		JsonObject album = new JsonObject();
		album.addProperty("TypeAccount", store.newId("alb"));
		album.addProperty("TypeTitle", title);
		album.addProperty("OrgAccount", request.param("orgaccount"));
		if (dep != null) {
			album.addProperty("DepAccount", dep);
		}
		album.addProperty("AddDate", System.currentTimeMillis());
		album.addProperty("PublisherAccount", Store.str(user, "UserName"));
		store.add(ALBUMS, album);
		JsonObject reply = Replies.comment(authcode);
		reply.addProperty("dataAccount", Store.str(album, "TypeAccount"));
		return Reply.json(reply);
	}

	/** 74: {authcode, orgaccount, depaccount, typeaccount, publishertype, specialtopic, imageimages}. */
	private Reply addPhoto(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject album = store.find(ALBUMS, "TypeAccount", request.param("typeaccount"));
		if (album == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "相册不存在"));
		}
		String url = request.param("imageimages");
		if (url == null || url.isEmpty()) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "请选择要上传的照片"));
		}
		JsonObject photo = new JsonObject();
		photo.addProperty("ImagelAccount", store.newId("pic"));
		photo.addProperty("TypeAccount", Store.str(album, "TypeAccount"));
		photo.addProperty("ImageImages", url);
		photo.addProperty("AddDate", System.currentTimeMillis());
		photo.addProperty("PublisherAccount", Store.str(user, "UserName"));
		store.add(PHOTOS, photo);
		JsonObject reply = Replies.comment(authcode);
		reply.addProperty("dataAccount", Store.str(photo, "ImagelAccount"));
		return Reply.json(reply);
	}

	/** 75 / 79: {authcode, typeaccount}; the album's photos and their comments go with it. */
	private Reply deleteAlbum(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject album = store.find(ALBUMS, "TypeAccount", request.param("typeaccount"));
		if (album == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "相册不存在"));
		}
		for (JsonObject photo : store.findAll(PHOTOS, "TypeAccount", Store.str(album, "TypeAccount"))) {
			removePhoto(photo);
		}
		store.remove(ALBUMS, album);
		return Reply.json(Replies.comment(authcode));
	}

	/** 76: {authcode, imagelaccount}. */
	private Reply deletePhoto(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject photo = store.find(PHOTOS, "ImagelAccount", request.param("imagelaccount"));
		if (photo == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "照片不存在"));
		}
		removePhoto(photo);
		return Reply.json(Replies.comment(authcode));
	}

	private void removePhoto(JsonObject photo) {
		for (JsonObject comment : store.findAll(PHOTO_COMMENTS, "AboutAccount", Store.str(photo, "ImagelAccount"))) {
			store.remove(PHOTO_COMMENTS, comment);
		}
		store.remove(PHOTOS, photo);
	}

	/** 100: {authcode, aboutaccount = ImagelAccount, staffaccount, comment, images}. */
	private Reply addComment(Request request) {
		String authcode = request.param("authcode");
		JsonObject user = store.sessionUser(authcode);
		if (user == null) {
			return Reply.json(Replies.badAuth(authcode));
		}
		JsonObject photo = store.find(PHOTOS, "ImagelAccount", request.param("aboutaccount"));
		if (photo == null) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "照片不存在"));
		}
		String text = request.param("comment");
		if (text == null || text.trim().isEmpty()) {
			return Reply.json(Replies.fail(Replies.comment(authcode), Replies.STATUS_FAIL, "评论不能为空"));
		}
		JsonObject comment = new JsonObject();
		comment.addProperty("CommentAccount", store.newId("cmt"));
		comment.addProperty("AboutAccount", Store.str(photo, "ImagelAccount"));
		comment.addProperty("Comment", text);
		comment.addProperty("FromRealName", Store.text(user, "RealName"));
		comment.addProperty("FromStaffFace", Store.text(user, "ImageUrl"));
		comment.addProperty("StaffAccount", request.param("staffaccount"));
		comment.addProperty("AddDate", System.currentTimeMillis());
		store.add(PHOTO_COMMENTS, comment);
		return Reply.json(Replies.comment(authcode));
	}

	/** 101: {authcode, currentpage, pagesize, aboutaccount} → comments, newest first. */
	private Reply comments(Request request) {
		String authcode = request.param("authcode");
		if (store.sessionUser(authcode) == null) {
			return badAuthTable(authcode);
		}
		List<JsonObject> comments = store.findAll(PHOTO_COMMENTS, "AboutAccount", request.param("aboutaccount"));
		JsonArray rows = new JsonArray();
		for (int i = comments.size() - 1; i >= 0; i--) {
			JsonObject comment = comments.get(i);
			JsonObject row = new JsonObject();
			row.addProperty("FromStaffFace", Store.text(comment, "FromStaffFace"));
			row.addProperty("FromRealName", Store.text(comment, "FromRealName"));
			row.addProperty("Comment", Store.text(comment, "Comment"));
			row.addProperty("AddDate", Replies.date(comment.get("AddDate").getAsLong()));
			rows.add(row);
		}
		return page(request, authcode, rows);
	}

	/** One page (currentpage 1-based, pagesize) of the rows, with the totals in myStatus. */
	private static Reply page(Request request, String authcode, JsonArray all) {
		int size = number(request.param("pagesize"), all.size());
		int current = number(request.param("currentpage"), 1);
		JsonArray rows = new JsonArray();
		for (int i = (current - 1) * size; i >= 0 && i < all.size() && i < current * size; i++) {
			rows.add(all.get(i));
		}
		JsonObject status = Replies.status(authcode);
		status.addProperty("dataRecordCount", all.size());
		status.addProperty("dataPageCount", size <= 0 ? 0 : (all.size() + size - 1) / size);
		return Reply.json(Replies.table(status, rows));
	}

	private static int number(String text, int otherwise) {
		try {
			return text == null ? otherwise : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static Reply badAuthTable(String authcode) {
		return Reply.json(Replies.table(Replies.fail(Replies.status(authcode), Replies.STATUS_BAD_AUTH,
				Replies.MSG_BAD_AUTH), new JsonArray()));
	}
}
