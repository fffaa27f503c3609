/*
 * Gathers the app's calls to a remote web service into one static facade: a table of endpoint
 * paths, an integer action id for each endpoint, and one method per request. Every method that has
 * a body works the same way: it copies its String arguments into a new HashMap under fixed key
 * names, then builds an ApiAsyncTask from the caller's Context, an action id, the caller's
 * ApiRequestListener and that map, and calls execute(). Each action id equals the index of its
 * path in API_URLS, so the constant list and the array must change together. HomeAPI keeps no
 * mutable state, and each call builds its own map and task.
 */
package com.solvavex.rkhomen_teacher.common.net;

import android.content.Context;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask.ApiRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members and no instance state, so callers use it as HomeAPI.login(...) and so
 * on. Two calls with the same arguments build two separate tasks, because nothing in this class
 * caches, merges or cancels requests. The methods return void, so the listener is the only object
 * the caller hands over for a reply.
 */
public class HomeAPI {

    /**
     * Base of every entry in API_URLS except seven. It is the only host here using https. The
     * string ends in a slash, so paths are appended directly, for example this host plus
     * UserInfo/login.
     */
    public static final String API_HOST_JAVA = "https://app1.homeschool.example/";
    /**
     * Base for the five entries on this second host: the two KeChengReg paths (ids 102 and 107)
     * and the three EBookService paths (104, 105 and 106).
     */
    public static final String API_HOST_ZKING = "http://kecheng.homeschool.example/";
    /**
     * Already ends with the FaXianService segment and a slash, so a path appended to it must not
     * repeat that segment.
     */
    public static final String API_HOST_FIND = "http://app1.homeschool.example/FaXianService/";
    /**
     * Already ends with the EBookService segment, so anything built on it adds only the operation
     * name.
     */
    public static final String API_HOST_KECHENG = "http://kecheng.homeschool.example/EBookService/";
    /**
     * Private, so only this class can build URLs from it. It prefixes the last two entries, 121
     * getpraise and 122 addpraise, which GetPraise and AddPraise request. Its PraiseService
     * segment means those entries add only the operation name.
     */
    private static final String API_HOST_STORY = "http://story.homeschool.example/PraiseService/";


    /**
     * Action ids run from 0 here to 122 with no gaps or repeats, and each value is the index of
     * its endpoint in API_URLS: ACTION_LOGIN is 1, and API_URLS[1] is the login path. To add an
     * endpoint, append both a constant and an array entry at the end. Inserting one in the middle
     * would shift every later pairing by one.
     */
    public static final int ACTION_CHECK_NEW_SPLASH = 0;

    /**
     * Ids 1 to 3 cover login, registration and password change. Their methods send the phone or
     * user name under the key username.
     */
    public static final int ACTION_LOGIN = 1;
    public static final int ACTION_REGISTER = 2;
    public static final int ACTION_CHANGE_PASSWORD = 3;

    public static final int ACTION_GET_GROWTH_RECORD = 4;
    public static final int ACTION_PUBLISH_JOURNAL = 5;
    public static final int ACTION_ALREADY_PUBLISH_JOURNAL = 6;
    public static final int ACTION_ALREADY_PUBLISH_JOURNAL_REPLY = 7;
    public static final int ACTION_GET_CLASS = 8;
    public static final int ACTION_CLASS_BIND_BABY = 9;
    public static final int ACTION_GARDEN_DYNAMIC = 10;
    public static final int ACTION_GARDEN_ALBUM = 11;
    public static final int ACTION_GARDEN_ALBUM_INSIDE = 12;
    public static final int ACTION_GARDEN_ALBUM_INSIDE_DETAIL = 13;

    public static final int ACTION_GARDEN_NOTICE_TOP = 14;
    public static final int ACTION_GARDEN_ACTIVITIES = 15;
    public static final int ACTION_GARDEN_ACTIVITIES_DETAIL_TOP = 16;
    public static final int ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY = 17;

    /**
     * ACTION_GARDEN_COURSE (18) and ACTION_GARDEN_TEAM (20) map to the same
     * ArticleService/getarticlelist path as ACTION_GARDEN_ACTIVITIES (15). The DETAIL ids 19 and
     * 21 share the getcontent path with 16. Among these, only the action id and the caller's
     * arguments differ from one request to another.
     */
    public static final int ACTION_GARDEN_COURSE = 18;
    public static final int ACTION_GARDEN_COURSE_DETAIL = 19;
    public static final int ACTION_GARDEN_TEAM = 20;
    public static final int ACTION_GARDEN_TEAM_DETAIL = 21;

    public static final int ACTION_CLASS_AFFICHE = 22;
    public static final int ACTION_CLASS_AFFICHE_REPLY = 23;
    public static final int ACTION_WEEK_COURSE = 24;
    public static final int ACTION_WEEK_RECIPES = 25;
    public static final int ACTION_CLASS_ALBUM = 26;

    /**
     * ACTION_HOMEWORK (27) and ACTION_HOMEWORK_RECORD (31) both map to DepService/gethomework. Id
     * 29 points at the DepService variant of addreplycommenthomework, while id 66 points at the
     * CommentService one with the same operation name.
     */
    public static final int ACTION_HOMEWORK = 27;
    public static final int ACTION_HOMEWORK_OPEN_REPLY = 28;
    public static final int ACTION_HOMEWORK_REPLY = 29;
    public static final int ACTION_HOMEWORK_COMMIT = 30;
    public static final int ACTION_HOMEWORK_RECORD = 31;
    public static final int ACTION_BABY_ATTENDANCE = 32;
    public static final int ACTION_BABY_HONOUR = 33;
    /**
     * Id 34 is served by DepService/getdepcontacts and is requested by mailList. The method name
     * and the constant name differ, so search by the constant when tracing a call.
     */
    public static final int ACTION_CLASS_MEMBERS = 34;
    public static final int ACTION_FAMILY = 35;

    public static final int ACTION_MY_ATTENTION = 36;
    public static final int ACTION_GARDEN_SHOW = 37;
    public static final int ACTION_BABY_SHOW = 38;
    public static final int ACTION_INVITE_FAMILY = 39;
    public static final int ACTION_RECOMMEND_AGENT = 40;
    public static final int ACTION_RECOMMEND_GARDEN = 41;
    public static final int ACTION_GET_GARDEN_CLASS = 42;
    public static final int ACTION_GET_PARENT_RELATION = 43;
    public static final int ACTION_GET_BABY_DATA = 44;
    public static final int ACTION_GROWTH_RECORD_COUNT = 45;
    public static final int ACTION_GARDEN_INTRODUCE = 46;
    public static final int ACTION_DELETE_MY_ATTENTION = 47;
    public static final int ACTION_SEND_VERIFICATIONCODE = 48;
    public static final int ACTION_ADD_MY_ATTENTION = 49;
    public static final int ACTION_GET_COUNTRY_LIST = 50;
    public static final int ACTION_GET_PROVINCE_LIST = 51;
    public static final int ACTION_GET_CITY_LIST = 52;
    public static final int ACTION_GET_ROW_LIST = 53;
    public static final int ACTION_ALREADY_PUBLISH_JOURNAL_GET_REPLY = 54;
    public static final int ACTION_ALREADY_PUBLISH_JOURNAL_LIKE = 55;
    public static final int ACTION_ALREADY_PUBLISH_JOURNAL_REPLY_COMMENT = 56;
    public static final int ACTION_DELETE_GROWTH_RECORD = 57;
    public static final int ACTION_GARDEN_ACTIVITIES_DETAIL_GET_REPLY = 58;
    public static final int ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY_COMMENT = 59;
    public static final int ACTION_CLASS_AFFICHE_GET_REPLY = 60;
    public static final int ACTION_GET_PERSONAL_DATA = 61;
    public static final int ACTION_CHANGE_PERSONAL_DATA = 62;
    public static final int ACTION_GET_BABY_DATA_DETAIL = 63;
    public static final int ACTION_ADD_PRAISE_HOMEWORK = 64;
    public static final int ACTION_GET_PRAISE_HOMEWORK = 65;
    public static final int ACTION_ADD_REPLYCOMMENT_HOMEWORK = 66;
    public static final int ACTION_GET_REPLYCOMMENT_HOMEWORK = 67;
    public static final int ACTION_COMPLETE_BABY_DATA = 68;
    public static final int ACTION_CANCLE_BIND_BABY = 69;
    public static final int ACTION_GET_CLASS_OR_GARDEN_STUDENTS_INFO = 70;
    public static final int ACTION_PUBLISH_HOMEWORK = 71;
    public static final int ACTION_PUBLISH_CLASS_AFFICHE = 72;
    public static final int ACTION_CREATE_CLASS_ALBUM = 73;
    public static final int ACTION_UPLOAD_IMAGES = 74;

    public static final int ACTION_DELETE_CLASS_ALBUM = 75;
    public static final int ACTION_DELETE_PICTURE = 76;
    public static final int ACTION_GET_START_IMAGE = 77;
    public static final int ACTION_CHECK_PHONE = 78;
    public static final int ACTION_DELETE_GARDEN_ALBUM = 79;
    public static final int ACTION_CREATE_GARDEN_ALBUM = 80;
    public static final int ACTION_CHECK_UPDATE = 81;
    public static final int ACTION_UNAPPROVAL_BABY = 82;
    public static final int ACTION_UNAPPROVAL_TEACHER = 83;
    public static final int ACTION_APPROVAL_BABY = 84;
    public static final int ACTION_APPROVAL_TEACHER = 85;

    public static final int ACTION_GET_APPROVAL_STATUS = 86;
    public static final int ACTION_GET_CHAT_ID = 87;
    public static final int ACTION_GET_AGENT_INFO = 88;
    public static final int ACTION_ADD_INDENT = 89;
    public static final int ACTION_GET_USER_INFO = 90;
    public static final int ACTION_CLASS_AFFICHE_EDITED = 91;
    public static final int ACTION_CLASS_HOMEWORK_EDITED = 92;
    public static final int ACTION_DELETE_CLASS_AFFICHE = 93;
    public static final int ACTION_DELETE_CLASS_HOMEWORK = 94;
    public static final int ACTION_DELETE_GARDEN_NOTICE = 95;

    /**
     * ACTION_AGENT_NOTICE (96) resolves to the same WeiWebOption/getGongGaoList path as
     * ACTION_GARDEN_NOTICE_TOP (14).
     */
    public static final int ACTION_AGENT_NOTICE = 96;
    public static final int ACTION_EDITE_WEEKPAGE = 97;
    public static final int ACTION_EDITE_RECIPES = 98;
    /**
     * Id 99 resolves to WeiWebOption/addGongGao. publishGardenAffiche is the method that sends it.
     */
    public static final int ACTION_EDITE_GARDEN_BOTICE = 99;
    public static final int ACTION_COMMENT_IMAGE = 100;
    public static final int ACTION_GET_COMMENT_IMAGE = 101;
    public static final int ACTION_ZXING_OPEN_UP = 102;
    public static final int ACTION_GET_CLASSADDRESS = 103;
    public static final int ACTION_GET_EBOOKCLASSLIST = 104;
    public static final int ACTION_GET_EBOOKLIST = 105;

    /**
     * ACTION_GET_SEARCHEBOOK (106) and ACTION_GET_EBOOKLIST (105) share the EBookService/ebooklist
     * path on the second host.
     */
    public static final int ACTION_GET_SEARCHEBOOK = 106;
    public static final int ACTION_ZXING_ALLOW_OPEN_UP = 107;
    public static final int ACTION_GET_BANNER = 108;
    public static final int ACTION_GET_FAXIANLIST = 109;
    public static final int ACTION_GET_COMMENTLIST = 110;
    public static final int ACTION_COMMIT_COMMENT = 111;
    public static final int ACTION_GET_ARTICLECONTENT = 112;
    public static final int ACTION_ADD_ARTICLE = 113;
    public static final int ACTION_ADD_REPORT = 114;
    public static final int ACTION_GET_EDCARD = 115;

    public static final int ACTION_ADD_EDCARD = 116;
    public static final int ACTION_GET_ATTENDANCE = 117;
    public static final int ACTION_GET_BINDATTENDANCECARD = 118;
    public static final int ACTION_ADD_ATTENDANCECARD = 119;
    /**
     * ACTION_CLASS_BIND_NEW (120) maps to the same StaffInfo/addstaff path as
     * ACTION_CLASS_BIND_BABY (9).
     */
    public static final int ACTION_CLASS_BIND_NEW = 120;
    /**
     * The two praise ids at the end are the only ones whose paths sit on the private story host.
     * Every other id after 107 uses the main host again.
     */
    public static final int ACTION_GET_PRAISE = 121;
    public static final int ACTION_ADD_PRAISE = 122;

    /**
     * Package-private, so other classes in this package can read it by index. Each element is a
     * host constant joined with a path when the class initializes, and the number in each comment
     * is that element's index, matching an ACTION_ value. The three homework entries after 28
     * carry no number, but only position counts: indexes 29, 30 and 31 hold DepService
     * addreplycommenthomework, CommentService addcommenthomework and DepService gethomework.
     */
    static final String[] API_URLS = {
            // 0 检测闪屏页
            API_HOST_JAVA + "checkNewSplash",
            // 1 登陆接口
            API_HOST_JAVA + "UserInfo/login",
            // 2 注册接口
            API_HOST_JAVA + "UserInfo/reguser",
            // 3 修改密码
            API_HOST_JAVA + "UserInfo/editpassword",
            // 4 获取成长记录
            API_HOST_JAVA + "StaffInfo/getdailyteacher",
            // 5 发布日志
            API_HOST_JAVA + "StaffInfo/adddailyteacher",

            // 6 已应答的日志
            API_HOST_JAVA + "StaffInfo/getdailyinfo",
            // 7 已应答的日志回复
            API_HOST_JAVA + "CommentService/addcommentdaily",
            // 8 班级
            API_HOST_JAVA + "OrgService/getorglist",
            // 9 班级应答
            API_HOST_JAVA + "StaffInfo/addstaff",

            // 10 园所动态
            API_HOST_JAVA + "OrgService/getorgpageinfo",
            // 11 园所相册
            API_HOST_JAVA + "ImageService/getorgimagetype",
            // 12 园所相册详情列表
            API_HOST_JAVA + "ImageService/getimagelist",
            // 13 园所相册图片详情
            API_HOST_JAVA + "gardenAlbumInsideDetail",

            // 14 园所公告 top
            API_HOST_JAVA + "WeiWebOption/getGongGaoList",
            // 15 园所活动
            API_HOST_JAVA + "ArticleService/getarticlelist",
            // 16 园所公告或者活动 详情
            API_HOST_JAVA + "ArticleService/getcontent",
            // 17 园所公告或者活动 详情回复
            API_HOST_JAVA + "CommentService/addcommentarticle",

            // 18 园所课程/产品
            API_HOST_JAVA + "ArticleService/getarticlelist",
            // 19 园所课程/产品详情
            API_HOST_JAVA + "ArticleService/getcontent",
            // 20 老师团队
            API_HOST_JAVA + "ArticleService/getarticlelist",
            // 21 老师团队详情
            API_HOST_JAVA + "ArticleService/getcontent",

            // 22 班级公告
            API_HOST_JAVA + "NoticeService/getdepnotice",
            // 23 班级公告应答
            API_HOST_JAVA + "CommentService/addcommentnotice",
            // 24 每周安排
            API_HOST_JAVA + "DepService/getdepcurriculumt",
            // 25 每周食谱
            API_HOST_JAVA + "DepService/getdepmeal",
            // 26 班级相册
            API_HOST_JAVA + "ImageService/getdepimagetype",

            // 27 家校互动 作业列表
            API_HOST_JAVA + "DepService/gethomework",
            // 28 打开作业回复列表
            API_HOST_JAVA + "CommentService/getcommenthomework",
            // 显示打开回复评论列表
            API_HOST_JAVA + "DepService/addreplycommenthomework",
            // 家长提交应答
            API_HOST_JAVA + "CommentService/addcommenthomework",
            // 家长查看作业记录
            API_HOST_JAVA + "DepService/gethomework",

            // 32 宝宝考勤
            API_HOST_JAVA + "DepService/getattendancelist",
            // 33 宝宝荣誉
            API_HOST_JAVA + "StaffInfo/addassess",
            // 34 班级成员
            API_HOST_JAVA + "DepService/getdepcontacts",
            // 35 成员相关 家庭    添加成员到我的家
            API_HOST_JAVA + "UserInfo/gethomeuser",

            // 36 根据关注 获取 园所列表
            API_HOST_JAVA + "OrgService/getattention",
            // 37 园所show
            API_HOST_JAVA + "OrgService/getorglist",
            // 38 宝宝show
            API_HOST_JAVA + "StaffInfo/getstafflist",
            // 39 邀请加入
            API_HOST_JAVA + "InviteService/invitehome",
            // 40 代理推荐
            API_HOST_JAVA + "InviteService/inviteproxy",

            // 41 园所推荐
            API_HOST_JAVA + "InviteService/inviteorg",
            // 42 园所班级列表
            API_HOST_JAVA + "DepService/getdeplist",
            //  43 获取个人相关信息 appuser 关系列表
            API_HOST_JAVA + "UserInfo/getrelationship",
            // 44 获取班级成员
            API_HOST_JAVA + "StaffInfo/getdepteacher",
            // 45 获取宝宝其他推荐种子数 总的关注数量
            API_HOST_JAVA + "StaffInfo/getdailycount",
            // 46 园所介绍信息
            API_HOST_JAVA + "OrgService/getorgintr",

            // 47 取消关注园所
            API_HOST_JAVA + "OrgService/delattention",
            // 48 邀请申请时 发送验证码
            API_HOST_JAVA + "UserInfo/addverification",
            // 49 关注园所
            API_HOST_JAVA + "OrgService/addattention",
            // 50 获取国家列表
            API_HOST_JAVA + "SysService/getcountry",

            // 51 获取省列表
            API_HOST_JAVA + "SysService/getprovince",
            // 52 获取市列表
            API_HOST_JAVA + "SysService/getcity",
            // 53 获取区列表
            API_HOST_JAVA + "SysService/getdistrict",
            // 54 查看已应答日志回复列表
            API_HOST_JAVA + "CommentService/getcommentdaily",

            // 55 已应答日志点赞
            API_HOST_JAVA + "PraiseService/addpraisedaily",
            // 56 已应答日志评论回复
            API_HOST_JAVA + "CommentService/addreplycommentdaily",
            // 57 删除成长记录
            API_HOST_JAVA + "StaffInfo/deldailyrecord",
            // 58 家校互动 公告回复列表
            API_HOST_JAVA + "CommentService/getcommentarticle",

            // 59 家校互动  公告回复
            API_HOST_JAVA + "CommentService/addreplycommentarticle",
            // 60 家校互动 公告点赞回复列表
            API_HOST_JAVA + "CommentService/getcommentnotice",
            // 61 获取个人信息 姓名
            API_HOST_JAVA + "UserInfo/getrealname",
            // 62 修改个人信息 姓名
            API_HOST_JAVA + "UserInfo/editrealname",

            // 63 根据职位取出园所和班级信息
            API_HOST_JAVA + "DepService/getorganddep",
            // 64 老师对家庭作业应答点赞
            API_HOST_JAVA + "PraiseService/addpraisehomework",
            // 65 老师获取家庭作业点赞列表
            API_HOST_JAVA + "PraiseService/getpraisehomework",
            // 66 老师对家庭作业应答的评论回复
            API_HOST_JAVA + "CommentService/addreplycommenthomework",

            // 67 老师获取家庭作业应答的评论列表接口
            API_HOST_JAVA + "CommentService/getcommenthomework",
            // 68 修改老师个人信息
            API_HOST_JAVA + "StaffInfo/editstaff",
            // 69 园所现场信息 取消绑定宝宝
            API_HOST_JAVA + "StaffInfo/delteacherbind",
            // 70 老师确认绑定信息 获取园所现场信息
            API_HOST_JAVA + "StaffInfo/getstafflistweb",

            // 71 老师发布作业
            API_HOST_JAVA + "DepService/addhomework",
            // 72 老师发布班级公告
            API_HOST_JAVA + "NoticeService/adddepnotice",
            // 73 发布班级相册
            API_HOST_JAVA + "ImageService/adddepimagetype",
            // 74 发布班级图片
            API_HOST_JAVA + "ImageService/addimage",

            // 75 删除班级相册
            API_HOST_JAVA + "ImageService/deldepimagetype",
            // 76 删除班级图片
            API_HOST_JAVA + "ImageService/delimage",
            // 77 获取启动图
            API_HOST_JAVA + "OrgService/getorgstartimage",
            // 78 检查手机号码存在与否
            API_HOST_JAVA + "UserInfo/checkuser",

            // 79 删除园所相册
            API_HOST_JAVA + "ImageService/delorgimagetype",
            // 80 添加园所相册
            API_HOST_JAVA + "ImageService/addorgimagetype",
            // 81 检查更新
            API_HOST_JAVA + "SysService/checkupdate",
            // 82 显示园所未审核的宝宝列表
            API_HOST_JAVA + "StaffInfo/getstafflistno",

            // 83 显示园所未审核的老师列表
            API_HOST_JAVA + "StaffInfo/getteacherlistno",
            // 84 园所审核宝宝绑定信息
            API_HOST_JAVA + "StaffInfo/staffstatus",
            // 85 园所审核老师绑定信息
            API_HOST_JAVA + "StaffInfo/teacherstatus",
            // 86 园所是否审核老师绑定信息
            API_HOST_JAVA + "StaffInfo/getstaffstatus",

            // 87 获取聊天组id
            API_HOST_JAVA + "UserInfo/editUserChatId",
            // 88 通过orgaccount获取代理的手机号码
            API_HOST_JAVA + "OrgService/getproxyaccount",
            // 89 保存订单信息
            API_HOST_JAVA + "OrderService/addorder",
            // 90 更新园所， 宝宝，老师列表信息
            API_HOST_JAVA + "UserInfo/getmyinfo",

            // 91 园所公告编辑
            API_HOST_JAVA + "NoticeService/editdepnoticeweb",
            // 92 编辑家校互动 发布作业
            API_HOST_JAVA + "DepService/edithomework",
            // 93 唯微删除园所公告
            API_HOST_JAVA + "NoticeService/deldepnoticeweb",
            // 94 唯微网页版 删除作业
            API_HOST_JAVA + "DepService/delhomework",
            // 95 唯微网页版 删除公告
            API_HOST_JAVA + "WeiWebOption/delGongGao",
            // 96 代理公告
            API_HOST_JAVA + "WeiWebOption/getGongGaoList",

            // 97 唯微网页版 编辑 每周安排
            API_HOST_JAVA + "DepService/adddepcurriculumtweb",
            // 98 唯微网页版 编辑 增加食谱
            API_HOST_JAVA + "DepService/adddepmeal",
            // 99 唯微网页版 编辑 增加公告
            API_HOST_JAVA + "WeiWebOption/addGongGao",
            // 100 照片应答
            API_HOST_JAVA + "CommentService/addcommentimage",

            // 101 照片应答评论回复列表
            API_HOST_JAVA + "CommentService/getcommentimage",
            // 102 书表征码点开获取列表信息
            API_HOST_ZKING + "KeChengReg/kechengreg",
            // 103 根据地级获取区列表
            API_HOST_JAVA + "OrgService/getorgarealist",
            // 104 获取班级列表
            API_HOST_ZKING + "EBookService/ebookclasslist",

            // 105 按条件获取列表
            API_HOST_ZKING + "EBookService/ebooklist",
            // 106 按年级搜索
            API_HOST_ZKING + "EBookService/ebooklist",
            // 107 通过二维码开通
            API_HOST_ZKING + "KeChengReg/allowopenlist",
            // 108  获取发现界面的banner

            API_HOST_JAVA + "FaXianService/getBanner",
            // 109 发现列表
            API_HOST_JAVA + "FaXianService/getFaXianList",

            // 110 发现内容评论列表
            API_HOST_JAVA + "FaXianService/getCommentList",
            // 111  发现内容添加评论
            API_HOST_JAVA + "FaXianService/addComment",
            // 112 发现内容articleID
            API_HOST_JAVA + "FaXianService/getFaXianArticle",
            // 113 添加内容
            API_HOST_JAVA + "FaXianService/addFaXianArticle",

            // 114 举报文章
            API_HOST_JAVA + "FaXianService/addReport",
            // 115 获取个人信息
            API_HOST_JAVA + "ECard/getVCard",

            // 116 添加个人信息
            API_HOST_JAVA + "ECard/addVCard",
            // 117  获取考勤
            API_HOST_JAVA + "DepService/getmyattendancelist",
            // 118 绑定考勤卡号
            API_HOST_JAVA + "DepService/bindattendancecard",
            // 119  设置考勤
            API_HOST_JAVA + "DepService/addattendancecard",

            // 120 创建班级
            API_HOST_JAVA + "StaffInfo/addstaff",
            // 121 获取点赞
            API_HOST_STORY + "getpraise",

            // 122  添加点赞
            API_HOST_STORY + "addpraise"

    };

    public static void checkNewSplash(final Context context, ApiRequestListener handler) {
    }

    /**
     * Builds the three-key map for id 1, UserInfo/login. Nothing is trimmed, hashed or checked
     * here, so the password goes into the map exactly as passed. HashMap accepts null values, so a
     * null argument becomes a key mapped to null rather than an error at this point.
     */
    public static void login(final Context context, ApiRequestListener handler,
                             String phone, String password, String category) {

        HashMap<String, Object> params = new HashMap<>
                (3);
        // The phone argument is stored under username. checkPhone does the same, while
        // sendVerificationCode and getUserInfo take an argument already named username.
        params.put("username", phone);
        params.put("password", password);
        params.put("category", category);

        // A new task is built for every call. Context and handler are passed on to it and never
        // stored in HomeAPI, so this class keeps no reference to either after it returns.
        new ApiAsyncTask(context,
                ACTION_LOGIN, handler, params).execute();
    }

    /**
     * Sends username, password and vercode to id 2, UserInfo/reguser. vercode is passed through
     * untouched, and this class checks it against nothing.
     */
    public static void register(final Context context, ApiRequestListener handler,
                                String username, String password, String vercode) {
        HashMap<String, Object> params = new HashMap<>
                (3);
        params.put("username", username);
        params.put("password", password);
        params.put("vercode", vercode);

        new ApiAsyncTask(context,
                ACTION_REGISTER, handler, params).execute();

    }


    /**
     * Sends password1 and password2 unchanged to id 3. Nothing here compares them, so a caller
     * that wants them equal must check before calling.
     */
    public static void changePassword(final Context context, ApiRequestListener handler,
                                      String phone, String verification, String password1,
                                      String password2) {
        Map<String, Object> params = new HashMap<String, Object>
                (4);
        params.put("username", phone);
        params.put("verification", verification);
        params.put("password1", password1);
        params.put("password2", password2);

        new ApiAsyncTask(context,
                ACTION_CHANGE_PASSWORD, handler, params).execute();

    }


    /**
     * Posts only the username key to id 48, UserInfo/addverification. login fills this same key
     * from its phone argument.
     */
    public static void sendVerificationCode(final Context context, ApiRequestListener handler,
                                            String username) {
        Map<String, Object> params = new HashMap<String, Object>
                (1);
        params.put("username", username);

        new ApiAsyncTask(context,
                ACTION_SEND_VERIFICATIONCODE, handler, params).execute();
    }


    /**
     * Maps to id 62, whose entry is UserInfo/editrealname, with five keys. dateofbirth and
     * imageurl travel as plain Strings, so date formatting is left to the caller.
     */
    public static void changePersonalData(final Context context, ApiRequestListener handler,
                                          String authcode, String realname, String sex,
                                          String dateofbirth, String imageurl) {
        // 修改个人信息

        Map<String, Object> params = new HashMap<String, Object>
                (5);
        params.put("authcode", authcode);
        params.put("realname", realname);
        params.put("sex", sex);
        params.put("dateofbirth", dateofbirth);
        params.put("imageurl", imageurl);

        new ApiAsyncTask(context,
                ACTION_CHANGE_PERSONAL_DATA, handler, params).execute();
    }


    /**
     * Puts eight keys into a map sized 7. HashMap capacity is only a starting size, so the extra
     * key just makes the map grow. The key Address starts with a capital letter, unlike the
     * address key in completeBabyData, and the server receives each key exactly as spelled. Sent
     * as id 40, InviteService/inviteproxy.
     */
    public static void recommendAgent(final Context context, ApiRequestListener handler,
                                      String authcode, String proxyname, String realname, String phone,
                                      String sex, String districtnum, String description, String Address) {
//        代理推荐
        Map<String, Object> params = new HashMap<String, Object>
                (7);
        params.put("authcode", authcode);
        params.put("proxyname", proxyname);
        params.put("realname", realname);
        params.put("phone", phone);
        params.put("sex", sex);
        params.put("districtnum", districtnum);
        params.put("description", description);
        params.put("Address", Address);

        new ApiAsyncTask(context,
                ACTION_RECOMMEND_AGENT, handler, params).execute();

    }

    /**
     * Starts the family of paged list requests. currentpage, pagesize, orderbyfiled and isdesc are
     * all Strings copied as given, so a caller asking for page 2 with 20 items passes the strings
     * "2" and "20" rather than ints. Sent as id 4, StaffInfo/getdailyteacher, narrowed by
     * staffaccount.
     */
    public static void getGrowthRecord(final Context context, ApiRequestListener handler,
                                       String authcode, String currentpage, String pagesize,
                                       String orderbyfiled, String isdesc, String staffaccount) {
//      成长记录的获取
        Map<String, Object> params = new HashMap<String, Object>
                (6);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        // The key is spelled orderbyfiled in every paged request in this class. Changing the
        // spelling would change what is sent.
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("staffaccount", staffaccount);

        new ApiAsyncTask(context,
                ACTION_GET_GROWTH_RECORD, handler, params).execute();

    }

    /**
     * Id 5, StaffInfo/adddailyteacher. Sends pubstaffaccount and staffaccount as two separate
     * keys, plus mytitle, imageurl, introduction and status. status is a String that this class
     * does not validate.
     */
    public static void publishJournal(final Context context, ApiRequestListener handler,
                                      String authcode, String pubstaffaccount, String staffaccount,
                                      String mytitle, String imageurl, String introduction,
                                      String status) {
        // 发布日志的操作
        Map<String, Object> params = new HashMap<String, Object>
                (7);
        params.put("authcode", authcode);
        params.put("pubstaffaccount", pubstaffaccount);
        params.put("staffaccount", staffaccount);
        params.put("mytitle", mytitle);
        params.put("imageurl", imageurl);
        params.put("introduction", introduction);
        params.put("status", status);

        new ApiAsyncTask(context,
                ACTION_PUBLISH_JOURNAL, handler, params).execute();
    }

    /**
     * Takes no paging arguments, unlike the reply list that follows. The whole request to id 6 is
     * authcode and myaccount.
     */
    public static void alreadyPublishJournal(final Context context, ApiRequestListener handler,
                                             String authcode, String myaccount) {
        // 已经应答的日志列表
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("myaccount", myaccount);

        new ApiAsyncTask(context,
                ACTION_ALREADY_PUBLISH_JOURNAL, handler, params).execute();
    }

    /**
     * Paged list keyed by aboutaccount, sent to id 54, CommentService/getcommentdaily.
     * gardenActivitiesDetailGetReply, classAfficheGetReply and get_replycomment_homework send the
     * same six keys (authcode, four paging strings, aboutaccount) and differ from this method only
     * in action id.
     */
    public static void alreadyPublishJournalGetReply(final Context context,
                                                     ApiRequestListener handler,
                                                     String authcode, String currentpage,
                                                     String pagesize, String orderbyfiled,
                                                     String isdesc, String aboutaccount) {
        // 已经应答的日志回复列表
        Map<String, Object> params = new HashMap<String, Object>
                (6);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("aboutaccount", aboutaccount);

        new ApiAsyncTask(context,
                ACTION_ALREADY_PUBLISH_JOURNAL_GET_REPLY, handler, params).execute();
    }

    /**
     * ispraise is a String flag passed through as is to id 55, PraiseService/addpraisedaily.
     * add_praise_homework sends the same three keys to a different entry, id 64.
     */
    public static void alreadyPublishJournalLike(final Context context,
                                                 ApiRequestListener handler,
                                                 String authcode, String myaccount,
                                                 String ispraise) {
        // 已应答日志的 点赞
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("myaccount", myaccount);
        params.put("ispraise", ispraise);

        new ApiAsyncTask(context,
                ACTION_ALREADY_PUBLISH_JOURNAL_LIKE, handler, params).execute();
    }


    /**
     * Four keys: authcode, aboutaccount, staffaccount and comment, sent to id 7.
     * gardenActivitiesDetailReply and classAfficheReply send exactly this set under ids 17 and 23.
     */
    public static void alreadyPublishJournalReply(final Context context,
                                                  ApiRequestListener handler,
                                                  String authcode, String aboutaccount,
                                                  String staffaccount, String comment) {
        // 已经应答的日志回复
        Map<String, Object> params = new HashMap<String, Object>
                (4);
        params.put("authcode", authcode);
        params.put("aboutaccount", aboutaccount);
        params.put("staffaccount", staffaccount);
        params.put("comment", comment);

        new ApiAsyncTask(context,
                ACTION_ALREADY_PUBLISH_JOURNAL_REPLY, handler, params).execute();
    }

    /**
     * Adds the three to-fields (tousername, tostaffaccount, torealname) to the plain reply set and
     * sends them to id 56, addreplycommentdaily. gardenActivitiesDetailReplyComment, homeworkReply
     * and add_replycommentcomment_homework build the same seven keys.
     */
    public static void alreadyPublishJournalReplyComment(final Context context,
                                                         ApiRequestListener handler,
                                                         String authcode, String aboutaccount,
                                                         String staffaccount, String tousername,
                                                         String tostaffaccount, String torealname,
                                                         String comment) {
        // 应答日志回复评论
        Map<String, Object> params = new HashMap<String, Object>
                (7);
        params.put("authcode", authcode);
        params.put("aboutaccount", aboutaccount);
        params.put("staffaccount", staffaccount);
        params.put("tousername", tousername);
        params.put("tostaffaccount", tostaffaccount);
        params.put("torealname", torealname);
        params.put("comment", comment);

        new ApiAsyncTask(context,
                ACTION_ALREADY_PUBLISH_JOURNAL_REPLY_COMMENT, handler, params
        ).execute();
    }

    /**
     * Sends eight keys to id 8, OrgService/getorglist. gardenShow sends the same eight keys to the
     * same path as id 37. getClassAddress sends them to OrgService/getorgarealist as id 103. The
     * three methods therefore differ only in id and, for 103, in path.
     */
    public static void getClass(final Context context, ApiRequestListener handler,
                                String authcode, String currentpage,
                                String pagesize, String orderbyfiled, String isdesc,
                                String myaccount, String username, String orgname) {
        // 获取班级列表
        Map<String, Object> params = new HashMap<String, Object>
                (8);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("myaccount", myaccount);
        params.put("username", username);
        params.put("orgname", orgname);

        new ApiAsyncTask(context,
                ACTION_GET_CLASS, handler, params).execute();
    }


    /**
     * Sends six keys to id 9, the StaffInfo/addstaff entry. getClassBind_New posts to that same
     * path under id 120 and adds depnumber.
     */
    public static void getClassBindBaby(final Context context,
                                        ApiRequestListener handler,
                                        String authcode, String staffrealname,
                                        String orgaccount, String depaccount,
                                        String relationship, String category) {
        // 班级现场与宝宝绑定信息时
        Map<String, Object> params = new HashMap<String, Object>
                (6);
        params.put("authcode", authcode);
        params.put("staffrealname", staffrealname);
        params.put("orgaccount", orgaccount);
        params.put("depaccount", depaccount);
        params.put("relationship", relationship);
        params.put("category", category);

        new ApiAsyncTask(context,
                ACTION_CLASS_BIND_BABY, handler, params).execute();
    }

    /**
     * Puts seven keys into a map sized 6, and the map grows as needed. The keys are those of
     * getClassBindBaby plus depnumber, which is put last. HashMap does not keep insertion order,
     * so the order of these puts carries no meaning in the map.
     */
    public static void getClassBind_New(final Context context,
                                        ApiRequestListener handler,
                                        String authcode, String staffrealname,
                                        String orgaccount, String depaccount,
                                        String depnumber, String relationship,
                                        String category) {
        // 班级现场与宝宝绑定信息时
        Map<String, Object> params = new HashMap<String, Object>
                (6);
        params.put("authcode", authcode);
        params.put("staffrealname", staffrealname);
        params.put("orgaccount", orgaccount);
        params.put("depaccount", depaccount);
        params.put("relationship", relationship);
        params.put("category", category);
        params.put("depnumber", depnumber);

        new ApiAsyncTask(context,
                ACTION_CLASS_BIND_NEW, handler, params).execute();
    }

    /**
     * Three keys for id 10, OrgService/getorgpageinfo. No paging keys are sent, so the request
     * carries no page number or size.
     */
    public static void gardenDynamic(final Context context,
                                     ApiRequestListener handler,
                                     String authcode, String staffaccount,
                                     String orgaccount) {
        // 园所动态列表
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("staffaccount", staffaccount);
        params.put("orgaccount", orgaccount);

        new ApiAsyncTask(context,
                ACTION_GARDEN_DYNAMIC, handler, params).execute();
    }


    /**
     * Paged album list for id 11, ImageService/getorgimagetype: the four paging strings plus
     * staffaccount and orgaccount. classAlbum builds the same shape with depaccount instead of
     * orgaccount and sends it as id 26.
     */
    public static void gardenAlbum(final Context context,
                                   ApiRequestListener handler,
                                   String authcode, String currentpage,
                                   String pagesize, String orderbyfiled,
                                   String isdesc, String staffaccount,
                                   String orgaccount) {
        // 园所相册
        Map<String, Object> params = new HashMap<String, Object>
                (7);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("staffaccount", staffaccount);
        params.put("orgaccount", orgaccount);

        new ApiAsyncTask(context,
                ACTION_GARDEN_ALBUM, handler, params).execute();
    }

    /**
     * Id 12, ImageService/getimagelist. Alongside the paging strings, it identifies its target
     * only through myaccount.
     */
    public static void gardenAlbumInside(final Context context,
                                         ApiRequestListener handler,
                                         String authcode, String currentpage,
                                         String pagesize, String orderbyfiled,
                                         String isdesc, String myaccount) {
        // 园所相册详情列表
        Map<String, Object> params = new HashMap<String, Object>
                (6);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("myaccount", myaccount);

        new ApiAsyncTask(context,
                ACTION_GARDEN_ALBUM_INSIDE, handler, params).execute();
    }

    /**
     * Its keys include camelCase babyName, unlike most keys here, and like several lookups it
     * sends no authcode. Entry 13 is a bare operation name on the main host, with no service
     * segment in its path.
     */
    public static void gardenAlbumInsideDetail(final Context context,
                                               ApiRequestListener handler,
                                               String phone,
                                               String babyName, String kind,
                                               String time, String identification) {
        // 园所相册详情
        Map<String, Object> params = new HashMap<String, Object>
                (5);
        params.put("phone", phone);
        params.put("babyName", babyName);
        params.put("kind", kind);
        params.put("time", time);
        params.put("identification", identification);

        new ApiAsyncTask(context,
                ACTION_GARDEN_ALBUM_INSIDE_DETAIL, handler, params).execute();
    }

    /**
     * Sized for 7 but puts four keys, and no authcode. agentNotice builds the same four keys and
     * sends them as id 96, which resolves to the same getGongGaoList path as id 14 here.
     */
    public static void gardenNoticeTop(final Context context,
                                       ApiRequestListener handler,
                                       String currentpage,
                                       String pagesize,
                                       String orgaccount,
                                       String myaccount) {
        // 园所公告top
        Map<String, Object> params = new HashMap<String, Object>
                (7);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orgaccount", orgaccount);
        params.put("myaccount", myaccount);

        new ApiAsyncTask(context,
                ACTION_GARDEN_NOTICE_TOP, handler, params).execute();
    }


    /**
     * Ids 15, 18 and 20 all map to ArticleService/getarticlelist, and gardenActivities,
     * gardenCourse and gardenTeam build identical eight-key maps for them. Nothing in this class
     * sets articletype, so the caller's value is the only thing beyond the id that can vary the
     * request.
     */
    public static void gardenActivities(final Context context,
                                        ApiRequestListener handler,
                                        String authcode, String currentpage,
                                        String pagesize, String orderbyfiled,
                                        String isdesc, String stffaccount,
                                        String articletype, String orgaccount) {
        // 园所活动or公告 列表
        Map<String, Object> params = new HashMap<String, Object>
                (8);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        // The key is stffaccount here and in gardenCourse and gardenTeam, while most other
        // requests use staffaccount. The string is sent as written, so renaming it changes the
        // request.
        params.put("stffaccount", stffaccount);
        params.put("articletype", articletype);
        params.put("orgaccount", orgaccount);

        new ApiAsyncTask(context,
                ACTION_GARDEN_ACTIVITIES, handler, params).execute();
    }

    /**
     * Two keys for id 16, ArticleService/getcontent. gardenCourseDetail (19) and gardenTeamDetail
     * (21) send the same two keys to that same path.
     */
    public static void gardenActivitiesDetailTop(final Context context,
                                                 ApiRequestListener handler,
                                                 String authcode, String myaccount) {
        // 活动活动详情及top
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("myaccount", myaccount);

        new ApiAsyncTask(context,
                ACTION_GARDEN_ACTIVITIES_DETAIL_TOP, handler, params).execute();
    }

    /**
     * Id 58, CommentService/getcommentarticle, using the six-key paged reply-list shape of
     * alreadyPublishJournalGetReply.
     */
    public static void gardenActivitiesDetailGetReply(final Context context,
                                                      ApiRequestListener handler,
                                                      String authcode, String currentpage,
                                                      String pagesize, String orderbyfiled,
                                                      String isdesc, String aboutaccount) {
        // 园所活动or公告详情回复列表
        Map<String, Object> params = new HashMap<String, Object>
                (6);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("aboutaccount", aboutaccount);

        new ApiAsyncTask(context,
                ACTION_GARDEN_ACTIVITIES_DETAIL_GET_REPLY, handler, params).execute();
    }

    /**
     * Id 59 posts to CommentService/addreplycommentarticle with the seven reply-comment keys.
     * Compare id 17 below, which omits the to-fields.
     */
    public static void gardenActivitiesDetailReplyComment(final Context context,
                                                          ApiRequestListener handler,
                                                          String authcode, String aboutaccount,
                                                          String staffaccount, String tousername,
                                                          String tostaffaccount, String torealname,
                                                          String comment) {
        // 园所活动or公告详情回复评论
        Map<String, Object> params = new HashMap<String, Object>
                (7);
        params.put("authcode", authcode);
        params.put("aboutaccount", aboutaccount);
        params.put("staffaccount", staffaccount);
        params.put("tousername", tousername);
        params.put("tostaffaccount", tostaffaccount);
        params.put("torealname", torealname);
        params.put("comment", comment);

        new ApiAsyncTask(context,
                ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY_COMMENT, handler, params).execute();
    }

    /**
     * Id 17, CommentService/addcommentarticle, with the four plain reply keys and no tousername,
     * tostaffaccount or torealname.
     */
    public static void gardenActivitiesDetailReply(final Context context,
                                                   ApiRequestListener handler,
                                                   String authcode, String aboutaccount,
                                                   String staffaccount, String comment) {
        //参加应答活动
        Map<String, Object> params = new HashMap<String, Object>
                (4);
        params.put("authcode", authcode);
        params.put("aboutaccount", aboutaccount);
        params.put("staffaccount", staffaccount);
        params.put("comment", comment);

        new ApiAsyncTask(context,
                ACTION_GARDEN_ACTIVITIES_DETAIL_REPLY, handler, params).execute();
    }

    /**
     * Builds the same map as gardenActivities, including the stffaccount key. Only the id differs
     * (18), and it resolves to the same path as 15.
     */
    public static void gardenCourse(final Context context,
                                    ApiRequestListener handler,
                                    String authcode, String currentpage,
                                    String pagesize, String orderbyfiled,
                                    String isdesc, String stffaccount,
                                    String articletype, String orgaccount) {
        // 园所课程/产品 列表
        Map<String, Object> params = new HashMap<String, Object>
                (8);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("stffaccount", stffaccount);
        params.put("articletype", articletype);
        params.put("orgaccount", orgaccount);

        new ApiAsyncTask(context,
                ACTION_GARDEN_COURSE, handler, params).execute();
    }

    /**
     * Same two keys as gardenActivitiesDetailTop. Id 19 resolves to the same getcontent path as
     * ids 16 and 21.
     */
    public static void gardenCourseDetail(final Context context,
                                          ApiRequestListener handler,
                                          String authcode, String myaccount) {
        // 园所课程/产品详情
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("myaccount", myaccount);

        new ApiAsyncTask(context,
                ACTION_GARDEN_COURSE_DETAIL, handler, params).execute();
    }


    /**
     * Identical map to gardenActivities and gardenCourse, sent under id 20. The three methods
     * share no helper, so any change to the key set has to be made in each of them.
     */
    public static void gardenTeam(final Context context,
                                  ApiRequestListener handler,
                                  String authcode, String currentpage,
                                  String pagesize, String orderbyfiled,
                                  String isdesc, String stffaccount,
                                  String articletype, String orgaccount) {
        // 老师团队 列表
        Map<String, Object> params = new HashMap<String, Object>
                (8);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("stffaccount", stffaccount);
        params.put("articletype", articletype);
        params.put("orgaccount", orgaccount);

        new ApiAsyncTask(context,
                ACTION_GARDEN_TEAM, handler, params).execute();
    }

    /**
     * Id 21, again the getcontent path, with authcode and myaccount.
     */
    public static void gardenTeamDetail(final Context context,
                                        ApiRequestListener handler,
                                        String authcode, String myaccount) {
        // 老师团队详情
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("myaccount", myaccount);

        new ApiAsyncTask(context,
                ACTION_GARDEN_TEAM_DETAIL, handler, params).execute();
    }

    /**
     * Builds the same four keys as gardenNoticeTop in a map sized 7, with no authcode. Id 96
     * resolves to the same WeiWebOption/getGongGaoList path as id 14, so the two calls differ only
     * in action id.
     */
    public static void agentNotice(final Context context, ApiRequestListener handler,
                                   String currentpage, String pagesize, String orgaccount, String myaccount) {
        //代理公告
        Map<String, Object> params = new HashMap<String, Object>
                (7);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orgaccount", orgaccount);
        params.put("myaccount", myaccount);

        new ApiAsyncTask(context,
                ACTION_AGENT_NOTICE, handler, params).execute();
    }


    /**
     * Paged class notice list for id 22, NoticeService/getdepnotice. Besides the paging strings,
     * it sends both staffaccount and noticeaccount.
     */
    public static void classAffiche(final Context context,
                                    ApiRequestListener handler,
                                    String authcode, String currentpage,
                                    String pagesize, String orderbyfiled,
                                    String isdesc, String staffaccount,
                                    String noticeaccount) {
        // 班级公告列表
        Map<String, Object> params = new HashMap<String, Object>
                (7);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("staffaccount", staffaccount);
        params.put("noticeaccount", noticeaccount);

        new ApiAsyncTask(context,
                ACTION_CLASS_AFFICHE, handler, params).execute();
    }

    /**
     * Id 60 maps to CommentService/getcommentnotice, using the six-key reply-list shape keyed by
     * aboutaccount.
     */
    public static void classAfficheGetReply(final Context context,
                                            ApiRequestListener handler,
                                            String authcode, String currentpage,
                                            String pagesize, String orderbyfiled,
                                            String isdesc, String aboutaccount) {
        // 班级公告回复列表
        Map<String, Object> params = new HashMap<String, Object>
                (6);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("aboutaccount", aboutaccount);

        new ApiAsyncTask(context,
                ACTION_CLASS_AFFICHE_GET_REPLY, handler, params).execute();
    }

    /**
     * Id 23, CommentService/addcommentnotice, with the four plain reply keys and no to-fields.
     */
    public static void classAfficheReply(final Context context,
                                          ApiRequestListener handler,
                                          String authcode, String aboutaccount,
                                          String staffaccount, String comment) {
        // 班级公告回复
        Map<String, Object> params = new HashMap<String, Object>
                (4);
        params.put("authcode", authcode);
        params.put("aboutaccount", aboutaccount);
        params.put("staffaccount", staffaccount);
        params.put("comment", comment);

        new ApiAsyncTask(context,
                ACTION_CLASS_AFFICHE_REPLY, handler, params).execute();
    }


    /**
     * Id 24, DepService/getdepcurriculumt, with only authcode and staffaccount. weekRecipes sends
     * the same two keys to getdepmeal. The edit side goes through class_weekpage_edited on a
     * separate path.
     */
    public static void weekCourse(final Context context,
                                  ApiRequestListener handler,
                                  String authcode, String staffaccount
    ) {

        //班级每周详情
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("staffaccount", staffaccount);
        new ApiAsyncTask(context,
                ACTION_WEEK_COURSE, handler, params).execute();
    }

    /**
     * Id 25, DepService/getdepmeal, with authcode and staffaccount. class_recipes_edited writes
     * through id 98, adddepmeal, which is a different path with a much larger key set.
     */
    public static void weekRecipes(final Context context,
                                   ApiRequestListener handler,
                                   String authcode, String staffaccount
    ) {

        //班级每周食谱详情
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("staffaccount", staffaccount);
        new ApiAsyncTask(context,
                ACTION_WEEK_RECIPES, handler, params).execute();
    }


    /**
     * Id 26, ImageService/getdepimagetype. Same paging shape as gardenAlbum, but scoped by
     * depaccount rather than orgaccount.
     */
    public static void classAlbum(final Context context,
                                  ApiRequestListener handler,
                                  String authcode, String currentpage,
                                  String pagesize, String orderbyfiled,
                                  String isdesc, String staffaccount,
                                  String depaccount) {
        // 班级相册
        Map<String, Object> params = new HashMap<String, Object>
                (7);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("staffaccount", staffaccount);
        params.put("depaccount", depaccount);

        new ApiAsyncTask(context,
                ACTION_CLASS_ALBUM, handler, params).execute();
    }

    /**
     * Id 27 and homeworkRecord's id 31 both resolve to DepService/gethomework, and the two methods
     * build identical seven-key maps. The requests therefore differ only by action id.
     */
    public static void homework(final Context context,
                                ApiRequestListener handler,
                                String authcode, String currentpage,
                                String pagesize, String orderbyfiled,
                                String isdesc, String staffaccount,
                                String myaccount) {
        // 家长家校互动 作业列表
        Map<String, Object> params = new HashMap<String, Object>
                (7);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("staffaccount", staffaccount);
        params.put("myaccount", myaccount);

        new ApiAsyncTask(context,
                ACTION_HOMEWORK, handler, params).execute();
    }

    /**
     * Puts seven keys into a map sized 6. Id 28 is CommentService/getcommenthomework, the same
     * path as id 67 used by get_replycomment_homework. This method also sends myaccount, which the
     * other omits.
     */
    public static void homeworkOpenReply(final Context context,
                                         ApiRequestListener handler,
                                         String authcode, String currentpage,
                                         String pagesize, String orderbyfiled,
                                         String isdesc, String aboutaccount,
                                         String myaccount) {
        // 家校互动 作业列表打开老师应答列表
        Map<String, Object> params = new HashMap<String, Object>
                (6);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("aboutaccount", aboutaccount);
        params.put("myaccount", myaccount);

        new ApiAsyncTask(context,
                ACTION_HOMEWORK_OPEN_REPLY, handler, params).execute();
    }

    /**
     * Sends the seven reply-comment keys to id 29, the DepService addreplycommenthomework entry.
     * add_replycommentcomment_homework sends identical keys to id 66, the CommentService entry
     * with the same operation name.
     */
    public static void homeworkReply(final Context context,
                                     ApiRequestListener handler,
                                     String authcode, String aboutaccount,
                                     String staffaccount, String tousername,
                                     String tostaffaccount, String torealname,
                                     String comment) {

        // 作业应答回复评论
        Map<String, Object> params = new HashMap<String, Object>
                (7);
        params.put("authcode", authcode);
        params.put("aboutaccount", aboutaccount);
        params.put("staffaccount", staffaccount);
        params.put("tousername", tousername);
        params.put("tostaffaccount", tostaffaccount);
        params.put("torealname", torealname);
        params.put("comment", comment);
        new ApiAsyncTask(context,
                ACTION_HOMEWORK_REPLY, handler, params).execute();
    }


    /**
     * Id 30, CommentService/addcommenthomework. Puts six keys into a map sized 5. images is a
     * single String, so any list of images has to arrive already joined into one value; this class
     * sets no format for it.
     */
    public static void homeworkCommit(final Context context,
                                      ApiRequestListener handler,
                                      String authcode, String aboutaccount,
                                      String staffaccount, String commenttitle,
                                      String comment, String images) {
        // 老师新回复 提交补充说明和图片
        Map<String, Object> params = new HashMap<String, Object>
                (5);
        params.put("authcode", authcode);
        params.put("aboutaccount", aboutaccount);
        params.put("staffaccount", staffaccount);
        params.put("commenttitle", commenttitle);
        params.put("comment", comment);
        params.put("images", images);

        new ApiAsyncTask(context,
                ACTION_HOMEWORK_COMMIT, handler, params).execute();
    }


    /**
     * Builds the same map as homework and sends it as id 31. Both ids resolve to the gethomework
     * path.
     */
    public static void homeworkRecord(final Context context,
                                      ApiRequestListener handler,
                                      String authcode, String currentpage,
                                      String pagesize, String orderbyfiled,
                                      String isdesc, String staffaccount,
                                      String myaccount) {
        // 家长家校互动 作业记录
        Map<String, Object> params = new HashMap<String, Object>
                (7);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("staffaccount", staffaccount);
        params.put("myaccount", myaccount);

        new ApiAsyncTask(context,
                ACTION_HOMEWORK_RECORD, handler, params).execute();
    }

    /**
     * Id 32, DepService/getattendancelist. Sends nine keys: the paging strings plus orgaccount,
     * depaccount and a startdate and enddate pair passed as Strings. getattendance (117) is a
     * separate request with a different path and no authcode.
     */
    public static void babyAttendance(final Context context,
                                      ApiRequestListener handler,
                                      String authcode, String currentpage,
                                      String pagesize, String orderbyfiled,
                                      String isdesc, String orgaccount,
                                      String depaccount, String startdate,
                                      String enddate) {
        // 显示宝宝考勤情况
        Map<String, Object> params = new HashMap<String, Object>
                (9);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("orgaccount", orgaccount);
        params.put("depaccount", depaccount);
        params.put("startdate", startdate);
        params.put("enddate", enddate);
        new ApiAsyncTask(context,
                ACTION_BABY_ATTENDANCE, handler, params).execute();
    }

    /**
     * Id 33 maps to StaffInfo/addassess, so this posts an assessment rather than reading one. It
     * sends ten keys, including the staffhealth, staffmeal, staffsleep and stafffeeling values and
     * a date range, all as caller-formatted Strings.
     */
    public static void babyHonour(final Context context,
                                  ApiRequestListener handler,
                                  String authcode,
                                  String addstaffaccount, String staffaccount,
                                  String staffhealth, String staffmeal,
                                  String staffsleep, String stafffeeling,
                                  String description, String startdate,
                                  String enddate) {
        // 老师评价宝宝的荣誉墙操作
        Map<String, Object> params = new HashMap<String, Object>
                (10);
        params.put("authcode", authcode);
        params.put("addstaffaccount", addstaffaccount);
        params.put("staffaccount", staffaccount);
        params.put("staffhealth", staffhealth);
        params.put("staffmeal", staffmeal);
        params.put("staffsleep", staffsleep);
        params.put("stafffeeling", stafffeeling);
        params.put("description", description);
        params.put("startdate", startdate);
        params.put("enddate", enddate);

        new ApiAsyncTask(context,
                ACTION_BABY_HONOUR, handler, params).execute();
    }

    /**
     * Id 34, DepService/getdepcontacts. Sends authcode, staffaccount and staffrealname, with no
     * paging keys.
     */
    public static void mailList(final Context context,
                                ApiRequestListener handler,
                                String authcode, String staffaccount,
                                String staffrealname) {
        // 班级成员的获取
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("staffaccount", staffaccount);
        params.put("staffrealname", staffrealname);

        new ApiAsyncTask(context,
                ACTION_CLASS_MEMBERS, handler, params).execute();
    }

    /**
     * Sends only authcode, for id 35, UserInfo/gethomeuser.
     */
    public static void family(final Context context,
                              ApiRequestListener handler,
                              String authcode) {
        // 家庭成员
        Map<String, Object> params = new HashMap<String, Object>
                (1);
        params.put("authcode", authcode);

        new ApiAsyncTask(context,
                ACTION_FAMILY, handler, params).execute();
    }

    /**
     * Id 36, OrgService/getattention. Sends the paging strings plus authcode with no account key,
     * so authcode is the only thing scoping the list.
     */
    public static void myAttention(final Context context,
                                   ApiRequestListener handler,
                                   String authcode, String currentpage,
                                   String pagesize, String orderbyfiled,
                                   String isdesc) {
        // 我关注的园所列表
        Map<String, Object> params = new HashMap<String, Object>
                (5);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);

        new ApiAsyncTask(context,
                ACTION_MY_ATTENTION, handler, params).execute();
    }

    /**
     * Id 49 (addattention) here and deleteMyAttention's id 47 (delattention) take the same
     * authcode and orgaccount pair.
     */
    public static void addMyAttention(final Context context,
                                      ApiRequestListener handler,
                                      String authcode, String orgaccount) {
        // 关注园所
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("orgaccount", orgaccount);

        new ApiAsyncTask(context,
                ACTION_ADD_MY_ATTENTION, handler, params).execute();
    }

    /**
     * Mirror of addMyAttention with the same two keys. Only the id differs.
     */
    public static void deleteMyAttention(final Context context,
                                         ApiRequestListener handler,
                                         String authcode, String orgaccount) {
        // 取消关注某园所
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("orgaccount", orgaccount);

        new ApiAsyncTask(context,
                ACTION_DELETE_MY_ATTENTION, handler, params).execute();
    }


    /**
     * Id 37 resolves to OrgService/getorglist, like getClass's id 8, and the map holds the same
     * eight keys.
     */
    public static void gardenShow(final Context context,
                                  ApiRequestListener handler,
                                  String authcode, String currentpage,
                                  String pagesize, String orderbyfiled,
                                  String isdesc, String myaccount,
                                  String username, String orgname) {
        // 园所show
        Map<String, Object> params = new HashMap<String, Object>
                (8);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("myaccount", myaccount);
        params.put("username", username);
        params.put("orgname", orgname);

        new ApiAsyncTask(context,
                ACTION_GARDEN_SHOW, handler, params).execute();
    }


    /**
     * Id 38, StaffInfo/getstafflist, with the paging strings plus staffaccount.
     */
    public static void babyShow(final Context context,
                                ApiRequestListener handler,
                                String authcode, String currentpage,
                                String pagesize, String orderbyfiled,
                                String isdesc, String staffaccount) {
        // 宝宝show
        Map<String, Object> params = new HashMap<String, Object>
                (6);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("staffaccount", staffaccount);

        new ApiAsyncTask(context,
                ACTION_BABY_SHOW, handler, params).execute();
    }


    /**
     * Sent as id 44, whose entry is StaffInfo/getdepteacher, with authcode and depaccount.
     */
    public static void getBabyData(final Context context,
                                   ApiRequestListener handler,
                                   String authcode, String depaccount) {
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("depaccount", depaccount);

        new ApiAsyncTask(context,
                ACTION_GET_BABY_DATA, handler, params).execute();
    }

    /**
     * Puts five keys into a map sized 3; the capacity is only a hint, and the map grows. Sent as
     * id 39, InviteService/invitehome.
     */
    public static void inviteFamily(final Context context,
                                    ApiRequestListener handler,
                                    String authcode, String staffaccount,
                                    String inviterealname, String invitephone,
                                    String relationship) {
        // 邀请家人
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("staffaccount", staffaccount);
        params.put("inviterealname", inviterealname);
        params.put("invitephone", invitephone);
        params.put("relationship", relationship);

        new ApiAsyncTask(context,
                ACTION_INVITE_FAMILY, handler, params).execute();
    }

    /**
     * Same eight keys as recommendAgent with orgname in place of proxyname, sent as id 41
     * (inviteorg) rather than 40 (inviteproxy). Both methods use the capital-A Address key.
     */
    public static void recommendGarden(final Context context,
                                       ApiRequestListener handler,
                                       String authcode, String orgname,
                                       String realname, String phone,
                                       String sex, String districtnum,
                                       String description, String Address) {
        // 园所推荐
        Map<String, Object> params = new HashMap<String, Object>
                (8);
        params.put("authcode", authcode);
        params.put("orgname", orgname);
        params.put("realname", realname);
        params.put("phone", phone);
        params.put("sex", sex);
        params.put("districtnum", districtnum);
        params.put("description", description);
        params.put("Address", Address);

        new ApiAsyncTask(context,
                ACTION_RECOMMEND_GARDEN, handler, params).execute();
    }

    /**
     * Id 50, SysService/getcountry. It is the first of four location lookups whose entries are
     * country, province, city and district. None of the four sends authcode.
     */
    public static void getCountryList
            (final Context context, ApiRequestListener handler) {

        Map<String, Object> params = new HashMap<String, Object>
                (0);
        params.put("", "");
        new ApiAsyncTask(context,
                ACTION_GET_COUNTRY_LIST, handler, params
        ).execute();
    }

    /**
     * countrynum is the only key, sent to id 51, SysService/getprovince.
     */
    public static void getProvinceList
            (final Context context, ApiRequestListener handler, String countrynum) {

        Map<String, Object> params = new HashMap<String, Object>
                (1);
        params.put("countrynum", countrynum);
        new ApiAsyncTask(context,
                ACTION_GET_PROVINCE_LIST, handler, params
        ).execute();
    }

    /**
     * Sends provincenum to id 52, SysService/getcity.
     */
    public static void getCityList
            (final Context context, ApiRequestListener handler, String provincenum) {

        Map<String, Object> params = new HashMap<String, Object>
                (1);
        params.put("provincenum", provincenum);
        new ApiAsyncTask(context,
                ACTION_GET_CITY_LIST, handler, params
        ).execute();
    }

    /**
     * Id 53 resolves to SysService/getdistrict. The key is cityid, not a num-suffixed key like the
     * two levels above.
     */
    public static void getRowList
            (final Context context, ApiRequestListener handler, String cityid) {

        Map<String, Object> params = new HashMap<String, Object>
                (1);
        params.put("cityid", cityid);
        new ApiAsyncTask(context,
                ACTION_GET_ROW_LIST, handler, params
        ).execute();
    }

    /**
     * Id 42, DepService/getdeplist. getClassOrGarden, unApprovalBaby and unApprovalTeacher build
     * the same seven keys (authcode, four paging strings, orgaccount, depaccount) for ids 70, 82
     * and 83.
     */
    public static void getGardenClass(final Context context,
                                      ApiRequestListener handler,
                                      String authcode, String currentpage,
                                      String pagesize, String orderbyfiled,
                                      String isdesc, String orgaccount,
                                      String depaccount) {
        // 园所班级列表
        Map<String, Object> params = new HashMap<String, Object>
                (7);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("orgaccount", orgaccount);
        params.put("depaccount", depaccount);

        new ApiAsyncTask(context,
                ACTION_GET_GARDEN_CLASS, handler, params).execute();
    }

    /**
     * Builds an empty map with default capacity. Id 43, UserInfo/getrelationship, is requested
     * with no keys at all, not even authcode.
     */
    public static void getParentRelation(final Context context,
                                         ApiRequestListener handler) {
        // 家长关系列表
        Map<String, Object> params = new HashMap<String, Object>
                ();
        new ApiAsyncTask(context,
                ACTION_GET_PARENT_RELATION, handler, params).execute();
    }

    /**
     * Id 63 resolves to DepService/getorganddep. The only key is staffaccount, with no authcode.
     */
    public static void getBabyDetailInfo(final Context context,
                                         ApiRequestListener handler,
                                         String staffaccount) {
        Map<String, Object> params = new HashMap<String, Object>
                (1);
        params.put("staffaccount", staffaccount);

        new ApiAsyncTask(context,
                ACTION_GET_BABY_DATA_DETAIL, handler, params).execute();
    }

    /**
     * Id 45, StaffInfo/getdailycount, scoped to one staffaccount.
     */
    public static void getGrowthRecordCount(final Context context,
                                            ApiRequestListener handler,
                                            String authcode, String staffaccount) {
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("staffaccount", staffaccount);

        new ApiAsyncTask(context,
                ACTION_GROWTH_RECORD_COUNT, handler, params).execute();
    }

    /**
     * Sends only orgaccount, with no authcode, for id 46, OrgService/getorgintr.
     */
    public static void getGardenIntroduce(final Context context,
                                          ApiRequestListener handler,
                                          String orgaccount) {
        //园所介绍
        Map<String, Object> params = new HashMap<String, Object>
                (1);
        params.put("orgaccount", orgaccount);

        new ApiAsyncTask(context,
                ACTION_GARDEN_INTRODUCE, handler, params).execute();
    }

    /**
     * Id 57, StaffInfo/deldailyrecord. Sends staffaccount and myaccount together with authcode.
     */
    public static void deleteGrowthReocrd(final Context context,
                                          ApiRequestListener handler,
                                          String authcode, String staffaccount,
                                          String myaccount) {
        // 删除成长记录
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("staffaccount", staffaccount);
        params.put("myaccount", myaccount);

        new ApiAsyncTask(context,
                ACTION_DELETE_GROWTH_RECORD, handler, params).execute();
    }

    /**
     * Id 68, whose entry is StaffInfo/editstaff. Sends the lowercase address key with the other
     * profile fields, and dateofbirth as a caller-formatted String.
     */
    public static void completeBabyData(final Context context,
                                        ApiRequestListener handler,
                                        String authcode, String staffaccount,
                                        String realname, String sex,
                                        String dateofbirth, String address) {
        Map<String, Object> params = new HashMap<String, Object>
                (6);
        params.put("authcode", authcode);
        params.put("staffaccount", staffaccount);
        params.put("realname", realname);
        params.put("sex", sex);
        params.put("dateofbirth", dateofbirth);
        params.put("address", address);

        new ApiAsyncTask(context,
                ACTION_COMPLETE_BABY_DATA, handler, params).execute();
    }

    /**
     * Id 69, StaffInfo/delteacherbind, with authcode and staffaccount.
     */
    public static void cancleBindBaby(final Context context,
                                      ApiRequestListener handler,
                                      String authcode, String staffaccount) {
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("staffaccount", staffaccount);

        new ApiAsyncTask(context,
                ACTION_CANCLE_BIND_BABY, handler, params).execute();
    }

    /**
     * Id 70, StaffInfo/getstafflistweb, using the seven-key shape it shares with getGardenClass.
     */
    public static void getClassOrGarden(final Context context,
                                        ApiRequestListener handler,
                                        String authcode, String currentpage,
                                        String pagesize, String orderbyfiled,
                                        String isdesc, String orgaccount,
                                        String depaccount) {
        // 班级或园所的学生信息
        Map<String, Object> params = new HashMap<String, Object>
                (7);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("orgaccount", orgaccount);
        params.put("depaccount", depaccount);

        new ApiAsyncTask(context,
                ACTION_GET_CLASS_OR_GARDEN_STUDENTS_INFO, handler, params).execute();
    }

    /**
     * Id 64, PraiseService/addpraisehomework. Sends the same three keys as
     * alreadyPublishJournalLike, with ispraise passed through unchanged.
     */
    public static void add_praise_homework(final Context context,
                                           ApiRequestListener handler,
                                           String authcode, String myaccount,
                                           String ispraise) {
        // 老师对家庭作业点赞
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("myaccount", myaccount);
        params.put("ispraise", ispraise);

        new ApiAsyncTask(context,
                ACTION_ADD_PRAISE_HOMEWORK, handler, params).execute();
    }


    /**
     * Sends only myaccount, with no authcode, for id 65, PraiseService/getpraisehomework.
     */
    public static void get_praise_homework(final Context context,
                                           ApiRequestListener handler,
                                           String myaccount) {
        // 老师对家庭作业点赞列表
        Map<String, Object> params = new HashMap<String, Object>
                (1);
        params.put("myaccount", myaccount);

        new ApiAsyncTask(context,
                ACTION_GET_PRAISE_HOMEWORK, handler, params).execute();
    }


    /**
     * Id 66, CommentService/addreplycommenthomework, with the seven reply-comment keys.
     * homeworkReply sends the same keys to the DepService path.
     */
    public static void add_replycommentcomment_homework(final Context context,
                                                        ApiRequestListener handler,
                                                        String authcode, String aboutaccount,
                                                        String staffaccount, String tousername,
                                                        String tostaffaccount, String torealname,
                                                        String comment) {
        Map<String, Object> params = new HashMap<String, Object>
                (7);
        params.put("authcode", authcode);
        params.put("aboutaccount", aboutaccount);
        params.put("staffaccount", staffaccount);
        params.put("tousername", tousername);
        params.put("tostaffaccount", tostaffaccount);
        params.put("torealname", torealname);
        params.put("comment", comment);

        new ApiAsyncTask(context,
                ACTION_ADD_REPLYCOMMENT_HOMEWORK, handler, params).execute();
    }

    /**
     * Id 67, getcommenthomework, the same path homeworkOpenReply reaches through id 28. This
     * method omits myaccount.
     */
    public static void get_replycomment_homework(final Context context,
                                                 ApiRequestListener handler,
                                                 String authcode, String currentpage,
                                                 String pagesize, String orderbyfiled,
                                                 String isdesc, String aboutaccount) {
        // 老师获取家庭作业应答的评论列表
        Map<String, Object> params = new HashMap<String, Object>
                (6);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("aboutaccount", aboutaccount);

        new ApiAsyncTask(context,
                ACTION_GET_REPLYCOMMENT_HOMEWORK, handler, params).execute();
    }


    /**
     * Id 61, UserInfo/getrealname, with authcode and staffaccount. changePersonalData posts to
     * editrealname as id 62.
     */
    public static void get_personalData(final Context context,
                                        ApiRequestListener handler,
                                        String authcode, String staffaccount) {
        // 获取个人信息
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("staffaccount", staffaccount);

        new ApiAsyncTask(context,
                ACTION_GET_PERSONAL_DATA, handler, params).execute();
    }

    /**
     * Id 71, DepService/addhomework. The title key is hmeworktitle, spelled the same way in
     * class_homework_edited, and the server receives the key as written.
     */
    public static void publishHomework(final Context context,
                                       ApiRequestListener handler,
                                       String authcode, String staffaccount,
                                       String hmeworktitle, String homework, String homeworkimage) {
        // 发布作业
        Map<String, Object> params = new HashMap<String, Object>
                (5);
        params.put("authcode", authcode);
        params.put("staffaccount", staffaccount);
        params.put("hmeworktitle", hmeworktitle);
        params.put("homework", homework);
        params.put("homeworkimage", homeworkimage);

        new ApiAsyncTask(context,
                ACTION_PUBLISH_HOMEWORK, handler, params).execute();
    }

    /**
     * Sent under ACTION_EDITE_GARDEN_BOTICE (99), whose entry is WeiWebOption/addGongGao, not
     * under a PUBLISH_ id. Eight keys go into a map sized 4.
     */
    public static void publishGardenAffiche(final Context context,
                                            ApiRequestListener handler,
                                            String authcode, String publishaccount,
                                            String title, String publishuser,
                                            String summary, String imageurl,
                                            String detail, String myaccount) {
        // 发布园所公告
        Map<String, Object> params = new HashMap<String, Object>
                (4);
        params.put("authcode", authcode);
        params.put("publishaccount", publishaccount);
        params.put("title", title);
        params.put("publishuser", publishuser);
        params.put("summary", summary);
        params.put("imageurl", imageurl);
        params.put("detail", detail);
        params.put("myaccount", myaccount);

        new ApiAsyncTask(context,
                ACTION_EDITE_GARDEN_BOTICE, handler, params).execute();
    }

    /**
     * Id 72, NoticeService/adddepnotice. Sends four keys with no image, whereas
     * class_affich_edited also sends noticeimage.
     */
    public static void publishClassAffiche(final Context context,
                                           ApiRequestListener handler,
                                           String authcode, String staffaccount,
                                           String noticetitle, String noticecontent) {
        // 发布班级公告
        Map<String, Object> params = new HashMap<String, Object>
                (4);
        params.put("authcode", authcode);
        params.put("staffaccount", staffaccount);
        params.put("noticetitle", noticetitle);
        params.put("noticecontent", noticecontent);

        new ApiAsyncTask(context,
                ACTION_PUBLISH_CLASS_AFFICHE, handler, params).execute();
    }

    /**
     * Id 73, ImageService/adddepimagetype, with orgaccount, depaccount and typetitle.
     * createGardenAlbum drops depaccount and uses id 80.
     */
    public static void createClassAlbum(final Context context,
                                        ApiRequestListener handler,
                                        String authcode, String orgaccount,
                                        String depaccount, String typetitle) {
        // 创建相册
        Map<String, Object> params = new HashMap<String, Object>
                (4);
        params.put("authcode", authcode);
        params.put("orgaccount", orgaccount);
        params.put("depaccount", depaccount);
        params.put("typetitle", typetitle);

        new ApiAsyncTask(context,
                ACTION_CREATE_CLASS_ALBUM, handler, params).execute();
    }

    /**
     * Id 74, ImageService/addimage. Every image reference travels in the single imageimages
     * String. typeaccount, publishertype and specialtopic pass through unchecked.
     */
    public static void uploadImages(final Context context,
                                    ApiRequestListener handler,
                                    String authcode, String orgaccount,
                                    String depaccount, String typeaccount,
                                    String publishertype, String specialtopic,
                                    String imageimages) {
        // 上传图片
        Map<String, Object> params = new HashMap<String, Object>
                (7);
        params.put("authcode", authcode);
        params.put("orgaccount", orgaccount);
        params.put("depaccount", depaccount);
        params.put("typeaccount", typeaccount);
        params.put("publishertype", publishertype);
        params.put("specialtopic", specialtopic);
        params.put("imageimages", imageimages);

        new ApiAsyncTask(context,
                ACTION_UPLOAD_IMAGES, handler, params).execute();
    }


    /**
     * Id 95 resolves to WeiWebOption/delGongGao. myaccount is the only identifier sent besides
     * authcode.
     */
    public static void deleteGardenNotice(final Context context,
                                          ApiRequestListener handler,
                                          String authcode, String myaccount) {
        // 删除园所公告
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("myaccount", myaccount);

        new ApiAsyncTask(context,
                ACTION_DELETE_GARDEN_NOTICE, handler, params).execute();
    }

    /**
     * Id 93, NoticeService/deldepnoticeweb, identified by noticeaccount, the same key that
     * classAffiche and class_affich_edited send.
     */
    public static void deleteClassAffiche(final Context context,
                                          ApiRequestListener handler,
                                          String authcode, String noticeaccount) {
        // 删除班级公告
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("noticeaccount", noticeaccount);

        new ApiAsyncTask(context,
                ACTION_DELETE_CLASS_AFFICHE, handler, params).execute();
    }

    /**
     * Id 94, DepService/delhomework, identified by homeworkaccount as in class_homework_edited.
     */
    public static void deleteClassHomework(final Context context,
                                           ApiRequestListener handler,
                                           String authcode, String homeworkaccount) {
        //删除班级作业
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("homeworkaccount", homeworkaccount);

        new ApiAsyncTask(context,
                ACTION_DELETE_CLASS_HOMEWORK, handler, params).execute();
    }


    /**
     * Id 75 here and deleteGardenAlbum's id 79 take identical keys, authcode and typeaccount. Only
     * the id, and so the path, separates a class album deletion from a garden one.
     */
    public static void deleteClassAlbum(final Context context,
                                        ApiRequestListener handler,
                                        String authcode, String typeaccount) {
        // 删除相册
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("typeaccount", typeaccount);

        new ApiAsyncTask(context,
                ACTION_DELETE_CLASS_ALBUM, handler, params).execute();
    }

    /**
     * Id 76, ImageService/delimage. The key is imagelaccount and is sent exactly as spelled.
     */
    public static void deletePicture(final Context context,
                                     ApiRequestListener handler,
                                     String authcode, String imagelaccount) {
        // 删除图片
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("imagelaccount", imagelaccount);

        new ApiAsyncTask(context,
                ACTION_DELETE_PICTURE, handler, params).execute();
    }

    /**
     * Id 79, ImageService/delorgimagetype, with the same two keys as deleteClassAlbum.
     */
    public static void deleteGardenAlbum(final Context context,
                                         ApiRequestListener handler,
                                         String authcode, String typeaccount) {
        // 删除园所相册
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("typeaccount", typeaccount);

        new ApiAsyncTask(context,
                ACTION_DELETE_GARDEN_ALBUM, handler, params).execute();
    }

    /**
     * Id 80, ImageService/addorgimagetype. Sends three keys and no depaccount.
     */
    public static void createGardenAlbum(final Context context,
                                         ApiRequestListener handler,
                                         String authcode, String orgaccount,
                                         String typetitle) {
        // 创建相册
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("orgaccount", orgaccount);
        params.put("typetitle", typetitle);

        new ApiAsyncTask(context,
                ACTION_CREATE_GARDEN_ALBUM, handler, params).execute();
    }

    /**
     * Id 77, OrgService/getorgstartimage, keyed by orgaccount together with authcode.
     */
    public static void getStartImage(final Context context,
                                     ApiRequestListener handler,
                                     String authcode, String orgaccount) {
        // 获取启动图
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("orgaccount", orgaccount);

        new ApiAsyncTask(context,
                ACTION_GET_START_IMAGE, handler, params).execute();
    }

    /**
     * As in login, the phone argument is sent under username. Id 78 is UserInfo/checkuser.
     */
    public static void checkPhone(final Context context,
                                  ApiRequestListener handler,
                                  String phone) {
        Map<String, Object> params = new HashMap<String, Object>
                (1);
        params.put("username", phone);

        new ApiAsyncTask(context,
                ACTION_CHECK_PHONE, handler, params).execute();
    }

    /**
     * Sends only appname to id 81, SysService/checkupdate. No version number is sent from here.
     */
    public static void checkUpdate(final Context context,
                                   ApiRequestListener handler,
                                   String appname) {
        //检查更新
        Map<String, Object> params = new HashMap<String, Object>
                (1);
        params.put("appname", appname);

        new ApiAsyncTask(context,
                ACTION_CHECK_UPDATE, handler, params).execute();
    }

    /**
     * Id 82, StaffInfo/getstafflistno, using the seven-key organisation and class paging shape.
     */
    public static void unApprovalBaby(final Context context,
                                      ApiRequestListener handler,
                                      String authcode, String currentpage,
                                      String pagesize, String orderbyfiled,
                                      String isdesc, String orgaccount,
                                      String depaccount) {
        // 未审核宝宝信息
        Map<String, Object> params = new HashMap<String, Object>
                (7);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("orgaccount", orgaccount);
        params.put("depaccount", depaccount);

        new ApiAsyncTask(context,
                ACTION_UNAPPROVAL_BABY, handler, params).execute();
    }

    /**
     * Same keys as unApprovalBaby, sent as id 83, StaffInfo/getteacherlistno.
     */
    public static void unApprovalTeacher(final Context context,
                                         ApiRequestListener handler,
                                         String authcode, String currentpage,
                                         String pagesize, String orderbyfiled,
                                         String isdesc, String orgaccount,
                                         String depaccount) {
        // 未审核老师信息

        Map<String, Object> params = new HashMap<String, Object>
                (7);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("orgaccount", orgaccount);
        params.put("depaccount", depaccount);

        new ApiAsyncTask(context,
                ACTION_UNAPPROVAL_TEACHER, handler, params).execute();
    }

    /**
     * Id 84, StaffInfo/staffstatus. status is a String passed through unchecked. approvalTeacher
     * sends the same three keys to id 85.
     */
    public static void approvalBaby(final Context context,
                                    ApiRequestListener handler,
                                    String authcode, String staffaccount,
                                    String status) {
        // 审核宝宝信息
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("staffaccount", staffaccount);
        params.put("status", status);

        new ApiAsyncTask(context,
                ACTION_APPROVAL_BABY, handler, params).execute();
    }

    /**
     * Id 85, StaffInfo/teacherstatus, with the same authcode, staffaccount and status trio as
     * approvalBaby.
     */
    public static void approvalTeacher(final Context context,
                                       ApiRequestListener handler,
                                       String authcode, String staffaccount,
                                       String status) {
        // 审核老师信息
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("staffaccount", staffaccount);
        params.put("status", status);

        new ApiAsyncTask(context,
                ACTION_APPROVAL_TEACHER, handler, params).execute();
    }

    /**
     * Id 86, StaffInfo/getstaffstatus, with authcode and staffaccount.
     */
    public static void getApprovalStatus(final Context context,
                                         ApiRequestListener handler,
                                         String authcode, String staffaccount) {
        // 查询审核信息
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("staffaccount", staffaccount);

        new ApiAsyncTask(context,
                ACTION_GET_APPROVAL_STATUS, handler, params).execute();
    }

    /**
     * Although named as a getter, this method sends a chatid value to id 87, whose entry is
     * UserInfo/editUserChatId.
     */
    public static void getChatId(final Context context,
                                 ApiRequestListener handler,
                                 String authcode, String chatid) {
        // 获取聊天Id
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("chatid", chatid);

        new ApiAsyncTask(context,
                ACTION_GET_CHAT_ID, handler, params).execute();
    }

    /**
     * Sends only orgaccount, with no authcode, to id 88, OrgService/getproxyaccount.
     */
    public static void getAgentInfo(final Context context,
                                    ApiRequestListener handler,
                                    String orgaccount) {
        //获取代理信息
        Map<String, Object> params = new HashMap<String, Object>
                (1);
        params.put("orgaccount", orgaccount);

        new ApiAsyncTask(context,
                ACTION_GET_AGENT_INFO, handler, params).execute();
    }

    /**
     * Id 89, OrderService/addorder. The twelve keys match the capacity of 12. productnum is a
     * String, so the quantity is neither converted nor checked here.
     */
    public static void add_indent(final Context context,
                                  ApiRequestListener handler,
                                  String authcode, String orgaccount,
                                  String orgname, String realname,
                                  String sex, String phone,
                                  String address, String productaccount,
                                  String productname, String productnum,
                                  String description, String orgtype) {
        Map<String, Object> params = new HashMap<String, Object>
                (12);
        params.put("authcode", authcode);
        params.put("orgaccount", orgaccount);
        params.put("orgname", orgname);
        params.put("realname", realname);
        params.put("sex", sex);
        params.put("phone", phone);
        params.put("address", address);
        params.put("productaccount", productaccount);
        params.put("productname", productname);
        params.put("productnum", productnum);
        params.put("description", description);
        params.put("orgtype", orgtype);

        new ApiAsyncTask(context,
                ACTION_ADD_INDENT, handler, params).execute();
    }

    /**
     * Id 90, UserInfo/getmyinfo. Sends only username, with no authcode.
     */
    public static void getUserInfo(final Context context,
                                   ApiRequestListener handler,
                                   String username) {
        Map<String, Object> params = new HashMap<String, Object>
                (1);
        params.put("username", username);

        new ApiAsyncTask(context,
                ACTION_GET_USER_INFO, handler, params).execute();
    }


    /**
     * Same eight keys as getClass and gardenShow, but id 103 resolves to
     * OrgService/getorgarealist.
     */
    public static void getClassAddress(final Context context,
                                       ApiRequestListener handler,
                                       String authcode, String currentpage,
                                       String pagesize, String orderbyfiled,
                                       String isdesc, String myaccount,
                                       String username, String orgname) {
        // 按地区获取列表
        Map<String, Object> params = new HashMap<String, Object>
                (8);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("myaccount", myaccount);
        params.put("username", username);
        params.put("orgname", orgname);

        new ApiAsyncTask(context,
                ACTION_GET_CLASSADDRESS, handler, params).execute();
    }


    /**
     * Id 102 goes to the KeChengReg/kechengreg path on the second host. It sends userphone and
     * usertype instead of authcode, and qrcode is passed through as given.
     */
    public static void class_zxing_open_up(final Context context, ApiRequestListener handler,
                                           String userphone, String usertype, String qrcode) {
        // 电子书扫描二维码
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("userphone", userphone);
        params.put("usertype", usertype);
        params.put("qrcode", qrcode);

        new ApiAsyncTask(context,
                ACTION_ZXING_OPEN_UP, handler, params).execute();
    }

    /**
     * Id 107, KeChengReg/allowopenlist on the second host, with only userphone and usertype.
     */
    public static void class_zxing_allow_open_up(final Context context,
                                                 ApiRequestListener handler,
                                                 String userphone, String usertype) {
        // 可通过二维码开通的列表
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("userphone", userphone);
        params.put("usertype", usertype);

        new ApiAsyncTask(context,
                ACTION_ZXING_ALLOW_OPEN_UP, handler, params).execute();
    }


    /**
     * Five keys in a map sized 3 for id 100, CommentService/addcommentimage. images is one String,
     * like the one in homeworkCommit.
     */
    public static void class_comment_image(final Context context, ApiRequestListener handler,
                                            String authcode, String aboutaccount,
                                            String staffaccount, String comment, String images) {
        // 应答照片
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("aboutaccount", aboutaccount);
        params.put("staffaccount", staffaccount);
        params.put("comment", comment);
        params.put("images", images);

        new ApiAsyncTask(context,
                ACTION_COMMENT_IMAGE, handler, params).execute();
    }


    /**
     * Seven keys for id 101, CommentService/getcommentimage. It uses the reply-list shape plus
     * myaccount, matching homeworkOpenReply.
     */
    public static void class_get_comment_image(final Context context, ApiRequestListener handler,
                                               String authcode, String currentpage,
                                               String pagesize, String orderbyfiled,
                                               String isdesc, String aboutaccount, String myaccount) {
        // 应答照片 列表
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("orderbyfiled", orderbyfiled);
        params.put("isdesc", isdesc);
        params.put("aboutaccount", aboutaccount);
        params.put("myaccount", myaccount);

        new ApiAsyncTask(context,
                ACTION_GET_COMMENT_IMAGE, handler, params).execute();
    }


    /**
     * Id 98, DepService/adddepmeal. Besides authcode, staffaccount, orgaccount and mealaccount, it
     * sends six fields per weekday, with suffixes a, aa, b, bb, c and cc on the prefixes mon,
     * tues, wed, thur and fri. That makes 4 + 5 × 6 = 34 keys in a map sized 3, which grows as it
     * fills.
     */
    public static void class_recipes_edited(final Context context, ApiRequestListener handler,
                                            String authcode, String staffaccount,
                                            String orgaccount, String mealaccount, String mona,
                                            String monaa, String monb, String monbb, String monc,
                                            String moncc, String tuesa, String tuesaa, String tuesb,
                                            String tuesbb, String tuesc, String tuescc, String weda,
                                            String wedaa, String wedb, String wedbb, String wedc,
                                            String wedcc, String thura, String thuraa, String thurb,
                                            String thurbb, String thurc, String thurcc, String fria,
                                            String friaa, String frib, String fribb, String fric,
                                            String fricc) {
        // 编辑食谱
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("staffaccount", staffaccount);
        params.put("orgaccount", orgaccount);
        params.put("mealaccount", mealaccount);
        // Parameters and keys run weekday by weekday in the same order. A caller passing these 30
        // positional Strings must keep that sequence, because swapping two arguments sends the
        // values under each other's keys with no error.
        params.put("mona", mona);
        params.put("monaa", monaa);
        params.put("monb", monb);
        params.put("monbb", monbb);
        params.put("monc", monc);
        params.put("moncc", moncc);
        params.put("tuesa", tuesa);
        params.put("tuesaa", tuesaa);
        params.put("tuesb", tuesb);
        params.put("tuesbb", tuesbb);
        params.put("tuesc", tuesc);
        params.put("tuescc", tuescc);
        params.put("weda", weda);
        params.put("wedaa", wedaa);
        params.put("wedb", wedb);
        params.put("wedbb", wedbb);
        params.put("wedc", wedc);
        params.put("wedcc", wedcc);
        params.put("thura", thura);
        params.put("thuraa", thuraa);
        params.put("thurb", thurb);
        params.put("thurbb", thurbb);
        params.put("thurc", thurc);
        params.put("thurcc", thurcc);
        params.put("fria", fria);
        params.put("friaa", friaa);
        params.put("frib", frib);
        params.put("fribb", fribb);
        params.put("fric", fric);
        params.put("fricc", fricc);
        new ApiAsyncTask(context,
                ACTION_EDITE_RECIPES, handler, params).execute();
    }

    /**
     * Id 97, DepService/adddepcurriculumtweb. Sends two fields per weekday, ending in m and a,
     * plus six identifying keys, for 16 keys in a map sized 3.
     */
    public static void class_weekpage_edited(final Context context, ApiRequestListener handler,
                                             String authcode, String depaccount, String depno,
                                             String depname, String orgaccount, String monm,
                                             String mona, String tuesm, String tuea, String wedm,
                                             String weda, String thurm, String thura, String frim,
                                             String fria, String myaccount) {
        // 编辑WeekPage
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("depaccount", depaccount);
        params.put("depno", depno);
        params.put("depname", depname);
        params.put("orgaccount", orgaccount);
        params.put("monm", monm);
        params.put("mona", mona);
        params.put("tuesm", tuesm);
        // The two Tuesday keys are tuesm and tuea, with different prefixes. Both are sent exactly
        // as written.
        params.put("tuea", tuea);
        params.put("wedm", wedm);
        params.put("weda", weda);
        params.put("thurm", thurm);
        params.put("thura", thura);
        params.put("frim", frim);
        params.put("fria", fria);
        params.put("myaccount", myaccount);
        new ApiAsyncTask(context,
                ACTION_EDITE_WEEKPAGE, handler, params).execute();
    }

    /**
     * Id 91, NoticeService/editdepnoticeweb. The notice is identified by noticeaccount, and
     * noticeimage carries any image reference as one String.
     */
    public static void class_affich_edited(final Context context, ApiRequestListener handler,
                                           String authcode, String noticeaccount, String noticetitle,
                                           String noticecontent, String noticeimage) {
        // 编辑公告
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("noticeaccount", noticeaccount);
        params.put("noticetitle", noticetitle);
        params.put("noticecontent", noticecontent);
        params.put("noticeimage", noticeimage);
        new ApiAsyncTask(context,
                ACTION_CLASS_AFFICHE_EDITED, handler, params).execute();
    }

    /**
     * Id 92, DepService/edithomework. Same keys as publishHomework, but with homeworkaccount in
     * place of staffaccount.
     */
    public static void class_homework_edited(final Context context, ApiRequestListener handler,
                                             String authcode, String homeworkaccount,
                                             String hmeworktitle, String homework, String homeworkimage) {
        // 编辑作业
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("homeworkaccount", homeworkaccount);
        params.put("hmeworktitle", hmeworktitle);
        params.put("homework", homework);
        params.put("homeworkimage", homeworkimage);
        new ApiAsyncTask(context,
                ACTION_CLASS_HOMEWORK_EDITED, handler, params).execute();
    }


    /**
     * Id 122, the last entry, resolves against the private story host rather than the main one.
     * Sends authcode and storyid.
     */
    public static void AddPraise(final Context context,
                                 ApiRequestListener handler,
                                 String authcode, String storyid) {
        // 添加点赞
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("storyid", storyid);

        new ApiAsyncTask(context,
                ACTION_ADD_PRAISE, handler, params).execute();
    }

    /**
     * Id 121 on the story host. storyidlist is one String, so any list of ids arrives already
     * joined by the caller.
     */
    public static void GetPraise(final Context context,
                                 ApiRequestListener handler,
                                 String authcode, String storyidlist) {
        // 获取点赞
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("storyidlist", storyidlist);

        new ApiAsyncTask(context,
                ACTION_GET_PRAISE, handler, params).execute();
    }

    /**
     * Id 119, DepService/addattendancecard. health and temperature are Strings, so the temperature
     * is neither parsed nor range-checked here.
     */
    public static void addattendancecard(final Context context,
                                         ApiRequestListener handler,
                                         String authcode, String attendancecard,
                                         String health,String temperature) {
        // 设置考勤
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("attendancecard", attendancecard);
        params.put("health", health);
        params.put("temperature", temperature);

        new ApiAsyncTask(context,
                ACTION_ADD_ATTENDANCECARD, handler, params).execute();
    }

    /**
     * Despite the get prefix, id 118 resolves to DepService/bindattendancecard. It pairs
     * staffaccount with attendancecard.
     */
    public static void getbindattendancecard(final Context context,
                                             ApiRequestListener handler,
                                             String authcode, String staffaccount,
                                             String attendancecard) {
        // 绑定考勤卡号
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("staffaccount", staffaccount);
        params.put("attendancecard", attendancecard);

        new ApiAsyncTask(context,
                ACTION_GET_BINDATTENDANCECARD, handler, params).execute();
    }


    /**
     * Id 117, DepService/getmyattendancelist. Sends eight keys and no authcode. currentpage and
     * pagesize come last among the arguments, and there is no orderbyfiled or isdesc.
     */
    public static void getattendance(final Context context,
                                     ApiRequestListener handler,
                                     String orgaccount,String depaccount, String staffaccount,
                                     String attendancestatus,String startdate,
                                     String enddate,String currentpage,String pagesize) {
        // 获取考勤
        Map<String, Object> params = new HashMap<String, Object>
                (8);
        params.put("orgaccount", orgaccount);
        params.put("depaccount", depaccount);
        params.put("staffaccount", staffaccount);
        params.put("attendancestatus", attendancestatus);
        params.put("startdate", startdate);
        params.put("enddate", enddate);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);

        new ApiAsyncTask(context,
                ACTION_GET_ATTENDANCE, handler, params).execute();
    }


    /**
     * Id 116, ECard/addVCard. The map holds 23 keys, matching its capacity: the 16 arguments plus
     * seven keys that are always put with null values (BasicOther, PhoneOther, QQEWM, EmailOther,
     * WebOther, AddressOther, Template). HashMap stores null values, so those seven keys are
     * present with no value.
     */
    public static void addEdcard(final Context context,
                                 ApiRequestListener handler,
                                 String authcode, String OrgAccount,String RealName,
                                 String FaceImage,String DanWei,String ZhiWei,
                                 String Telphone,String Mobilephone,String FaxNum,
                                 String WeiXin,String QQ,String Email,String WebSite,
                                 String Weibo,String Address,String Notes) {
        // 添加名片信息
        Map<String, Object> params = new HashMap<String, Object>
                (23);
        params.put("authcode", authcode);
        params.put("OrgAccount", OrgAccount);
        params.put("RealName", RealName);
        params.put("FaceImage", FaceImage);
        params.put("DanWei", DanWei);
        params.put("ZhiWei", ZhiWei);
        params.put("BasicOther", null);
        params.put("Telphone", Telphone);
        params.put("Mobilephone", Mobilephone);
        params.put("FaxNum", FaxNum);
        params.put("PhoneOther", null);

        params.put("WeiXin", WeiXin);
        params.put("QQ", QQ);
        params.put("QQEWM", null);
        params.put("Email", Email);
        params.put("WebSite", WebSite);
        // The parameter is Weibo but the key is WeiBo. The key string, not the parameter name, is
        // what goes into the map.
        params.put("WeiBo", Weibo);
        params.put("EmailOther", null);
        params.put("WebOther", null);
        params.put("Address", Address);
        params.put("AddressOther", null);
        params.put("Notes", Notes);
        params.put("Template", null);

        new ApiAsyncTask(context,
                ACTION_ADD_EDCARD, handler, params).execute();
    }


    /**
     * Id 115, ECard/getVCard. Uses the PascalCase key UserName, in the style of addEdcard's keys
     * rather than the lowercase username of login.
     */
    public static void getEdcard(final Context context,
                                 ApiRequestListener handler,
                                 String authcode,String UserName) {
        // 获取名片信息
        Map<String, Object> params = new HashMap<String, Object>
                (2);
        params.put("authcode", authcode);
        params.put("UserName", UserName);

        new ApiAsyncTask(context,
                ACTION_GET_EDCARD, handler, params).execute();
    }


    /**
     * Id 114, FaXianService/addReport, with authcode, articleid and explain.
     */
    public static void AddReport(final Context context, ApiRequestListener handler,
                                 String authcode, String articleid,String explain) {
        // 举报文章
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("authcode", authcode);
        params.put("articleid", articleid);
        params.put("explain", explain);

        new ApiAsyncTask(context,
                ACTION_ADD_REPORT, handler, params).execute();
    }


    /**
     * Id 113, FaXianService/addFaXianArticle. articleimages and articlevideo are each one String
     * and are sent unchanged.
     */
    public static void AddArticle(final Context context, ApiRequestListener handler,
                                  String authcode, String articletype, String articletitle,
                                  String articlecontent,String articleimages,String articlevideo) {
        // 添加发现内容
        Map<String, Object> params = new HashMap<String, Object>
                (6);
        params.put("authcode", authcode);
        params.put("articletype", articletype);
        params.put("articletitle", articletitle);
        params.put("articlecontent", articlecontent);
        params.put("articleimages", articleimages);
        params.put("articlevideo", articlevideo);

        new ApiAsyncTask(context,
                ACTION_ADD_ARTICLE, handler, params).execute();
    }


    /**
     * Sends only articleid, with no authcode, for id 112.
     */
    public static void getArticleContent(final Context context, ApiRequestListener handler,
                                         String articleid) {
        // 发现内容详情
        Map<String, Object> params = new HashMap<String, Object>
                (1);
        params.put("articleid", articleid);

        new ApiAsyncTask(context,
                ACTION_GET_ARTICLECONTENT, handler, params).execute();
    }

    /**
     * Id 111, FaXianService/addComment. Unlike the other comment requests, it sends commentimage
     * and no staffaccount.
     */
    public static void AddComment(final Context context, ApiRequestListener handler,
                                  String authcode, String aboutaccount,String comment,
                                  String commentimage) {
        // 发现内容添加评论
        Map<String, Object> params = new HashMap<String, Object>
                (4);
        params.put("authcode", authcode);
        params.put("aboutaccount", aboutaccount);
        params.put("comment", comment);
        params.put("commentimage", commentimage);

        new ApiAsyncTask(context,
                ACTION_COMMIT_COMMENT, handler, params).execute();
    }

    /**
     * Id 110 sends only currentpage, pagesize and articleid: no authcode, orderbyfiled or isdesc.
     */
    public static void getCommentList(final Context context,
                                      ApiRequestListener handler,
                                      String currentpage, String pagesize,
                                      String articleid) {
        // 发现内容评论列表
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("articleid", articleid);

        new ApiAsyncTask(context,
                ACTION_GET_COMMENTLIST, handler, params).execute();
    }

    /**
     * Id 109, FaXianService/getFaXianList, scoped by typeaccount with the two paging strings.
     */
    public static void getFindList(final Context context,
                                   ApiRequestListener handler,
                                   String currentpage, String pagesize,
                                   String typeaccount) {
        // 发现列表
        Map<String, Object> params = new HashMap<String, Object>
                (3);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("typeaccount", typeaccount);

        new ApiAsyncTask(context,
                ACTION_GET_FAXIANLIST, handler, params).execute();
    }

    /**
     * Builds an empty map with capacity 0. Id 108 is requested with no keys.
     */
    public static void getFindBanner(final Context context,
                                     ApiRequestListener handler) {
        // 获取发现界面的banner
        Map<String, Object> params = new HashMap<String, Object>
                (0);

        new ApiAsyncTask(context,
                ACTION_GET_BANNER, handler, params).execute();
    }

    /**
     * Id 106 here and getEbookList's id 105 both resolve to EBookService/ebooklist on the second
     * host. Both methods build the same six keys, including searchkey.
     */
    public static void getSearchEbook(final Context context,
                                      ApiRequestListener handler,
                                      String kechengclass, String orgphone,
                                      String userphone, String currentpage,
                                      String pagesize, String searchkey) {
        // 搜索电子书
        Map<String, Object> params = new HashMap<String, Object>
                (6);
        params.put("kechengclass", kechengclass);
        params.put("orgphone", orgphone);
        params.put("userphone", userphone);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("searchkey", searchkey);

        new ApiAsyncTask(context,
                ACTION_GET_SEARCHEBOOK, handler, params).execute();
    }

    /**
     * Builds the same map as getSearchEbook and sends it as id 105. Only the id differs.
     */
    public static void getEbookList(final Context context,
                                    ApiRequestListener handler,
                                    String kechengclass, String orgphone,
                                    String userphone, String currentpage,
                                    String pagesize, String searchkey) {
        // 按条件获取电子书列表
        Map<String, Object> params = new HashMap<String, Object>
                (6);
        params.put("kechengclass", kechengclass);
        params.put("orgphone", orgphone);
        params.put("userphone", userphone);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        params.put("searchkey", searchkey);

        new ApiAsyncTask(context,
                ACTION_GET_EBOOKLIST, handler, params).execute();
    }

    /**
     * Id 104, EBookService/ebookclasslist, sent with an empty map.
     */
    public static void getEbookClassList(final Context context,
                                         ApiRequestListener handler) {
        // 获取电子书分类列表
        Map<String, Object> params = new HashMap<String, Object>
                (0);

        new ApiAsyncTask(context,
                ACTION_GET_EBOOKCLASSLIST, handler, params).execute();
    }

}
